/*
 * Runs the POS screen, the user administration and the settings window as a user would, against a
 * StandInPrinter and a program started with "pos=1" and a title. Payments and adjustments go
 * through the presenter's events or its dialogs. Printed receipts are read after a mark and the
 * stored results through GuiProgram.query or the DAOs. Dialogs are always opened with invokeLater
 * and then fetched with GuiProgram.dialog(). Refusals are judged by the new entry in
 * GuiProgram.messages, which refusedWith checks. Each test returns to the main menu in finally.
 */
package unitTests.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sytevel.application.GlobalVars;
import sytevel.common.security.Cryptography;
import sytevel.common.viewsManager.ViewType;
import sytevel.presenters.PosPresenter;
import sytevel.database.entities.User;
import unitTests.printer.StandInPrinter;

/**
 * The POS sales screen with its products, Administrare and Setari aplicatie, clicked as a user
 * does, against the printer stand-in.
 */
public class SalesWindowsTests {
	private static StandInPrinter printer;

	@BeforeClass
	public static void start() throws Exception {
		printer = new StandInPrinter();
		GuiProgram.start("tipAplicatie=0", "pos=1", "titlu=Magazin");
	}

	@AfterClass
	public static void stop() {
		printer.close();
	}

	@Test
	public void aNewProductIsSoldAtThePosScreenAndTheReceiptIsStored() throws Exception {
		GuiProgram.click(GuiProgram.view(ViewType.MAIN_MENU), "Vanzari");
		JFrame pos = GuiProgram.view(ViewType.VANZARI_POS);
		try {
			// The text typed in the search box is expected as the new product's name once NOU is
			// pressed.
			GuiProgram.type(pos, "txtSearch", "Paine alba");
			SwingUtilities.invokeLater(() -> GuiProgram.find(pos, javax.swing.AbstractButton.class, "NOU").doClick());
			JDialog product = GuiProgram.dialog();
			GuiProgram.type(product, "txtCode", "1");
			GuiProgram.type(product, "txtPrice", "3.50");
			GuiProgram.type(product, "txtBarcode", "5941234567890");
			GuiProgram.click(product, "Adauga");
			GuiProgram.waitFor(() -> !GlobalVars.database.query().getProductsDao().select("Paine").isEmpty());

			// found by its thirteen-digit barcode
			GuiProgram.selectProduct(pos, "5941234567890");
			// The product ends up with quantity 2 on the receipt, as the printed "2,0000" below
			// shows.
			GuiProgram.click(pos, "ADD");

			// the receipt's subtotal discount, through the payments' "%" button and its dialog
			PosPresenter presenter = GuiProgram.field(pos, "presenter");
			adjust(presenter::eventReceiptPriceAdjustment, "10", "<html>\r\nDiscount \r\n<br>Procentual</html>");
			// 2 × 3.50 = 7.00, less 10% (0.70), gives 6.30. The compare uses a 0.001 tolerance
			// because the total is a double.
			GuiProgram.waitFor(() -> Math.abs(presenter.receipt.totalReceiptValue - 6.3) < 0.001);

			GuiProgram.type(pos, "txtPayValue", "10");
			GuiProgram.click(pos, "NUMERAR");
			int mark = printer.mark();
			GuiProgram.click(pos, "TOTAL");
			String received = GuiProgram.waitFor(() -> printer.getOutputSince(mark).contains("IB ----") ? printer.getOutputSince(mark) : null);
			assertTrue(received, received.contains("VZ Paine alba  2,0000"));
			// The printed adjustment line must show the 10% and the 0,70 cut, and the subtotal
			// 6,30.
			assertTrue(received, received.contains("AS ajustare subtotal TVA A ADJP -10,00 = -0,70  subtotal 6,30"));
			assertTrue(received, received.contains("TO TOTAL 6,30  plata CASH 10,00"));
			// (?s) lets .* run across lines, so the whole output shrinks to the number after "BON
			// FISCAL nr.".
			String number = received.replaceAll("(?s).*inchis BON FISCAL nr\\. (\\d+),.*", "$1");
			// The newest receipt row must hold the total and the same receipt number, joined by
			// one space in the SQL.
			assertEquals("6.3 " + number, GuiProgram.query("select total_value || ' ' || receipt_no from Receipts order by id desc"));
		} finally {
			GuiProgram.click(pos, "Meniu");
		}
	}

