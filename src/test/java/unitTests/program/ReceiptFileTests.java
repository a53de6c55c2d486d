package unitTests.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import sytevel.common.Config;
import sytevel.common.PublicSymbols;
import sytevel.common.entities.ActionResult;
import sytevel.common.entities.Item;
import sytevel.common.entities.ReceiptEntity;
import sytevel.common.filesProcessors.ReceiptFileProcessor;

/**
 * The line syntax of VANZARI.TXT as ReceiptFileProcessor reads it, and its error paths.
 */
public class ReceiptFileTests {

	private ActionResult process(String content) throws Exception {
		File file = File.createTempFile("VANZARI", ".TXT");
		file.deleteOnExit();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		Config.defMultiplu = 0;
		return new ReceiptFileProcessor(file.getAbsolutePath()).readAndProcessFile();
	}

	@Test
	public void itemFieldsAdjustmentsTaxesAndPacksAreRead() throws Exception {
		ActionResult result = process("Paine\t2\t3.50\tA\tp-10\t0.5\tSGR\n"
				+ "Apa\t1\t4\tB\tv-1.5\n"
				+ "Sirop\t10\t20\tC\t\t\t\t3\tml\n"
				+ "%\tp\t5\tB\n"
				+ "\u0002\tMultumim\n$\tA\t10\tC\t0\n");
		assertTrue(result.isSucces);
		ReceiptEntity receipt = (ReceiptEntity) result.returnValue;

		Item bread = receipt.items.get(0);
		assertEquals(-10, bread.majRedProcentuala, 0);
		assertEquals(0.5, bread.taxPrice, 0);
		assertEquals("SGR", bread.taxName);
		assertEquals(-1.5, receipt.items.get(1).majRedValorica, 0);
		Item syrup = receipt.items.get(2);
		assertEquals(3, syrup.cantitateFractionara, 0);
		assertEquals("ml", syrup.um);
		assertEquals(2, syrup.position);

		assertEquals(PublicSymbols.MajRedType.PROCENTUALA, receipt.priceAdjustmentSubTotal.get(0).majRed_type);
		assertEquals("B", receipt.priceAdjustmentSubTotal.get(0).vat_type);
		assertEquals(1, receipt.headerDescriptionList.size());
		assertEquals(2, receipt.payments.size());
		assertEquals("A", receipt.payments.get(0).type);
	}

	@Test
	public void theClientFiscalCodeIsALineOfItsOwnAndOnlyOnce() throws Exception {
		ActionResult result = process("RO123\t0\t0\t\t\t\t\t\t\t1\nPaine\t1\t2\tA\n$\tC\t0\n");
		assertTrue(result.isSucces);
		assertEquals("RO123", ((ReceiptEntity) result.returnValue).clientFiscalCode);

		result = process("RO123\t0\t0\t\t\t\t\t\t\t1\nRO456\t0\t0\t\t\t\t\t\t\t1\nPaine\t1\t2\tA\n$\tC\t0\n");
		assertFalse(result.isSucces);
		assertEquals("ERR_MULTIPLE_CIF", result.printerError.GetMessage());
	}

	@Test
	public void receiptsThatCannotBePrintedAreRefused() throws Exception {
		assertEquals("ERR_RECEIPT_NO_PRODUCTS", process("$\tC\t5\n").printerError.GetMessage());
		assertEquals("ERR_ADD_PAY_METHOD", process("Paine\t1\t2\tA\n$\tC\t0\tA\t1\n").printerError.GetMessage());
		assertEquals("ERR_REDMAJ", process("Paine\t1\t2\tA\n%\tx\t5\n$\tC\t0\n").printerError.GetMessage());
		assertEquals("ERR_RECEIPT_OVERPAID_NONCASH", process("Paine\t1\t2\tA\n$\tA\t50\n").printerError.GetMessage());
	}
}
