/*
 * Checks the sales and cash command files: VANZARI.TXT receipts, non-fiscal receipts, cash in and
 * out, the drawer, the customer display, SQL scripts and the Z totals export. VANZARI.TXT holds
 * tab-separated sale lines (name, quantity, price, VAT letter) and ends with a "$" payment line of
 * type and amount pairs. Each test writes files through ProgramRun, runs the program and reads
 * back the printer text, answer files, the BonOK, BonERR, Backups and RapoarteZ folders, and
 * database values through query. A new StandInPrinter and ProgramRun are made per test. The Z
 * totals tests use their own ProgramRun started with salveazaTotalizatoriZ=1.
 */
package unitTests.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import unitTests.printer.StandInPrinter;

/**
 * The sales and cash command files, each run by the program in single-run mode against the
 * printer stand-in.
 */
public class SalesCommandFilesTests {
	/**
	 * Reassigned in warnIsWrittenWhenThePrinterWarns, so stop() closes whichever printer is
	 * current.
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

	@Test
	public void vanzariPrintsTheReceiptStoresItAndAnswersItsNumber() throws Exception {
		// Paid 20 by type C against a total of 2 x 3.50 + 1 x 6 = 13,00; the printed amounts use a
		// decimal comma and quantities four decimals.
		program.write("VANZARI.TXT", "Paine alba\t2\t3.50\tA\nLapte\t1\t6\tB\n$\tC\t20\n");
		assertEquals(0, program.run());

		String received = printer.getOutput();
		assertTrue(received, received.contains("VZ Paine alba  2,0000  x 3,50 = 7,00 A"));
		assertTrue(received, received.contains("VZ Lapte  1,0000  x 6,00 = 6,00 B"));
		assertTrue(received, received.contains("TO TOTAL 13,00  plata CASH 20,00"));
		assertTrue(received, received.contains("IB ---- inchis BON FISCAL nr. 1"));
		// BON.TXT answers the receipt number, the processed file moves to BonOK and VANZARI.TXT is
		// gone; the database stores the total as 13.0.
		assertEquals("1", program.read("BON.TXT").trim());
		assertEquals(1, program.list("BonOK").length);
		assertFalse(program.exists("VANZARI.TXT"));
		assertEquals("13.0", program.query("select total_value from Receipts where receipt_no = 1"));
	}

	@Test
	public void vanzariSellsAnExemptItemOnVatXAndPaysItOnce() throws Exception {
		// An item on VAT X is sold alongside a VAT A one: 40 + 5 = 45, paid with 50, leaves a rest
		// of 5,00.
		program.write("VANZARI.TXT", "Carte\t1\t40\tX\nPaine\t1\t5\tA\n$\tC\t50\n");
		assertEquals(0, program.run());

		String received = printer.getOutput();
		assertTrue(received, received.contains("VZ Carte  1,0000  x 40,00 = 40,00 X"));
		assertTrue(received, received.contains("IB ---- inchis BON FISCAL nr. 1, total 45,00, rest 5,00"));
		// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts the "TO
		// TOTAL" lines; one means the payment was printed once.
		assertEquals(1, received.split("TO TOTAL", -1).length - 1);
	}

	@Test
	public void vanzariWithABadPriceIsRefusedAndMovedToBonErr() throws Exception {
		// "abc" is no price, so the whole file is refused and moved to BonERR, and no fiscal
		// receipt line is printed.
		program.write("VANZARI.TXT", "Paine\t1\tabc\tA\n$\tC\t0\n");
		assertEquals(0, program.run());

		assertTrue(program.read("ERR.TXT").contains("Eroare la procesarea fisierului de vanzare"));
		assertEquals(1, program.list("BonERR").length);
		assertFalse(printer.getOutput().contains("BON FISCAL"));
	}

	@Test
	public void nefiscalPrintsItsLinesAndAnswersItsNumber() throws Exception {
		program.write("NEFISCAL.TXT", "Comanda nr. 15\n\u001Fcomentariu\nMasa 3\n31 decembrie 2026\n");
		assertEquals(0, program.run());

		String received = printer.getOutput();
		assertTrue(received, received.contains("DN ---- BON NEFISCAL nr. 1"));
		assertTrue(received, received.contains("PL text: Comanda nr. 15"));
		assertTrue(received, received.contains("PL text: Masa 3"));
		assertTrue(received, received.contains("PL text: 31 decembrie 2026"));
		assertFalse(received, received.contains("comentariu"));
		assertEquals("1", program.read("NBON.TXT").trim());
		assertTrue(program.list("BonOK")[0].startsWith("Bon_Nefiscal_"));
	}

	@Test
	public void sumeRegistersInitialCashOnAClosedDayAndCashOutOnAnOpenOne() throws Exception {
		// On a closed day a positive sum is initial cash; RSPSUME.TXT answers the cash held with a
		// decimal comma.
		program.write("SUME.TXT", "150.00");
		assertEquals(0, program.run());
		assertTrue(printer.getOutput().contains("NI numerar initial"));
		assertEquals("150,00", program.read("RSPSUME.TXT").trim());

		// After the initial cash the day counts as open, so -20 is a cash out of 20, leaving 150 -
		// 20 = 130,00.
		program.write("SUME.TXT", "-20");
		assertEquals(0, program.run());
		assertTrue(printer.getOutput(), printer.getOutput().contains("NC iesire numerar (Nr POS: 1     Operatie: Iesire din Casa): 20,00"));
		assertEquals("130,00", program.read("RSPSUME.TXT").trim());
	}

	@Test
	public void sumeRefusesNegativeInitialCash() throws Exception {
		// On a closed day a negative sum would be negative initial cash, which is refused with
		// nothing printed.
		program.write("SUME.TXT", "-5");
		assertEquals(0, program.run());

		assertTrue(program.read("ERR.TXT").contains("Suma initiala nu poate fi negativa!"));
		assertFalse(printer.getOutput().contains("NI numerar initial"));
	}

	@Test
	public void sertarOpensTheDrawer() throws Exception {
		program.write("SERTAR.TXT", "");
		assertEquals(0, program.run());
		assertTrue(printer.getOutput().contains("DS sertarul de bani se deschide"));
	}

	@Test
	public void ftextShowsTheLastFieldCutTo40Characters() throws Exception {
		// Only the last field is shown, cut to 40 characters: "Bine ati venit la magazinul nostru
		// din c" is exactly the first 40. endsWith shows it is the last thing printed.
		program.write("FTEXT.TXT", "1\tBine ati venit la magazinul nostru din centrul orasului\n");
		assertEquals(0, program.run());
		assertTrue(printer.getOutput(), printer.getOutput().endsWith("AD afisaj client (rand 0, coloana 0): Bine ati venit la magazinul nostru din c"));
	}

	@Test
	public void scriptSqlAnswersTheQueryAndMovesTheScriptToBackups() throws Exception {
		// The result goes to RASPSQL.CSV; 3 is the number of currencies the new database holds
		// (the exchange window test sees 4 rows once GBP is added).
		program.write("SCRIPT.SQL", "select count(*) from Currencies");
		assertEquals(0, program.run());

		assertTrue(program.read("RASPSQL.CSV").contains("3"));
		assertFalse(program.exists("SCRIPT.SQL"));
		// The script is moved to Backups under a name that starts with "SCRIPT.SQL." and has a
		// suffix, so any such name counts.
		boolean archived = false;
		for (String name : program.list("Backups")) {
			archived |= name.startsWith("SCRIPT.SQL.");
		}
		assertTrue(archived);
	}

	@Test
	public void ztotalExportsTheDailyTotalsOfAZReport() throws Exception {
		// Started with the extra setting salveazaTotalizatoriZ=1; here the sale and the Z report
		// run together in one run.
		ProgramRun withTotals = new ProgramRun("salveazaTotalizatoriZ=1");
		withTotals.write("VANZARI.TXT", "Paine\t1\t5\tA\n$\tC\t0\n");
		withTotals.write("RAPZ.TXT", "");
		assertEquals(0, withTotals.run());
		// ZTOTAL.TXT names Z report 1; its export lands in RapoarteZ under a name starting with
		// the printer id STANDIN01.
		withTotals.write("ZTOTAL.TXT", "1");
		assertEquals(0, withTotals.run());

		assertTrue(withTotals.exists("RASPZTOTAL.TXT"));
		String[] exports = withTotals.list("RapoarteZ");
		assertTrue(exports.length > 0);
		assertTrue(exports[0].startsWith("STANDIN01_"));
	}

	@Test
	public void ztotalWhoseLineEndsWithALineBreakExportsTheCardSalesUnderTheirLabel() throws Exception {
		ProgramRun withTotals = new ProgramRun("salveazaTotalizatoriZ=1");
		// The payment line holds two pairs, type A 2 then type C 0, so 2 of the 5 total is
		// exported as VanzariCarteCredit;2 and VanzariBonValoric stays 0.
		withTotals.write("VANZARI.TXT", "Paine\t1\t5\tA\n$\tA\t2\tC\t0\n");
		assertEquals(0, withTotals.run());
		withTotals.write("RAPZ.TXT", "");
		assertEquals(0, withTotals.run());
		// The CRLF after the Z number must still select Z 1.
		withTotals.write("ZTOTAL.TXT", "1\r\n");
		assertEquals(0, withTotals.run());

		assertTrue(withTotals.exists("RASPZTOTAL.TXT"));
		String[] exports = withTotals.list("RapoarteZ");
		String totals = withTotals.read("RapoarteZ/" + exports[0]);
		assertTrue(totals, totals.contains("VanzariCarteCredit;2"));
		assertTrue(totals, totals.contains("VanzariBonValoric;0"));
	}

	@Test
	public void warnIsWrittenWhenThePrinterWarns() throws Exception {
		printer.close();
		// A printer built with 5010 and "5" raises a warning; any command, here the drawer, then
		// writes it to WARN.TXT.
		printer = new StandInPrinter(5010, "5");
		program.write("SERTAR.TXT", "");
		assertEquals(0, program.run());
		assertTrue(program.read("WARN.TXT").contains("Mai sunt putine locatii pentru rapoarte Z!"));
	}
}
