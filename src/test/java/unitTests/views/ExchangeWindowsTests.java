/*
 * Drives the exchange application's windows through GuiProgram. The program starts once per class
 * with tipAplicatie=1 and pos=1, and the EuroPOS main menu is opened on the Swing thread. Each
 * test opens its window by clicking a main-menu button, then fills fields and clicks buttons by
 * their text. Results are checked in the windows' tables, in the database through
 * GuiProgram.query, in the printer output read after a mark, and in report files. All tests share
 * one printer, one database and one menu, so tests that need an EUR rate each set it again through
 * setTodaysEuroRate.
 */
package unitTests.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sytevel.common.objects.ComboItem;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;
import sytevel.database.entities.Country;
import sytevel.database.entities.Currency;
import unitTests.printer.StandInPrinter;

/**
 * The exchange application's windows (tipAplicatie=1), opened from its main menu as the tray menu
 * opens it, clicked as a user does, against the printer stand-in.
 */
public class ExchangeWindowsTests {
	/**
	 * Static because the program and its printer are started once for the whole class.
	 */
	private static StandInPrinter printer;

	@BeforeClass
	public static void start() throws Exception {
		printer = new StandInPrinter();
		GuiProgram.start("tipAplicatie=1", "pos=1");
		GuiProgram.onSwingThread(() -> ViewManager.getInstance().openView(ViewType.MAIN_MENU_EUROPOS));
	}

	@AfterClass
	public static void stop() {
		printer.close();
	}

	/**
	 * Clicks the main-menu button, then polls through GuiProgram.view until a showing window of
	 * the given type is found or 30 seconds pass.
	 */
	private static JFrame open(String button, ViewType view) throws Exception {
		GuiProgram.click(GuiProgram.view(ViewType.MAIN_MENU_EUROPOS), button);
		return GuiProgram.view(view);
	}

	/**
	 * Runs on the Swing thread, where Swing components are meant to be touched. Cells are compared
	 * as String.valueOf text; when several rows match, the last stays selected, and when none
	 * matches the selection is unchanged.
	 */
	private static void selectRow(JTable table, int column, String value) throws Exception {
		GuiProgram.onSwingThread(() -> {
			for (int row = 0; row < table.getRowCount(); row++) {
				if (value.equals(String.valueOf(table.getValueAt(row, column)))) {
					table.setRowSelectionInterval(row, row);
				}
			}
		});
	}

	/** Selects the item of the combo box that the test wants, as a user picks it from the list. */
	private static <T> void select(JComboBox<T> box, java.util.function.Predicate<T> wanted) throws Exception {
		// Later matches override earlier ones, so the last matching item ends up selected.
		GuiProgram.onSwingThread(() -> {
			for (int i = 0; i < box.getItemCount(); i++) {
				if (wanted.test(box.getItemAt(i))) {
					box.setSelectedIndex(i);
				}
			}
		});
	}

	/**
	 * Saves a new EUR rate (buy 4.95, sell 5.05), which the tests read back as currency_id 2. It
	 * polls until the rate_sell row exists before leaving with Inapoi.
	 */
	private static void setTodaysEuroRate() throws Exception {
		JFrame rates = open("Curs valutar", ViewType.EXCHANGE_RATES);
		GuiProgram.click(rates, "NOU");
		JComboBox<Currency> currency = GuiProgram.field(rates, "cmbCurrency");
		select(currency, item -> "EUR".equals(item.symbol));
		GuiProgram.type(rates, "txtRateBuy", "4.95");
		GuiProgram.type(rates, "txtRateSell", "5.05");
		GuiProgram.type(rates, "txtNationalBankRate", "4.97");
		GuiProgram.type(rates, "txtNationalBankRateEuro", "1");
		GuiProgram.click(rates, "SALVEAZA");
		GuiProgram.waitFor(() -> GuiProgram.query("select rate_sell from CurrenciesRates where currency_id = 2"));
		GuiProgram.click(rates, "Inapoi");
	}

