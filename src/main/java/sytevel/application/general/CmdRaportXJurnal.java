/*
 * Prints an X journal report when RAPXJ.TXT exists in the work folder. start wraps the work in two
 * trace entries and gets an ActionResult from JPrinterFunctions.printXJournalReport. It writes the
 * RASPRAPXJ.TXT response through CmdUtils only on success; on failure it shows the translated
 * printerError message with its type.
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

public class CmdRaportXJurnal implements ICommand {

    String cmdFileName = "RAPXJ.TXT";   //fisier comanda raport X jurnal
    String cmdResponseFileName = "RASPRAPXJ.TXT";
    File cmdFile = new File(Config.workFolderPath + File.separator + cmdFileName);

    @Override
    public CommandType getType() {
        return CommandType.RAPORT_JURNAL_X;
    }

    @Override
    public boolean canStart() {
        if (Utils.fileExists(cmdFile)) {
            return true;
        }
        return false;
    }

    @Override
    public int start() {
        SystemMessages.addTrace("procesare " + cmdFileName);

        ActionResult result = new ActionResult();
        result = JPrinterFunctions.printXJournalReport();
        if (result.isSucces) {
            CmdUtils.createEmptyResponseFile(cmdResponseFileName);
        } else {
            Messanger.showErrMessage(
                    Messages.getMsg(result.printerError.GetMessage()),
                    result.printerError.GetType(), 2);
        }
        // Removed on both outcomes so canStart no longer fires for this request; a failed report
        // needs a new command file.
        cmdFile.delete();

        SystemMessages.addTrace("-> final procesare " + cmdFileName);
        return CmdStatus.FINISHED;
    }

}
