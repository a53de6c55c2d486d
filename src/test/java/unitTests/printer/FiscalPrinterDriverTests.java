package unitTests.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import calnetro.JFiscalPrinter;
import calnetro.containers.DailyTotalsContainer;
import calnetro.containers.LinkSettingsContainer;
import calnetro.containers.SaleContainer;
import calnetro.containers.TotalContainer;
import calnetro.containers.TotalResponseContainer;
import calnetro.containers.TransactionStatusContainer;
import calnetro.containers.VATRatesContainer;
import calnetro.containers.XMLReportContainer;

/**
 * The driver over TransportLayer and LinkLayer (TCP) against the printer stand-in.
 */
public class FiscalPrinterDriverTests {
	private static final int PORT = 5031;
	private static StandInPrinter standIn;
	private static JFiscalPrinter printer;

	@BeforeClass
	public static void start() throws Exception {
		standIn = new StandInPrinter(PORT);
		printer = new JFiscalPrinter(new LinkSettingsContainer("127.0.0.1", PORT));
	}

	@AfterClass
	public static void stop() {
		printer.Dispose();
		standIn.close();
	}

	private SaleContainer getSale(String description, String quantity, String price) {
		SaleContainer sale = new SaleContainer();
		sale.productDescription = description;
		sale.VATId = JFiscalPrinter.VATIdEnum.VATIdB;
		sale.quantity = quantity;
		sale.itemMeasureUnit = "buc";
		sale.price = price;
		sale.adjustmentType = JFiscalPrinter.AdjustmentTypeEnum.ADJUSTMENT_NONE;
		return sale;
	}

	@Test
	public void setsRatesSellsAndReadsTheDailyTotalsBack() {
		VATRatesContainer rates = new VATRatesContainer();
		rates.VATRate = new String[] { "21,00", "9,00", "5,00", "0,00", "0,00", "0,00", "0,00", "0,00" };
		rates.VATRatesNumber = 8;
		assertTrue(printer.SetVATRates(rates));
		VATRatesContainer read = new VATRatesContainer();
		assertTrue(printer.ReadVATRates(read));
		assertEquals("9,00", read.VATRate[1]);

		assertTrue(printer.OpenFiscalReceipt());
		assertTrue(printer.Sale(getSale("Paine", "2,0000", "4,50")));
		TotalContainer total = new TotalContainer();
		total.paymentMethodId = JFiscalPrinter.PaymentMethodIdEnum.PAYMENT_METHOD_1;
		total.paidAmount = "10,00";
		TotalResponseContainer response = new TotalResponseContainer();
		assertTrue(printer.Total(total, response));
		assertEquals("1,00", response.changeDue);
		assertTrue(printer.CloseFiscalReceipt());

		DailyTotalsContainer totals = new DailyTotalsContainer();
		assertTrue(printer.ReadDailyTotals(totals));
		assertEquals("9,00", totals.grossVATTotals[1]);
		assertEquals("9,00", totals.availableCashAmount);
		assertTrue(standIn.getOutput().contains("VZ Paine  2,0000 buc x 4,50 = 9,00 B"));
	}

	@Test
	public void controlCharactersInDataAreEscapedAndTheChecksumHolds() {
		assertTrue(printer.OpenNonFiscalReceipt());
		assertTrue(printer.PrintFreeText("a\u0002b\u0003c\u001Bd"));
		assertTrue(printer.CloseNonFiscalReceipt());
		assertTrue(standIn.getOutput().contains("PL text: a\u0002b\u0003c\u001Bd"));
	}

	@Test
	public void aBusyReplyReportsTheStateUntilThePrinterIsIdle() {
		assertTrue(printer.PrintZReport());
		TransactionStatusContainer status = new TransactionStatusContainer();
		assertFalse(printer.ReadTransactionStatus(status));
		assertTrue(JFiscalPrinter.SystemStatus.SystemBusy);
		assertEquals(JFiscalPrinter.ExtendedStatusEnum.AS_Z_REPORT_PRINTING, JFiscalPrinter.SystemStatus.BusyState);
		assertTrue(printer.ReadTransactionStatus(status));
		assertFalse(JFiscalPrinter.SystemStatus.SystemBusy);
		assertEquals(JFiscalPrinter.ExtendedStatusEnum.AS_MONITOR, status.extendedStatus);
	}

	@Test
	public void theXmlFilesOfTheZReportsBetweenTwoDatesAreTransferred() throws Exception {
		assertTrue(printer.PrintZReport());
		while (!printer.ReadTransactionStatus(new TransactionStatusContainer())) {
			Thread.sleep(100);
		}
		XMLReportContainer request = new XMLReportContainer();
		request.xmlReportType = JFiscalPrinter.XMLReportTypeEnum.XML_REPORT_BY_DATE;
		request.startDate = new java.util.Date(System.currentTimeMillis() - 3600000);
		request.stopDate = new java.util.Date(System.currentTimeMillis() + 3600000);
		String folder = java.nio.file.Files.createTempDirectory("xml").toString();
		assertEquals(JFiscalPrinter.XMLDownloadResultEnum.XML_TRANSFER_OK, printer.generateAndTransferXMLFiles(request, folder).xmlDownloadResult);
	}

	@Test
	public void aRefusedCommandSetsItsErrorBit() {
		assertFalse(printer.Sale(getSale("Lapte", "1,0000", "5,00")));
		assertTrue(JFiscalPrinter.SystemStatus.IllegalOperation);
		assertTrue(JFiscalPrinter.SystemStatus.SystemIsFiscal);
	}
}