	@Test
	public void currenciesAreAddedShownAndDeleted() throws Exception {
		// Adds GBP with a buy commission of 1 and a sale commission of 2.
		JFrame currencies = open("Nomenclator Valute", ViewType.CURRENCIES);
		GuiProgram.click(currencies, "NOU");
		GuiProgram.type(currencies, "txtSymbol", "GBP");
		GuiProgram.type(currencies, "txtDescription", "Lira sterlina");
		GuiProgram.type(currencies, "txtUnits", "1");
		GuiProgram.type(currencies, "txtCommissionBuy", "1");
		GuiProgram.type(currencies, "txtCommissionSale", "2");
		GuiProgram.click(currencies, "SALVEAZA");
		assertEquals("Lira sterlina", GuiProgram.query("select description from Currencies where symbol = 'GBP'"));
		JTable table = GuiProgram.field(currencies, "table");
		// The three currencies the database holds plus GBP make 4 rows; the row count is polled
		// while the table refreshes.
		GuiProgram.waitFor(() -> table.getRowCount() == 4);
		selectRow(table, 1, "GBP");
		// The column is found by its header "Comision Vanzare" and holds a Double, so 2.0 is
		// compared, not "2".
		assertEquals(2.0, table.getValueAt(table.getSelectedRow(), table.getColumnModel().getColumnIndex("Comision Vanzare")));

		selectRow(table, 1, "GBP");
		// Delete only sets deleted to 1; the table then drops back to 3 rows.
		GuiProgram.click(currencies, "STERGE");
		assertEquals("1", GuiProgram.query("select deleted from Currencies where symbol = 'GBP'"));
		GuiProgram.waitFor(() -> table.getRowCount() == 3);
		GuiProgram.click(currencies, "Inapoi");
	}

	@Test
	public void exchangeRatesAreSavedForACurrency() throws Exception {
		setTodaysEuroRate();
		assertEquals("4.95", GuiProgram.query("select rate_buy from CurrenciesRates where currency_id = 2"));
	}

	@Test
	public void theCountriesThatShipWithTheDatabaseAreListed() throws Exception {
		JFrame countries = open("Nomenclator Tari", ViewType.COUNTRIES);
		JTable table = GuiProgram.field(countries, "tblCountries");
		// More than 200 rows shows the list has loaded; row 0 must be RO Romania.
		GuiProgram.waitFor(() -> table.getRowCount() > 200);
		assertEquals("RO Romania", table.getValueAt(0, 0) + " " + table.getValueAt(0, 1));
		selectRow(table, 1, "Moldova");
		assertEquals("MD", table.getValueAt(table.getSelectedRow(), 0));
		GuiProgram.click(countries, "Inapoi");
	}

	@Test
	public void theExchangeScreenPrintsAndStoresAnExchangeReceipt() throws Exception {
		setTodaysEuroRate();
		JFrame exchange = open("Schimb valutar", ViewType.EUROPOSEXCHANGE);
		JComboBox<Country> country = GuiProgram.field(exchange, "cmbCountry");
		GuiProgram.waitFor(() -> country.getItemCount() > 0);
		select(country, item -> "Romania".equals(item.name));
		JComboBox<Currency> currency = GuiProgram.field(exchange, "cmbCurrency");
		GuiProgram.waitFor(() -> currency.getItemCount() > 0);
		select(currency, item -> "EUR".equals(item.symbol));
		GuiProgram.type(exchange, "txtClientName", "Popescu");
		GuiProgram.type(exchange, "txtClientSurname", "Ion");
		GuiProgram.type(exchange, "txtClientIdSeries", "RX");
		GuiProgram.type(exchange, "txtClientIdNo", "123456");
		GuiProgram.type(exchange, "txtExCurrencyAmount", "100");
		// The presenter's handlers are called directly on the Swing thread in the order a user
		// triggers them: amount change, confirm, then close.
		sytevel.presenters.PosExchangePresenter presenter = GuiProgram.field(exchange, "presenter");
		GuiProgram.onSwingThread(() -> presenter.eventAmountExchCurrChanged(true));
		// The mark makes getOutputSince return only what is printed for this receipt.
		int mark = printer.mark();
		GuiProgram.onSwingThread(presenter::btnConfirmTransaction);
		GuiProgram.onSwingThread(presenter::btnCloseTransactionEvent);

		// Polls until the closing "IB ----" line arrives, then returns all text since the mark.
		String received = GuiProgram.waitFor(() -> printer.getOutputSince(mark).contains("IB ----") ? printer.getOutputSince(mark) : null);
		assertTrue(received, received.contains("XZ VANZARE valuta 100,00 EUR"));
		// operation_type 0 is the row of this sale of 100 EUR.
		assertEquals("100.0", GuiProgram.query("select amount_exchanged_currency from ReceiptsExchange where operation_type = 0"));
		GuiProgram.onSwingThread(presenter::btnCloseEvent);
	}