	@Test
	public void administrareSavesAUserWithAnEncryptedPasswordAndDeletesIt() throws Exception {
		GuiProgram.click(GuiProgram.view(ViewType.MAIN_MENU), "Administrare");
		JFrame admin = GuiProgram.view(ViewType.ADMINISTRARE);
		try {
			GuiProgram.click(admin, "NOU");
			GuiProgram.type(admin, "txtUsername", "ion");
			GuiProgram.type(admin, "txtPassword", "secret7");
			GuiProgram.type(admin, "txtConfirmPassword", "secret7");
			GuiProgram.click(admin, "Vanzare");
			GuiProgram.click(admin, "SALVEAZA");
			// Returns the user once the select finds it; the name typed in lower case is looked up
			// in upper case.
			User ion = GuiProgram.waitFor(() -> GlobalVars.database.query().getUsersDao().select("ION"));
			// The stored password must differ from the plain text yet decrypt back to it. Right 4
			// is expected after ticking "Vanzare".
			assertNotEquals("secret7", ion.password);
			assertEquals("secret7", new Cryptography().decrypt(ion.password));
			assertTrue(ion.hasRight(4));

			JList<User> users = GuiProgram.field(admin, "listUsers");
			// Selects the list entry named ION; it runs on the event thread because it changes the
			// selection of a Swing list.
			Runnable selectIon = () -> {
				for (int i = 0; i < users.getModel().getSize(); i++) {
					if (users.getModel().getElementAt(i).name.equals("ION")) {
						users.setSelectedIndex(i);
					}
				}
			};
			// A change refused for want of a name, then saved with a new password, stores that
			// password encrypted.
			GuiProgram.onSwingThread(selectIon);
			GuiProgram.click(admin, "MODIFICA");
			GuiProgram.type(admin, "txtUsername", "");
			GuiProgram.click(admin, "SALVEAZA");
			GuiProgram.type(admin, "txtUsername", "ion");
			GuiProgram.type(admin, "txtPassword", "secret8");
			GuiProgram.type(admin, "txtConfirmPassword", "secret8");
			GuiProgram.click(admin, "SALVEAZA");
			// Only the second save, with a name present, must store the new password.
			assertEquals("secret8", new Cryptography().decrypt(GlobalVars.database.query().getUsersDao().select("ION").password));

			GuiProgram.onSwingThread(selectIon);
			GuiProgram.click(admin, "STERGE");
			// Deleting the user must remove its row.
			GuiProgram.waitFor(() -> GlobalVars.database.query().getUsersDao().select("ION") == null);
		} finally {
			GuiProgram.click(admin, "Inapoi");
		}
	}

	@Test
	public void setariAplicatieSaveRewritesConfigAndKeepsABackup() throws Exception {
		GuiProgram.click(GuiProgram.view(ViewType.MAIN_MENU), "Service");
		GuiProgram.click(GuiProgram.view(ViewType.SERVICE), "Setari aplicatie");
		JFrame settings = GuiProgram.view(ViewType.SETTINGS);
		// The backup count is taken before saving, so one more file is expected afterwards.
		int backups = new File(GuiProgram.folder, "Backups").list().length;
		GuiProgram.type(settings, "txtAppName", "Magazin Nou");
		GuiProgram.type(settings, "txtComPort", "3");
		// GuiProgram.answers supplies the option dialogs in order; the first one raised by the
		// save gets option 0.
		GuiProgram.answers.add(Integer.valueOf(0));
		GuiProgram.answers.add(Integer.valueOf(1)); // the program is not closed now
		GuiProgram.click(settings, "Salveaza");

		GuiProgram.waitFor(() -> GuiProgram.read("Config.txt").contains("titlu=Magazin Nou"));
		assertTrue(GuiProgram.read("Config.txt").contains("comPort=3"));
		assertTrue(new File(GuiProgram.folder, "Backups").list().length > backups);
		GuiProgram.click(GuiProgram.view(ViewType.SETTINGS), "Inapoi");
		// The window is reopened to check that it loads the saved port from the config file.
		GuiProgram.click(GuiProgram.view(ViewType.SERVICE), "Setari aplicatie");
		assertEquals("3", GuiProgram.<JTextField>field(GuiProgram.view(ViewType.SETTINGS), "txtComPort").getText());
		GuiProgram.click(GuiProgram.view(ViewType.SETTINGS), "Inapoi");
		GuiProgram.click(GuiProgram.view(ViewType.SERVICE), "Inapoi");
	}

