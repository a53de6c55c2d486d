/*
 * Stops the application when EXITAPP.TXT appears in the work folder. start writes an empty
 * RASPEXITAPP.TXT response, deletes the command file and then calls MainClass.ExitApp.
 */
package sytevel.application.general;

import java.io.File;

import sytevel.MainClass;
import sytevel.common.Config;
import sytevel.common.Utils;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.txtcommands.CommandType;
import sytevel.common.txtcommands.ICommand;

/**
 * Procesare comanda EXITAPP
 * 
 */
public class CmdExitApp implements ICommand {
	
	String cmdFileName = "EXITAPP.TXT";
	String cmdResponseFileName = "RASPEXITAPP.TXT";
	
	File cmdFile = new File(Config.workFolderPath
			+ File.separator + cmdFileName);

	@Override
	public CommandType getType() {
		return CommandType.EXIT_APP;
	}

	@Override
	public boolean canStart() {
		if(Utils.fileExists(cmdFile))
			return true;
		else return false;
	}

	@Override
	public int start() {
		SystemMessages.addTrace("procesare " + cmdFileName);		
		// The response and the deletion are done before ExitApp, which is the last step, so that
		// with the file gone canStart no longer reports this command.
		CmdUtils.createEmptyResponseFile(cmdResponseFileName);
		cmdFile.delete();
		MainClass.ExitApp();
		
		return 0;
	}
}
