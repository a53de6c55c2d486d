/*
 * Tests the maintenance actions of the settings window and a quick product edit from the POS
 * screen, against a StandInPrinter and a program started with "pos=1". The settings test calls
 * SettingsPresenter events directly on the event thread. It judges them by the message boxes
 * GuiProgram records and by the zip files written. The POS test changes a price through the
 * product dialog and then follows the product into the database, onto the receipt and into the
 * printed sale line. Each test returns to the main menu in finally.
 */
package unitTests.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.zip.ZipFile;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sytevel.application.GlobalVars;
import sytevel.common.viewsManager.ViewType;
import sytevel.presenters.PosPresenter;
import sytevel.presenters.SettingsPresenter;
import unitTests.printer.StandInPrinter;

/**
 * Setari aplicatie's maintenance (database and logs zips, old data) and the POS product change,
 * clicked as a user does, against the printer stand-in.
 */
public class MaintenanceWindowsTests {
	private static StandInPrinter printer;

	@BeforeClass
	public static void start() throws Exception {
		printer = new StandInPrinter();
		GuiProgram.start("tipAplicatie=0", "pos=1");
	}

	@AfterClass
	public static void stop() {
		printer.close();
	}

	@Test
	public void setariZipsTheDatabaseAndTheLogsAndDeletesOldData() throws Exception {
		GuiProgram.click(GuiProgram.view(ViewType.MAIN_MENU), "Service");
		GuiProgram.click(GuiProgram.view(ViewType.SERVICE), "Setari aplicatie");
		JFrame settings = GuiProgram.view(ViewType.SETTINGS);
		SettingsPresenter presenter = GuiProgram.field(settings, "presenter");
		try {
			// The backup target is queued in GuiProgram.files before the event fires, and the zip
			// is later opened at that same path.
			File database = new File(GuiProgram.folder, "copie.zip");
			GuiProgram.files.add(database);
			GuiProgram.onSwingThread(presenter::eventCreateDbBackup);
			GuiProgram.waitFor(() -> GuiProgram.messages.stream().anyMatch(m -> m.contains("S-a creat copia de rezerva")));
			try (ZipFile zip = new ZipFile(database)) {
				// The zip must hold an entry named database.db.
				assertTrue(zip.getEntry("database.db") != null);
			}

			File logs = new File(GuiProgram.folder, "loguri.zip");
			GuiProgram.files.add(logs);
			GuiProgram.onSwingThread(presenter::eventCreateLogsBackup);
			// A non-empty file is not enough on its own; a message containing "succes" must also
			// appear.
			GuiProgram.waitFor(() -> logs.length() > 0 && GuiProgram.messages.stream().anyMatch(m -> m.contains("succes")));

			// The cut-off is 40 days back: 40 × 24 × 3600 × 1000 = 3,456,000,000 ms. The 40L makes
			// the product long, since in int it would pass 2,147,483,647 and overflow.
			GuiProgram.onSwingThread(() -> presenter.eventDeleteOldData(new java.util.Date(System.currentTimeMillis() - 40L * 24 * 3600 * 1000)));
			GuiProgram.waitFor(() -> GuiProgram.messages.stream().anyMatch(m -> m.contains("Datele au fost sterse.")));
		} finally {
			GuiProgram.click(settings, "Inapoi");
			GuiProgram.click(GuiProgram.view(ViewType.SERVICE), "Inapoi");
		}
	}

	@Test
	public void aProductChangedAtThePosIsSoldAtItsNewPrice() throws Exception {
		// Product code 5 is stored at price 20 here; the dialog below raises it to 25.
		GuiProgram.addProduct(5, "Cascaval", "B", 20, "kg");

		GuiProgram.click(GuiProgram.view(ViewType.MAIN_MENU), "Vanzari");
		JFrame pos = GuiProgram.view(ViewType.VANZARI_POS);
		PosPresenter presenter = GuiProgram.field(pos, "presenter");
		try {
			GuiProgram.selectProduct(pos, "Cascaval");
			// Posted with invokeLater because the event opens the product dialog, which the test
			// thread then fetches.
			SwingUtilities.invokeLater(presenter::eventQuickModifySelectedProduct);
			JDialog product = GuiProgram.dialog();
			GuiProgram.type(product, "txtPrice", "25");
			GuiProgram.click(product, "Adauga");
			// The new price must reach the database row before the receipt is checked.
			GuiProgram.waitFor(() -> GlobalVars.database.query().getProductsDao().select("Cascaval").get(0).totalPrice == 25);

			// the changed product goes on the receipt at its new price
			GuiProgram.waitFor(() -> presenter.receipt.items.size() == 1);
			// The receipt holds one item, at the edited price of 25, not the stored 20.
			assertEquals(25, presenter.receipt.items.get(0).price, 0);
			// Paying exactly 25 in cash covers the single item.
			GuiProgram.type(pos, "txtPayValue", "25");
			GuiProgram.click(pos, "NUMERAR");
			int mark = printer.mark();
			GuiProgram.click(pos, "TOTAL");
			// Returns all output since the mark once an "IB ----" line has appeared.
			String received = GuiProgram.waitFor(() -> printer.getOutputSince(mark).contains("IB ----") ? printer.getOutputSince(mark) : null);
			// The sale line reads one unit, 1,0000 kg × 25,00 = 25,00.
			assertTrue(received, received.contains("VZ Cascaval  1,0000 kg x 25,00 = 25,00 B"));
		} finally {
			GuiProgram.click(pos, "Meniu");
		}
	}
}