	@Test
	public void theBnrMonthlyOperationsReportIsWritten() throws Exception {
		// The purchase file is printed once, even when it cannot be moved to BonOK afterwards.
		File bonOk = new File(GuiProgram.folder, "BonOK"), keptBonOk = new File(GuiProgram.folder, "BonOK.kept");
		// BonOK is swapped for a plain file so the processed VANZARI.TXT cannot be moved into it;
		// the real folder waits as BonOK.kept and is restored in finally.
		bonOk.renameTo(keptBonOk);
		assertTrue(bonOk.createNewFile());
		int mark = printer.mark();
		try {
			// Fifteen CRLF-separated lines; the 50 among them is the value the BNR report must
			// show later.
			GuiProgram.write("VANZARI.TXT", String.join("\r\n", "Ion Popescu", "Romania", "CI", "RX123456", "X", "", "248.5", "EUR", "1", "4.97",
					"1", "2.49", "50", "C", "Maria"));
			GuiProgram.waitFor(() -> GuiProgram.query("select amount_exchanged_currency from ReceiptsExchange where operation_type = 1"));
			// Eight more seconds leave room for any repeat print; exactly one "IB ----" since the
			// mark means the receipt printed once.
			Thread.sleep(8000);
			assertEquals(1, printer.getOutputSince(mark).split("IB ----", -1).length - 1);
		} finally {
			new File(GuiProgram.folder, "VANZARI.TXT").delete();
			bonOk.delete();
			keptBonOk.renameTo(bonOk);
		}
		// The month's operations include those of its last day.
		java.util.Calendar lastDay = java.util.Calendar.getInstance();
		// Moves the purchase to 18:00 on the current month's last day (day 30 in a 30-day month),
		// so the report must count a late hour on that day.
		lastDay.set(java.util.Calendar.DAY_OF_MONTH, lastDay.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
		sytevel.application.GlobalVars.database.query().runQueryUpdate(sytevel.application.GlobalVars.database.getConnection(),
				"update ReceiptsExchange set insert_date = '" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(lastDay.getTime()) + " 18:00:00' where operation_type = 1");
		JFrame bnr = open("Rapoarte BNR", ViewType.RAPOARTE_BNR);
		try {
			GuiProgram.type(bnr, "txtAnul", new java.text.SimpleDateFormat("yyyy").format(new java.util.Date()));
			@SuppressWarnings("unchecked")
			JComboBox<Object> month = GuiProgram.find(bnr, JComboBox.class, null);
			// Calendar.MONTH counts from 0, so January gives "0"; it is matched as text against
			// each ComboItem's value.
			String current = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.MONTH));
			select(month, item -> item instanceof ComboItem && current.equals(((ComboItem) item).getValue()));
			GuiProgram.click(bnr, "Operatiuni Lunare");
			File reports = new File(GuiProgram.folder, "Reports/BNR");
			// Waits until Reports/BNR holds a file, then reads the first one listed.
			GuiProgram.waitFor(() -> reports.list() != null && reports.list().length > 0);
			String report = GuiProgram.read("Reports/BNR/" + reports.list()[0]);
			assertTrue(report, report.contains("&nbsp;50.0</td>"));
		} finally {
			// Closed in finally, so the window is left even when an assertion fails.
			GuiProgram.click(bnr, "Inapoi");
		}
	}
}
