/*
 * Presents the fiscal-printer configuration form. It reads the company header, fiscal code, VAT
 * rates, identification number and statistic code from the printer into the view, and writes
 * edited values back. Each handler pulls input from IConfigFiscalElementsView, calls a
 * JPrinterFunctions routine and reports the outcome through Messanger. Config.tipAplicatie ==
 * EUROPOS switches several paths: it uses the exchange customer container, a single VAT rate and
 * the statistic code. In the default mode, writing VAT rates also rewrites TVA.TXT in
 * Config.currentPath. Initial values load one second after viewLoaded, on the Swing event thread,
 * with errors suppressed.
 */
package sytevel.presenters;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import calnetro.containers.CustomerDataContainer;
import calnetro.containers.CustomerExchangeDataContainer;
import calnetro.containers.VATRatesContainer;

import sytevel.application.ApplicationType;
import sytevel.application.GlobalVars;
import sytevel.application.general.GeneralFunctions;
import sytevel.common.Annotations;
import sytevel.common.Config;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.entities.BoolContainer;
import sytevel.common.entities.PrinterError;
import sytevel.common.filesProcessors.AtomicFileWriter;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.viewsManager.ViewManager;
import sytevel.interfaces.IConfigFiscalElementsView;
import sytevel.views.Dialogs;
import sytevel.views.LoadingDialogView;

/**
 * Holds no printer state of its own: every value shown comes from a fresh printer read, and every
 * write goes straight to the printer.
 */
public class ConfigFiscalElementsPresenter {

	/**
	 * Source of all form input and target of all read results, assigned once by the constructor;
	 * getView() also supplies the owner for the loading dialog.
	 */
	IConfigFiscalElementsView view;

	public ConfigFiscalElementsPresenter(IConfigFiscalElementsView view) {
		this.view = view;
	}

	/**
	 * Journal initialisation runs only when the printer reports it is still required, so a second
	 * press just shows a warning.
	 */
	public void eventInitElectronicJurnal() {
		SystemMessages.addTrace("ConfigElemF: BTN: init jurnal el");
		if (canInitJournal()) {
			initElectronicJournal();
		}
	}

	/**
	 * isInitJournalRequired returns its answer as a Boolean in returnValue; false means the
	 * journal is already set up, so the user is told and false is returned to stop the caller.
	 */
	private boolean canInitJournal() {
		ActionResult result = new ActionResult();
		result = JPrinterFunctions.isInitJournalRequired();
		if (!(Boolean) result.returnValue) {
			Messanger.showMessageBox(
					"Jurnalul imprimantei este deja initializat!",
					2);
			return false;
		}
		return true;
	}

	/**
	 * Wraps the blocking printer call in the loading dialog, which is disposed before any message
	 * box so the result is not hidden behind it.
	 */
	private void initElectronicJournal() {
		LoadingDialogView.show(view.getView());
		ActionResult result = JPrinterFunctions.InitializareJurnal();
		LoadingDialogView.disposeDialog();
		if (result.isSucces) {
			// Clearing the global flag lets other code that checks
			// GlobalVars.isInitJournalRequired treat the journal as initialised without asking the
			// printer again.
			GlobalVars.isInitJournalRequired = false;
			Messanger.showInfoMsgBox("Operatie realizata cu succes!");
		} else {
			Messanger.showErrMessage(
					Messages.getMsg(result.printerError.GetMessage()),
					result.printerError.GetType(), 1);
		}
	}

