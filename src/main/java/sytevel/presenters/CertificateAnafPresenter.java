/*
 * Handles the screen that uploads a certificate or server profile file to the fiscal printer and
 * tests the printer's server communication. The load event fills the view's path from a file
 * chooser. The execute event validates that path, maps the view's file type to a printer file kind
 * and passes both to JPrinterFunctions. The two test methods show the printer's result as a
 * message.
 */
package sytevel.presenters;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import calnetro.JFiscalPrinter;

import sytevel.common.entities.ActionResult;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.viewsManager.ViewManager;
import sytevel.interfaces.ICertificateAnafView;

public class CertificateAnafPresenter {
	ICertificateAnafView view;
	
	public CertificateAnafPresenter(ICertificateAnafView view) {
		this.view = view;
	}
	
	public void eventLoadCertificateAnaf() {
		SystemMessages.addTrace("Comunicatie Server ANAF : BTN: Incarca");
		ActionResult result = loadCertificateAnaf();
		if(result.isSucces) {
			view.setCaleFisier(result.message);
		}
	}
	
	private static ActionResult loadCertificateAnaf() {
		// ActionResult carries the outcome: isSucces becomes true only when a file is approved,
		// and message then holds that file's path.
		ActionResult returnResult = new ActionResult();
		returnResult.isSucces = false;
	    JFileChooser chooser = new JFileChooser();
	    // Disabling the all-files filter limits the dialog to .crt and .p7b files.
	    chooser.setAcceptAllFileFilterUsed(false);
	    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	    FileNameExtensionFilter filter = new FileNameExtensionFilter("Certificate si profile", "crt", "p7b");
	    chooser.setFileFilter(filter);

	    final int returnVal = chooser.showOpenDialog(null);
	    if(returnVal == JFileChooser.APPROVE_OPTION) {
	    	returnResult.isSucces = true;
	    	returnResult.message = chooser.getSelectedFile().getPath();
	    }
	    return returnResult;
	}

	public void btnExit() {
		ViewManager.getInstance().closeViewAndOpenPrevious();
	}

	public void btnExecute() {
		SystemMessages.addTrace("Comunicatie Server ANAF : BTN: Salveaza");
		try {
			if(!ValidateUploadAndProcessRAMFileParams())
				return;
			JFiscalPrinter.RAM_FILES_TYPE rAM_FILES_TYPE;
			// File type 1 selects the certificate; any other value selects the server profile.
			if(view.getFileType() == 1)
				rAM_FILES_TYPE = JFiscalPrinter.RAM_FILES_TYPE.RAM_FILE_ANAF_CERTIFICATE;
			else
				rAM_FILES_TYPE = JFiscalPrinter.RAM_FILES_TYPE.RAM_FILE_SERVER_PROFILE;
			
			JPrinterFunctions.UploadAndProcessRAMFile(view.getCaleFisier(), rAM_FILES_TYPE);
		} catch(Exception e) {
			Messanger.showErrMsgBox("Incarcarea fisierului a esuat !");
		}
	}
	
	private boolean ValidateUploadAndProcessRAMFileParams() {
		
		String caleFisier = view.getCaleFisier();
		if(caleFisier == null || caleFisier.isEmpty()) {
			Messanger.showErrMsgBox("Selectati un fisier!");
			return false;
		}
			
		// A path that is set but names nothing on disk is rejected here, before any printer call
		// is made.
		File f = new File(view.getCaleFisier());
		if(!f.exists()) {
			Messanger.showErrMsgBox("Fisierul nu exista in calea specificata !");
			return false;
		}
		return true;
	}

	public void InitServerCommunicationTest() {
		ActionResult result = JPrinterFunctions.InitServerCommunicationTest();
		if(result.isSucces) {
			Messanger.showInfoMsgBox("Test comunicatie server ANAF initiat cu succes");
		} else {
			Messanger.showErrMsgBox("Eroare initializare test comunicatie server ANAF");
			// On failure the printer error carried by the result is shown after the general
			// message.
			Messanger.showErrMessage(result.printerError, 1);
		}
	}

	public void GetCommunicationStatus() {
		ActionResult result = JPrinterFunctions.GetCommunicationStatus();
		if(result.isSucces) {
			// On success the status text returned in message is shown as it is.
			Messanger.showInfoMsgBox(result.message);
		} else {
			Messanger.showErrMessage(result.printerError, 1);
		}
	}
}
