/*
 * Handles the buttons of the reports screen. Each print action logs a trace and then either asks a
 * yes/no question or asks for a Z range through InputZRangeDialogView. It shows a loading dialog
 * over the view for the duration of the printer call and turns a failed ActionResult into an error
 * message. The technical report additionally checks three GlobalVars flags before printing. The
 * remaining buttons only switch screens through ViewManager.
 */
package sytevel.presenters;

import sytevel.application.GlobalVars;
import sytevel.common.entities.ActionResult;
import sytevel.common.entities.PrinterError;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.viewsHelpers.ZRangeHelper;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;
import sytevel.interfaces.IReportsView;
import sytevel.views.Dialogs;
import sytevel.views.InputZRangeDialogView;
import sytevel.views.LoadingDialogView;

public class ReportsPresenter {

	/**
	 * Used only through getView(), as the parent for the dialogs this presenter opens.
	 */
	IReportsView view;
	
	/**
	 * Constructor
	 * @param view
	 */
	public ReportsPresenter(IReportsView view){
		this.view = view;
	}
	
	// eventBtnClientInfoChangeReport
	/**
	 * Generate info change report
	 */
	public void eventBtnClientInfoChangeReport(){
		SystemMessages.addTrace("Rapoarte: BTN: rap info date client antet");
		int ret = Dialogs.showYesNoDialog("Doriti printrarea raportului cu "
				+ "schimbarile datelor de identificare din antetului bonului?");
		// The yes/no dialog treats 0 as yes, so every other answer cancels without printing.
		if(ret != 0) return;
		
		// The loading dialog is disposed only after the printer call returns, so it stays up for
		// the whole print.
		LoadingDialogView.show(view.getView());
		customerIdChangeReport();
		LoadingDialogView.disposeDialog();
	}
	
	/**
	 * Public and unguarded, so a caller can print this report without the confirmation or loading
	 * dialog.
	 */
	public void customerIdChangeReport(){
		ActionResult result = JPrinterFunctions.printCustomerIdChangeReport();
		if(!result.isSucces) {
			Messanger.showErrMessage(Messages.getMsg(result.printerError.GetMessage()),
					 result.printerError.GetType(), 1);
		}
	}
	
	//eventCopyJournalFileToExternalSdCard
	/**
	 * Copy journal to SD
	 */
	public void eventCopyJournalFileToExternalSdCard(){
		SystemMessages.addTrace("Rapoarte: BTN: copiere jurnal pe sd");
		// On success the dialog's returnValue holds the chosen ZRangeHelper; a cancelled or failed
		// dialog does nothing.
		ActionResult result = InputZRangeDialogView.Show(view.getView());
		if(result.isSucces) {
			LoadingDialogView.show(view.getView());
			copyJournalToSd((ZRangeHelper) result.returnValue);
			LoadingDialogView.disposeDialog();
		}
	}
	private void copyJournalToSd(ZRangeHelper zHelper){
		ActionResult result = JPrinterFunctions.copyJournalFileToExternalSdCard(zHelper.startZNo, zHelper.stopZNo);
		if(!result.isSucces) {
			Messanger.showErrMessage(Messages.getMsg(result.printerError.GetMessage()),
					 result.printerError.GetType(), 1);
		} else {
			Messanger.showMessageBox("Fisierele de jurnal au fost copiate pe cardul SD.", 1);
		}
	}
	
	//eventBtnHashJournalReport
	/**
	 * triggers the journal hash report process
	 */
	public void eventBtnHashJournalReport(){
		SystemMessages.addTrace("Rapoarte: BTN: rap hash");
		ActionResult result = InputZRangeDialogView.Show(view.getView());
		if(result.isSucces) {
			LoadingDialogView.show(view.getView());
			boolean res = printJournalHashReport((ZRangeHelper) result.returnValue);
			LoadingDialogView.disposeDialog();
			// On a failed print, the method calls itself, reopening the range dialog so the user
			// can retry. The cycle ends only when a print succeeds or the dialog does not return
			// success, and each retry adds a stack frame.
			if(!res) eventBtnHashJournalReport();
		}
	}
	private boolean printJournalHashReport(ZRangeHelper zHelper){
		ActionResult result = JPrinterFunctions.printJournalHashReport(zHelper.startZNo, zHelper.stopZNo);
		if(!result.isSucces) {
			Messanger.showErrMessage(Messages.getMsg(result.printerError.GetMessage()),
					 result.printerError.GetType(), 1);
		}
		// The success flag is returned so the caller can decide whether to prompt again.
		return result.isSucces;
	}