	public void eventFiscalizePrinter() {
		SystemMessages.addTrace("ConfigElemF: BTN: fiscalizare");
		int response = Dialogs
				.showYesNoDialog("Atentie acest proces este ireversibil. Doriti sa fiscalizati imprimanta?");
		// Only NO_OPTION aborts; any other value returned by the dialog continues into
		// fiscalisation.
		if (response == JOptionPane.NO_OPTION) {
			return;
		}
		LoadingDialogView.show(view.getView());
		PrinterError error = new PrinterError();
		BoolContainer isFiscal = new BoolContainer();
		// IsFiscal reports failure through its boolean result and leaves the details in
		// JPrinterFunctions.CurrentError, which is why the message comes from there and not from
		// the local error object.
		if (!JPrinterFunctions.IsFiscal(error, isFiscal)) {
			String errorMessage = Messages
					.getMsg(JPrinterFunctions.CurrentError.GetMessage());
			Messanger.showErrMessage(errorMessage,
					JPrinterFunctions.CurrentError.GetType(),
					"ConfigElementeFiscale.btnFiscalizareActionPerformed()",
					1);
			LoadingDialogView.disposeDialog();
			return;
		}
		// Fiscalize is attempted only on a non-fiscal printer; an already fiscal printer gets an
		// error box, since the step cannot be repeated.
		if (!isFiscal.boolValue) {
			if (!JPrinterFunctions.Fiscalize(error)) {
				String errorMessage = Messages
						.getMsg(JPrinterFunctions.CurrentError.GetMessage());
				Messanger.showErrMessage(errorMessage,
						JPrinterFunctions.CurrentError.GetType(),
						"ConfigElementeFiscale.btnFiscalizareActionPerformed()",
						1);
			}
		} else {
			Messanger.showErrMessage("Imprimanta este Fiscalizata!",
					0,
					"ConfigElementeFiscale.btnFiscalizareActionPerformed()",
					1);
		}
		LoadingDialogView.disposeDialog();
	}

	/**
	 * Button entry point; it shows errors, while the automatic load on view open calls the boolean
	 * overload with false.
	 */
	public void eventReadIdentificationNo() {
		eventReadIdentificationNo(true);
	}

	public void eventReadIdentificationNo(boolean showErr) {
		SystemMessages.addTrace("ConfigElemF: BTN: citeste nr id");
		ActionResult result = JPrinterFunctions.readUniqueIdNumber();
		if (result.isSucces) {
			view.setIdentificationNo((String) result.returnValue);
		} else if (showErr) {
			Messanger.showErrMessage(result.printerError,
					1);
		}
	}

	public void eventModifyCustomerData() {
		SystemMessages.addTrace("ConfigElemF: BTN: modifica antet");
		// compareCustomerData returns 0 when the form matches the printer, 1 when a read failed
		// and 2 when a field differs, so only 2 reaches the write below.
		Byte raspuns = compareCustomerData();
		if (raspuns == 1) {
			Messanger
					.showErrMessage(
							"Nu s-au putut citi datele firmei din imprimanta",
							0,
							"ConfigElementeFiscale.btnModificaAntetClient()",
							1);
			return;
		}
		if (raspuns == 0) {
			Messanger
					.showErrMessage(
							"Datele clientului nu sunt modificate ! ",
							0,
							"ConfigElementeFiscale.btnModificaAntetClient()",
							1);
			return;
		}

		LoadingDialogView.show(view.getView());

		ActionResult result = new ActionResult();
		// EUROPOS sends the exchange container, which also carries the statistic code; other modes
		// send the plain customer container to the overload of the same name.
		if (Config.tipAplicatie == ApplicationType.EUROPOS) {
			CustomerExchangeDataContainer dateClient = view
					.getExchangeCustomerData();
			// Upper-casing with Locale.ENGLISH keeps the fiscal code conversion independent of the
			// default locale, for example the Turkish dotted and dotless i.
			dateClient.cui = dateClient.cui.toUpperCase(Locale.ENGLISH);
			result = JPrinterFunctions
					.changeCustomerIdentificationData(dateClient);
		} else {
			CustomerDataContainer dateClient = view.getCustomerData();
			dateClient.cui = dateClient.cui.toUpperCase(Locale.ENGLISH);
			result = JPrinterFunctions
					.changeCustomerIdentificationData(dateClient);
		}

		if (!result.isSucces) {
			Messanger.showErrMessage(result.printerError,
					1);
		} else {
			Messanger.showInfoMsgBox(Messages.getMsg("INFO_MOD_ANTET_BON"));
		}
		// The dialog is disposed after the message box, so it stays up while that message shows.
		LoadingDialogView.disposeDialog();
	}

