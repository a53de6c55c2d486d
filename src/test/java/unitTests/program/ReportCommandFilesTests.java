/*
 * Checks the report and printer-management command files. Each test writes one or more command
 * files into the program's folder through ProgramRun and runs the program once per batch. It then
 * inspects the text the StandInPrinter received and the answer or error files left behind. A new
 * StandInPrinter and ProgramRun are made before every test, and the printer is closed after it.
 * Tests that need a closed day first sell one receipt and run the Z report through
 * closeTheDayWithASale. Every run is expected to return 0, even when its command is refused; a
 * refusal shows only in ERR.TXT.
 */
package unitTests.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import unitTests.printer.StandInPrinter;

/**
 * The report and printer management command files, each run by the program in single-run mode
 * against the printer stand-in.
 */
public class ReportCommandFilesTests {
	/**
	 * Reassigned in jinitInitialisesTheJournalOfANewPrinter, so stop() closes whichever printer is
	 * current at the end.
	 */
	private StandInPrinter printer;
	private ProgramRun program;

	@Before
	public void start() throws Exception {
		printer = new StandInPrinter();
		program = new ProgramRun();
	}

	@After
	public void stop() {
		printer.close();
	}

	/**
	 * Leaves Z report 1 holding one receipt: 2 x 3.50 on VAT A, paid by type C with 0, then an
	 * empty RAPZ.TXT in a second run.
	 */
	private void closeTheDayWithASale() throws Exception {
		program.write("VANZARI.TXT", "Paine\t2\t3.50\tA\n$\tC\t0\n");
		assertEquals(0, program.run());
		program.write("RAPZ.TXT", "");
		assertEquals(0, program.run());
	}

	@Test
	public void rapxPrintsTheXReport() throws Exception {
		program.write("RAPX.TXT", "");
		assertEquals(0, program.run());
		assertTrue(printer.getOutput().contains("XR RAPORT X"));
	}

