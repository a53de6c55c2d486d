/*
 * Checks the fiscal printer for warnings and, when the check reports a problem, writes the error
 * type and its translated message, separated by a tab, to WARN.TXT in the work folder. Nothing is
 * written when the check succeeds.
 */
package sytevel.application.general;

import java.io.File;

import sytevel.common.Config;
import sytevel.common.entities.ActionResult;
import sytevel.common.filesProcessors.AtomicFileWriter;
import sytevel.common.messaging.Messages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.txtcommands.CmdStatus;
import sytevel.common.txtcommands.CommandType;
import sytevel.common.txtcommands.ICommand;

/**
 *   GET_WARNINGS
 */
public class CmdWarnings implements ICommand {

    private static CmdWarnings instance = null;
    String cmdResponseFileName = "WARN.TXT";
    File   warnFile;


    /**
     * Reuses a single lazily created instance, so repeated calls share warnFile.
     */
    public static void execCmdWarnings() {
        if (instance == null) {
            instance = new CmdWarnings();
        }
        instance.start();
    }

    @Override
    public CommandType getType() {
        return CommandType.GET_WARNINGS;
    }


    /**
     * There is no file precondition, so this command is always ready to run.
     */
    @Override
    public boolean canStart() {
        return true;
    }


    @Override
    public int start() {
        // The path is rebuilt on each run, so it follows the current Config.workFolderPath.
        warnFile = new File(Config.workFolderPath + File.separator + cmdResponseFileName);

        ActionResult result = new ActionResult();
        result = JPrinterFunctions.checkPrinterWarnings();
        if (!result.isSucces) {
            writeWarnFile(result);
        }

        return CmdStatus.FINISHED;
    }


    private void writeWarnFile(ActionResult result) {
        String content = result.printerError.GetType() + "\t" + Messages.getMsg(result.printerError.GetMessage());
        AtomicFileWriter.write(warnFile, content);
    }




}
