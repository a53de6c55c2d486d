/*
 * Drives the program's -cmd console by writing commands to its standard input, then checks
 * output.log, the lines StandInPrinter received and the BonOK folder. Before each test,
 * StandInPrinter starts on its default port. A first run uses a login for which no user exists
 * yet, so addUser finds a database to insert ANA into. StandInPrinter is closed after each test so
 * the next one can bind the same port again.
 */
package unitTests.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import unitTests.printer.StandInPrinter;

/**
 * The console (-cmd) and the start options, run as the program's users run them.
 */
public class ConsoleAndOptionsTests {
	private StandInPrinter printer;
	private ProgramRun program;

	@Before
	public void start() throws Exception {
		printer = new StandInPrinter();
		// tipInterfata=0 keeps the program running after command files; tests end it with the exit
		// command or EXITAPP.TXT.
		program = new ProgramRun("tipInterfata=0");
		program.run("-noloadscr", "-user", "nimeni", "-pass", "x");
		// The user is stored as "ANA" while every login below uses "ana", so these tests pass only
		// if the name is matched regardless of case.
		ProgramStartTests.addUser(program, "ANA", "parola1");
	}

	@After
	public void stop() {
		printer.close();
	}

	@Test
	public void theConsoleRunsItsCommandsFromStandardInput() throws Exception {
		// One tab-separated item line (name, quantity, price, VAT letter) and a payment line
		// starting with $.
		program.write("VANZARI.TXT", "Apa\t1\t2.50\tA\n$\tC\t0\n");
		// The final exit ends the console; a clean exit is expected to give code 0.
		assertEquals(0, program.runWithInput("help\nprinter-status\nquery select symbol from Currencies where id = 2\n"
				+ "process-off\nprocess-on\nprocess-vanzari\ncheck-printer-errors\nupdate-printer-status\nexit\n",
				"-cmd", "-noloadscr", "-user", "ana", "-pass", "parola1"));

		String output = program.read("output.log");
		assertTrue(output, output.contains("process-vanzari      -Proceseaza fisierul de vanzari o singura data"));
		assertTrue(output, output.contains("SystemIsFiscal=true"));
		// The query result is printed as a tab-separated header and row; the row with id 2 is
		// expected to be EUR.
		assertTrue(output, output.contains("symbol\t") && output.contains("EUR\t"));
		assertTrue(output, output.contains("worker = OFF") && output.contains("worker = ON"));
		assertTrue(output, output.contains("Imprimanta nu indica erori."));
		// The file's 2.50 reaches the printer with comma decimals, and the quantity is padded to
		// four decimals, as 1,0000.
		assertTrue(printer.getOutput().contains("VZ Apa  1,0000  x 2,50 = 2,50 A"));
		assertEquals(1, program.list("BonOK").length);
	}

	@Test
	public void skipPrintVanzariProcessesTheSaleWithoutPrintingOnlyInTestMode() throws Exception {
		program.write("VANZARI.TXT", "Apa\t1\t2.50\tA\n$\tC\t0\n");
		// Without -test the command is refused with a message; the exit code is not checked here.
		program.runWithInput("skip-print-vanzari\nexit\n", "-cmd", "-noloadscr", "-user", "ana", "-pass", "parola1");
		assertTrue(program.read("output.log").contains("comanda valida doar in modul de test"));

		// With -test the flag turns on, so the sale is processed and filed in BonOK, yet no VZ
		// line reaches the printer.
		assertEquals(0, program.runWithInput("skip-print-vanzari\nprocess-vanzari\nexit\n", "-cmd", "-test", "-noloadscr", "-user", "ana",
				"-pass", "parola1"));
		assertTrue(program.read("output.log").contains("skip-print-vanzari = ON"));
		assertEquals(1, program.list("BonOK").length);
		assertFalse(printer.getOutput().contains("VZ Apa"));
	}

	@Test
	public void theConsoleAnswersAnUnknownCommand() throws Exception {
		assertEquals(0, program.runWithInput("proces-all\nexit\n", "-cmd", "-noloadscr", "-user", "ana", "-pass", "parola1"));
		assertTrue(program.read("output.log").contains("comanda invalida: proces-all"));
	}

	@Test
	public void aWrongPasswordFromTheCommandLineIsRefusedAndTheProgramExits() throws Exception {
		// A refused login still exits with 0; the error goes to ERR.TXT and output.log, and
		// ApplicationInfo.xml is never written.
		assertEquals(0, program.run("-trace", "-noloadscr", "-user", "ana", "-pass", "gresit"));
		assertTrue(program.read("ERR.TXT").contains("Username sau parola incorecta."));
		assertTrue(program.read("output.log").contains("error\tUsername sau parola incorecta."));
		assertFalse(program.exists("ApplicationInfo.xml"));
	}

	@Test
	public void aSecondInstanceIsRefusedWithoutMulti() throws Exception {
		// An empty session file that another program left does not stop the first instance.
		File stale = new File(System.getProperty("user.home"), ".IPosPrinter/sessionInfo.9.ipp");
		stale.getParentFile().mkdirs();
		stale.createNewFile();
		// Without -multi the single-instance lock applies to both runs.
		program.multi = false;
		program.start("-noloadscr", "-user", "ana", "-pass", "parola1");
		ProgramRun second = new ProgramRun();
		second.multi = false;
		// Polls up to 60 × 500 ms = 30 s for ApplicationInfo.xml, the sign that the first instance
		// is up.
		for (int i = 0; i < 60 && !program.exists("ApplicationInfo.xml"); i++) {
			Thread.sleep(500);
		}
		// Removed before the assertions, so a failing assertion does not leave it in the home
		// folder.
		stale.delete();
		assertTrue(program.exists("ApplicationInfo.xml"));
		// The second run uses its own folder in single-run mode; it is refused, yet still exits
		// with 0.
		assertEquals(0, second.run());
		assertTrue(second.read("ERR.TXT").contains("Aplicatia deja ruleaza!"));

		program.write("EXITAPP.TXT", "");
		assertEquals(0, program.waitForExit());
	}
}
