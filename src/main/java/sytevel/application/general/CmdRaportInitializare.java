/*
 * Handles a request signalled by RAPJINIT.TXT in the work folder. canStart checks for that file.
 * start calls raportInitializareJurnal on the printer, writes an empty RASPRAPJINIT.TXT only on
 * success, and deletes the request file in both cases.
 */
package sytevel.application.general;

import java.io.File;

import sytevel.common.Config;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.txtcommands.CmdStatus;
import sytevel.common.txtcommands.CommandType;
import sytevel.common.txtcommands.ICommand;

/** Comanda pentru generarea unui raport de initializare jurnal fiscal
 * 
 *
 */

public class CmdRaportInitializare implements ICommand {

	
	String cmdFileName = "RAPJINIT.TXT";
	String cmdResponseFileName = "RASPRAPJINIT.TXT";

    File cmdFile = new File(Config.workFolderPath + File.separator + cmdFileName);

	/* (non-Javadoc)
	 * @see sytevel.common.txtcommands.ICommand#canStart()
	 */
	@Override
	public boolean canStart() {
		if (Utils.fileExists(cmdFile))
			return true;

		return false;
	}

	@Override
	public int start() {

        SystemMessages.addTrace("procesare " + cmdFileName);
		
        ActionResult result = new ActionResult();
        
        result = JPrinterFunctions.raportInitializareJurnal();
        // On failure the printer's message key is resolved through Messages and shown with its
        // error type; no response file is created, so its presence marks success.
        if (result.isSucces)
        	//salvam fisierul de raspuns
        	CmdUtils.createEmptyResponseFile(cmdResponseFileName);
        else
        	Messanger.showErrMessage(Messages.getMsg(result.printerError.GetMessage()), result.printerError.GetType(), 2);
        
        
		// Removed whatever the outcome, so canStart returns false until a new request file
		// appears.
		cmdFile.delete();
		
        SystemMessages.addTrace("-> final procesare " + cmdFileName);
        
        return CmdStatus.FINISHED;
	}

	@Override
	public CommandType getType() {

		return CommandType.RAPORT_INITIALIZARE;
	}

}