	public void eventWriteCompanyName() {
		SystemMessages.addTrace("ConfigElemF: BTN: scrie nume firma");
		PrinterError error = new PrinterError();
		StringBuilder customerName = new StringBuilder();
		customerName.append(view.getCompanyName());
		// These older printer calls return a boolean and set JPrinterFunctions.CurrentError, whose
		// message key Messages.getMsg turns into display text.
		if (!JPrinterFunctions.SetCustomerName(error, customerName.toString())) {
			String errorMessage = Messages
					.getMsg(JPrinterFunctions.CurrentError.GetMessage());
			Messanger.showErrMessage(errorMessage,
					JPrinterFunctions.CurrentError.GetType(),
					1);
		}
	}

	public void eventReadCompanyName() {
		eventReadCompanyName(true);
	}

	/**
	 * On success the name read into the StringBuilder replaces the field; on failure the field
	 * keeps its value, and an error shows only when showErr is true.
	 */
	public void eventReadCompanyName(boolean showErr) {
		SystemMessages.addTrace("ConfigElemF: BTN: citeste nume firma");
		PrinterError error = new PrinterError();
		StringBuilder customerName = new StringBuilder();
		if (!JPrinterFunctions.ReadCustomerName(error, customerName)) {
			if (showErr) {
				String errorMessage = Messages
						.getMsg(JPrinterFunctions.CurrentError.GetMessage());
				Messanger.showErrMessage(errorMessage,
						JPrinterFunctions.CurrentError.GetType(),
						1);
			}
		} else {
			view.setCompanyName(customerName.toString());
		}
	}

	public void eventWriteCompanyAddress() {
		SystemMessages.addTrace("ConfigElemF: BTN: scrie adresa firma");
		PrinterError error = new PrinterError();
		StringBuilder customerAddress = new StringBuilder();
		customerAddress.append(view.getCompanyAddress());
		if (!JPrinterFunctions.SetCustomerAddress(error,
				customerAddress.toString())) {
			String errorMessage = Messages
					.getMsg(JPrinterFunctions.CurrentError.GetMessage());
			Messanger.showErrMessage(errorMessage,
					JPrinterFunctions.CurrentError.GetType(),
					1);
		}
	}

	public void eventReadCompanyAddress() {
		eventReadCompanyAddress(true);
	}

	public void eventReadCompanyAddress(boolean showErr) {
		SystemMessages.addTrace("ConfigElemF: BTN: citeste adresa firma");
		PrinterError error = new PrinterError();
		StringBuilder customerAddress = new StringBuilder();
		if (!JPrinterFunctions.ReadCustomerAddress(error, customerAddress)) {
			if (showErr) {
				String errorMessage = Messages
						.getMsg(JPrinterFunctions.CurrentError.GetMessage());
				Messanger.showErrMessage(errorMessage,
						JPrinterFunctions.CurrentError.GetType(),
						1);
			}
		} else {
			view.setCompanyAddress(customerAddress.toString());
		}
	}

	public void eventWriteCompanyFiscalCode() {
		SystemMessages.addTrace("ConfigElemF: BTN: scrie cif");
		PrinterError error = new PrinterError();
		StringBuilder CodFiscal = new StringBuilder();
		// The fiscal code is upper-cased before sending, as in eventModifyCustomerData, so both
		// write paths send the same form.
		CodFiscal.append(view.getCompanyFiscalCode().toUpperCase(
				Locale.ENGLISH));
		if (!JPrinterFunctions.SetCUI(error, CodFiscal.toString())) {
			String errorMessage = Messages
					.getMsg(JPrinterFunctions.CurrentError.GetMessage());
			Messanger.showErrMessage(errorMessage,
					JPrinterFunctions.CurrentError.GetType(),
					1);
		}
	}

	public void eventReadCompanyFiscalCode() {
		eventReadCompanyFiscalCode(true);
	}

	public void eventReadCompanyFiscalCode(boolean showErr) {
		SystemMessages.addTrace("ConfigElemF: BTN: citeste cif");
		PrinterError error = new PrinterError();
		StringBuilder CodFiscal = new StringBuilder();
		if (!JPrinterFunctions.ReadCUI(error, CodFiscal)) {
			if (showErr) {
				String errorMessage = Messages
						.getMsg(JPrinterFunctions.CurrentError.GetMessage());
				Messanger
						.showErrMessage(
								errorMessage,
								JPrinterFunctions.CurrentError.GetType(),
								"ConfigElementeFiscale.btnCitesteCodFiscalActionPerformed",
								1);
			}
		} else {
			view.setCompanyFiscalCode(CodFiscal.toString());
		}
	}