	@Test
	public void rapzPrintsTheCashReportAndTheZAndAnswersTheDayTotals() throws Exception {
		closeTheDayWithASale();

		String received = printer.getOutput();
		assertTrue(received, received.contains("RAPORT CASIERIE"));
		assertTrue(received, received.contains("ZR RAPORT Z nr. 1: bonuri 1"));
		// The answer ends with today's date and a time, so the pattern is built from the current
		// date with its dots escaped for the regex.
		String day = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
		String answer = program.read("RSPRAPZ.TXT").trim();
		// Fields are '#'-separated: 1 and 1 (matching "Z nr. 1" and "bonuri 1" printed above),
		// total 7,00 from 2 x 3.50, seven 0,00 fields, one more 0,00, then the date and a time.
		assertTrue(answer, answer.matches("1#1#7,00(#0,00){7}#0,00#" + day.replace(".", "\\.") + "#\\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void rapperziPrintsThePeriodicReportByDatesOrByZNumbers() throws Exception {
		// Two dates select by date; each is printed as time then day, month and two-digit year,
		// with the start at 000000 and the end at 235959. Third and fourth fields 0 give a summary
		// report to the printer.
		program.write("RAPPERZI.TXT", "01.12.2026\t31.12.2026\t0\t0");
		assertEquals(0, program.run());
		assertTrue(printer.getOutput().contains("PR RAPORT PERIODIC SUMAR dupa data de la 000000011226 pana la 235959311226, catre PRINTER"));
		assertTrue(program.exists("RASPRAPPERZI.TXT"));

		// Two plain numbers select by Z number; with third and fourth fields 1 the report becomes
		// detailed and goes to SDCARD.
		program.write("RAPPERZI.TXT", "3\t7\t1\t1");
		assertEquals(0, program.run());
		assertTrue(printer.getOutput().contains("PR RAPORT PERIODIC DETALIAT dupa numar Z de la 3 pana la 7, catre SDCARD"));
	}

	@Test
	public void rapperziRefusesADateMixedWithAZNumber() throws Exception {
		// A date start with a numeric end mixes both modes, so the file is refused: run still
		// returns 0, the error lands in ERR.TXT and nothing is printed.
		program.write("RAPPERZI.TXT", "01.12.2026\t5\t0\t0");
		assertEquals(0, program.run());
		assertTrue(program.read("ERR.TXT").contains("Eroare citire fisier RAPPERZI.TXT structura incorecta."));
		assertTrue(!printer.getOutput().contains("PR RAPORT PERIODIC"));
	}

	@Test
	public void fctAnswersTheNumberedQueriesAndRefusesAnUnknownOne() throws Exception {
		// FCT.TXT holds one query number; FCTRSP.TXT is read right after each run because the
		// assertEquals checks show each run leaves only its own answer.
		program.write("FCT.TXT", "45");
		assertEquals(0, program.run());
		assertEquals("FIRMA DEMO SRL", program.read("FCTRSP.TXT").trim());

		program.write("FCT.TXT", "2");
		assertEquals(0, program.run());
		// The \r is removed because the two-line answer may use CRLF line breaks.
		assertEquals("Imprimanta este libera\nNiciun bon deschis", program.read("FCTRSP.TXT").trim().replace("\r", ""));

		program.write("FCT.TXT", "32");
		assertEquals(0, program.run());
		// Query 32 answers a date and time in the form dd.MM.yyyy HH:mm:ss.
		assertTrue(program.read("FCTRSP.TXT").trim().matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d:\\d\\d"));

		program.write("FCT.TXT", "99");
		assertEquals(0, program.run());
		assertTrue(program.read("ERR.TXT").contains("Comanda din FCT.TXT nu este valida!"));
	}

	@Test
	public void rapxmlTransfersTheXmlReportsByZNumbersAndByMonth() throws Exception {
		closeTheDayWithASale();

		// Mode 0 takes a Z-number range, here 1 to 1, and writes .p7s files under
		// Reports/XML/STANDIN01, each named with the Z number padded to four digits.
		program.write("RAPXML.TXT", "0\t1\t1");
		assertEquals(0, program.run());
		assertTrue(program.exists("RASPRAPXML.TXT"));
		assertTrue(program.read("Reports/XML/STANDIN01/STANDIN01_Z0001.p7s").contains("<RaportZ nui=\"STANDIN01\" numar=\"1\""));

		Date today = new Date();
		// Mode 1 takes a month as MM.yyyy and writes into a year_month subfolder.
		program.write("RAPXML.TXT", "1\t" + new SimpleDateFormat("MM.yyyy").format(today));
		assertEquals(0, program.run());
		// The subfolder's month has no leading zero: Integer.parseInt turns "03" into 3, giving
		// <year>_3.
		String month = new SimpleDateFormat("yyyy").format(today) + "_" + Integer.parseInt(new SimpleDateFormat("MM").format(today));
		assertTrue(program.exists("Reports/XML/STANDIN01/" + month + "/STANDIN01_Z0001.p7s"));

		// a range past the last Z report fails, unanswered
		new File(program.folder, "RASPRAPXML.TXT").delete();
		// Only Z 1 exists, so a range ending at 2 goes past it; the earlier answer was deleted so
		// that its absence proves no new one was written.
		program.write("RAPXML.TXT", "0\t1\t2");
		assertEquals(0, program.run());
		assertFalse(program.exists("RASPRAPXML.TXT"));
		assertTrue(program.read("ERR.TXT").contains("Eroare la transferul rapoartelor XML!"));
	}

	@Test
	public void commandFilesWhoseLineEndsWithALineBreakAreRead() throws Exception {
		closeTheDayWithASale();

		// CRLF and LF after the last field must not break parsing; all three files are handled in
		// one run.
		program.write("RAPXML.TXT", "0\t1\t1\r\n");
		program.write("RAPHASH.TXT", "1\t1\r\n");
		program.write("CPYJFILESD.TXT", "1\t1\n");
		assertEquals(0, program.run());

		String received = printer.getOutput();
		assertTrue(received, received.contains("HR RAPORT HASH JURNAL Z 1 - 1"));
		assertTrue(received, received.contains("FC copiere jurnal pe cardul SD, Z 1 - 1"));
		assertTrue(program.exists("RASPRAPXML.TXT"));
		assertTrue(program.exists("Reports/XML/STANDIN01/STANDIN01_Z0001.p7s"));
	}

	@Test
	public void theJournalAndIdentificationCommandsRunAndAnswer() throws Exception {
		// Seven command files go through a single run; each is checked by its printed line or its
		// answer file.
		program.write("CPYJFILESD.TXT", "1\t2");
		program.write("RAPHASH.TXT", "1\t2");
		program.write("RAPXJ.TXT", "");
		program.write("RAPJINIT.TXT", "");
		program.write("JINIT.TXT", "");
		program.write("RAPCUSTOMER.TXT", "");
		program.write("CERT.TXT", "cert2026.p7b");
		assertEquals(0, program.run());

		String received = printer.getOutput();
		assertTrue(received, received.contains("FC copiere jurnal pe cardul SD, Z 1 - 2"));
		assertTrue(received, received.contains("HR RAPORT HASH JURNAL Z 1 - 2"));
		assertTrue(received, received.contains("XJ RAPORT X JURNAL"));
		assertTrue(received, received.contains("JP RAPORT INITIALIZARE JURNAL"));
		// On the default StandInPrinter JINIT is refused because the journal is already
		// initialised, so no JI line is printed and the error goes to ERR.TXT. The command file is
		// still removed, and RASPJINIT.TXT is not in the answer list below.
		assertTrue(received, !received.contains("JI "));
		assertTrue(program.read("ERR.TXT").contains("Jurnalul imprimantei este deja initializat!"));
		assertTrue(!program.exists("JINIT.TXT"));
		assertTrue(received, received.contains("RA RAPORT DATE IDENTIFICARE"));
		assertTrue(received, received.contains("LC incarcare certificat digital de pe cardul SD: cert2026.p7b"));
		for (String answer : new String[] { "RASPCPYJFILESD.TXT", "RASPRAPHASH.TXT", "RASPRAPXJ.TXT", "RASPRAPJINIT.TXT",
				"RASPRAPCUSTOMER.TXT", "RASPCERT.TXT" }) {
			assertTrue(answer, program.exists(answer));
		}
	}

	@Test
	public void jinitInitialisesTheJournalOfANewPrinter() throws Exception {
		// Replaces the default printer with one built with 5010 and "--new", on which JINIT
		// succeeds and prints its JI line.
		printer.close();
		printer = new StandInPrinter(5010, "--new");
		program.write("JINIT.TXT", "");
		assertEquals(0, program.run());
		assertTrue(printer.getOutput(), printer.getOutput().contains("JI jurnal electronic initializat"));
		assertTrue(program.exists("RASPJINIT.TXT"));
	}

	@Test
	public void statuspAnswersEveryStatusFlag() throws Exception {
		program.write("STATUSP.TXT", "");
		assertEquals(0, program.run());
		// Lines are split on LF with an optional CR; one line per flag, 35 in all, in the form
		// FiscalDayIsOpen=false.
		String[] lines = program.read("RASPSTATUSP.TXT").trim().split("\\r?\\n");
		assertEquals(35, lines.length);
		assertTrue(program.read("RASPSTATUSP.TXT").contains("FiscalDayIsOpen=false"));
	}
}
