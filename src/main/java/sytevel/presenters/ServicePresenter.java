/*
 * Handles the buttons of the service screen. Loading a digital certificate asks for a file name in
 * a text input dialog and passes it to the printer layer, then reports the outcome. Opening the
 * fiscal elements screen is allowed only when the global printer's date-time check passes. The
 * other buttons only move between views through ViewManager.
 */
package sytevel.presenters;

import sytevel.application.GlobalVars;
import sytevel.common.entities.ActionResult;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;
import sytevel.interfaces.IServiceView;
import sytevel.views.InputTextBoxView;

public class ServicePresenter {

	IServiceView view;
	
	/**
	 * Constructor
	 * @param view
	 */
	public ServicePresenter(IServiceView view){
		this.view = view;
	}
	
	// eventLoadDigitalCertificate
	/**
	 * dupa confirmare intervine incarcarea certificatului digital
	 */
	public void eventLoadDigitalCertificate(){
		SystemMessages.addTrace("Service: BTN: incarca certificat digital");
		ActionResult result = InputTextBoxView.showDialog(view.getView(), 
				"Introduceti numele fisierului din SD card.");
		// The name is used only when the dialog reports success, and its returnValue is cast to
		// String.
		if(result.isSucces)
			loadDigitalCertificate((String)result.returnValue);
	}
	
	/**
	 * Metoda incarcare certificat digital
	 * @param certificateName
	 */
	public void loadDigitalCertificate(String certificateName){
    	// The name is passed on exactly as typed, with no trimming or validation here.
    	ActionResult result = JPrinterFunctions.loadDigitalCertificate(certificateName);
    	// Success shows a localized confirmation; failure shows the printer error's message and
    	// type.
    	if(result.isSucces)
    		Messanger.showInfoMsgBox(Messages.getMsg("JPRINTER_LOADCERTIFICATE_OK"));
    	else Messanger.showErrMessage(Messages.getMsg(result.printerError.GetMessage()),
    			result.printerError.GetType(), 1);
    }

    //eventBtnSettings
    /**
     * schimba vizualizarea catre ecranul pentru setari
     */
    public void eventBtnSettings(){
    	ViewManager.getInstance().openViewAndCloseCurrent(ViewType.SETTINGS);
    }
    
    /**
     * shows the screen of printer states
     */
    public void eventPrinterStates(){
    	ViewManager.getInstance().openViewAndCloseCurrent(ViewType.UTILITAR_STARI);
    }
    
    public void eventBtnFiscalElements(){
    	// If the date-time check fails, the screen is not opened and message MSG1_02 is shown
    	// instead. Byte.parseByte("1") supplies the byte value 1 as the error type.
    	if(GlobalVars.GlobalPrinter.isDateTimeOk(false))
    		ViewManager.getInstance().openViewAndCloseCurrent(ViewType.CONFIG_ELEMENTE_FISCALE);
    	else Messanger.showErrMessage(Messages.getMsg("MSG1_02"), Byte.parseByte("1"), 1);
    }
    
    public void eventBtnBack(){
    	// Closes this screen and returns to whichever view was open before it.
    	ViewManager.getInstance().closeViewAndOpenPrevious();
    }

	/**
	 * Unlike the fiscal elements button, this opens its view without the date-time check.
	 */
	public void eventLoadDigitalCertificateANAF() {
		ViewManager.getInstance().openViewAndCloseCurrent(ViewType.CERTIFICATE_ANAF);
	}
}
