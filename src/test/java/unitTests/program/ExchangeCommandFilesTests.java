/*
 * Runs the exchange application's command files, each through one single-run start of the program,
 * then checks the lines StandInPrinter received, the .dat answer files and the database. The
 * constructor output is rewritten to tipAplicatie=1 before any run. fct writes one word to
 * FCT.TXT, runs the program and returns only the printer lines from that run, so several fct calls
 * in one test do not see each other's output.
 */
package unitTests.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import unitTests.printer.StandInPrinter;

/**
 * The command files of the exchange application (tipAplicatie=1), each run by the program in
 * single-run mode against the printer stand-in.
 */
public class ExchangeCommandFilesTests {
	private StandInPrinter printer;
	private ProgramRun program;

	@Before
	public void start() throws Exception {
		printer = new StandInPrinter();
		program = new ProgramRun();
		// The replace depends on ProgramRun writing exactly "tipAplicatie=0"; if that text were
		// absent, the application type would stay unchanged.
		program.write("Config.txt", program.read("Config.txt").replace("tipAplicatie=0", "tipAplicatie=1"));
	}

	@After
	public void stop() {
		printer.close();
	}

	private String fct(String word) throws Exception {
		// The line count before the run marks where this run's printer output begins.
		int mark = printer.mark();
		program.write("FCT.TXT", word);
		assertEquals(0, program.run());
		return printer.getOutputSince(mark);
	}

	@Test
	public void vanzariPrintsTheExchangeReceiptOfTheFile() throws Exception {
		// One field per CRLF-separated line, fifteen in all; the assertions below rely on 100 EUR
		// at 4.97 and a 4.97 commission.
		program.write("VANZARI.TXT", String.join("\r\n", "Ion Popescu", "Romania", "CI", "RX123456", "X", "", "497", "EUR", "1", "4.97",
				"1", "4.97", "100", "C", "Maria"));
		assertEquals(0, program.run());

		String received = printer.getOutput();
		assertTrue(received, received.contains("PL text: Nume si prenume: Ion Popescu"));
		// 100 × 4.97 = 497,00 lei, and a 1% commission on 497 is 4,97.
		assertTrue(received, received.contains("XZ CUMPARARE valuta 100,00 EUR x curs 4,9700 / 1 = 497,00 lei, comision 1,00% = 4,97"));
		assertTrue(received, received.contains("IB ---- inchis BON FISCAL nr. 1"));
		assertEquals(1, program.list("BonOK").length);
		// The amount is stored as the real 100.0; country_id and is_resident both read 1.
		assertEquals("100.0 1 1", program.query("select amount_exchanged_currency || ' ' || country_id || ' ' || is_resident from ReceiptsExchange join Clients on Clients.id = client_id"));
	}

	@Test
	public void vanzariWithTooFewLinesIsMovedToBonErr() throws Exception {
		// With only three lines, reading the fourth field fails with an index error; the file goes
		// to BonERR, the error to RunLog.TXT, and no XZ line is printed.
		program.write("VANZARI.TXT", String.join("\r\n", "Ion Popescu", "Romania", "CI"));
		assertEquals(0, program.run());
		assertEquals(1, program.list("BonERR").length);
		assertTrue(program.read("RunLog.TXT").contains("Index 3 out of bounds for length 3"));
		assertTrue(!printer.getOutput().contains("XZ "));
	}

	@Test
	public void fctReadingWordsAnswerInTheirDatFiles() throws Exception {
		fct("rapx");
		String day = program.read("RapX.dat");
		// Each RapX.dat line pads its label, and after "=" right-aligns the value in 21
		// characters, ending with CRLF.
		assertTrue(day, day.startsWith("Nr. Z                        =" + String.format("%21s", "1") + "\r\nNr. bonuri fiscale           ="
				+ String.format("%21s", "0") + "\r\n"));
		fct("gzet");
		assertEquals("0", program.read("gzet.dat").trim());
		fct("rora");
		assertTrue(program.read("dataora.dat").trim().matches("\\d\\d:\\d\\d:\\d\\d \\d\\d/\\d\\d/\\d\\d"));
		fct("fbon");
		// LASTBON.DAT holds the number right-aligned in six characters with no line end.
		assertEquals("     0", program.read("LASTBON.DAT"));
	}

	@Test
	public void fctReportWordsPrintTheirReports() throws Exception {
		assertTrue(fct("fics").contains("XR RAPORT X"));
		assertTrue(fct("tehnic").contains("RT RAPORT TEHNIC"));
		assertTrue(fct("fzet").contains("ZR RAPORT Z nr. 1"));
		program.write("zzet.txt", "01-12-26 31-12-26 C");
		// The dd-MM-yy dates become hhmmss plus ddMMyy bounds: 00:00:00 on 01-12-26 through
		// 23:59:59 on 31-12-26.
		assertTrue(fct("zzet").contains("PR RAPORT PERIODIC SUMAR dupa data de la 000000011226 pana la 235959311226"));
		program.write("xzet.txt", "1");
		fct("xzet");
		String z = program.read("xzet.dat");
		assertTrue(z, z.startsWith("Nr. Z =             " + String.format("%21s", "1") + "\r\n"));
		// The Z report's hash line must hold 64 uppercase hex digits.
		assertTrue(z, z.matches("(?s).*\r\nHash =              [0-9A-F]{64}\r\n.*"));
	}

	@Test
	public void fctSettingWordsSetTheClockAndTheDisplay() throws Exception {
		program.write("dataora.txt", "14:30:05 01/03/24");
		// dataora.txt in "HH:mm:ss dd/MM/yy" form is echoed by the printer as 01.03.2024 14:30:05.
		assertTrue(fct("sora").contains("DT data si ora setate: 01.03.2024 14:30:05"));
		program.write("display.txt", "Curs EUR 4.97\r\n");
		assertTrue(fct("ftext").contains("AD afisaj client"));
	}
}
