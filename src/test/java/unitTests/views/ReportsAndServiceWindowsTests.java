/*
 * Opens the reports and service windows from the main menu and checks what each action sends to
 * the StandInPrinter or writes to the program's files. The helper open walks from the main menu to
 * a window, and back presses "Inapoi" on the given windows in order. waitForPrinter waits for a
 * line after a mark and reports what did arrive when it times out. Every test ends back at the
 * main menu. One test swaps the shared printer for another and restores a default one in finally.
 */
package unitTests.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sytevel.common.viewsManager.ViewType;
import sytevel.presenters.ConfigFiscalElementsPresenter;
import sytevel.presenters.UtilsPrinterPresenter;
import unitTests.printer.StandInPrinter;

/**
 * The reports menu and its report screens, the service menu, the certificate upload, the fiscal
 * elements and the printer utility, clicked as a user does, against the printer stand-in.
 */
public class ReportsAndServiceWindowsTests {
	private static StandInPrinter printer;

	@BeforeClass
	public static void start() throws Exception {
		printer = new StandInPrinter();
		GuiProgram.start("tipAplicatie=0");
	}

	@AfterClass
	public static void stop() {
		printer.close();
	}

	/**
	 * Returns all output since the mark once it contains text. On timeout, it rethrows with the
	 * printed output and the recorded messages, so a failure shows what arrived.
	 */
	private static String waitForPrinter(int mark, String text) throws Exception {
		try {
			return GuiProgram.waitFor(() -> printer.getOutputSince(mark).contains(text) ? printer.getOutputSince(mark) : null);
		} catch (AssertionError e) {
			throw new AssertionError("No \"" + text + "\" in: " + printer.getOutputSince(mark) + "\nmessages: " + GuiProgram.messages);
		}
	}

	/**
	 * Presses menu on the main menu and, if button is not null, presses button in the menuView
	 * window; then returns the view window. With button null, menuView is not used.
	 */
	private static JFrame open(String menu, ViewType menuView, String button, ViewType view) throws Exception {
		GuiProgram.click(GuiProgram.view(ViewType.MAIN_MENU), menu);
		if (button != null) {
			GuiProgram.click(GuiProgram.view(menuView), button);
		}
		return GuiProgram.view(view);
	}

	/** The radio button shows inside its panel, where the user can see and click it. */
	private static void assertInSight(JFrame window, String text) {
		JRadioButton radio = GuiProgram.find(window, JRadioButton.class, text);
		// getSize() gives a rectangle at 0,0 in the parent's own coordinates, the same space as
		// getBounds(). For a 200×100 parent, a button at x 150 with width 80 ends at 230 and
		// fails.
		assertTrue(text, radio.isShowing() && new Rectangle(radio.getParent().getSize()).contains(radio.getBounds()));
	}

	private static void back(JFrame... windows) throws Exception {
		// Windows are closed in the order given, so pass the innermost one first.
		for (JFrame window : windows) {
			GuiProgram.click(window, "Inapoi");
		}
	}

	@Test
	public void theReportsMenuPrintsItsReports() throws Exception {
		JFrame reports = open("Rapoarte", null, null, ViewType.RAPOARTE);
		int mark = printer.mark();
		GuiProgram.click(reports, "Raport Date Identificare");
		// Posted with invokeLater because this button opens the Z range dialog.
		javax.swing.SwingUtilities.invokeLater(() -> GuiProgram.find(reports, javax.swing.AbstractButton.class, "Raport Jurnal HASH").doClick());
		javax.swing.JDialog range = GuiProgram.dialog();
		GuiProgram.type(range, "txtZStart", "1");
		GuiProgram.type(range, "txtZStop", "3");
		GuiProgram.click(range, "OK");
		// The Z range 1 to 3 typed in the dialog must come back in the printed heading.
		waitForPrinter(mark, "HR RAPORT HASH JURNAL Z 1 - 3");
		// These labels start with two spaces, and they must be passed exactly like that to match.
		GuiProgram.click(reports, "  Raport Jurnal X");
		GuiProgram.click(reports, "  Raport Tehnic");
		GuiProgram.click(reports, "Raport Initializare");
		// Waits on the last report pressed; the earlier ones are then only asserted in the same
		// output.
		String received = waitForPrinter(mark, "JP RAPORT INITIALIZARE JURNAL");
		assertTrue(received, received.contains("RA RAPORT DATE IDENTIFICARE"));
		assertTrue(received, received.contains("XJ RAPORT X JURNAL"));
		assertTrue(received, received.contains("RT RAPORT TEHNIC"));
		back(reports);
	}