	private static void typeInDialog(Runnable opensTheDialog, String text) throws Exception {
		SwingUtilities.invokeLater(opensTheDialog);
		JDialog dialog = GuiProgram.dialog();
		// null finds the dialog's text field without a label to match.
		GuiProgram.onSwingThread(() -> GuiProgram.find(dialog, javax.swing.JTextField.class, null).setText(text));
		GuiProgram.click(dialog, "OK");
	}

	@Test
	public void posLineActionsChangeTheReceiptBeforeItIsPrinted() throws Exception {
		GuiProgram.addProduct(2, "Apa plata", "B", 2.5, "buc");
		GuiProgram.addProduct(3, "Suc", "B", 4, "buc");

		GuiProgram.click(GuiProgram.view(ViewType.MAIN_MENU), "Vanzari");
		JFrame pos = GuiProgram.view(ViewType.VANZARI_POS);
		PosPresenter presenter = GuiProgram.field(pos, "presenter");
		// The receipt line list is used to choose which line the presenter's line actions apply
		// to.
		JList<?> lines = GuiProgram.field(pos, "listReceiptItems");
		try {
			for (String name : new String[] { "Apa plata", "Suc" }) {
				GuiProgram.selectProduct(pos, name);
				GuiProgram.click(pos, "ADD");
			}
			GuiProgram.onSwingThread(() -> lines.setSelectedIndex(0));
			// Changes the quantity of the first line; the printed line later shows 2,0000 units of
			// it.
			GuiProgram.onSwingThread(() -> presenter.eventModifyItemQuantity(1));
			// 2 × 2.50 = 5.00, and the 10% discount is 0.50, giving the printed subtotal 4,50.
			adjust(presenter::eventItemPriceAdjust, "10", "<html>\r\nDiscount \r\n<br>Procentual</html>");
			GuiProgram.onSwingThread(() -> lines.setSelectedIndex(1));
			// Deletes the second line, so no line for that product may be printed.
			GuiProgram.onSwingThread(presenter::eventDeleteSelectedReceiptItem);
			typeInDialog(presenter::eventAddFreeText, "Multumim");
			typeInDialog(presenter::eventAddCif, "RO123");

			GuiProgram.type(pos, "txtPayValue", "5");
			GuiProgram.click(pos, "NUMERAR");
			int mark = printer.mark();
			GuiProgram.click(pos, "TOTAL");
			String received = GuiProgram.waitFor(() -> printer.getOutputSince(mark).contains("IB ----") ? printer.getOutputSince(mark) : null);
			assertTrue(received, received.contains("VZ Apa plata  2,0000 buc x 2,50 = 5,00 B  reducere 0,50  subtotal 4,50"));
			assertTrue(received, !received.contains("VZ Suc"));
			assertTrue(received, received.contains("PL text: Multumim"));
			assertTrue(received, received.contains("PF CIF client: RO123"));

			GuiProgram.selectProduct(pos, "Suc");
			GuiProgram.click(pos, "ADD");
			// Cancelling a receipt that has a line must leave no items.
			GuiProgram.onSwingThread(presenter::eventCancelReceipt);
			assertEquals(0, presenter.receipt.items.size());
		} finally {
			GuiProgram.click(pos, "Meniu");
		}
	}