	public void eventWriteVatRates() {
		SystemMessages.addTrace("ConfigElemF: BTN: scrie Tva");
		// EUROPOS printers take one VAT rate; other modes require all eight rates and also mirror
		// them to TVA.TXT.
		if (Config.tipAplicatie == ApplicationType.EUROPOS) {
			writeVatRateEuropos();
		} else {
			writeVatRatesDefault();
		}
	}

	private void writeVatRateEuropos() {
		VATRatesContainer vatRates = view.getVatRates();
		if (!verifyEuroposVatRate(vatRates)) {
			return;
		}

		LoadingDialogView.show(view.getView());
		// Only slot 0 of the container is sent, after validation has rewritten any decimal point
		// to a comma.
		ActionResult res = JPrinterFunctions.SetVatValueEuropos(vatRates.VATRate[0]);
		if (!res.isSucces) {
			Messanger.showErrMessage(res.printerError, 1);
		} else {
			Messanger.showInfoMsgBox("Cota TVA a fost scrisa cu succes.");
		}
		LoadingDialogView.disposeDialog();
	}

	private boolean verifyEuroposVatRate(VATRatesContainer vatRates) {
		if(!Utils.isDouble(vatRates.VATRate[0])){
			Messanger.showErrMsgBox("Cota de TVA este invalida!");
			return false;
		}
		
		// The validated rate is rewritten in place with a comma decimal separator, for example
		// "19.5" becomes "19,5", and that form goes to the printer; replaceAll needs the escaped
		// dot because its pattern is a regex.
		if (vatRates.VATRate[0].contains(".")) {
			vatRates.VATRate[0] = vatRates.VATRate[0]
					.replaceAll("\\.", ",");
		}
		
		return true;
	}

	private void writeVatRatesDefault() {
		VATRatesContainer vatRates = view.getVatRates();
		if (!verifyVatRates(vatRates)) {
			return;
		}

		LoadingDialogView.show(view.getView());
		// TVA.TXT is written only after the printer accepted the rates, so a printer failure
		// leaves the file untouched.
		if (!JPrinterFunctions.SetVatValues(vatRates)) {
			String errorMessage = Messages
					.getMsg(JPrinterFunctions.CurrentError.GetMessage());
			Messanger
					.showErrMessage(errorMessage,
							JPrinterFunctions.CurrentError.GetType(),
							"ConfigElementeFiscale.btnScrieTVAActionPerformed",
							1);
		} else {
			if (writeTvaFile(vatRates)) {
				Messanger.showInfoMsgBox("Cotele TVA au fost scrise.");
			}
		}
		LoadingDialogView.disposeDialog();
	}

	private boolean verifyVatRates(VATRatesContainer vatRates) {
		// Exactly slots 0 to 7 are checked; the first non-numeric entry stops validation with an
		// error, and dots are converted to commas in the container itself.
		for (int i = 0; i < 8; i++) {
			if (!Utils.isDouble(vatRates.VATRate[i])) {
				Messanger.showErrMsgBox("Una din cotele de TVA nu reprezinta un numar!");
				return false;
			}
			if (vatRates.VATRate[i].contains(".")) {
				vatRates.VATRate[i] = vatRates.VATRate[i]
						.replaceAll("\\.", ",");
			}

			// Holds the number of rates checked so far, which is 8 only if the loop ran through
			// every slot.
			vatRates.VATRatesNumber = i + 1;
		}

		if (vatRates.VATRatesNumber != 8) {
			Messanger.showErrMsgBox("Trebuiesc completate toate cele 8 cote de TVA!");
			return false;
		}
		
		return true;
	}

