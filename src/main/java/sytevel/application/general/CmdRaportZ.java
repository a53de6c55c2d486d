/*
 * Runs the Z report command triggered by RAPZ.TXT in the work folder. start first asks the printer
 * whether a Z report is allowed and checks the journal status. printZReport then synchronises date
 * and time, reads the daily totals and prints a cash report followed by the Z report. On success
 * it writes RSPRAPZ.TXT, deletes the command file, passes the outcome to the daily totals handler
 * and triggers the XML report transfer. ScrieRaportZ is static and reads the last Z report back
 * from the printer to build the response line.
 */
package sytevel.application.general;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import calnetro.containers.PassIntByRefference;
import calnetro.containers.ZReportContainer;

import sytevel.common.Config;
import sytevel.common.DailyTotalsHandler;
import sytevel.common.LoggerRom;
import sytevel.common.entities.ActionResult;
import sytevel.common.entities.PrinterError;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.txtcommands.CmdStatus;
import sytevel.common.txtcommands.CommandType;
import sytevel.common.txtcommands.ICommand;
import sytevel.presenters.MainMenuPresenter;

public class CmdRaportZ implements ICommand {

    /**
     * Static so the static ScrieRaportZ can build the response file path without an instance.
     */
    static String cmdFileName = "RAPZ.TXT";
    static String cmdResponseFileName = "RSPRAPZ.TXT";
    File cmdFile = new File(Config.workFolderPath + File.separator + cmdFileName);
    /**
     * Reads daily totals before printing and is later given the Z print outcome through
     * handleFileGeneration.
     */
    DailyTotalsHandler dtHandler = new DailyTotalsHandler(Config.currentPath);

    @Override
    public CommandType getType() {
        return CommandType.RAPORT_Z;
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
        //check if Z report limit is reached
        PrinterError err = new PrinterError();
        // If this check fails the command ends here and RAPZ.TXT is left in place, so canStart
        // stays true for it.
        if (!JPrinterFunctions.CheckZReport(err)) {
            String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
            Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 2);
            return CmdStatus.FINISHED;
        }

        ActionResult result = JPrinterFunctions.checkJournalStatus();
        if (!result.isSucces) {
            Messanger.showErrMessage(result.printerError, 2);
            // A journal error of type 3 is shown but still lets the Z report go ahead. Any other
            // type stops the command, again without deleting the command file.
            if (result.printerError.GetType() != 3) {
                return CmdStatus.FINISHED;
            }
        }

        printZReport();
        return CmdStatus.FINISHED;
    }

    /**
     * prints the cash report and the Z report, then writes the response file and the daily totals
     */
    private void printZReport() {
        // Date and time are synchronised between this machine and the printer before any report is
        // printed.
        GeneralFunctions.syncDateTimeWithPrinter();

        // Totals must be readable before the Z report; if they are not, nothing is printed and the
        // command file stays.
        ActionResult res = dtHandler.readDailyTotals();
        if (!res.isSucces) {
            Messanger.showErrMessage(Messages.getMsg("ERR_GET_DAILY_TOTALS"), 0, 2);
            return;
        }

        // The Z report is attempted only after the cash report prints. The error object passed
        // here is discarded, and the message comes from CurrentError.
        if (JPrinterFunctions.printCashReport((new PrinterError()))) {
            PrinterError pe = new PrinterError();
            boolean printed = JPrinterFunctions.PrintZReport(pe);
            if (!printed) {
                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 2);
            } else {
                SystemMessages.addTrace("RAPZ: tiparit ok");

                // After a successful print the response file is written first, then the command
                // file is deleted, then the totals handler and the XML transfer run. This is the
                // only path that deletes the command file.
                ScrieRaportZ();

                cmdFile.delete();

                dtHandler.handleFileGeneration(printed, pe);

                MainMenuPresenter.generateXMLReportAndTransfer();
            }
        } else {
            String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
            Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 2);
        }
    }

    /**
     * Rebuilds RSPRAPZ.TXT from scratch as one line. With three VAT rates it looks like
     * "Z#receiptNo#vat1#vat2#vat3#specialTax#dd.MM.yyyy#HH:mm:ss", with date and time both taken
     * from ZReportDate. If any printer check or read fails, the error is shown and the file gets
     * only an empty line.
     */
    public static void ScrieRaportZ() {
        try {
            PrinterError PrintError = new PrinterError();
            PassIntByRefference NoZ = new PassIntByRefference(), FiscalNo = new PassIntByRefference();
            ZReportContainer ZObject = new ZReportContainer();
            DateFormat df = new SimpleDateFormat("dd.MM.yyyy", java.util.Locale.ENGLISH);
            DateFormat tf = new SimpleDateFormat("HH:mm:ss", java.util.Locale.ENGLISH);
            File f = new File(Config.workFolderPath + File.separator + cmdResponseFileName);
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }
            f.createNewFile();
            BufferedWriter output = new BufferedWriter(new FileWriter(f));

            String finals = "";
            //intai trebuie sa fac un checkprint si apoi sa citesc din casa parametrii
            if (!JPrinterFunctions.CheckPrint(PrintError, 1)) {
                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage, PrintError.GetType(), 2);
            } else if (!JPrinterFunctions.CheckPrintFiscalReceipt(PrintError, false)) {
                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage, PrintError.GetType(), 2);
            } else if (!JPrinterFunctions.ReadLastZ(PrintError, NoZ)) {
                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage, PrintError.GetType(), 2);
            } else if (JPrinterFunctions.ReadZReport(PrintError, ZObject, NoZ.x)) {
                // A failed receipt-number read is shown but does not stop the line; FiscalNo.x is
                // written with whatever value it holds.
                if (!JPrinterFunctions.GetFiscalReceiptNo(PrintError, FiscalNo)) {
                    String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                    Messanger.showErrMessage(errorMessage, PrintError.GetType(), 2);
                }
                finals = ZObject.ZNumber + "#";
                finals += FiscalNo.x + "#";
                // One gross total is written per VAT rate, so VATRatesNumber decides how many
                // fields the line has.
                for (int i = 0; i < ZObject.VATRatesNumber; i++) {
                    finals += ZObject.grossVATTotals[i] + "#";
                }
                finals += ZObject.specialTaxTotal + "#";
                finals += df.format(ZObject.ZReportDate) + "#";
                finals += tf.format(ZObject.ZReportDate);
            } else {
                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage, PrintError.GetType(), 2);
            }
            output.write(finals);
            output.newLine();
            output.close();
        } catch (IOException ex) {
            // Only I/O errors are caught; they are logged and the method returns without writing
            // the line.
            LoggerRom.LogFile("ScrieRaportZ", "error", ex.getMessage());
        }
    }

}