	@Test
	public void posPaymentAndAdjustmentRulesRefuseWhatTheReceiptCannotTake() throws Exception {
		GuiProgram.addProduct(4, "Ceai", "A", 10, "buc");

		GuiProgram.click(GuiProgram.view(ViewType.MAIN_MENU), "Vanzari");
		JFrame pos = GuiProgram.view(ViewType.VANZARI_POS);
		PosPresenter presenter = GuiProgram.field(pos, "presenter");
		JList<?> lines = GuiProgram.field(pos, "listReceiptItems");
		try {
			GuiProgram.selectProduct(pos, "Ceai");
			GuiProgram.click(pos, "ADD");
			GuiProgram.onSwingThread(() -> lines.setSelectedIndex(0));
			int start = GuiProgram.messages.size();
			// The item costs 10: a value discount of 15 would go below 0, a value increase of 11
			// is over the price, and a 101% receipt discount would go below 0. All three are
			// refused, so the total stays 10.
			refusedWith("Valoarea produsului nu poate fi sub 0", () -> adjust(presenter::eventItemPriceAdjust, "15", "<html>\r\nDiscount \r\n<br>\r\n  Valoric\r\n</html>"));
			refusedWith("Majorarea valorica nu poate depasi pretul", () -> adjust(presenter::eventItemPriceAdjust, "11", "<html>\r\nMajorare \r\n<br>\r\n  Valorica\r\n</html>"));
			refusedWith("Valoarea bonului nu poate fi sub 0", () -> adjust(presenter::eventReceiptPriceAdjustment, "101", "<html>\r\nDiscount \r\n<br>Procentual</html>"));
			assertEquals(10.0, presenter.receipt.totalReceiptValue, 0.001);

			GuiProgram.onSwingThread(() -> presenter.eventAddPaymentMethod("4", "A"));
			// The event is wrapped in later so it is posted, and the test thread can wait for the
			// message box.
			refusedWith("Ati platit deja cu aceasta modalitate", later(() -> presenter.eventAddPaymentMethod("1", "A")));
			refusedWith("Nu puteti avea rest cu aceasta metoda", later(() -> presenter.eventAddPaymentMethod("7", "N")));
			refusedWith("Bonul nu este platit complet", later(presenter::eventTotal));
			GuiProgram.onSwingThread(() -> presenter.eventAddPaymentMethod("20", "C"));
			// Payments of 4 and 20 against a total of 10 give change of 4 + 20 − 10 = 14.
			assertEquals(14.0, presenter.receipt.totalChangeValue, 0.001);
			refusedWith("Bonul este deja platit", later(() -> presenter.eventAddPaymentMethod("1", "E")));
			// Seven refusals were raised since start: the three adjustments and the four payment
			// and total attempts.
			assertEquals(start + 7, GuiProgram.messages.size());
			GuiProgram.onSwingThread(presenter::eventCancelReceipt);
		} finally {
			GuiProgram.click(pos, "Meniu");
		}
	}

	/** Opens the adjustment dialog, keys in the value and presses the option. */
	private static void adjust(Runnable opensTheDialog, String value, String option) {
		SwingUtilities.invokeLater(opensTheDialog);
		try {
			JDialog dialog = GuiProgram.dialog();
			for (char key : value.toCharArray()) {
				GuiProgram.click(dialog, String.valueOf(key));
			}
			GuiProgram.click(dialog, option);
		} catch (Exception e) {
			// Wraps any checked exception in an AssertionError, so adjust fits a Runnable passed
			// to refusedWith.
			throw new AssertionError(e);
		}
	}

	private static Runnable later(Runnable event) {
		// Posts the event with invokeLater instead of running it, so an event that raises a
		// message box does not hold up the caller.
		return () -> SwingUtilities.invokeLater(event);
	}

	/** Runs the action and waits for the message box that refuses it. */
	private static void refusedWith(String message, Runnable action) throws Exception {
		int before = GuiProgram.messages.size();
		action.run();
		GuiProgram.waitFor(() -> GuiProgram.messages.size() > before);
		// The refusal must be the first message recorded after the action, at index before.
		assertTrue(GuiProgram.messages.toString(), GuiProgram.messages.get(before).contains(message));
	}
}
