/*
 * Starts the program on fresh folders and checks the schema it creates, the printer commands it
 * sends and the files it leaves; it also checks how DatabaseScriptsReader splits schema scripts. A
 * new StandInPrinter runs before each test and is closed after it. addUser writes a user straight
 * into a folder's SQLite database through UsersDao, so that later runs can log in with it; other
 * test classes call it as well.
 */
package unitTests.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sytevel.common.filesProcessors.DatabaseScriptsReader;
import sytevel.common.entities.VersionFile;
import sytevel.common.security.Cryptography;
import sytevel.database.entities.User;
import sytevel.database.sqllite.dataAccessObjects.UsersDao;
import unitTests.printer.StandInPrinter;

/**
 * The program's start on a fresh folder against the printer stand-in, and the rules of the schema
 * scripts it runs.
 */
public class ProgramStartTests {
	private StandInPrinter printer;

	@Before
	public void start() throws Exception {
		printer = new StandInPrinter();
	}

	@After
	public void stop() {
		printer.close();
	}

	/** A user who may open the program and process command files, as Administrare saves one. */
	static void addUser(ProgramRun program, String name, String password) throws Exception {
		// Rights 0, 1, 2, 3 and 5 are the set the other tests need to open the program and process
		// command files.
		addUser(program.folder, name, password, 0, 1, 2, 3, 5);
	}

	/** A user with these rights in the database of the program's folder. */
	public static void addUser(File folder, String name, String password, int... rights) throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + new File(folder, "database.db"))) {
			User user = new User();
			user.name = name;
			// The password is stored encrypted with Cryptography, so the plain text passed here is
			// what the program's login is checked against.
			user.password = new Cryptography().encrypt(password);
			user.isAdmin = true;
			for (int rightId : rights) {
				user.addRight(rightId);
			}
			UsersDao users = new UsersDao();
			users.setConnection(connection);
			// A failed insert fails the calling test at once, rather than at a later login.
			assertTrue(users.insert(user));
		}
	}

	@Test
	public void startsOnAFreshFolderCreatesTheSchemaAndRunsUntilExitApp() throws Exception {
		ProgramRun program = new ProgramRun();
		// With no command files present, the single-run start creates the schema and exits with 0.
		assertEquals(0, program.run());
		// sqlite_sequence is left out of the count because SQLite creates it on its own for
		// AUTOINCREMENT tables.
		assertEquals("25", program.query("select count(*) from sqlite_master where type = 'table' and name <> 'sqlite_sequence'"));
		assertEquals("0", program.query("select major from Version"));
		String received = printer.getOutput();
		assertTrue(received, received.contains("FR citire numar unic") && received.contains("CV citire cote TVA"));

		addUser(program, "ANA", "parola1");
		// Switching to tipInterfata=0 keeps the program running until EXITAPP.TXT appears, which
		// it answers with RASPEXITAPP.TXT.
		program.write("Config.txt", program.read("Config.txt").replace("tipInterfata=1", "tipInterfata=0"));
		program.start("-noloadscr", "-user", "ana", "-pass", "parola1");
		program.write("EXITAPP.TXT", "");
		assertEquals(0, program.waitForExit());
		assertTrue(program.exists("RASPEXITAPP.TXT"));
		assertTrue(program.exists("ApplicationInfo.xml"));
	}

	@Test
	public void theBitposApplicationStartsTheSameWay() throws Exception {
		ProgramRun program = new ProgramRun("tipAplicatie=2");
		// Removing ProgramRun's tipAplicatie=0 line leaves only the appended tipAplicatie=2.
		program.write("Config.txt", program.read("Config.txt").replace("tipAplicatie=0\n", ""));
		program.write("SERTAR.TXT", "");
		assertEquals(0, program.run());
		assertTrue(printer.getOutput().contains("DS sertarul de bani se deschide"));
	}

	@Test
	public void schemaScriptsTakeTheirMajorFromThePathAndAMinorForEachGoMarker() throws Exception {
		assertEquals(21, DatabaseScriptsReader.getVersionMajorOfScriptFile("db2/v1.sql"));

		VersionFile script = DatabaseScriptsReader.getAllScriptsFiles().get(0);
		assertEquals("scripts/v0.sql", script.path);
		assertEquals(0, script.versionMajor);
		DatabaseScriptsReader.readFile(script);
		// A script is cut at its GO markers, so n markers give a minor of n and n + 1 chunks, for
		// example 3 markers give 4 chunks.
		assertEquals(script.versionMinor + 1, script.scriptsList.size());
		for (String chunk : script.scriptsList) {
			assertTrue(chunk, chunk.startsWith("CREATE TABLE") || chunk.startsWith("INSERT INTO"));
		}
	}
}
