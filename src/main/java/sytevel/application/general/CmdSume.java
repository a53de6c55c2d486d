/*
 * Handles a SUME command file by registering the cash amount it holds on the fiscal printer as an
 * opening balance, a cash-in or a cash-out, then writing the drawer total back as a response file.
 * The start method drives the flow. readSumeFile takes the file's first line, and getOperationType
 * picks the operation from the amount's sign and from whether the fiscal day is open.
 * processCashOperation sends the amount to the printer with a label built by getOperationMessage,
 * and writeCashDrawerOperationsResponseFile reports the total. The command file is deleted at the
 * end of start, so canStart stays false until a new file arrives.
 */
package sytevel.application.general;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

import calnetro.containers.CashRegisteringContainer;
import calnetro.containers.CashReportContainer;

import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.PublicSymbols;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.filesProcessors.AtomicFileWriter;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.txtcommands.CmdStatus;
import sytevel.common.txtcommands.CommandType;
import sytevel.common.txtcommands.ICommand;

public class CmdSume implements ICommand {

    /**
     * Command file looked for in Config.workFolderPath; its presence is what makes canStart return
     * true.
     */
    String cmdFileName = "SUME.TXT";
    /**
     * Response file that receives the cash drawer total; it is recreated on every write.
     */
    String cmdResponseFileName = "RSPSUME.TXT";
    File cmdFile;

    /**
     * Labels printed after the POS number; the cash-out label is the longest and sets the padding
     * in getOperationMessage.
     */
    String operationInitMessage = "Operatie: Sold Initial";
    String operationCashInMessage = "Operatie: Intrare in Casa";
    String operationCashOutMessage = "Operatie: Iesire din Casa";


    public CmdSume() {
        cmdFile = new File(Config.workFolderPath + File.separator + cmdFileName);
    }


    @Override
    public CommandType getType() {
        return CommandType.SUME;
    }


    @Override
    public boolean canStart() {
        // Only a regular file counts, so a directory with the same name never triggers the
        // command.
        if (cmdFile.exists() && !cmdFile.isDirectory()) {
            return true;
        }
        return false;
    }


    /**
     * The response file is written in three cases: an amount of zero, which skips printer
     * registration and only reports the current total; a successful registration; or a failed
     * registration when Config.isMakeRspSumeOnError is set. If the operation is None, no response
     * is written.
     */
    @Override
    public int start() {
        SystemMessages.addTrace("procesare " + cmdFileName);

        ActionResult res = readSumeFile();
        if (res.isSucces) {
            String content = String.valueOf(res.returnValue);
            SystemMessages.addTrace("SUME: val: " + content);

            double cashValue = Utils.getDoubleOrDefault(content);
            PublicSymbols.CashDrawerOperations operation = getOperationType(cashValue);
            if (operation != PublicSymbols.CashDrawerOperations.None) {

                if (cashValue == 0) {
                    writeCashDrawerOperationsResponseFile();
                } else if (processCashOperation(operation, cashValue)) {
                    writeCashDrawerOperationsResponseFile();
                } else {
                    if (Config.isMakeRspSumeOnError) {
                        writeCashDrawerOperationsResponseFile();
                    }
                }
            }
        }

        // Deleting the command file on every path keeps the same request from being processed
        // again on the next poll.
        cmdFile.delete();
        SystemMessages.addTrace("-> final procesare " + cmdFileName);
        return CmdStatus.FINISHED;
    }


    private ActionResult readSumeFile() {
        ActionResult res = new ActionResult(true);
        // Waits for the writer to release the file before opening it; the wait's result is not
        // checked.
        CmdUtils.waitWhileFileIsInUse(cmdFile);
        try (BufferedReader reader = new BufferedReader(new FileReader(cmdFile))) {
            // Only the first line is read; any further lines are ignored.
            res.returnValue = reader.readLine();
        } catch (IOException ex) {
            LoggerRom.error(ex);
            Messanger.showErrMessage(Messages.getMsg(""), 0, 2);
            res.isSucces = false;
        }
        return res;
    }


