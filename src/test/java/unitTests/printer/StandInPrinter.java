package unitTests.printer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs the fiscal printer stand-in of stubs/ in its own process for a test, and keeps the lines
 * it prints: what the printer received.
 */
public class StandInPrinter implements AutoCloseable {
	private final Process process;
	private final List<String> lines = new ArrayList<String>();

	/** The stand-in on the port that the program uses. */
	public StandInPrinter() throws Exception {
		this(5010);
	}

	public StandInPrinter(int port, String... arguments) throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		List<String> command = new ArrayList<String>(Arrays.asList(java, System.getProperty("standInSource"), String.valueOf(port)));
		command.addAll(Arrays.asList(arguments));
		process = new ProcessBuilder(command).redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		CountDownLatch listening = new CountDownLatch(1);
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				String line;
				while ((line = in.readLine()) != null) {
					synchronized (lines) {
						lines.add(line);
					}
					if (line.contains("asculta pe")) {
						listening.countDown();
					}
				}
			} catch (Exception ex) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		for (int i = 0; !listening.await(100, TimeUnit.MILLISECONDS); i++) {
			if (!process.isAlive() || i > 600) {
				close();
				throw new IllegalStateException("The printer stand-in did not start (is the port in use?): " + getOutput());
			}
		}
	}

	/** Everything the stand-in printed so far. */
	public String getOutput() {
		return getOutputSince(0);
	}

	/** How many lines the stand-in printed so far. */
	public int mark() {
		synchronized (lines) {
			return lines.size();
		}
	}

	/** What the stand-in printed after the mark. */
	public String getOutputSince(int mark) {
		synchronized (lines) {
			return String.join("\n", lines.subList(mark, lines.size()));
		}
	}

	@Override
	public void close() {
		process.destroy();
	}
}
