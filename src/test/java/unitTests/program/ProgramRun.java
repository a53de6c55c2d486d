package unitTests.program;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The program started as its users start it: a fresh program folder, holding Config.txt and
 * TVA.TXT, first on the class path, then the jar and its libraries. By default it runs in
 * single-run mode (tipInterfata=1), so it runs every command file present and exits.
 */
public class ProgramRun {
	public final File folder;
	/** -multi: no single-instance lock, so that a run does not depend on another one. */
	public boolean multi = true;
	private Process process;

	public ProgramRun(String... configLines) throws Exception {
		folder = Files.createTempDirectory("program").toFile();
		StringBuilder config = new StringBuilder("tipAplicatie=0\ntipImprimanta=1\ntipInterfata=1\nipAdress=127.0.0.1\ntipMesaj=1\nnrPos=1\n");
		for (String line : configLines) {
			config.append(line).append('\n');
		}
		write("Config.txt", config.toString());
		write("TVA.TXT", "21.00\t11.00\t0.00\t0.00\t0.00\t0.00\t0.00\t0.00\n");
	}

	public void write(String name, String content) throws Exception {
		Files.write(new File(folder, name).toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	public String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(folder, name).toPath()), StandardCharsets.UTF_8);
	}

	public boolean exists(String name) {
		return new File(folder, name).exists();
	}

	public String[] list(String name) {
		String[] files = new File(folder, name).list();
		return files == null ? new String[0] : files;
	}

	public void start(String... arguments) throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		List<String> command = new ArrayList<String>(Arrays.asList(java, "-cp",
				folder.getAbsolutePath() + File.pathSeparator + System.getProperty("java.class.path"), "sytevel.MainClass"));
		if (multi) {
			command.add("-multi");
		}
		command.addAll(Arrays.asList(arguments));
		process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(folder, "output.log")).start();
	}

	/** Runs the program with these lines on its standard input; returns its exit code. */
	public int runWithInput(String input, String... arguments) throws Exception {
		start(arguments);
		process.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
		process.getOutputStream().close();
		return waitForExit();
	}

	/** Runs the program and waits for it to exit; returns its exit code. */
	public int run(String... arguments) throws Exception {
		start(arguments);
		return waitForExit();
	}

	public int waitForExit() throws Exception {
		if (!process.waitFor(120, TimeUnit.SECONDS)) {
			process.destroyForcibly();
			throw new IllegalStateException("The program did not exit: " + read("output.log"));
		}
		return process.exitValue();
	}

	/** The first column of the first row of a query on the program's database. */
	public String query(String sql) throws Exception {
		return query(folder, sql);
	}

	/** The first column of the first row of a query on the database of a program's folder. */
	public static String query(File folder, String sql) throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + new File(folder, "database.db"));
				ResultSet rs = connection.createStatement().executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}
}
