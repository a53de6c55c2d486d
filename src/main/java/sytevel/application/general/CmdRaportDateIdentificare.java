/*
 * Handles a request signalled by RAPCUSTOMER.TXT in the work folder. canStart checks for that
 * file. start asks the printer for its customer-identification change report, writes an empty
 * RASPRAPCUSTOMER.TXT only on success, and deletes the request file in both cases.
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

/** Comanda pentru generarea unui raport date identificare
 * 
 *
 */

public class CmdRaportDateIdentificare implements ICommand {

	
	String cmdFileName = "RAPCUSTOMER.TXT";
	String cmdResponseFileName = "RASPRAPCUSTOMER.TXT";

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
        
        result = JPrinterFunctions.printCustomerIdChangeReport();
        // On failure the printer's message key is resolved through Messages and shown with the
        // printer's error type; only a successful run leaves a response file.
        if (result.isSucces)
        	//salvam fisierul de raspuns
        	CmdUtils.createEmptyResponseFile(cmdResponseFileName);
        else
        	Messanger.showErrMessage(Messages.getMsg(result.printerError.GetMessage()), result.printerError.GetType(), 2);
        
        
		// Deleted in both outcomes, so a failed request is not picked up again by canStart.
		cmdFile.delete();
		
        SystemMessages.addTrace("-> final procesare " + cmdFileName);
        
        return CmdStatus.FINISHED;
	}

	@Override
	public CommandType getType() {

		return CommandType.RAPORT_DATE_IDENTIFICARE;
	}

}
