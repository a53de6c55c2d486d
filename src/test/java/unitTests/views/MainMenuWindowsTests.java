/*
 * Drives the main menu the way a user would, through GuiProgram: it presses buttons by their
 * labels and checks three things, namely the text the StandInPrinter receives, the files the
 * program writes and GlobalVars.currentUser. One printer and one started program serve all the
 * tests, so state carries over between them. Each test reads only the printer output after a mark
 * it takes before acting. Tests that open another window press its back button in a finally block,
 * so the next test starts from the main menu. The last test puts back the current user it found.
 */
package unitTests.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sytevel.application.GlobalVars;
import sytevel.common.security.Cryptography;
import sytevel.common.security.UserManager;
import sytevel.common.viewsManager.ViewManager;
import sytevel.database.entities.User;
import sytevel.common.viewsManager.ViewType;
import unitTests.printer.StandInPrinter;

/**
 * The main menu of the sales application and the windows it opens, clicked as a user does,
 * against the printer stand-in.
 */
public class MainMenuWindowsTests {
	private static StandInPrinter printer;

	@BeforeClass
	public static void start() throws Exception {
		printer = new StandInPrinter();
		// Started after the printer exists, and only once for the class; every test below works
		// against this one running program.
		GuiProgram.start("tipAplicatie=0");
	}

	@AfterClass
	public static void stop() {
		printer.close();
	}

	@Test
	public void raportXPrintsTheXReport() throws Exception {
		// getOutputSince(mark) skips everything printed before this point, so output left by an
		// earlier test cannot satisfy the wait.
		int mark = printer.mark();
		GuiProgram.click(GuiProgram.view(ViewType.MAIN_MENU), "Raport X");
		// No assert follows: waitFor polls the condition and fails the test with an AssertionError
		// if it never holds.
		GuiProgram.waitFor(() -> printer.getOutputSince(mark).contains("XR RAPORT X"));
	}

	@Test
	public void inchidereZiPrintsTheCashReportAndTheZAndAnswersRspRapz() throws Exception {
		int mark = printer.mark();
		GuiProgram.click(GuiProgram.view(ViewType.MAIN_MENU), "Inchidere zi");
		// The lambda returns null until the Z report line has arrived, and the whole output since
		// the mark after that. waitFor hands back that first non-null value, so received also
		// holds the cash report printed in the same run.
		String received = GuiProgram.waitFor(() -> printer.getOutputSince(mark).contains("ZR RAPORT Z") ? printer.getOutputSince(mark) : null);
		assertTrue(received, received.contains("RAPORT CASIERIE"));
		// The response file must be two numbers, any field, a dd.MM.yyyy date and an HH:mm:ss
		// time, all joined by '#', with only trailing whitespace allowed after the time.
		assertTrue(GuiProgram.read("RSPRAPZ.TXT").matches("\\d+#\\d+#.*#\\d\\d\\.\\d\\d\\.\\d{4}#\\d\\d:\\d\\d:\\d\\d\\s*"));
	}

	@Test
	public void sumeInSertarRegistersInitialCashCashInAndCashOutAndShowsTheTotals() throws Exception {
		GuiProgram.click(GuiProgram.view(ViewType.MAIN_MENU), "Sume in sertar");
		JFrame sums = GuiProgram.view(ViewType.SUME_SERTAR);
		try {
			int mark = printer.mark();
			// Each amount is entered in the same way: an operation button picks the kind,
			// "txtValue" takes the amount, and "Executa" runs it.
			GuiProgram.click(sums, "Introducere numerar initial");
			GuiProgram.type(sums, "txtValue", "100");
			GuiProgram.click(sums, "Executa");
			GuiProgram.click(sums, "Introducere numerar");
			GuiProgram.type(sums, "txtValue", "75.50");
			GuiProgram.click(sums, "Executa");
			GuiProgram.click(sums, "Retragere numerar");
			GuiProgram.type(sums, "txtValue", "30");
			GuiProgram.click(sums, "Executa");

			// Waits only on the line of the last operation. The two earlier lines are then checked
			// without waiting.
			GuiProgram.waitFor(() -> printer.getOutputSince(mark).contains("NC iesire numerar"));
			assertTrue(printer.getOutputSince(mark).contains("NI numerar initial"));
			assertTrue(printer.getOutputSince(mark).contains("NC intrare numerar"));
			// The totals show two decimals with a comma: 30 typed shows as 30,00, 75.50 as 75,50
			// and 100 as 100,00. Only the first field is waited on; the others are read straight
			// away.
			GuiProgram.waitFor(() -> ((JTextField) GuiProgram.field(sums, "txtIesit")).getText().contains("30,00"));
			assertTrue(((JTextField) GuiProgram.field(sums, "txtIntrat")).getText().contains("75,50"));
			assertTrue(((JTextField) GuiProgram.field(sums, "txtInitialCash")).getText().contains("100,00"));
		} finally {
			// In finally, so the main menu is back in front even when an assertion above fails.
			GuiProgram.click(sums, "Inapoi");
		}
	}