	/**
	 * Returns false after showing its own error if the file cannot be written, so the caller shows
	 * the success message only when both printer and file were updated.
	 */
	private boolean writeTvaFile(VATRatesContainer vatRates) {
		try {
			File file = new File(Config.currentPath + File.separator
					+ "TVA.TXT");
			StringBuilder content = new StringBuilder();
			for (String vatRate : vatRates.VATRate) {
				// The first null or empty entry ends the list, so rates after a gap are not
				// written.
				if (vatRate == null || vatRate.equals("")) {
					break;
				}
				// Each rate is normalised to two decimals; for example "9" becomes "9.00" and
				// "19,5" becomes "19.50" under a locale whose decimal separator is a dot.
				vatRate = getVatFormattedString(vatRate);
				content.append(vatRate);
				// Entries are tab-separated, and a tab also follows the last one.
				content.append("\t");
			}
			AtomicFileWriter.write(file, content.toString());
			return true;
		} catch (Exception e) {
			Messanger
					.showErrMessage(
							"Atentie! Cotele au fost scrise la imprimanta dar fisierul TVA.TXT nu a putut fi modificat! Modificati manual fisierul.",
							1,
							"ConfigElementeFiscale.btnScrieTVAActionPerformed",
							1);
		}
		return false;
	}

	private String getVatFormattedString(String vatRate) {
		// Double.parseDouble accepts only a dot separator, so commas written back by
		// verifyVatRates are turned back into dots first.
		if (vatRate.contains(",")) {
			vatRate = vatRate.replace(',', '.');
		}
		// DecimalFormat uses the default locale's symbols, so the separator in the output follows
		// that locale, not the dot used for parsing.
		DecimalFormat df = new DecimalFormat("0.00");
		double vatValue = Double.parseDouble(vatRate);
		vatRate = df.format(vatValue);
		return vatRate;
	}

	public void eventReadVatRates() {
		eventReadVatRates(true);
	}

	/**
	 * ReadVatValues fills vrc in place; in EUROPOS mode only the first rate is shown, matching the
	 * single rate written by writeVatRateEuropos.
	 */
	public void eventReadVatRates(boolean showErr) {
		SystemMessages.addTrace("ConfigElemF: BTN: citeste Tva");
		PrinterError error = new PrinterError();
		VATRatesContainer vrc = new VATRatesContainer();
		if (!JPrinterFunctions.ReadVatValues(error, vrc)) {
			if (showErr) {
				String errorMessage = Messages
						.getMsg(JPrinterFunctions.CurrentError.GetMessage());
				Messanger.showErrMessage(
						errorMessage,
						JPrinterFunctions.CurrentError.GetType(),
						"ConfigElementeFiscale.btnCitesteTVAActionPerformed()",
						1);
			}
		} else {
			if (Config.tipAplicatie == ApplicationType.EUROPOS) {
				view.setVatRateA(vrc.VATRate[0]);
			} else {
				view.setVatRates(vrc);
			}
		}
	}

	/**
	 * Asks the printer whether the fiscal day is open; an open day, or a failed query, shows an
	 * error and yields false, and only a confirmed closed day yields true.
	 */
	@Annotations.NotUsed
	private boolean canWriteTVA() {
		ActionResult result = JPrinterFunctions.isFiscalDayOpen();
		if (result.isSucces) {
			if ((Boolean) result.returnValue == true) {
				Messanger.showErrMessage(
						Messages.getMsg("ERR_SET_VAT_FISCAL_DAY_OPEN"),
						1, 1);
				return false;
			} else {
				return true;
			}
		} else {
			Messanger.showErrMessage(
					Messages.getMsg(result.printerError.GetMessage()),
					result.printerError.GetType(),
					"ConfigElementeFiscale.canWriteTVA", 1);
			return false;
		}
	}

	public void eventClose() {
		// GeneralFunctions.testTVA runs before the view closes and the previous view reopens.
		GeneralFunctions.testTVA();
		ViewManager.getInstance().closeViewAndOpenPrevious();
	}