	//eventBtnJournalXReport
	/**
	 * Functie care cheama functia de printare jurnal x
	 */
	public void eventBtnJournalXReport(){
		SystemMessages.addTrace("Rapoarte: BTN: rap jurnal X");
		if (Dialogs.showYesNoDialog("Doriti printrarea raportului X de jurnal pentru ziua curenta?") 
				== 0) {
			LoadingDialogView.show(view.getView());
			printXJournalReport();
			LoadingDialogView.disposeDialog();
		}
	}
	private void printXJournalReport(){
		ActionResult result = JPrinterFunctions.printXJournalReport();
		if(!result.isSucces) {
			Messanger.showErrMessage(Messages.getMsg(result.printerError.GetMessage()),
					 result.printerError.GetType(), 1);
		}
	}
	
	//eventBtnTehnicalReport
	/**
	 * Imprimarea raportului tehnic dupa confirmare
	 */
	public void eventBtnTehnicalReport(){
		SystemMessages.addTrace("Rapoarte: BTN: rap tehnic");
		if (Dialogs.showYesNoDialog("Doriti printarea raportului tehnic?") 
				== 0) {
				
			LoadingDialogView.show(view.getView());
			tehnicalReport();
			LoadingDialogView.disposeDialog();
		}
	}
	
	/**
	 * The technical report is printed only when all three flags are false. Otherwise exactly one
	 * message is shown, checked in this order: date-time error, then Z report needed, then VAT
	 * difference.
	 */
	private void tehnicalReport(){
		// verifica stare flag pentru raport z si cota tva daca erau curente
		if (GlobalVars.IsRaportZNeeded == false && 
				GlobalVars.isVatDifference == false && 
				GlobalVars.IsDateTimeError == false) {
			// printeaza raport tehnic
			PrinterError error = new PrinterError();
			// The PrinterError passed in is not read afterwards; the message comes from the static
			// CurrentError.
			if (!JPrinterFunctions.PrintTechnicalReport(error)) {
				String errorMessage = Messages
						.getMsg(JPrinterFunctions.CurrentError.GetMessage());
				Messanger.showErrMessage(errorMessage,
					JPrinterFunctions.CurrentError.GetType(),
					1);
			}
		} else { 
			// afiseaza eroarea corespunzatoare flag-ului activ
			if(GlobalVars.IsDateTimeError){
				// These message keys are shown with type 1, the same literal used for both
				// arguments in all three branches.
				Messanger.showErrMessage(Messages.getMsg("MSG1_02"),
						1, 1);
			}
			else if (GlobalVars.IsRaportZNeeded) {
				Messanger.showErrMessage(Messages.getMsg("MSG1_01"),
					1, 1);
			} else if (GlobalVars.isVatDifference) {
				Messanger.showErrMessage(Messages.getMsg("MSG1_06"),
						1, 1);
			}
		}
	}
	
	//eventBtnInitReport
	/**
	 * eveniment pentru imprimarea raportului de initializare jurnal
	 */
	public void eventBtnInitReport(){
		SystemMessages.addTrace("Rapoarte: BTN: rap init jurnal");
		if (Dialogs.showYesNoDialog("Doriti printrarea raportului de initializare a "
				+ "jurnalului electronic?") == 0) {
			LoadingDialogView.show(view.getView());
			raportInitializareJurnal();
			LoadingDialogView.disposeDialog();
		}
	}
	private void raportInitializareJurnal(){
		// This instance is replaced by the next line, so its defaults never matter.
		ActionResult result = new ActionResult();
		result = JPrinterFunctions.raportInitializareJurnal();
		if(!result.isSucces) {
			Messanger.showErrMessage(Messages.getMsg(result.printerError.GetMessage()),
					 result.printerError.GetType(), 1);
		}
	}

	//eventBtnOpenElectronicJournalReport
	/**
	 * schimba vizualizarea catre ecranul pentru imprimare rapoarte
	 * jurnal electronic
	 */
	public void eventBtnOpenElectronicJournalReport(){
		// Closing the current view before opening the next keeps only one report screen open.
		ViewManager.getInstance().openViewAndCloseCurrent(ViewType.RAPORT_JURNAL_ELECRONIC);
    }
	
	//eventBtnXmlReports
	/**
	 * schimba vizualizarea catre ecranul pentru imprimare rapoarte
	 * xml
	 */
	public void eventBtnXmlReports(){
		ViewManager.getInstance().openViewAndCloseCurrent(ViewType.RAPORT_XML);
	}
	
	/**
	 * Unlike the print buttons, this navigation logs no trace.
	 */
	public void eventBtnPeriodicReport(){
		ViewManager.getInstance().openViewAndCloseCurrent(ViewType.RAPORT_PERIODIC);
	}
}
