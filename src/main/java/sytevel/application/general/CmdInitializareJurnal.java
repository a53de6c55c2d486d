/*
 * Initialises the printer's journal when JINIT.TXT appears in the work folder. start first asks
 * the printer whether initialisation is needed. If it is not, start shows a message and stops.
 * Otherwise it runs the initialisation and writes an empty RASPJINIT.TXT on success. The command
 * file is deleted on every path.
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

/**
 * Procesare comanda JINIT
 * 
 */
public class CmdInitializareJurnal implements ICommand {
	String cmdFileName = "JINIT.TXT";
	String cmdResponseFileName = "RASPJINIT.TXT";
	
	File cmdFile;

	@Override
	public boolean canStart() {
		// The file is rebuilt on each call, so it follows the current work folder. start relies on
		// canStart having set cmdFile first.
		cmdFile = new File(Config.workFolderPath
				+ File.separator + cmdFileName);
		
		if(Utils.fileExists(cmdFile))
			return true;
		else return false;
	}

	@Override
	public int start() {
		SystemMessages.addTrace("procesare " + cmdFileName);
		ActionResult result = new ActionResult();
		// The check's returnValue is cast to Boolean below.
		result = JPrinterFunctions.isInitJournalRequired();
		// A journal that needs no initialisation ends the command here without initializing.
		if(!(Boolean) result.returnValue) {
			Messanger.showErrMessage("Jurnalul imprimantei este deja initializat!",(byte) 0, 2);
			cmdFile.delete();
			return CmdStatus.FINISHED;
		}
		
		result = JPrinterFunctions.InitializareJurnal();
		if(result.isSucces)
			CmdUtils.createEmptyResponseFile(cmdResponseFileName);
		else
			Messanger.showErrMessage(Messages.getMsg(result.printerError.GetMessage()), result.printerError.GetType(), 2);
		
		cmdFile.delete();
		SystemMessages.addTrace("-> final procesare " + cmdFileName);
		
		return CmdStatus.FINISHED;
	}

	@Override
	public CommandType getType() {
		return CommandType.INITIALIZARE_JURNAL;
	}

}