	public void btnWriteUniqueIdNoEvent() {
		String uniqueIdNo = view.getPrinterUniqueIdNo();
		// Identification numbers longer than 10 characters are refused with a warning before any
		// printer call.
		if(uniqueIdNo.length()>10){
			Messanger.showWarnMsgBox("Numarul unic nu poate avea mai mult de 10 caractere!");
			return;
		}
		ActionResult res = JPrinterFunctions.setFactoryId(uniqueIdNo);
		if(!res.isSucces){
			Messanger.showErrMessage(JPrinterFunctions.CurrentError, 1);
		}
	}


	public void eventReadStatisticCode() {
		eventReadStatisticCode(true);
	}

	public void eventReadStatisticCode(boolean showErr) {
		SystemMessages.addTrace("ConfigElemF: BTN: citeste cod statistic");
		ActionResult res = JPrinterFunctions.readStatisticCode();
		if(res.isSucces){
			view.setCustomerStatisticCode((String)res.returnValue);
		}else if(showErr){
			Messanger.showErrMessage(res.printerError,1);
		}
	}
	
	public void eventWriteStatisticCode() {
		SystemMessages.addTrace("ConfigElemF: BTN: scrie cod statistic");
		String code = view.getCustomerStatisticCode();
		// An empty code and codes over 20 characters are rejected before the printer is contacted.
		if(code.equals("")){
			Messanger.showErrMsgBox("Codul statistic are valoare invalida!");
			return;
		}
		if(code.length()>20){
			Messanger.showErrMsgBox("Codul statistic nu poate avea mai mult de 20 de caractere!");
			return;
		}
		ActionResult res = JPrinterFunctions.writeCustomerStatisticCode(code);
		if(res.isSucces){
			Messanger.showInfoMsgBox("Codul statistic a fost scris cu succes!");
		}else{
			Messanger.showErrMessage(res.printerError,1);
		}
	}

	public void eventPrintCustumerData() {
		SystemMessages.addTrace("ConfigElemF: BTN: Previzualizare Antet");
		try{
		// The printer line width, used below to wrap every printed string into lines that fit.
		final int nrc = Utils.PrinterNrOfCharacters();
		boolean result;
		// A failure at any step is reported but does not stop the sequence, so later lines are
		// still sent and the receipt close is still attempted.
		result =JPrinterFunctions.openNonFiscalReceipt();
		if (!result)
        {
           Messanger.showErrMessage (JPrinterFunctions.CurrentError, 1);
        }
        result = JPrinterFunctions.printFreeText("");
		if (!result)
        {
           Messanger.showErrMessage (JPrinterFunctions.CurrentError, 1);
        }
        // Prints a title line, then the form's current unsaved values, so the header can be
        // previewed before it is written to the printer.
        for(String parts : Utils.SeparatedTextInLines("Previzualizare Antet Bon", true, nrc))
        {
          boolean retf = JPrinterFunctions.printFreeText(parts);
          if (!retf)
          {
             Messanger.showErrMessage (JPrinterFunctions.CurrentError, 1);
          }
        }
        result = JPrinterFunctions.printFreeText("");
		if (!result)
        {
           Messanger.showErrMessage (JPrinterFunctions.CurrentError, 1);
        }
		//printeaza datele clientului
        for(String parts : Utils.SeparatedTextInLines(view.getCompanyName(), true, nrc))
        {
          boolean retf = JPrinterFunctions.printFreeText(parts);
          if (!retf)
          {
             Messanger.showErrMessage (JPrinterFunctions.CurrentError, 1);
          }
        }
        for(String parts : Utils.SeparatedTextInLines(view.getCompanyAddress(), true, nrc))
        {
          boolean retf = JPrinterFunctions.printFreeText(parts);
          if (!retf)
          {
             Messanger.showErrMessage (JPrinterFunctions.CurrentError, 1);
          }
        }
        for(String parts : Utils.SeparatedTextInLines("COD FISCAL: " + view.getCompanyFiscalCode(), true, nrc))
        {
          boolean retf = JPrinterFunctions.printFreeText(parts);
          if (!retf)
          {
             Messanger.showErrMessage (JPrinterFunctions.CurrentError, 1);
          }
        }
        // The statistic code line appears only in EUROPOS mode, matching the fields that mode
        // stores.
        if(Config.tipAplicatie == ApplicationType.EUROPOS){
        	for(String parts : Utils.SeparatedTextInLines("COD STATISTIC: " + view.getCustomerStatisticCode(), true, nrc))
            {
              boolean retf = JPrinterFunctions.printFreeText(parts);
              if (!retf)
              {
                 Messanger.showErrMessage (JPrinterFunctions.CurrentError, 1);
              }
            }
        }
        result = JPrinterFunctions.closeNonFiscalReceipt();
		if (!result)
        {
           Messanger.showErrMessage (JPrinterFunctions.CurrentError, 1);
        }
		}catch(Exception e){
			Messanger.showErrMessage(e.getMessage(), 0, 2);
		}
	}