	@Test
	public void thePeriodicReportScreenPrintsByZNumbers() throws Exception {
		JFrame reports = open("Rapoarte", null, null, ViewType.RAPOARTE);
		GuiProgram.click(reports, "  Raport periodic");
		JFrame periodic = GuiProgram.view(ViewType.RAPORT_PERIODIC);
		// Checked before the radio buttons are used, so that an option hidden outside its panel
		// fails here.
		assertInSight(periodic, "Creeaza pe card SD");
		int mark = printer.mark();
		GuiProgram.click(periodic, "Raport in functie de nr. Z");
		GuiProgram.type(periodic, "txtStartNrZ", "2");
		GuiProgram.type(periodic, "txtEndNrZ", "4");
		GuiProgram.click(periodic, "Executa");
		// The heading must carry the typed range 2 to 4 and the PRINTER destination.
		waitForPrinter(mark, "PR RAPORT PERIODIC SUMAR dupa numar Z de la 2 pana la 4, catre PRINTER");
		back(periodic, reports);
	}

	@Test
	public void theElectronicJournalScreenPrintsTheDateRange() throws Exception {
		JFrame reports = open("Rapoarte", null, null, ViewType.RAPOARTE);
		GuiProgram.click(reports, "Raport Jurnal Electronic");
		JFrame journal = GuiProgram.view(ViewType.RAPORT_JURNAL_ELECRONIC);
		assertInSight(journal, "Creeaza pe card SD");
		int mark = printer.mark();
		GuiProgram.click(journal, "Executa");
		waitForPrinter(mark, "JX RAPORT JURNAL ELECTRONIC de la 000000");
		back(journal, reports);
	}

	@Test
	public void theXmlReportScreenSavesTheReportsOfAZRange() throws Exception {
		// The day is closed first, so a Z report is printed before the XML screen asks for the
		// range 1 to 1.
		int mark = printer.mark();
		GuiProgram.click(GuiProgram.view(ViewType.MAIN_MENU), "Inchidere zi");
		waitForPrinter(mark, "ZR RAPORT Z");
		JFrame reports = open("Rapoarte", null, null, ViewType.RAPOARTE);
		GuiProgram.click(reports, "  Raport XML");
		JFrame xml = GuiProgram.view(ViewType.RAPORT_XML);
		GuiProgram.click(xml, "Raport in functie de nr. Z");
		GuiProgram.type(xml, "txtStartNrZ", "1");
		GuiProgram.type(xml, "txtEndNrZ", "1");
		GuiProgram.click(xml, "Executa");
		// The result is expected as a .p7s file under Reports/XML inside GuiProgram.folder.
		GuiProgram.waitFor(() -> new File(GuiProgram.folder, "Reports/XML/STANDIN01/STANDIN01_Z0001.p7s").exists());
		back(xml, reports);
	}

	@Test
	public void theDigitalCertificateIsLoadedFromTheSdCard() throws Exception {
		GuiProgram.click(GuiProgram.view(ViewType.MAIN_MENU), "Service");
		JFrame service = GuiProgram.view(ViewType.SERVICE);
		// Posted with invokeLater, since this button opens a dialog that asks for the file name.
		javax.swing.SwingUtilities.invokeLater(() -> GuiProgram.find(service, javax.swing.AbstractButton.class, "Incarcare Certificat Digital").doClick());
		javax.swing.JDialog name = GuiProgram.dialog();
		int mark = printer.mark();
		// null as the text finds the dialog's text field without matching a label.
		GuiProgram.onSwingThread(() -> GuiProgram.find(name, JTextField.class, null).setText("cert2026.p7b"));
		GuiProgram.click(name, "OK");
		waitForPrinter(mark, "LC incarcare certificat digital de pe cardul SD: cert2026.p7b");
		back(service);
	}