    private String getOperationMessage(PublicSymbols.CashDrawerOperations operation) {
        String operationDescription = "";
        switch (operation) {
            case CashInit:
                operationDescription = operationInitMessage;
                break;
            case CashIn:
                operationDescription = operationCashInMessage;
                break;
            case CashOut:
                operationDescription = operationCashOutMessage;
                break;
            default:
                break;
        }
        // padding between the POS number and the description, measured against the longest description
        int spacesToAppend = 39 - ("Nr POS: " + Config.defNRPOS).length() - operationCashOutMessage.length();
        StringBuilder sb = new StringBuilder();
        sb.append("Nr POS: " + Config.defNRPOS);
        for (int i = 0; i < spacesToAppend; i++) {
            sb.append(" ");
        }
        sb.append(operationDescription);
        return sb.toString();
    }


    /**
     * Day open: a non-negative amount means CashIn and a negative one CashOut, so zero counts as
     * CashIn. Day closed: a non-negative amount means CashInit and a negative one is rejected with
     * an error. If the printer query fails, the error is shown and None is returned.
     */
    private PublicSymbols.CashDrawerOperations getOperationType(double cashValue) {

        ActionResult res = JPrinterFunctions.isFiscalDayOpen();
        if (res.isSucces) {
            if ((Boolean) res.returnValue) {
                if (cashValue >= 0) {
                    return PublicSymbols.CashDrawerOperations.CashIn;
                } else {
                    return PublicSymbols.CashDrawerOperations.CashOut;
                }
            } else {
                if (cashValue >= 0) {
                    return PublicSymbols.CashDrawerOperations.CashInit;
                } else {
                    Messanger.showErrMessage(Messages.getMsg("ERR_SUME_NEGATIVE_INIT"), 0, 2);
                    return PublicSymbols.CashDrawerOperations.None;
                }
            }
        } else {
            String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
            Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 2);
            return PublicSymbols.CashDrawerOperations.None;
        }
    }


    private boolean processCashOperation(PublicSymbols.CashDrawerOperations operation, double cashValue) {
        CashRegisteringContainer crc = new CashRegisteringContainer();
        crc.operationDescription = getOperationMessage(operation);
        // The amount is formatted with at least one integer digit and two decimals, and the period
        // is swapped for a comma, so -7.5 becomes "-7,50". The sign stays in the text.
        crc.amount = (new DecimalFormat("#0.00").format(cashValue)).replace(".", ",");

        // Cash-in and cash-out share one printer call, and only the sign of the amount tells them
        // apart. Any other operation falls through and returns true without contacting the
        // printer.
        if (operation == PublicSymbols.CashDrawerOperations.CashIn || operation == PublicSymbols.CashDrawerOperations.CashOut) {
            ActionResult res = JPrinterFunctions.registerInOutCash(crc);
            if (!res.isSucces) {
                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 2);
                return false;
            }
        } else if (operation == PublicSymbols.CashDrawerOperations.CashInit) {
            ActionResult res = JPrinterFunctions.registerInitialCash(crc);
            if (!res.isSucces) {
                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 2);
                return false;
            }
        }

        return true;
    }


    private void writeCashDrawerOperationsResponseFile() {
        CashReportContainer raport = new CashReportContainer();
        try {
            File responseFile = new File(Config.workFolderPath + File.separator + cmdResponseFileName);
            // The old response is removed and an empty file created before the report is read, so
            // a failed report still leaves a file in place.
            if (responseFile.exists() && !responseFile.isDirectory()) {
                responseFile.delete();
            }
            responseFile.createNewFile();
            String fileContent = "";
            ActionResult res = JPrinterFunctions.readCashReport();
            if (res.isSucces) {
                raport = (CashReportContainer) res.returnValue;
            } else {
                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 2);
            }

            // A missing total is written as "0" when Config.isMakeRspSumeOnError is set, otherwise
            // as empty content.
            if (raport.totalCashInDrawer == null) {
                if (Config.isMakeRspSumeOnError) {
                    fileContent = "0";
                } else {
                    fileContent = "";
                }
            } else {
                fileContent = raport.totalCashInDrawer.toString();
            }
            AtomicFileWriter.write(responseFile, fileContent);
        } catch (IOException ex) {
            LoggerRom.error(ex);
        }
    }


}