	public void viewLoaded() {
		// The one-second wait runs on a separate thread so the event thread stays free while the
		// view finishes opening.
		Thread th = new Thread(new Runnable() {
			public void run() {
				try {
					// An interrupt only cuts the wait short; loading still goes ahead.
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
				invokeLoadValues();
			}
		});
		th.setName("thread-configFiscalElementsLoadValues");
		th.start();
	}
	
	private void invokeLoadValues() {
		// Every read updates Swing components, so the batch is posted to the event thread. Passing
		// false keeps a missing or offline printer from showing one error per field.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				eventReadIdentificationNo(false);
				eventReadCompanyName(false);
				eventReadCompanyAddress(false);
				eventReadCompanyFiscalCode(false);
				eventReadVatRates(false);
				// The statistic code exists only in EUROPOS mode, so only that mode reads it.
				if(Config.tipAplicatie == ApplicationType.EUROPOS){
					eventReadStatisticCode(false);
				}
			}
		});
	}

	// 0 - data equal; 1 - could not read from printer; 2 - data differ
	private byte compareCustomerData() {
		// Each field check sets err on its own, so the value returned comes from the last check
		// that failed or differed. A field that reads and matches leaves err unchanged.
		byte err = 0;
		try {
			PrinterError error = new PrinterError();
			StringBuilder customerName = new StringBuilder();
			StringBuilder customerAddress = new StringBuilder();
			StringBuilder CodFiscal = new StringBuilder();
			if (Config.tipAplicatie == ApplicationType.EUROPOS) {
				CustomerExchangeDataContainer dateClient = view
						.getExchangeCustomerData();

				// Fields are compared as exact strings against the form, so differences in case or
				// spacing count as a change.
				if (!JPrinterFunctions.ReadCustomerName(error, customerName)) {
					err = 1;
				} else if (!customerName.toString().equals(dateClient.name)) {
					{
						err = 2;
					}
				}

				if (!JPrinterFunctions
						.ReadCustomerAddress(error, customerAddress)) {
					err = 1;
				} else if (!customerAddress.toString().equals(
						dateClient.address)) {
					err = 2;
				}

				if (!JPrinterFunctions.ReadCUI(error, CodFiscal)) {
					err = 1;
				} else if (!CodFiscal.toString().equals(dateClient.cui)) {
					err = 2;
				}

				// readStatisticCode returns its value in returnValue, compared through toString
				// with the form's statistic code.
				ActionResult res = JPrinterFunctions.readStatisticCode();
				if (!res.isSucces) {
					err = 1;
				} else if (!res.returnValue.toString().equals(
						dateClient.codStatistic)) {
					err = 2;
				}
			} else {
				CustomerDataContainer dateClient = view.getCustomerData();


				if (!JPrinterFunctions.ReadCustomerName(error, customerName)) {
					err = 1;
				} else if (!customerName.toString().equals(dateClient.name)) {
					{
						err = 2;
					}
				}

				if (!JPrinterFunctions
						.ReadCustomerAddress(error, customerAddress)) {
					err = 1;
				} else if (!customerAddress.toString().equals(
						dateClient.address)) {
					err = 2;
				}

				if (!JPrinterFunctions.ReadCUI(error, CodFiscal)) {
					err = 1;
				} else if (!CodFiscal.toString().equals(dateClient.cui)) {
					err = 2;
				}
			}

		} catch (Exception e) {
			// Any exception during reading or comparing, such as a null in the data, is treated as
			// a read failure.
			err = 1;
		}
		return err;
	}
}