	@Test
	public void theCertificateIsUploadedToThePrinterAndAnEmptyPathIsRefused() throws Exception {
		JFrame anaf = open("Service", ViewType.SERVICE, "Comunicatie Server ANAF ", ViewType.CERTIFICATE_ANAF);
		int messages = GuiProgram.messages.size();
		// Pressed with an empty path first; it must raise "Selectati un fisier!" rather than reach
		// the printer.
		GuiProgram.click(anaf, "Salvează");
		GuiProgram.waitFor(() -> GuiProgram.messages.size() > messages);
		assertTrue(GuiProgram.messages.get(messages).contains("Selectati un fisier!"));

		// Writes a small file with PEM certificate markers into the program folder, then types its
		// path into the upload form.
		GuiProgram.write("cert.crt", "-----BEGIN CERTIFICATE-----\nMIIB\n-----END CERTIFICATE-----\n");
		GuiProgram.type(anaf, "txtCaleFisier", new File(GuiProgram.folder, "cert.crt").getPath());
		int mark = printer.mark();
		GuiProgram.click(anaf, "Salvează");
		waitForPrinter(mark, "RP procesare fisier certificat");
		back(anaf);
		back(GuiProgram.view(ViewType.SERVICE));
	}

	@Test
	public void fiscalElementsWriteTheCompanyNameAndTheVatRatesAndRefuseARateThatIsNotANumber() throws Exception {
		JFrame fiscal = open("Service", ViewType.SERVICE, "  Elemente fiscale", ViewType.CONFIG_ELEMENTE_FISCALE);
		ConfigFiscalElementsPresenter presenter = GuiProgram.field(fiscal, "presenter");
		JTextField name = GuiProgram.field(fiscal, "txtCompanyName");
		// The rates are an array of text fields; index 1 is the second rate, the one edited below.
		JTextField[] rates = GuiProgram.field(fiscal, "txtVatRates");
		// The form is filled after it opens, so the test waits for the company name and the second
		// rate before editing.
		GuiProgram.waitFor(() -> "FIRMA DEMO SRL".equals(name.getText()) && "11,00".equals(rates[1].getText()));

		int mark = printer.mark();
		GuiProgram.onSwingThread(() -> name.setText("FIRMA NOUA SRL"));
		GuiProgram.onSwingThread(presenter::eventWriteCompanyName);
		waitForPrinter(mark, "SN nume firma: FIRMA NOUA SRL");

		int messages = GuiProgram.messages.size();
		GuiProgram.onSwingThread(() -> rates[1].setText("x9"));
		GuiProgram.onSwingThread(presenter::eventWriteVatRates);
		// Not waited on: onSwingThread returns after the event has run, so the refusal is expected
		// to be recorded already.
		assertTrue(GuiProgram.messages.get(messages).contains("Una din cotele de TVA nu reprezinta un numar!"));

		GuiProgram.onSwingThread(() -> rates[1].setText("9"));
		GuiProgram.onSwingThread(presenter::eventWriteVatRates);
		// The edited rate prints as typed, "9", while the others print with two decimals. TVA.TXT
		// stores all of them with a dot: 21.00, 9.00.
		waitForPrinter(mark, "SV cote TVA: 21,00 9 0,00");
		GuiProgram.waitFor(() -> GuiProgram.read("TVA.TXT").startsWith("21.00\t9.00\t"));

		GuiProgram.onSwingThread(presenter::eventPrintCustumerData);
		String preview = waitForPrinter(mark, "COD FISCAL: RO1234567");
		// The header preview goes to the printer and must contain both the preview title and the
		// fiscal code line.
		assertTrue(preview, preview.contains("Previzualizare Antet Bon"));
		GuiProgram.click(fiscal, "Inapoi");
		back(GuiProgram.view(ViewType.SERVICE));
	}

