/*
 * Handles the periodic fiscal report command: when RAPPERZI.TXT exists in the work folder, its
 * single tab-separated record is parsed into a PeriodicReportContainer_MFJE2018 and passed to
 * JPrinterFunctions.PeriodicReport. Control runs from start through processCommand to readFile and
 * parseFile, which use getParamsFromFile and isDateOrInt to fill the container. It then returns to
 * processCommand for printing. A response file is written through CmdUtils.createEmptyResponseFile
 * only when the report succeeds. The command file is deleted whether parsing or printing fails or
 * succeeds, so canStart turns false afterwards.
 */
package sytevel.application.general;

import java.io.File;
import java.security.InvalidParameterException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Scanner;

import calnetro.JFiscalPrinter;
import calnetro.containers.PeriodicReportContainer_MFJE2018;

import sytevel.common.Config;
import sytevel.common.GlobalMethods;
import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.txtcommands.CmdStatus;
import sytevel.common.txtcommands.CommandType;
import sytevel.common.txtcommands.ICommand;

public class CmdRaportPeriodic implements ICommand {
    /**
     * Shared instance used only by exec; it is created on the first call and reused afterwards.
     */
    static CmdRaportPeriodic instance;
    String cmdFileName = "RAPPERZI.TXT";
    String cmdResponseFileName = "RASPRAPPERZI.TXT";
    File cmdFile = new File(Config.workFolderPath + File.separator + cmdFileName);

    //static methods
    public static void exec() {
        // exec calls start directly without checking canStart. If the file is missing, the Scanner
        // in parseFile throws and the structure error message is shown.
        if (instance == null) {
            instance = new CmdRaportPeriodic();
        }
        instance.start();
    }

    @Override
    public CommandType getType() {
        return CommandType.RAPORT_PERIODIC_MFJE2018;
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
        processCommand();
        SystemMessages.addTrace("-> final procesare " + cmdFileName);
        return CmdStatus.FINISHED;
    }

    private void processCommand() {
        ActionResult result = new ActionResult();
        // The initial ActionResult is replaced by the parse result. On failure the message set by
        // parseFile is shown and the command file is dropped, so the same bad file is not parsed
        // again.
        result = readFile(cmdFile);
        if (!result.isSucces) {
            Messanger.showErrMessage(result.message, 0, 2);
            cmdFile.delete();
            return;
        }

        // parseFile sets returnValue to this container type only when isSucces is true, so the
        // cast holds on this path.
        PeriodicReportContainer_MFJE2018 paramsContainer = (PeriodicReportContainer_MFJE2018) result.returnValue;
        // Only date-range requests get their bounds adjusted: the start date is passed with 0, 0,
        // 0 and the stop date with 23, 59, 59. Z-number ranges go to the printer unchanged.
        if (paramsContainer.periodicReportType == JFiscalPrinter.PeriodicReportTypeEnum.PERIODIC_REPORT_BY_DATE) {
            paramsContainer.startDate = GlobalMethods.setGetDateTime(paramsContainer.startDate, 0, 0, 0);
            paramsContainer.stopDate = GlobalMethods.setGetDateTime(paramsContainer.stopDate, 23, 59, 59);
        }
        result = JPrinterFunctions.PeriodicReport(paramsContainer);
        if (result.isSucces) {
            CmdUtils.createEmptyResponseFile(cmdResponseFileName);
        } else {
            // On printer failure no response file is written; the message key from printerError is
            // translated and shown with the error's type.
            Messanger.showErrMessage(Messages.getMsg(result.printerError.GetMessage()), result.printerError.GetType(), 2);
        }
        // Deleted on both outcomes, so a failed report must be requested again with a new command
        // file.
        cmdFile.delete();
    }

    private ActionResult readFile(File certFile) {
        // Pure pass-through to parseFile; the false result created first is always overwritten.
        ActionResult result = new ActionResult(false);
        result = parseFile(certFile);
        return result;
    }