	@Test
	public void schimbaUtilizatorulRefusesAWrongPasswordAndAcceptsTheRightOne() throws Exception {
		JFrame menu = GuiProgram.view(ViewType.MAIN_MENU);
		// Posted with invokeLater rather than pressed with GuiProgram.click, so the test thread is
		// free to fetch the login dialog with GuiProgram.dialog() while the button's handler runs.
		SwingUtilities.invokeLater(() -> GuiProgram.find(menu, javax.swing.AbstractButton.class, "Schimba utilizatorul").doClick());
		JDialog login = GuiProgram.dialog();
		GuiProgram.type(login, "txtUsername", "ana");
		GuiProgram.type(login, "txtPassword", "gresit");
		// Messages only ever grow here, so the box this attempt raises is the one at index
		// messages.
		int messages = GuiProgram.messages.size();
		GuiProgram.click(login, "OK");
		GuiProgram.waitFor(() -> GuiProgram.messages.size() > messages);
		assertTrue(GuiProgram.messages.toString(), GuiProgram.messages.get(messages).contains("Nume de utilizator sau parola gresite."));

		GuiProgram.type(login, "txtPassword", "parola1");
		GuiProgram.click(login, "OK");
		// The user name is typed in lower case but is expected in upper case in currentUser.name.
		GuiProgram.waitFor(() -> GlobalVars.currentUser != null && "ANA".equals(GlobalVars.currentUser.name));
		assertEquals("ANA", GlobalVars.currentUser.name);
	}

	@Test
	public void aboutOpensAndTheRefreshButtonReconnectsThePrinter() throws Exception {
		JFrame menu = GuiProgram.view(ViewType.MAIN_MENU);
		GuiProgram.click(menu, "?");
		JFrame about = GuiProgram.view(ViewType.ABOUT);
		assertEquals("Version: 1.5.21", GuiProgram.<javax.swing.JLabel>field(about, "lblVersion").getText());
		GuiProgram.click(about, "OK");

		// The menu's presenter is read from the window's "presenter" field, so that its printer
		// refresh event can be fired without a button.
		sytevel.presenters.MainMenuPresenter presenter = GuiProgram.field(menu, "presenter");
		int mark = printer.mark();
		GuiProgram.onSwingThread(presenter::eventRefreshPrinterConnection);
		GuiProgram.waitFor(() -> printer.getOutputSince(mark).contains("SF citire stare tranzactie"));
	}

	@Test
	public void theRegistrationWindowShowsTheMachineKeyAndRefusesAWrongOne() throws Exception {
		// This view has no button on the main menu here, so it is opened through ViewManager on
		// the event thread.
		GuiProgram.onSwingThread(() -> ViewManager.getInstance().openView(ViewType.INREGISTRARE));
		JFrame registration = GuiProgram.view(ViewType.INREGISTRARE);
		try {
			JTextField machineKey = GuiProgram.field(registration, "txtCheieReala");
			// The key field shows a text starting with "Se genereaza" until the key is ready;
			// returning null until then keeps waitFor polling.
			String key = GuiProgram.waitFor(() -> machineKey.getText().startsWith("Se genereaza") ? null : machineKey.getText());
			// The ready key must be at least ten characters, each an upper-case hex digit or a
			// dash.
			assertTrue(key, key.matches("[0-9A-F-]{10,}"));

			// A malformed key and then an empty key are both validated. The refusal is checked in
			// ERR.TXT, not in a message box.
			GuiProgram.type(registration, "txtCheieInstalare", "AAAAA-BBBBB-CCCCC-DDDDD-EEEEE-FFFFF");
			GuiProgram.click(registration, "Validare");
			GuiProgram.type(registration, "txtCheieInstalare", "");
			GuiProgram.click(registration, "Validare");
			String errors = GuiProgram.read("ERR.TXT");
			assertTrue(errors, errors.contains("Cheie incorecta"));
		} finally {
			GuiProgram.click(registration, "Inapoi");
			// Because the registration view was opened outside the menu, the main menu is reopened
			// explicitly for the tests that follow.
			GuiProgram.onSwingThread(() -> ViewManager.getInstance().openView(ViewType.MAIN_MENU));
		}
	}

	@Test
	public void aMenuNeedingARightTheUserLacksAsksForALoginWithThatRight() throws Exception {
		// A new user holding only right 0 is stored and logged in. The current user is kept in a
		// local variable first, so the finally block can restore it.
		User dan = new User();
		dan.name = "DAN";
		dan.password = new Cryptography().encrypt("parola2");
		dan.addRight(0);
		GlobalVars.database.query().getUsersDao().insert(dan);
		User ana = GlobalVars.currentUser;
		UserManager.getInstance().loginUser(GlobalVars.database.query().getUsersDao().select("DAN"));
		JFrame menu = GuiProgram.view(ViewType.MAIN_MENU);
		try {
			SwingUtilities.invokeLater(() -> GuiProgram.find(menu, javax.swing.AbstractButton.class, "Rapoarte").doClick());
			JDialog login = GuiProgram.dialog();
			// The login dialog names the right that the pressed menu needs.
			assertEquals("Drept necesar: Rapoarte", ((JLabel) GuiProgram.field(login, "lblRights")).getText());
			GuiProgram.type(login, "txtUsername", "dan");
			GuiProgram.type(login, "txtPassword", "parola2");
			int messages = GuiProgram.messages.size();
			GuiProgram.click(login, "OK");
			// Right password but missing right: this login is refused with a message, not
			// accepted.
			assertTrue(GuiProgram.messages.toString(), GuiProgram.messages.get(messages).contains("nu are drepturile necesare"));

			GuiProgram.type(login, "txtUsername", "ana");
			GuiProgram.type(login, "txtPassword", "parola1");
			GuiProgram.click(login, "OK");
			GuiProgram.click(GuiProgram.view(ViewType.RAPOARTE), "Inapoi");
			// The holder of the right opens the reports window. The current user is still the one
			// logged in before, so this login grants the menu without switching users.
			assertEquals("DAN", GlobalVars.currentUser.name);
		} finally {
			UserManager.getInstance().loginUser(ana);
		}
	}
}