	@Test
	public void fiscalElementsInitialiseTheJournalAndFiscalizeANewPrinter() throws Exception {
		// This test needs a printer made with 5010 and "--new". The finally block closes it and
		// creates a default StandInPrinter again, so later tests get the usual printer.
		printer.close();
		printer = new StandInPrinter(5010, "--new");
		try {
			JFrame fiscal = open("Service", ViewType.SERVICE, "  Elemente fiscale", ViewType.CONFIG_ELEMENTE_FISCALE);
			int mark = printer.mark();
			GuiProgram.click(fiscal, "Initializare jurnal");
			waitForPrinter(mark, "JI jurnal electronic initializat");
			GuiProgram.click(fiscal, "Fiscalizare");
			waitForPrinter(mark, "FS FISCALIZARE");
			// A second fiscalization is expected to be refused, and the refusal is logged in
			// ERR.TXT.
			GuiProgram.click(fiscal, "Fiscalizare");
			GuiProgram.waitFor(() -> GuiProgram.read("ERR.TXT").contains("Imprimanta este Fiscalizata!"));
			GuiProgram.click(fiscal, "Inapoi");
			back(GuiProgram.view(ViewType.SERVICE));
		} finally {
			printer.close();
			printer = new StandInPrinter();
		}
	}

	@Test
	public void thePrinterUtilityReadsTheStatusWritesTheHeaderAndTheNetworkParameters() throws Exception {
		JFrame utility = open("Service", ViewType.SERVICE, "  Utilitar imprimanta", ViewType.UTILITAR_STARI);
		UtilsPrinterPresenter presenter = GuiProgram.field(utility, "presenter");
		GuiProgram.onSwingThread(presenter::eventPrinterReadDateTime);
		JTextField dateTime = GuiProgram.field(utility, "txtPrinterDateTime");
		// Waits until the read date and time are shown; the value itself is not checked.
		GuiProgram.waitFor(() -> !dateTime.getText().isEmpty());

		GuiProgram.type(utility, "txtHeader1", "MAGAZIN TEST");
		GuiProgram.type(utility, "txtFooter1", "VA MULTUMIM");
		GuiProgram.onSwingThread(presenter::eventWriteHeaderAndFooter);
		// The header typed above must lead GENERALE.TXT before the preview is built from it.
		GuiProgram.waitFor(() -> GuiProgram.read("GENERALE.TXT").startsWith("MAGAZIN TEST"));
		GuiProgram.onSwingThread(presenter::eventPreview);
		JTextArea preview = GuiProgram.field(utility, "txtPreview");
		assertTrue(preview.getText(), preview.getText().contains("MAGAZIN TEST"));

		int mark = printer.mark();
		GuiProgram.onSwingThread(presenter::eventWriteDateTime);
		waitForPrinter(mark, "DT data si ora setate");
		GuiProgram.onSwingThread(presenter::eventReadNetParams);
		JTextField ip = GuiProgram.field(utility, "txtNetIp");
		GuiProgram.waitFor(() -> "127.0.0.1".equals(ip.getText()));
		GuiProgram.type(utility, "txtNetHostname", "casa1");
		GuiProgram.onSwingThread(presenter::eventWriteNetStats);
		waitForPrinter(mark, "TC parametri retea: ip 127.0.0.1");
		// The same write that prints the IP also prints the host name typed above.
		assertTrue(printer.getOutputSince(mark).contains("nume casa1"));
		// The IP must also be saved in Config.txt as ipAdress.
		GuiProgram.waitFor(() -> GuiProgram.read("Config.txt").contains("ipAdress=127.0.0.1"));
		GuiProgram.click(utility, "Inapoi");
		back(GuiProgram.view(ViewType.SERVICE));
	}
}