    private ActionResult parseFile(File certFile) {
        ActionResult result = new ActionResult(false);
        PeriodicReportContainer_MFJE2018 paramsContainer = new PeriodicReportContainer_MFJE2018();
        // Dates in the command file must use day.month.year separated by dots, the same pattern
        // isDateOrInt uses to pick the report type.
        DateFormat df = new SimpleDateFormat("dd.MM.yyyy", java.util.Locale.ENGLISH);
        Scanner scanner = null;
        try {
            scanner = new Scanner(certFile);
            // Only tabs separate fields. A line break is not a delimiter, so it stays inside a
            // token until getParamsFromFile strips it.
            scanner.useDelimiter("\t");

            // An empty file yields the "este gol" message, with isSucces still false.
            if (scanner.hasNextLine()) {
                String[] params = getParamsFromFile(scanner);
                // The first field decides the range kind. isDateOrInt returns 0 or 1 or throws,
                // and a throw lands in the catch below as a structure error. Example:
                // "5\t12\t0\t1" gives Z numbers 5 to 12, a summary report, written to the SD card.
                int type = isDateOrInt(params[0]);
                if (type == 0) {
                    paramsContainer.periodicReportType = JFiscalPrinter.PeriodicReportTypeEnum.PERIODIC_REPORT_BY_DATE;
                    paramsContainer.startDate = df.parse(params[0]);
                    paramsContainer.stopDate = df.parse(params[1]);
                } else if (type == 1) {
                    paramsContainer.periodicReportType = JFiscalPrinter.PeriodicReportTypeEnum.PERIODIC_REPORT_BY_Z_NO;
                    paramsContainer.startZNo = Integer.parseInt(params[0]);
                    paramsContainer.stopZNo = Integer.parseInt(params[1]);
                }

                // The third field must be exactly 0 or 1. A missing field causes a
                // NumberFormatException and any other number the InvalidParameterException; both
                // are reported as a structure error.
                int detaliat = Integer.parseInt(params[2]);
                if (detaliat == 0) {
                    paramsContainer.periodicReportSize = JFiscalPrinter.PeriodicReportSizeEnum.PERIODIC_REPORT_SUMARY;
                } else if (detaliat == 1) {
                    paramsContainer.periodicReportSize = JFiscalPrinter.PeriodicReportSizeEnum.PERIODIC_REPORT_EXTENDED;
                } else {
                    throw new InvalidParameterException("Parametru incorect.");
                }

                // The fourth field is optional: missing or empty means 0, the printer, and any
                // other number means the SD card.
                int generateLocation = 0;
                if (params[3] != null && !params[3].equals("")) {
                    generateLocation = Integer.parseInt(params[3]);
                }
                if (generateLocation == 0) {
                    paramsContainer.periodicReportMedia = JFiscalPrinter.PeriodicReportMediaTypeEnum.PERIODIC_REPORT_MEDIA_PRINTER;
                } else {
                    paramsContainer.periodicReportMedia = JFiscalPrinter.PeriodicReportMediaTypeEnum.PERIODIC_REPORT_MEDIA_SDCARD;
                }
                
                result.returnValue = paramsContainer;
                result.isSucces = true;
            } else {
                result.message = "Fisierul " + cmdFileName + " este gol.";
            }
            
            scanner.close();
        } catch (Exception ex) {
            if (scanner != null) {
                scanner.close();
            }
            LoggerRom.LogFile("CmdRaportPeZi.parseFile", "error", Utils.getMessageAndStackTrace(ex));
            result.message = "Eroare citire fisier " + cmdFileName + " structura incorecta.";
        }
        return result;
    }

    private String[] getParamsFromFile(Scanner scanner) throws Exception {
        // Holds at most four fields. A fifth tab-separated token overflows the array, and the
        // resulting exception is caught by parseFile. Missing trailing fields stay null.
        String[] params = new String[4];   //start, stop, detaliat, locatie generare
        int index = 0;
        while (scanner.hasNext()) {
            params[index] = scanner.next();
            // Removing CR and LF keeps a trailing line break out of the last field; for example,
            // "1\r\n" becomes "1".
            params[index] = params[index].replaceAll("\r", "").replaceAll("\n", "");
            index++;
        }
        return params;
    }

    /**
     * detect if the string contains a date or number
     *
     * @param value
     * @return number: 0 if date; 1 if number
     */
    private int isDateOrInt(String value) {
        // A value that parses as a date wins. For example, "5" fails the date pattern, then parses
        // as an integer and returns 1.
        DateFormat df = new SimpleDateFormat("dd.MM.yyyy", java.util.Locale.ENGLISH);
        try {
            df.parse(value);
            return 0;
        } catch (Exception ey) {
        }
        // When neither form fits, the NumberFormatException from parseInt propagates to the
        // caller.
        try {
            Integer.parseInt(value);
            return 1;
        } catch (Exception ex) {
            throw ex;
        }
    }
}
