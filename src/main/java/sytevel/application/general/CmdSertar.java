/*
 * Opens the cash drawer when SERTAR.TXT exists as a regular file in the work folder. start records
 * trace entries around the request and asks JPrinterFunctions.OpenDrawer to open the drawer. On
 * failure it shows the translated CurrentError message with its type. The command file is deleted
 * on both outcomes, and no response file is produced.
 */
package sytevel.application.general;

import java.io.File;

import sytevel.common.Config;
import sytevel.common.entities.PrinterError;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.txtcommands.CmdStatus;
import sytevel.common.txtcommands.CommandType;
import sytevel.common.txtcommands.ICommand;

public class CmdSertar implements ICommand {

    String cmdFileName = "SERTAR.TXT";
    File cmdFile = new File(Config.workFolderPath + File.separator + cmdFileName);
    
    @Override
    public CommandType getType() {
        return CommandType.SERTAR;
    }

    @Override
    public boolean canStart() {
        if (cmdFile.exists() && !cmdFile.isDirectory()) {
            return true;
        }
        return false;
    }

    @Override
    public int start() {
        SystemMessages.addTrace("procesare " + cmdFileName);
        PrinterError err = new PrinterError();
        if (!JPrinterFunctions.OpenDrawer(err)) {
            String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
            Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 2);
        }
        // Deleting even after a failed open means the drawer is not tried again until a new
        // command file appears.
        cmdFile.delete();
        SystemMessages.addTrace("-> final procesare " + cmdFileName);
        
        return CmdStatus.FINISHED;
    }
    
}
