/*
 * Wraps the fiscal printer driver held in JPrinterGlobal.Printer with status checks and error
 * reporting for the rest of the application. Many operations follow one path. preCheckPrinerErrors
 * clears the driver's error flags and polls until the device is idle, then the driver command
 * runs. On a refusal the JFiscalPrinter SystemStatus and PrinterStatus flags are scanned in a
 * fixed priority order to choose a resource key for the error. Errors are published through the
 * shared static CurrentError, and the last polled state sits in transactionStatusPrinter, which
 * the status readers and receipt openers read afterward. Two calling styles coexist: boolean
 * methods that take a PrinterError, and ActionResult methods that carry isSucces, printerError and
 * returnValue.
 */
package sytevel.common.printer;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import calnetro.JFiscalPrinter;
import calnetro.containers.CashRegisteringContainer;
import calnetro.containers.CashReportContainer;
import calnetro.containers.CustomerDataContainer;
import calnetro.containers.CustomerExchangeDataContainer;
import calnetro.containers.DailyTotalsContainer;
import calnetro.containers.DateTimeContainer;
import calnetro.containers.ExchangeContainer;
import calnetro.containers.ExchangeDailyTotalsContainer;
import calnetro.containers.ExchangeZReportContainer;
import calnetro.containers.JournalReportContainer;
import calnetro.containers.JournalStatusContainer;
import calnetro.containers.NetParamsContainer;
import calnetro.containers.PassIntByRefference;
import calnetro.containers.PeriodicReportContainer_MFJE2018;
import calnetro.containers.SaleContainer;
import calnetro.containers.SalePackContainer;
import calnetro.containers.SubtotalAdjustmentContainer;
import calnetro.containers.TotalContainer;
import calnetro.containers.TotalResponseContainer;
import calnetro.containers.TransactionStatusContainer;
import calnetro.containers.VATRatesContainer;
import calnetro.containers.XMLReportContainer;
import calnetro.containers.XMLReportResponse;
import calnetro.containers.ZReportContainer;

import sytevel.application.GlobalVars;
import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.entities.BarcodeContainer;
import sytevel.common.entities.BoolContainer;
import sytevel.common.entities.Item;
import sytevel.common.entities.PrinterError;
import sytevel.common.messaging.Messanger;

/**
 * All members are static and the state lives in the static fields below, so every caller in the
 * process shares one current error and one status container, whichever thread or screen issued the
 * command.
 */
public class JPrinterFunctions {
    /**
     * Holds the last error recorded by any method here. Each failing check replaces it, so it must
     * be read right after the call that failed, because a later call overwrites it. A successful
     * check does not reset it, so a stale error can remain after a success.
     */
    public static PrinterError CurrentError = new PrinterError();
    /**
     * Holds the StringBuilder that ReadFiscalSeries last filled. The field points to the caller's
     * builder itself, so later edits to that builder show through here.
     */
    public static StringBuilder SerieFiscala = new StringBuilder();
    /**
     * Printer date cached by ReadDateTime. It starts as the host clock at class load, and within
     * this class only a successful ReadDateTime updates it.
     */
    public static Date DateTime = new Date();
    /**
     * Resource key of the transaction state set by ReadTransactionStatus. It is empty until that
     * method succeeds, and also empty when the state has no mapping.
     */
    public static String TranzactionStatus = "";
    /**
     * Resource key of the extended state set by ReadPrinterState, produced by
     * GetExtendedStatusDescription; empty for unmapped states.
     */
    public static String PrinterStatus = "";
    /**
     * Shared container refreshed by waitAndGetTransactionStatus and readTransactionStatus.
     * ReadTransactionStatus, CheckZReport, openFiscalReceipt and the receipt-number getters read
     * it, so its values are only as fresh as the last poll. When a read inside the poll fails,
     * both receipt numbers are set to -1.
     */
    public static TransactionStatusContainer transactionStatusPrinter=new TransactionStatusContainer();

    /**
     * Clears the driver flags and blocks until the printer is idle, returning whether that wait
     * succeeded. The objerror argument is replaced by a local instance, so a failure reaches
     * callers through CurrentError, which waitAndGetTransactionStatus sets.
     */
    @Deprecated
    public static boolean CheckStatusPrinter(PrinterError objerror) {
        objerror = new PrinterError();
        ActionResult res = preCheckPrinerErrors();
        return (res.isSucces);

    }

    /**
     * Delegates with verifyInitJournal true, so JournalInitRequired is tested first and the
     * journal and Z-report preconditions are examined after the other checks.
     */
    public static boolean CheckFunctionStatus(PrinterError objerror) {
        return CheckFunctionStatus(objerror, true);
    }

    /**
     * Returns false with JPRINTER_UNINITIALIZED_ERROR in CurrentError when a journal init is
     * pending and the test is requested. Otherwise the answer comes from checkPrinterErrors.
     * Wrappers call it after a driver command was refused: false means a specific error is already
     * stored, and true means no flag explains the refusal, which they then report as
     * GENERAL_ERROR.
     */
    @Deprecated
    public static boolean CheckFunctionStatus(PrinterError objerror, boolean verifyInitJournal) {
        if (verifyInitJournal) {
            if (JFiscalPrinter.SystemStatus.JournalInitRequired) {
                objerror.SetMessage("JPRINTER_UNINITIALIZED_ERROR");
                objerror.SetType(Byte.parseByte("0"));
                CurrentError = objerror;
                return false;
            }
        }
        // The journal flag is consulted again inside checkOtherPreconditions, but only after the
        // mechanical and function checks pass.
        ActionResult res = checkPrinterErrors(verifyInitJournal);
        return (res.isSucces);

    }

    /**
     * Reduced check used while polling a busy device. Only mechanical faults and a communication
     * timeout end the poll; function flags such as InvalidParameters or SequenceError are not
     * examined here.
     */
    public static ActionResult checkPrinterErrorsWhenBusy() {
        ActionResult result = new ActionResult();
        result = checkMechanicalErrors();
        if (result.isSucces) {
            // The timeout is tested only after the mechanical flags pass. If CoverOpen and
            // OperationTimedOut are both set, the reported key is JPRINTER_STATUS_COVEROPEN and
            // isTimeout stays unset.
            if (JFiscalPrinter.SystemStatus.OperationTimedOut) {
                CurrentError = result.setGetPrinterError("JPRINTER_COMMUNICATION_ERROR", Byte.parseByte("0"));
                // isTimeout lets callers tell a lost connection apart from other type-0 errors.
                // isSucces is cleared explicitly because the result arrived successful from
                // checkMechanicalErrors.
                CurrentError.isTimeout = true;
                result.isSucces = false;
            }
        }
        return result;
    }

    /**
     * Full check, including the Z-report and journal-init preconditions.
     */
    public static ActionResult checkPrinterErrors() {
        return checkPrinterErrors(true);
    }

    /**
     * Runs three stages in order: mechanical, then function, then preconditions. Each stage runs
     * only when the previous one passed, so the reported error is the first set flag in that
     * order. Example: with CoverOpen and InvalidDateTime both set, CurrentError becomes
     * JPRINTER_STATUS_COVEROPEN and GlobalVars.IsDateTimeError is left untouched.
     */
    public static ActionResult checkPrinterErrors(boolean checkInitJournal) {
        ActionResult result = new ActionResult();
        result = checkMechanicalErrors();

        if (result.isSucces) {
            // checkFunctionErrors builds its own result, so the mechanical result is replaced
            // here.
            result = checkFunctionErrors();
            if (checkInitJournal) {
                // The function-check result is passed in so that a precondition error is recorded
                // on the same object that is returned.
                result = checkOtherPreconditions(result);
            }
        }
        return result;
    }

    /**
     * Reports only the first of four advisory flags, with paper near end taking priority over the
     * fiscal memory location counts. Each one is stored with type 3 and leaves isSucces false;
     * isSucces becomes true only when none is set.
     */
    public static ActionResult checkPrinterWarnings() {
        // check for warnings
        ActionResult result = new ActionResult(false);
        if (JFiscalPrinter.PrinterStatus.PapperNearEnd) {
            CurrentError = result.setGetPrinterError("JPRINTER_STATUS_PAPPERNEAREND", Byte.parseByte("3"));
        } else if (JFiscalPrinter.SystemStatus.FewZLocations) {
            CurrentError = result.setGetPrinterError("JPRINTER_FEW_Z_LOCATIONS", Byte.parseByte("3"));
        } else if (JFiscalPrinter.SystemStatus.FewVATLocations) {
            CurrentError = result.setGetPrinterError("JPRINTER_FEW_VAT_LOCATIONS", Byte.parseByte("3"));
        } else if (JFiscalPrinter.SystemStatus.FewRRLocations) {
            CurrentError = result.setGetPrinterError("JPRINTER_FEW_RAM_RESET_LOCATIONS", Byte.parseByte("3"));
        } else {
            result.isSucces = true;
        }

        return result;
    }

    /**
     * Adds a Z-report or journal-init error to the supplied result; the Z report wins when both
     * flags are set. The Z case also raises GlobalVars.IsRaportZNeeded, which printCashReport
     * tests in order to skip the cash report.
     */
    private static ActionResult checkOtherPreconditions(ActionResult result) {
        if (JFiscalPrinter.SystemStatus.ZReportRequired) {
            CurrentError = result.setGetPrinterError("EXEC_ERROR_Z_REQURED", Byte.parseByte("1"));
            GlobalVars.IsRaportZNeeded = true;
        } else if (JFiscalPrinter.SystemStatus.JournalInitRequired) {
            CurrentError = result.setGetPrinterError("EXEC_ERROR_JOURNAL_INIT_REQ", Byte.parseByte("1"));
        }
        return result;
    }

    /**
     * Maps the first set SystemStatus function flag, in the order shown, to a resource key. The
     * result stays false unless no flag matches. An invalid date also raises
     * GlobalVars.IsDateTimeError, which WriteDateTime clears after it sets the clock successfully.
     */
    private static ActionResult checkFunctionErrors() {
        ActionResult result = new ActionResult(false);
        if (JFiscalPrinter.SystemStatus.InvalidDateTime) {
            CurrentError = result.setGetPrinterError("JPRINTER_INVALID_DATETIME", Byte.parseByte("1"));
            GlobalVars.IsDateTimeError = true;
        } else if (JFiscalPrinter.SystemStatus.RamResetEvent) {
            CurrentError = result.setGetPrinterError("JPRINTER_RAM_RESET_EVENT", Byte.parseByte("2"));
        } else if (JFiscalPrinter.SystemStatus.OperationTimedOut) {
            CurrentError = result.setGetPrinterError("JPRINTER_COMMUNICATION_ERROR", Byte.parseByte("0"));
            // The timeout marker is set here as well, so callers see isTimeout whether the timeout
            // was found during polling or after a refused command.
            CurrentError.isTimeout = true;
        } else if (JFiscalPrinter.SystemStatus.InvalidParameters) {
            CurrentError = result.setGetPrinterError("JPRINTER_INVALIDPARAMETERS", Byte.parseByte("0"));
        } else if (JFiscalPrinter.SystemStatus.IllegalOperation) {
            CurrentError = result.setGetPrinterError("JPRINTER_ILLEGALOPERATION", Byte.parseByte("0"));
        } else if (JFiscalPrinter.SystemStatus.CommunicationKeyError) {
            CurrentError = result.setGetPrinterError("JPRINTER_COMMUNICATIONKEYERROR", Byte.parseByte("0"));
        } else if (JFiscalPrinter.SystemStatus.CommandError) {
            CurrentError = result.setGetPrinterError("JPRINTER_COMMANDERROR", Byte.parseByte("0"));
        } else if (JFiscalPrinter.SystemStatus.SequenceError) {
            CurrentError = result.setGetPrinterError("JPRINTER_SEQUENCEERROR", Byte.parseByte("0"));
        } else if (JFiscalPrinter.SystemStatus.JournalFileError) {
            CurrentError = result.setGetPrinterError("JPRINTER_SEQUENCEERROR", Byte.parseByte("0"));
        } else if (JFiscalPrinter.SystemStatus.ExecutionError) {
            CurrentError = result.setGetPrinterError("JPRINTER_EXECUTIONERROR", Byte.parseByte("1"));
        } else if (JFiscalPrinter.SystemStatus.InvalidVATValues) {
            CurrentError = result.setGetPrinterError("JPRINTER_INVALID_VAT_VALUES", Byte.parseByte("0"));
        } else {
            result.isSucces = true;
        }
        return result;
    }

    /**
     * Tests hardware flags first (cover, front switch, cutter, paper). Then it tests the fiscal
     * memory and customer display, then the recoverability and mechanical flags, and finally the
     * general Error and Offline flags. The first match sets CurrentError and leaves the result
     * false, so a precise key is reported ahead of the generic ones.
     */
    private static ActionResult checkMechanicalErrors() {
        ActionResult result = new ActionResult(false);
        if (JFiscalPrinter.PrinterStatus.CoverOpen) {
            CurrentError = result.setGetPrinterError("JPRINTER_STATUS_COVEROPEN", Byte.parseByte("0"));
        } else if (JFiscalPrinter.PrinterStatus.FrontSwitchPressed) {
            CurrentError = result.setGetPrinterError("JPRINTER_STATUS_FRONTSWITCHPRESSED", Byte.parseByte("0"));
        } else if (JFiscalPrinter.PrinterStatus.CutterError) {
            CurrentError = result.setGetPrinterError("JPRINTER_STATUS_CUTTERERROR", Byte.parseByte("1"));
        } else if (JFiscalPrinter.PrinterStatus.PapperEnd) {
            CurrentError = result.setGetPrinterError("JPRINTER_STATUS_PAPPEREND", Byte.parseByte("0"));
        } else if (JFiscalPrinter.SystemStatus.FiscalMemoryError) {
            CurrentError = result.setGetPrinterError("JPRINTER_FISCAL_MEMORY_ERROR3", Byte.parseByte("2"));
        } else if (JFiscalPrinter.SystemStatus.FiscalMemoryMissing) {
            CurrentError = result.setGetPrinterError("JPRINTER_FISCAL_MEMORY_MISSING", Byte.parseByte("2"));
        } else if (JFiscalPrinter.SystemStatus.CustomerDisplayIsMissing) {
            CurrentError = result.setGetPrinterError("JPRINTER_CUSTOMER_DISPLAY_MISSING", Byte.parseByte("2"));
        } else if (JFiscalPrinter.PrinterStatus.UnrecoverableError) {
            CurrentError = result.setGetPrinterError("JPRINTER_STATUS_UNRECOVERABLEERROR", Byte.parseByte("2"));
        } else if (JFiscalPrinter.PrinterStatus.RecoverableError) {
            CurrentError = result.setGetPrinterError("JPRINTER_STATUS_RECOVERABLEERROR", Byte.parseByte("0"));
        } else if (JFiscalPrinter.PrinterStatus.MechanicalError) {
            CurrentError = result.setGetPrinterError("JPRINTER_STATUS_MECHANICALERROR", Byte.parseByte("2"));
        } else if (JFiscalPrinter.PrinterStatus.Error) {
            CurrentError = result.setGetPrinterError("JPRINTER_STATUS_ERROR", Byte.parseByte("0"));
        } else if (JFiscalPrinter.PrinterStatus.Offline) {
            CurrentError = result.setGetPrinterError("JPRINTER_STATUS_OFFLINE", Byte.parseByte("0"));
        } else {
            result.isSucces = true;
        }
        return result;
    }

    /**
     * Entry step for many ActionResult operations. It clears stale flags left by an earlier
     * command, then polls until the device is idle, so transactionStatusPrinter is current when
     * the caller reads it. waitAndGetTransactionStatus clears the flags once more itself.
     */
    public static ActionResult preCheckPrinerErrors() {
        JPrinterGlobal.Printer.ClearErrorFlags();
        ActionResult result = waitAndGetTransactionStatus();
        return result;
    }
    
    /**
     * Waits for an idle printer, then sends the address. On a refusal it reports the first
     * explanation found: an invalid date, then any flag found by CheckFunctionStatus, then
     * GENERAL_ERROR. The Set and Read wrappers below repeat this ladder with small variations.
     */
    public static boolean SetCustomerAddress(PrinterError objerror, String CustomerAddress) {
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror)) {
            return false;
        }
        if (!JPrinterGlobal.Printer.SetCustomerAddress(CustomerAddress)) {
            if (JFiscalPrinter.SystemStatus.InvalidDateTime) //Data nu este setata
            {
                objerror.SetMessage("JPRINTER_DATE_NOT_SET");
                objerror.SetType(Byte.parseByte("1"));
                CurrentError = objerror;
                return false;
            } else {
                // False here means CheckFunctionStatus has already stored a specific error in
                // CurrentError; true means no flag explains the refusal.
                if (!CheckFunctionStatus(objerror)) {
                    return false;
                } else {
                    objerror.SetMessage("GENERAL_ERROR");
                    objerror.SetType(Byte.parseByte("0"));
                    CurrentError = objerror;
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Fills the caller's StringBuilder through the driver. Unlike the setter, it tests
     * InvalidCustomerData before the generic ladder, which yields JPRINTER_INVALID_CUSTOMER_DATA.
     */
    public static boolean ReadCustomerAddress(PrinterError objerror, StringBuilder sCustomerAddress) {
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror)) {
            return false;
        }
        if (!JPrinterGlobal.Printer.ReadCustomerAddress(sCustomerAddress)) {
            if (JFiscalPrinter.SystemStatus.InvalidDateTime) //Data nu este setata
            {
                objerror.SetMessage("JPRINTER_DATE_NOT_SET");
                objerror.SetType(Byte.parseByte("1"));
                CurrentError = objerror;
                return false;
            } else {
                if (JFiscalPrinter.SystemStatus.InvalidCustomerData)
                {
                    objerror.SetMessage("JPRINTER_INVALID_CUSTOMER_DATA");
                    objerror.SetType(Byte.parseByte("0"));
                    CurrentError = objerror;
                    return false;
                } else {
                    if (!CheckFunctionStatus(objerror)) {
                        return false;
                    } else {
                        objerror.SetMessage("GENERAL_ERROR");
                        objerror.SetType(Byte.parseByte("0"));
                        CurrentError = objerror;
                        return false;
                    }
                }

            }
        }
        return true;
    }
    
    /**
     * Follows the same ladder as ReadCustomerAddress. On success the filled builder is also kept
     * in SerieFiscala, and CurrentError is replaced by the PrinterError created at entry, on which
     * no message was set.
     */
    public static boolean ReadFiscalSeries(PrinterError objerror, StringBuilder RomPOSNR) {
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror)) {
            return false;
        }
        if (!JPrinterGlobal.Printer.ReadFiscalSeries(RomPOSNR)) {
            if (JFiscalPrinter.SystemStatus.InvalidDateTime) //Data nu este setata
            {
                objerror.SetMessage("JPRINTER_DATE_NOT_SET");
                objerror.SetType(Byte.parseByte("1"));
                CurrentError = objerror;
                return false;
            } else {
                if (JFiscalPrinter.SystemStatus.InvalidCustomerData)
                {
                    objerror.SetMessage("JPRINTER_INVALID_CUSTOMER_DATA");
                    objerror.SetType(Byte.parseByte("0"));
                    CurrentError = objerror;
                    return false;
                } else {
                    if (!CheckFunctionStatus(objerror)) {
                        return false;
                    } else {
                        objerror.SetMessage("GENERAL_ERROR");
                        objerror.SetType(Byte.parseByte("0"));
                        CurrentError = objerror;
                        return false;
                    }
                }

            }
        }
        // Stores a reference rather than a copy, so SerieFiscala and RomPOSNR are the same object
        // after this line.
        SerieFiscala = RomPOSNR;
        CurrentError = objerror;
        return true;
    }

    /**
     * Reads the factory id after an idle wait, then polls again. The id is placed in returnValue
     * as a String only when that second poll succeeds. A refused read is explained by the function
     * flags alone, without the mechanical or precondition checks.
     */
    public static ActionResult readUniqueIdNumber() {
        ActionResult result = new ActionResult();
        result = preCheckPrinerErrors();
        if (result.isSucces) {
            StringBuilder stringByRef = new StringBuilder();
            if (JPrinterGlobal.Printer.ReadFactoryId(stringByRef)) {
                result = waitAndGetTransactionStatus();
                if (result.isSucces) {
                    result.returnValue = stringByRef.toString();
                }
            } else {
                result = checkFunctionErrors();
            }
        }
        return result;
    }

    /**
     * Same ladder as SetCustomerAddress, applied to the customer name.
     */
    public static boolean SetCustomerName(PrinterError objerror, String CustomerName) {
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror)) {
            return false;
        }
        if (!JPrinterGlobal.Printer.SetCustomerName(CustomerName)) {
            if (JFiscalPrinter.SystemStatus.InvalidDateTime) //Data nu este setata
            {
                objerror.SetMessage("JPRINTER_DATE_NOT_SET");
                objerror.SetType(Byte.parseByte("1"));
                CurrentError = objerror;
                return false;
            } else {
                if (!CheckFunctionStatus(objerror)) {
                    return false;
                } else {
                    objerror.SetMessage("GENERAL_ERROR");
                    objerror.SetType(Byte.parseByte("0"));
                    CurrentError = objerror;
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same ladder as ReadCustomerAddress, filling sCustomerName; invalid customer data is tested
     * before the generic checks.
     */
    public static boolean ReadCustomerName(PrinterError objerror, StringBuilder sCustomerName) {
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror)) {
            return false;
        }
        if (!JPrinterGlobal.Printer.ReadCustomerName(sCustomerName)) {
            if (JFiscalPrinter.SystemStatus.InvalidDateTime) //Data nu este setata
            {
                objerror.SetMessage("JPRINTER_DATE_NOT_SET");
                objerror.SetType(Byte.parseByte("1"));
                CurrentError = objerror;
                return false;
            } else {
                if (JFiscalPrinter.SystemStatus.InvalidCustomerData)
                {
                    objerror.SetMessage("JPRINTER_INVALID_CUSTOMER_DATA");
                    objerror.SetType(Byte.parseByte("0"));
                    CurrentError = objerror;
                    return false;
                } else {
                    if (!CheckFunctionStatus(objerror)) {
                        return false;
                    } else {
                        objerror.SetMessage("GENERAL_ERROR");
                        objerror.SetType(Byte.parseByte("0"));
                        CurrentError = objerror;
                        return false;
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * Sends sCUI through SetCustomerIdentificationNumber; refusals follow the SetCustomerAddress
     * ladder.
     */
    public static boolean SetCUI(PrinterError objerror, String sCUI) {
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror)) {
            return false;
        }
        if (!JPrinterGlobal.Printer.SetCustomerIdentificationNumber(sCUI)) {
            if (JFiscalPrinter.SystemStatus.InvalidDateTime) //Data nu este setata
            {
                objerror.SetMessage("JPRINTER_DATE_NOT_SET");
                objerror.SetType(Byte.parseByte("1"));
                CurrentError = objerror;
                return false;
            } else {
                if (!CheckFunctionStatus(objerror)) {
                    return false;
                } else {
                    objerror.SetMessage("GENERAL_ERROR");
                    objerror.SetType(Byte.parseByte("0"));
                    CurrentError = objerror;
                    return false;
                }

            }
        }
        return true;

    }

    /**
     * Reads the customer identification number into sCUI, with the invalid-customer-data test
     * placed ahead of the generic ladder.
     */
    public static boolean ReadCUI(PrinterError objerror, StringBuilder sCUI) {
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror)) {
            return false;
        }
        if (!JPrinterGlobal.Printer.ReadCustomerIdentificationNumber(sCUI)) {
            if (JFiscalPrinter.SystemStatus.InvalidDateTime) //Data nu este setata
            {
                objerror.SetMessage("JPRINTER_DATE_NOT_SET");
                objerror.SetType(Byte.parseByte("1"));
                CurrentError = objerror;
                return false;
            } else {
                if (JFiscalPrinter.SystemStatus.InvalidCustomerData)
                {
                    objerror.SetMessage("JPRINTER_INVALID_CUSTOMER_DATA");
                    objerror.SetType(Byte.parseByte("0"));
                    CurrentError = objerror;
                    return false;
                } else {
                    if (!CheckFunctionStatus(objerror)) {
                        return false;
                    } else {
                        objerror.SetMessage("GENERAL_ERROR");
                        objerror.SetType(Byte.parseByte("0"));
                        CurrentError = objerror;
                        return false;
                    }
                }
            }
        }
        return true;
    }

    
    /**
     * Sends the VAT rates without a prior idle wait. When the driver accepts, it waits for the
     * device to go idle and returns true; errors seen during that wait are still stored in
     * CurrentError. On a refusal, CurrentError receives the first status flag found, or
     * GENERAL_ERROR when none is set, and false is returned.
     */
    public static boolean SetVatValues(VATRatesContainer vrc) {
        ActionResult result = new ActionResult();
        if (JPrinterGlobal.Printer.SetVATRates(vrc)) {
            result = waitAndGetTransactionStatus();
            return true;
        } else {
            result = checkPrinterErrors();
            if (result.isSucces) {
                result = setGeneralError();
            }
        }
        return false;
    }

/**
 * Fills vrc from the device. After a refused read, an InvalidVATValues flag is reported as
 * JPRINTER_INVALID_VAT_VALUES before the generic ladder runs.
 */
public static boolean ReadVatValues(PrinterError objerror, VATRatesContainer vrc) {
     objerror = new PrinterError();
     if (!CheckStatusPrinter(objerror)) {
         return false;
     }
     if (!JPrinterGlobal.Printer.ReadVATRates(vrc)) {
         if (JFiscalPrinter.SystemStatus.InvalidDateTime) //Data nu este setata
         {
             objerror.SetMessage("JPRINTER_DATE_NOT_SET");
             objerror.SetType(Byte.parseByte("1"));
             CurrentError = objerror;
             return false;
         } else {
             if (JFiscalPrinter.SystemStatus.InvalidVATValues)
             {
                 objerror.SetMessage("JPRINTER_INVALID_VAT_VALUES");
                 objerror.SetType(Byte.parseByte("0"));
                 CurrentError = objerror;
                 return false;
             } else {

                 if (!CheckFunctionStatus(objerror)) {
                     return false;
                 } else {
                     objerror.SetMessage("GENERAL_ERROR");
                     objerror.SetType(Byte.parseByte("0"));
                     CurrentError = objerror;
                     return false;
                 }
             }
         }
     }

     return true;
 }

    /**
     * Reads the printer clock with no idle wait and no flag clearing first. On success returnValue
     * holds the whole DateTimeContainer, whereas getPrinterDateTime returns only its date.
     */
    public static ActionResult readDateTime() {

        DateTimeContainer dateContainer = new DateTimeContainer();
        ActionResult res = new ActionResult(true);

        if (JPrinterGlobal.Printer.ReadDateAndTime(dateContainer)) {
            res.returnValue = dateContainer;
        } else {
            res = checkPrinterErrors();
        }
        return res;
    }

    /**
     * Boolean form that also caches the value read in the static DateTime. Its date-not-set case
     * uses type 2, while the other wrappers use type 1 for the same key.
     */
    public static boolean ReadDateTime(PrinterError objerror, DateTimeContainer datacurenta) {
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror)) {
            return false;
        }
        if (!JPrinterGlobal.Printer.ReadDateAndTime(datacurenta)) {
            if (JFiscalPrinter.SystemStatus.InvalidDateTime) //Data nu este setata
            {
                objerror.SetMessage("JPRINTER_DATE_NOT_SET");
                objerror.SetType(Byte.parseByte("2"));
                CurrentError = objerror;
                return false;
            } else {
                if (!CheckFunctionStatus(objerror)) {
                    return false;
                } else {
                    objerror.SetMessage("GENERAL_ERROR");
                    objerror.SetType(Byte.parseByte("0"));
                    CurrentError = objerror;
                    return false;
                }
            }
        }
        DateTime = datacurenta.dataCurenta;
        return true;
    }

    /**
     * Sets the printer clock without an idle wait first. After success it clears the driver flags
     * and resets GlobalVars.IsDateTimeError, which checkFunctionErrors and CheckPrint raise, so
     * later checks no longer report the earlier date problem.
     */
    public static boolean WriteDateTime(PrinterError objerror, Date datacurenta) {
        objerror = new PrinterError();

        if (!JPrinterGlobal.Printer.SetDateAndTime(datacurenta)) {
            if (JFiscalPrinter.SystemStatus.InvalidDateTime) //Data nu este setata
            {
                // A refusal with the date flag still set is reported as an invalid value with type
                // 3, rather than the not-set key the readers use.
                objerror.SetMessage("JPRINTER_INVALID_DATETIME");
                objerror.SetType(Byte.parseByte("3"));
                CurrentError = objerror;
                return false;
            } else {
                if (!CheckFunctionStatus(objerror)) {
                    return false;
                } else {
                    objerror.SetMessage("GENERAL_ERROR");
                    objerror.SetType(Byte.parseByte("0"));
                    CurrentError = objerror;
                    return false;
                }
            }
        }

        JPrinterGlobal.Printer.ClearErrorFlags();
        GlobalVars.IsDateTimeError = false;
        return true;
    }
    
    /**
     * Asks the device to show its time on the customer display. A refusal is explained by the date
     * flag first, then by a missing display, then by the generic ladder.
     */
    public static boolean WriteDateTimeOnScreen(PrinterError objerror)
    {
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror))
            {return false;}
        if (!JPrinterGlobal.Printer.DisplayTime())
        {
            if (JFiscalPrinter.SystemStatus.InvalidDateTime) //Data nu este setata
            {
                objerror.SetMessage("JPRINTER_DATE_NOT_SET");
                objerror.SetType(Byte.parseByte("1"));
                CurrentError = objerror;
                return false;
            }else if (JFiscalPrinter.SystemStatus.CustomerDisplayIsMissing)
              {
                objerror.SetMessage("JPRINTER_CUSTOMER_DISPLAY_MISSING");
                objerror.SetType(Byte.parseByte("0"));
                CurrentError = objerror;
                return false;
              }else
                  if (!CheckFunctionStatus(objerror)) {return false;}
                else 
                {
                  objerror.SetMessage("GENERAL_ERROR");
                  objerror.SetType(Byte.parseByte("0"));
                  CurrentError = objerror;
                  return false;
                } 
            
            
        }
        return true;
    }
    //=============================================================
    //Daca este RAM RESET
    //=============================================================
    public static boolean IsRamReset(PrinterError objerror, BoolContainer isRamReset) {
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror)) {
            return false;
        }
        // Runs only after the idle wait succeeded; when the wait fails, isRamReset keeps whatever
        // value the caller put in it.
        isRamReset.boolValue = JFiscalPrinter.SystemStatus.RamResetEvent;
        return true;
    }
    
    /**
     * Converts the extended state from the last poll into a resource key and stores it in
     * PrinterStatus, which is how the key reaches callers.
     */
    public static boolean ReadPrinterState(PrinterError objerror, String pstate)
    {
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror))
        {
            return false;
        }
        // The wait inside CheckStatusPrinter just above has refreshed transactionStatusPrinter, so
        // the state read here is current.
        JFiscalPrinter.ExtendedStatusEnum oo= transactionStatusPrinter.extendedStatus;
        String Stato = GetExtendedStatusDescription(oo); 
        pstate = Stato;
        PrinterStatus = Stato;
        return true;
        
    }

    /**
     * Same as ReadPrinterState, but for the transaction state; the key is stored in
     * TranzactionStatus.
     */
    public static boolean ReadTransactionStatus(PrinterError objerror, String pstate) {
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror)) {
            return false;
        }
        JFiscalPrinter.TransactionStatusEnum oo = transactionStatusPrinter.transactionStatus;
        String Stato = GetTransactStatusDescription(oo);
        pstate = Stato;
        TranzactionStatus = Stato;
        return true;
    }

    //====================================================================
    //Imprima raport X
    //====================================================================

    public static boolean PrintXReport(PrinterError objerror) {
        // Prints an X report after an idle wait, then polls until printing ends and returns that
        // poll's success. A refused command goes through the date check and the generic ladder.
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror)) {
            return false;
        }

        // The poll after an accepted command keeps the call blocked until the device leaves the
        // busy state, so the next command does not start while the report is still printing.
        if (JPrinterGlobal.Printer.PrintXReport()) {
            ActionResult result = waitAndGetTransactionStatus();
            if (result.isSucces) {
                return true;
            } else {
                return false;
            }
        } else {
            if (JFiscalPrinter.SystemStatus.InvalidDateTime) //Data nu este setata
            {
                objerror.SetMessage("JPRINTER_DATE_NOT_SET");
                objerror.SetType(Byte.parseByte("1"));
                CurrentError = objerror;
                return false;
            } else {
                if (!CheckFunctionStatus(objerror)) {
                    return false;
                } else {
                    objerror.SetMessage("GENERAL_ERROR");
                    objerror.SetType(Byte.parseByte("0"));
                    CurrentError = objerror;
                    return false;
                }
            }
        }
    }

    //====================================================================
    //Imprima raport Tehnic
    //====================================================================
    public static boolean PrintTechnicalReport(PrinterError objerror) {
        // Prints the technical report after an idle wait and then waits again until the device is
        // idle; a refused command goes through the date check and the generic ladder.
        objerror = new PrinterError();

        if (!CheckStatusPrinter(objerror)) {
            return false;
        }

        if (JPrinterGlobal.Printer.PrintTechnicalReport()) {
            ActionResult result = waitAndGetTransactionStatus();
            if (result.isSucces) {
                return true;
            } else {
                return true;
            }
        } else {
            if (JFiscalPrinter.SystemStatus.InvalidDateTime) //Data nu este setata
            {
                objerror.SetMessage("JPRINTER_DATE_NOT_SET");
                objerror.SetType(Byte.parseByte("1"));
                CurrentError = objerror;
                return false;
            } else {
                if (!CheckFunctionStatus(objerror)) {
                    return false;
                } else {
                    objerror.SetMessage("GENERAL_ERROR");
                    objerror.SetType(Byte.parseByte("0"));
                    CurrentError = objerror;
                    return false;
                }
            }
        }
    }

    /**
     * Returns the result of the idle wait and, when the wait fails, copies its printerError into
     * CurrentError.
     */
    public static ActionResult printTehnicalReport() {
        ActionResult res = new ActionResult();
        res = preCheckPrinerErrors();
        if (res.isSucces) {
        } else {
            CurrentError = res.printerError;
            return res;
        }
        return res;
    }

    //====================================================================
    //Citeste ultimul Z
    //====================================================================
    @Deprecated
    public static boolean ReadLastZ(PrinterError objerror, PassIntByRefference ZNrorLast) {
        // Fills ZNrorLast.x with the number of the last Z report. A refusal skips the date check
        // and goes straight to the generic ladder.
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror)) {
            return false;
        }
        if (!JPrinterGlobal.Printer.ReadLastZNumber(ZNrorLast)) {
            if (!CheckFunctionStatus(objerror)) {
                return false;
            } else {
                objerror.SetMessage("GENERAL_ERROR");
                objerror.SetType(Byte.parseByte("0"));
                CurrentError = objerror;
                return false;
            }
        }
        return true;
    }
    
    /**
     * ActionResult form of ReadLastZ. After the read it polls until idle and places stringByRef.x
     * in returnValue whatever the poll's outcome, so callers should test isSucces before using the
     * number.
     */
    public static ActionResult readLastZNo()
    {
        ActionResult result = new ActionResult();
        PassIntByRefference stringByRef=new PassIntByRefference();
        result = preCheckPrinerErrors();
        if (result.isSucces)
        {
            if (JPrinterGlobal.Printer.ReadLastZNumber(stringByRef))
            {
                result = waitAndGetTransactionStatus();
                result.returnValue = stringByRef.x;
            }else
            {
                result = checkPrinterErrors();
            }
        }
        return result;
    }
    

    //====================================================================
    //Citeste raport Z
    //====================================================================
    public static boolean ReadZReport(PrinterError objerror, ZReportContainer zContent, int ZReportNo) {
        // Fills zContent with the stored report ZReportNo. The number is passed to the driver
        // unchecked, and a refusal is explained only by the generic ladder.
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror)) {
            return false;
        }
        if (!JPrinterGlobal.Printer.ReadZReport(ZReportNo, zContent)) {
            if (!CheckFunctionStatus(objerror)) {
                return false;
            } else {
                objerror.SetMessage("GENERAL_ERROR");
                objerror.SetType(Byte.parseByte("0"));
                CurrentError = objerror;
                return false;
            }
        }
        return true;
    }

    /**
     * Decides whether a Z report may be issued now. The device must be fiscal and no receipt may
     * be open, tested in that order with separate error keys. It reads the state left by the wait
     * in CheckStatusPrinter, so no extra poll is needed.
     */
    public static boolean CheckZReport(PrinterError objerror) {
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror)) {
            return false;
        }
        JFiscalPrinter.TransactionStatusEnum oo = transactionStatusPrinter.transactionStatus;
        if (JFiscalPrinter.SystemStatus.SystemIsFiscal) {
        } else {
            objerror.SetMessage("JPRINTER_Z_REPORT_ERROR");
            objerror.SetType(Byte.parseByte("0"));
            CurrentError = objerror;
            return false;
        }
        if (oo == JFiscalPrinter.TransactionStatusEnum.NO_RECEIPT_OPEN) {
        } else {
            objerror.SetMessage("JPRINTER_Z_REPORT_ERROR1");
            objerror.SetType(Byte.parseByte("0"));
            CurrentError = objerror;
            return false;
        }
        return true;
    }

    //====================================================================
    //Imprimati raport Z
    //====================================================================
    public static boolean PrintZReport(PrinterError objerror) {
        // Prints the Z report and returns the success of the poll that follows. A true result
        // means no fault was seen before the device left the busy state.
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror)) {
            return false;
        }
        if (JPrinterGlobal.Printer.PrintZReport()) {
            ActionResult result = waitAndGetTransactionStatus();
            return (result.isSucces);
        } else {
            if (JFiscalPrinter.SystemStatus.InvalidDateTime) //Data nu este setata
            {
                objerror.SetMessage("JPRINTER_DATE_NOT_SET");
                objerror.SetType(Byte.parseByte("1"));
                CurrentError = objerror;
                return false;
            } else {
                if (!CheckFunctionStatus(objerror)) {
                    return false;
                } else {
                    objerror.SetMessage("GENERAL_ERROR");
                    objerror.SetType(Byte.parseByte("0"));
                    CurrentError = objerror;
                    return false;
                }
            }
        }
    }

    //=============================================================
    //Daca este necesar Raport Z
    //=============================================================
    public static boolean IsZReportRequired(PrinterError objerror, BoolContainer isRequired) {
        // Copies ZReportRequired after the idle wait; isRequired is left unchanged when the wait
        // fails.
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror)) {
            return false;
        }
        isRequired.boolValue = JFiscalPrinter.SystemStatus.ZReportRequired;
        return true;
    }

    //====================================================================
    //Deschideti non fiscal receipt
    //====================================================================
    @Deprecated
    public static boolean OpenNonFiscalReceipt(PrinterError objerror) {
        // Refuses with JPRINTER_RECEIPTOPEN when the polled state shows any open receipt, fiscal
        // or not, before asking the driver to open one. openNonFiscalReceipt further down applies
        // the same state test.
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror)) {
            return false;
        }
        JFiscalPrinter.TransactionStatusEnum oo = transactionStatusPrinter.transactionStatus;
        if (oo == JFiscalPrinter.TransactionStatusEnum.NO_RECEIPT_OPEN) {
        } else {
            objerror.SetMessage("JPRINTER_RECEIPTOPEN");
            objerror.SetType(Byte.parseByte("0"));
            CurrentError = objerror;
            return false;
        }
        if (!JPrinterGlobal.Printer.OpenNonFiscalReceipt()) {
            if (JFiscalPrinter.SystemStatus.InvalidDateTime) //Data nu este setata
            {
                objerror.SetMessage("JPRINTER_DATE_NOT_SET");
                objerror.SetType(Byte.parseByte("1"));
                CurrentError = objerror;

                return false;
            } else {
                if (!CheckFunctionStatus(objerror)) {
                    return false;
                } else {
                    objerror.SetMessage("GENERAL_ERROR");
                    objerror.SetType(Byte.parseByte("0"));
                    CurrentError = objerror;
                    return false;
                }
            }
        }
        return true;
    }

    //=============================================================
    //Daca este aparatul fiscal
    //=============================================================
    public static boolean IsFiscal(PrinterError objerror, BoolContainer isFiscal) {
        // Copies SystemIsFiscal after the idle wait; isFiscal is left unchanged when the wait
        // fails.
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror)) {
            return false;
        }

        isFiscal.boolValue = JFiscalPrinter.SystemStatus.SystemIsFiscal;
        return true;
    }

    /**
     * Fiscalizes the device and, once the command is accepted, reads the transaction status
     * repeatedly until SystemBusy clears, returning false only on a timeout. This loop has no
     * pause between reads and no mechanical checks, unlike waitAndGetTransactionStatus. On a
     * refusal, the date, customer-data and VAT flags are tried before the generic ladder.
     */
    public static boolean Fiscalize(PrinterError objerror) {

        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror)) {
            return false;
        }

        if (JPrinterGlobal.Printer.Fiscalize()) {

            while (true) {
                // A new container is used on each pass, so this loop does not refresh
                // transactionStatusPrinter.
                TransactionStatusContainer tsc = new TransactionStatusContainer();
                JPrinterGlobal.Printer.ReadTransactionStatus(tsc);
                if (JFiscalPrinter.SystemStatus.OperationTimedOut) {
                    objerror.SetMessage("JPRINTER_COMMUNICATION_ERROR");
                    objerror.SetType(Byte.parseByte("0"));
                    CurrentError = objerror;
                    return false;
                } else {
                    if (!JFiscalPrinter.SystemStatus.SystemBusy) {
                        break;
                    }
                }
            }

            return true;

        } else {
            if (JFiscalPrinter.SystemStatus.InvalidDateTime) //Data nu este setata
            {
                objerror.SetMessage("JPRINTER_INVALID_DATETIME");
                objerror.SetType(Byte.parseByte("1"));
                CurrentError = objerror;
                return false;
            } else {
                if (JFiscalPrinter.SystemStatus.InvalidCustomerData)
                {
                    objerror.SetMessage("JPRINTER_INVALID_CUSTOMER_DATA1");
                    objerror.SetType(Byte.parseByte("0"));
                    CurrentError = objerror;
                    return false;
                } else {
                    if (JFiscalPrinter.SystemStatus.InvalidVATValues)
                    {
                        objerror.SetMessage("JPRINTER_INVALID_VAT_VALUES");
                        objerror.SetType(Byte.parseByte("0"));
                        CurrentError = objerror;
                        return false;
                    } else {
                        // Called with verifyInitJournal false, so neither the pending-journal test
                        // nor the Z-report and journal preconditions are examined for this
                        // refusal.
                        if (!CheckFunctionStatus(objerror, false)) {
                            return false;
                        } else {
                            objerror.SetMessage("GENERAL_ERROR");
                            objerror.SetType(Byte.parseByte("0"));
                            CurrentError = objerror;
                            return false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks whether a fiscal receipt can be started. After the idle wait it rejects, in order, an
     * invalid date, unprogrammed VAT values, an open fiscal receipt, an open non-fiscal receipt
     * and a required Z report. A RAM reset or a power failure during a receipt only records an
     * error, and the method still returns true.
     */
    public static boolean CheckPrintFiscalReceipt(PrinterError objerror, boolean parameter) {
        boolean shutdown = parameter;
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror)) {
            return false;
        }
        JFiscalPrinter.TransactionStatusEnum oo = transactionStatusPrinter.transactionStatus;
        if (JFiscalPrinter.SystemStatus.InvalidDateTime) //Data nu este setata
        {
            objerror.SetMessage("JPRINTER_INVALID_DATETIME");
            objerror.SetType(Byte.parseByte("1"));
            CurrentError = objerror;
            return false;
        } else {
            if (JFiscalPrinter.SystemStatus.RamResetEvent) //Resetare RAM
            {
                shutdown = true;
                // The RAM reset is recorded without returning. A later failing check overwrites
                // this error, and a clean pass returns true with this error still stored.
                objerror.SetMessage("JPRINTER_RAM_RESET_EVENT");
                objerror.SetType(Byte.parseByte("2"));
                CurrentError = objerror;
            }

            if (JFiscalPrinter.SystemStatus.InvalidVATValues) //Nu sunt programate cotele de TVA
            {
                objerror.SetMessage("JPRINTER_INVALID_VAT_VALUES");
                objerror.SetType(Byte.parseByte("1"));
                CurrentError = objerror;
                return false;
            } else {
                if (JFiscalPrinter.SystemStatus.FiscalReceiptOpen) //Bonul fiscal este deschis
                {
                    objerror.SetMessage("JPRINTER_FISCAL_RECEIPT_OPEN");
                    objerror.SetType(Byte.parseByte("0"));
                    CurrentError = objerror;
                    return false;
                } else {
                    if (JFiscalPrinter.SystemStatus.NonFiscalReceiptOpen) //Bonul non fiscal este deschis
                    {
                        objerror.SetMessage("JPRINTER_NON_FISCAL_RECEIPT_OPEN");
                        objerror.SetType(Byte.parseByte("0"));
                        CurrentError = objerror;
                        return false;
                    } else {
                        if (JFiscalPrinter.SystemStatus.ZReportRequired) //Trebuie emis un raport Z
                        {
                            objerror.SetMessage("JPRINTER_24HOURS_Z_REPORT");
                            objerror.SetType(Byte.parseByte("0"));
                            CurrentError = objerror;
                            return false;
                        } else {
                            // Reached only when none of the blocking checks failed; the
                            // power-failure error is recorded and control falls through to return
                            // true.
                            if (JFiscalPrinter.SystemStatus.PowerFailDuringFiscalReceipt) {
                                shutdown = true;
                                objerror.SetMessage("JPRINTER_POWER_FAILURE");
                                objerror.SetType(Byte.parseByte("0"));
                                CurrentError = objerror;
                            }
                        }
                    }
                }

            }
        }
        return true;
    }

    /**
     * Cancels the open fiscal receipt after an idle wait. It returns true as soon as the driver
     * accepts, after polling until idle. On a refusal, CurrentError receives the flag found, or
     * GENERAL_ERROR when none is set.
     */
    public static boolean cancelFiscalReceipt() {
        ActionResult result = new ActionResult();
        result = preCheckPrinerErrors();
        if (!result.isSucces) {
            return false;
        }

        if (JPrinterGlobal.Printer.CancelFiscalReceipt()) {
            result = waitAndGetTransactionStatus();
            return true;
        } else {

            result = checkPrinterErrors();
            if (result.isSucces) {
                CurrentError = result.setGetPrinterError("GENERAL_ERROR", Byte.parseByte("0"));
                return false;
            } else {
                return false;
            }
        }
    }

    //Read Fiscal Receipt No
    @Deprecated
    public static boolean GetFiscalReceiptNo(PrinterError objerror,PassIntByRefference fiscalReceiptNOByRef) {
        // Copies the fiscal receipt number from the state just polled. The number is -1 when the
        // last status read inside that poll failed.
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror)) {
            return false;
        }
        fiscalReceiptNOByRef.x = transactionStatusPrinter.fiscalReceiptNo;
        return true;
    }
    
    
    /**
     * On success, returnValue is replaced by the fiscal receipt number. On failure it still holds
     * the TransactionStatusContainer set by waitAndGetTransactionStatus, so callers must test
     * isSucces before casting.
     */
    public static ActionResult getFiscalReceiptNo() {
        ActionResult result = new ActionResult();
        result = preCheckPrinerErrors();
        if (result.isSucces) {
            result.returnValue = transactionStatusPrinter.fiscalReceiptNo;
        }
        return result;
    }

    //Read Non Fiscal Receipt No
    public static ActionResult getNonFiscalReceiptNo() {
        // Same as getFiscalReceiptNo, but for the non-fiscal counter, which is also -1 after a
        // failed status read.
        ActionResult result = new ActionResult();
        result = preCheckPrinerErrors();
        if (result.isSucces) {
            result.returnValue = transactionStatusPrinter.nonFiscalReceiptNo;
        }
        return result;
    }

    //====================================================================
    //Print text
    //====================================================================
    public static boolean printFreeText(String t) {
        // Prints one text line into the open receipt without an idle wait. On a refusal,
        // checkPrinterErrors fills CurrentError when a flag is set; no GENERAL_ERROR is recorded
        // when no flag is set.
        boolean result = true;
        if (JPrinterGlobal.Printer.PrintFreeText(t)) {
            result = true;
        } else {
            checkPrinterErrors();
            result = false;
        }
        return result;

    }

    //====================================================================
    //print CUI
    //====================================================================
    public static boolean printClientFiscalCode(String cfc) {

        // Prints the customer fiscal code on the receipt. A refusal with no status flag set is
        // recorded as GENERAL_ERROR.
        if (JPrinterGlobal.Printer.PrintClientFiscalCode(cfc)) {
        } else {
            ActionResult res = checkPrinterErrors();
            if (res.isSucces) {
                CurrentError = new PrinterError("GENERAL_ERROR", Byte.parseByte("0"));
            }
            return false;
        }
        return true;
    }

    public static ActionResult changeCustomerIdentificationData(CustomerDataContainer customerContainer) {

        // Sends new customer identification data after an idle wait. On success the wait's result
        // is returned with isSucces forced true, so returnValue still holds the polled status
        // container.
        ActionResult result = new ActionResult(false);
        result = preCheckPrinerErrors();
        if (!result.isSucces) {
            return result;
        }
        if (JPrinterGlobal.Printer.ChangeCustomerIdentificationData(customerContainer)) {
            result.isSucces = true;
        } else {
            result = checkPrinterErrors();
        }
        return result;
    }

    public static ActionResult changeCustomerIdentificationData(CustomerExchangeDataContainer customerContainer) {

        // Exchange variant that takes a CustomerExchangeDataContainer, with the same flow as the
        // overload above.
        ActionResult result = new ActionResult(false);
        result = preCheckPrinerErrors();
        if (!result.isSucces) {
            return result;
        }
        if (JPrinterGlobal.Printer.ChangeExchangeCustomerIdentificationData(customerContainer)) {
            result.isSucces = true;
        } else {
            result = checkPrinterErrors();
        }
        return result;
    }

    //====================================================================
    //Scriere pe ecran
    //====================================================================
    public static boolean WriteOnScreen(int line, int col, String MessageText, PrinterError objerror) {
        // Shows MessageText at the given line and column of the display. The coordinates go to the
        // driver unchecked, and a refusal is explained by the generic ladder.
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror)) {
            return false;
        }
        if (!JPrinterGlobal.Printer.DisplayText(line, col, MessageText)) {
            if (!CheckFunctionStatus(objerror)) {
                return false;
            } else {
                objerror.SetMessage("GENERAL_ERROR");
                objerror.SetType(Byte.parseByte("0"));
                CurrentError = objerror;
                return false;
            }
        }
        return true;
    }

    //========================================================================
    //Raport de zi
    //========================================================================
     public static boolean GetDailyTotals(PrinterError objerror,DailyTotalsContainer rptContainer) {
         // Fills rptContainer with the daily totals; a refusal is explained only by the generic
         // ladder.
         objerror = new PrinterError();
         if (!CheckStatusPrinter(objerror)) {
             return false;
         }
         if (!JPrinterGlobal.Printer.ReadDailyTotals(rptContainer)) {
             if (!CheckFunctionStatus(objerror)) {
                 return false;
             } else {
                 objerror.SetMessage("GENERAL_ERROR");
                 objerror.SetType(Byte.parseByte("0"));
                 CurrentError = objerror;
                 return false;
             }
         }
         return true;
     }
     
      /**
       * Exchange counterpart of GetDailyTotals, filling an ExchangeDailyTotalsContainer with the
       * same error handling.
       */
      public static boolean GetExchangeDailyTotals(PrinterError objerror, ExchangeDailyTotalsContainer rptContainer) {
         objerror = new PrinterError();
         if (!CheckStatusPrinter(objerror)) {
             return false;
         }
         if (!JPrinterGlobal.Printer.ReadExchangeDailyTotals(rptContainer)) {
             if (!CheckFunctionStatus(objerror)) {
                 return false;
             } else {
                 objerror.SetMessage("GENERAL_ERROR");
                 objerror.SetType(Byte.parseByte("0"));
                 CurrentError = objerror;
                 return false;
             }
         }
         return true;
     }

    // Resource key describing the extended printer state
    private static String GetExtendedStatusDescription(JFiscalPrinter.ExtendedStatusEnum oo) {
        // Maps each extended state to its display resource key, and an unlisted state yields the
        // empty string. AS_READ_ONLY_INFO and AS_READ_ONLY share one key. A null state throws
        // NullPointerException at the switch, since switching on an enum dereferences it.
        String Stato = "";
        switch (oo) {
            case AS_UNDEFINED:
                Stato = "JPRNTER_EXTENDED_STATUS1";
                break;
            case AS_MONITOR:
                Stato = "JPRNTER_EXTENDED_STATUS2";
                break;
            case AS_NON_FISCAL_RECEIPT:
                Stato = "JPRNTER_EXTENDED_STATUS3";
                break;
            case AS_CANCEL_NON_FISCAL:
                Stato = "JPRNTER_EXTENDED_STATUS4";
                break;
            case AS_FISCAL_RECEIPT:
                Stato = "JPRNTER_EXTENDED_STATUS5";
                break;
            case AS_FISCAL_RECEIPT_TOTAL:
                Stato = "JPRNTER_EXTENDED_STATUS6";
                break;
            case AS_FISCAL_RECEIPT_END:
                Stato = "JPRNTER_EXTENDED_STATUS7";
                break;
            case AS_FISCAL_RECEIPT_COMMIT:
                Stato = "JPRNTER_EXTENDED_STATUS8";
                break;
            case AS_DAILY_TOTALS_COMMIT:
                Stato = "JPRNTER_EXTENDED_STATUS9";
                break;
            case AS_FISCAL_RECEIPT_CANCEL:
                Stato = "JPRNTER_EXTENDED_STATUS10";
                break;
            case AS_Z_REPORT_REQUIRED_INFO:
                Stato = "JPRNTER_EXTENDED_STATUS11";
                break;
            case AS_Z_REPORT_REQUIRED:
                Stato = "JPRNTER_EXTENDED_STATUS12";
                break;
            case AS_Z_REPORT_PRINTING:
                Stato = "JPRNTER_EXTENDED_STATUS13";
                break;
            case AS_Z_REPORT_PRINTING_FINISHED:
                Stato = "JPRNTER_EXTENDED_STATUS14";
                break;
            case AS_Z_REPORT_CANCEL:
                Stato = "JPRNTER_EXTENDED_STATUS15";
                break;
            case AS_Z_REPORT_SAVING:
                Stato = "JPRNTER_EXTENDED_STATUS16";
                break;
            case AS_Z_REPORT_SAVED:
                Stato = "JPRNTER_EXTENDED_STATUS17";
                break;
            case AS_X_REPORT_PRINTING:
                Stato = "JPRNTER_EXTENDED_STATUS18";
                break;
            case AS_PERIODIC_REPORT_PRINTING:
                Stato = "JPRNTER_EXTENDED_STATUS19";
                break;
            case AS_PERIODIC_REPORT_CANCEL:
                Stato = "JPRNTER_EXTENDED_STATUS20";
                break;
            case AS_LOGO_PRINTING:
                Stato = "JPRNTER_EXTENDED_STATUS21";
                break;
            case AS_VAT_RECEIPT_PRINTING:
                Stato = "JPRNTER_EXTENDED_STATUS22";
                break;
            case AS_TECHNICAL_REPORT_PRINTING:
                Stato = "JPRNTER_EXTENDED_STATUS23";
                break;
            case AS_FISCALIZATION:
                Stato = "JPRNTER_EXTENDED_STATUS25";
                break;
            case AS_RAM_RESET_PRINTING:
                Stato = "JPRNTER_EXTENDED_STATUS26";
                break;
            case AS_RAM_RESET_DATE_TIME_REQUIRED:
                Stato = "JPRNTER_EXTENDED_STATUS27";
                break;
            case AS_DATE_TIME_REQUIRED_PRINTING:
                Stato = "JPRNTER_EXTENDED_STATUS28";
                break;
            case AS_DATE_TIME_REQUIRED:
                Stato = "JPRNTER_EXTENDED_STATUS29";
                break;
            case AS_FILE_VOLUMES_FORMAT:
                Stato = "JPRNTER_EXTENDED_STATUS30";
                break;
            case AS_READ_ONLY_INFO:
                Stato = "JPRNTER_EXTENDED_STATUS31";
                break;
            case AS_READ_ONLY:
                Stato = "JPRNTER_EXTENDED_STATUS31";
                break;
            case AS_DISPLAY_MISSING_INFO:
                Stato = "JPRNTER_EXTENDED_STATUS32";
                break;
            case AS_FISCAL_MEMORY_READY_INFO:
                Stato = "JPRNTER_EXTENDED_STATUS33";
                break;
            case AS_FISCAL_MEMORY_MISSING_INFO:
                Stato = "JPRNTER_EXTENDED_STATUS34";
                break;
            case AS_FISCAL_MEMORY_ERROR_INFO:
                Stato = "JPRNTER_EXTENDED_STATUS35";
                break;
            case AS_FISCAL_MEMORY_CHANGED_INFO:
                Stato = "JPRNTER_EXTENDED_STATUS36";
                break;
            case AS_FISCAL_SYSTEM_BLOCKED_INFO:
                Stato = "JPRNTER_EXTENDED_STATUS37";
                break;
            case AS_SYSTEM_FATAL_ERROR_INFO:
                Stato = "JPRNTER_EXTENDED_STATUS38";
                break;
            case AS_FISCAL_SYSTEM_BLOCKED:
                Stato = "JPRNTER_EXTENDED_STATUS39";
                break;
            case AS_JOURNAL_RECEIPT_PRINTING:
                Stato = "JPRNTER_EXTENDED_STATUS24";
                break;
            default:
                break;
        }
        return Stato;
    }

    // Resource key describing the transaction state
    private static String GetTransactStatusDescription(JFiscalPrinter.TransactionStatusEnum oo) {
        // Same approach for the five transaction states, with key numbers continuing from 40; any
        // other state gives the empty string.
        String Stato = "";
        switch (oo) {
            case NO_RECEIPT_OPEN:
                Stato = "JPRNTER_EXTENDED_STATUS40";
                break;
            case NON_FISCAL_RECEIPT_OPEN:
                Stato = "JPRNTER_EXTENDED_STATUS41";
                break;
            case FISCAL_RECEIPT_OPEN:
                Stato = "JPRNTER_EXTENDED_STATUS42";
                break;
            case FISCAL_RECEIPT_TOTAL:
                Stato = "JPRNTER_EXTENDED_STATUS43";
                break;
            case FISCAL_RECEIPT_CLOSE:
                Stato = "JPRNTER_EXTENDED_STATUS44";
                break;
            default:
                break;
        }
        return Stato;
    }

    //====================================================================
    //Citeste raportul de casierie
    //====================================================================
    public static ActionResult readCashReport() {
        // Reads the cash register report after an idle wait and returns the filled
        // CashReportContainer in returnValue; printCashReport prints its fields. A refused read is
        // explained by checkPrinterErrors.
        ActionResult res = new ActionResult();
        res = preCheckPrinerErrors();
        CashReportContainer crc;
        if (res.isSucces) {
            crc = new CashReportContainer();
 
            if (!JPrinterGlobal.Printer.ReadCashReport(crc)) {
                 res = checkPrinterErrors();
            } else {
                res.returnValue = crc;
            }
        }
        return res;
    }
    

    //====================================================================
    //Inregistrare numerar
    //====================================================================
    public static ActionResult registerInitialCash(CashRegisteringContainer crc) {
        // Registers the starting cash amount after an idle wait. On success the wait's result is
        // returned unchanged, and no poll follows the command.
        ActionResult res = new ActionResult();
        res = preCheckPrinerErrors();
        if (res.isSucces) {
            if (!JPrinterGlobal.Printer.RegisterInitialCash(crc)) {
                res = checkPrinterErrors();
            }
        }
        return res;
    }

    public static ActionResult registerInOutCash(CashRegisteringContainer crc) {
        // Same flow as registerInitialCash, for money put into or taken out of the drawer.
        ActionResult res = new ActionResult();
        res = preCheckPrinerErrors();
        if (res.isSucces) {
            if (!JPrinterGlobal.Printer.RegisterInOutCash(crc)) {
                res = checkPrinterErrors();
            }
        }
        return res;
    }

    public static boolean OpenDrawer(PrinterError objerror) {
        // Opens the cash drawer after an idle wait; a refusal is explained by the generic ladder.
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror)) {
            return false;
        }
        if (!JPrinterGlobal.Printer.OpenDrawer()) {
            if (!CheckFunctionStatus(objerror)) {
                return false;
            } else {
                objerror.SetMessage("GENERAL_ERROR");
                objerror.SetType(Byte.parseByte("0"));
                CurrentError = objerror;
                return false;
            }
        }
        return true;
    }

    
    /**
     * Classifies the open-receipt state from the static flags, with no poll first. returnValue is
     * 1 for an open fiscal receipt, 2 for an open non-fiscal one and 3 when none is open, and the
     * fiscal case wins when both flags are set. Callers branch on returnValue.
     */
    public static ActionResult checkIfExistsOpenReceipt()
    {
        ActionResult result=new ActionResult(true);
        if (JFiscalPrinter.SystemStatus.FiscalReceiptOpen)
        {
            CurrentError = result.setGetPrinterError("JPRINTER_FISCAL_RECEIPT_OPEN", Byte.parseByte("0"));
            result.returnValue = (int)1;
            return result;
        }else                
        {
            if (JFiscalPrinter.SystemStatus.NonFiscalReceiptOpen)
            {
                CurrentError = result.setGetPrinterError("JPRINTER_NON_FISCAL_RECEIPT_OPEN", Byte.parseByte("0"));
                result.returnValue = (int)2;
                return result;
            }
            else
            {
                result.returnValue = (int)3;
                return result;
            }
        }
        
    }

    
     /**
      * Sends the payment total for the open receipt without an idle wait. On acceptance,
      * returnValue is the response container the driver filled. On a refusal, the result carries a
      * status flag, or GENERAL_ERROR through setGeneralError when no flag is set.
      */
     public static ActionResult Total(TotalContainer totalContainer, TotalResponseContainer totalRecContainer) {
        ActionResult result = new ActionResult();
        if (JPrinterGlobal.Printer.Total(totalContainer, totalRecContainer)) {
            result.isSucces = true;
            result.returnValue = totalRecContainer;
            return result;
        } else {
            result = checkPrinterErrors();
            if (result.isSucces) {
                result = setGeneralError();
            }
            return result;
        }
    }
       /**
        * Prints the periodic report described by rptContainer after an idle wait, then waits again
        * until printing ends. A refusal with no flag set becomes GENERAL_ERROR.
        */
       public static ActionResult PeriodicReport(PeriodicReportContainer_MFJE2018 rptContainer) {
        ActionResult result = new ActionResult(false);
        result = preCheckPrinerErrors();
        if (result.isSucces) {
            if (JPrinterGlobal.Printer.PrintPeriodicReport(rptContainer)) {
                result = waitAndGetTransactionStatus();                
            } else {
                result = checkPrinterErrors();
                if (result.isSucces) {
                    result = setGeneralError();
                }
            }
        }
        return result;
    }


    /**
     * Polls first so that the transaction state is current, then refuses with JPRINTER_RECEIPTOPEN
     * when any receipt is open. The test relies on transactionStatusPrinter as that poll left it.
     */
    public static boolean openFiscalReceipt() {
        ActionResult result = waitAndGetTransactionStatus();

        JFiscalPrinter.TransactionStatusEnum oo = transactionStatusPrinter.transactionStatus;
        if (oo == JFiscalPrinter.TransactionStatusEnum.NO_RECEIPT_OPEN) {
            //fallthrough
        } else {
            CurrentError = new PrinterError("JPRINTER_RECEIPTOPEN", Byte.parseByte("0"));
            return false;
        }
        // On a refusal only checkPrinterErrors runs, so no GENERAL_ERROR is recorded when no flag
        // explains it.
        if (!JPrinterGlobal.Printer.OpenFiscalReceipt()) {
            checkPrinterErrors();
            return false;
        }
        
        return true;

    }
    
    
    /**
     * Applies the same state test as openFiscalReceipt before opening a non-fiscal receipt; a
     * refusal with no flag set is recorded as GENERAL_ERROR.
     */
    public static boolean openNonFiscalReceipt() {
        ActionResult result = waitAndGetTransactionStatus();

        JFiscalPrinter.TransactionStatusEnum oo = transactionStatusPrinter.transactionStatus;
        if (oo == JFiscalPrinter.TransactionStatusEnum.NO_RECEIPT_OPEN) {
            //fallthrough
        } else {
            CurrentError = new PrinterError("JPRINTER_RECEIPTOPEN", Byte.parseByte("0"));
            return false;
        }
        if (!JPrinterGlobal.Printer.OpenNonFiscalReceipt()) {
            ActionResult res = checkPrinterErrors();
            if (res.isSucces) {
                CurrentError = new PrinterError("GENERAL_ERROR", Byte.parseByte("0"));
            }
            
            return false;
        }
        return true;
    }


    /**
     * Closes the open non-fiscal receipt without polling. printCashReport calls it both to finish
     * its report and to close a receipt left open before retrying the open.
     */
    public static boolean closeNonFiscalReceipt() {
        if (!JPrinterGlobal.Printer.CloseNonFiscalReceipt()) {
            ActionResult res = checkPrinterErrors();
            if (res.isSucces) {
                CurrentError = new PrinterError("GENERAL_ERROR", Byte.parseByte("0"));
            }
            return false;
        }
        return true;
    }

    /**
     * Formats with at least one integer digit and exactly four decimals, then turns the dot into a
     * comma. Example: 1.5 becomes 1.5000 and then 1,5000. DecimalFormat uses the default locale's
     * symbols and HALF_EVEN rounding; where that locale already uses a comma, the replace finds
     * nothing to change.
     */
    public static String formatDouble4(double d) {
        String s = "";
        s = new DecimalFormat("#0.0000").format(d).toString().replace(".", ",");
        return s;
    }

    /**
     * Two-decimal variant of the same formatting. Example: 3.1 becomes 3,10 and 0 becomes 0,00.
     */
    public static String formatDouble2(double d) {
        String s = "";
        s = new DecimalFormat("#0.00").format(d).toString().replace(".", ",");
        return s;
    }

    /**
     * Chooses the driver command by item.cantitateFractionara. Zero sends a plain sale built from
     * item.quantity. Any other value sends a pack sale, where cantitateFractionara becomes
     * soldUnits and quantity becomes packSize.
     */
    public static ActionResult SaleItem(Item item) {
        ActionResult result = new ActionResult();
        if (item.cantitateFractionara == 0) {
            result = SaleItemRT(item);
        }else
        {
            result = SaleItemPackRT(item);
        }
        
        return result;
    }

    /**
     * Registers one line on the open fiscal receipt without an idle wait. Failure detail comes
     * from checkPrinterErrors, or from GENERAL_ERROR when no flag is set.
     */
    public static ActionResult SaleItemRT(Item item) {
        ActionResult result = new ActionResult();

        SaleContainer container = getSaleContainerFromItem(item);

        if (JPrinterGlobal.Printer.Sale(container)) {
            result.isSucces = true;
        } else {
            result = checkPrinterErrors();
            if (result.isSucces) {
                result = setGeneralError();
            }
        }
        return result;
    }

    /**
     * Builds the driver's sale record, turning numbers into comma-decimal strings: quantity with
     * four decimals, and price, adjustment and tax with two. Example: quantity 0.25, price 10 and
     * majRedProcentuala 5 give 0,2500, 10,00, ADJUSTMENT_PERCENTAGE and 5,00.
     */
    private static SaleContainer getSaleContainerFromItem(Item item) {
        SaleContainer container = new SaleContainer();
        container.VATId = getVatId(item.vatCode);
        container.productDescription = item.description;

        container.quantity = formatDouble4(item.quantity);

        container.adjustmentType = getAdjustmentType(item);
        container.adjustmentValue = getAdjustmentValue(item);

        container.price = getItemPrice(item);
        // A zero taxPrice marks the line as having no special tax and blanks the name and value,
        // so a name left on the item is not sent.
        if (item.taxPrice != 0.0) {
            container.specialTaxFlag = true;
            container.specialTaxName = item.taxName;
            container.specialTaxValue = new DecimalFormat("#0.00").format(item.taxPrice).replace(".", ",");
        } else {
            container.specialTaxFlag = false;
            container.specialTaxName = "";
            container.specialTaxValue = "";
        }
        // item.um must not be null. It is lower-cased with the ENGLISH locale so the result does
        // not depend on the host's default locale, and surrounding spaces are trimmed.
        container.itemMeasureUnit = item.um.toLowerCase(Locale.ENGLISH).trim();
        return container;
    }

    /**
     * Pack counterpart of SaleItemRT, with the same error handling and no idle wait.
     */
    public static ActionResult SaleItemPackRT(Item item) {
        ActionResult result = new ActionResult();

        SalePackContainer salePackContainer = getSalePackContainerFromItem(item);

        if (JPrinterGlobal.Printer.SalePack(salePackContainer)) {
            result.isSucces = true;
        } else {
            result = checkPrinterErrors();
            if (result.isSucces) {
                result = setGeneralError();
            }
        }
        return result;
    }

    /**
     * Pack variant of the sale record. soldUnits and packSize are both formatted with two
     * decimals, so a cantitateFractionara of 1.333 is sent as 1,33.
     */
    private static SalePackContainer getSalePackContainerFromItem(Item item) {
        SalePackContainer container = new SalePackContainer();
        container.VATId = getVatId(item.vatCode);
        container.productDescription = item.description;
        
        container.soldUnits = formatDouble2(item.cantitateFractionara);
        container.packSize = formatDouble2(item.quantity);
        container.adjustmentType = getAdjustmentType(item);
        container.adjustmentValue = getAdjustmentValue(item);
        container.price = getItemPrice(item);
        if (item.taxPrice != 0.0) {
            container.specialTaxFlag = true;
            container.specialTaxName = item.taxName;
            container.specialTaxValue = new DecimalFormat("#0.00").format(item.taxPrice).replace(".", ",");
        } else {
            container.specialTaxFlag = false;
            container.specialTaxName = "";
            container.specialTaxValue = "";
        }
        container.itemMeasureUnit = item.um.toLowerCase(Locale.ENGLISH).trim();
        return container;
    }  

    /**
     * Maps a VAT code letter, in either case, to the driver enum; X selects VATIdExcepted. Any
     * unlisted code falls back to VATIdA without an error, and a null code throws
     * NullPointerException at toUpperCase.
     */
    private static JFiscalPrinter.VATIdEnum getVatId(String vatString) {
        JFiscalPrinter.VATIdEnum vatId = JFiscalPrinter.VATIdEnum.VATIdA;
        switch (vatString.toUpperCase(Locale.ENGLISH)) {
            case "A":
                vatId = JFiscalPrinter.VATIdEnum.VATIdA;
                break;
            case "B":
                vatId = JFiscalPrinter.VATIdEnum.VATIdB;
                break;
            case "C":
                vatId = JFiscalPrinter.VATIdEnum.VATIdC;
                break;
            case "D":
                vatId = JFiscalPrinter.VATIdEnum.VATIdD;
                break;
            case "E":
                vatId = JFiscalPrinter.VATIdEnum.VATIdE;
                break;
            case "F":
                vatId = JFiscalPrinter.VATIdEnum.VATIdF;
                break;
            case "G":
                vatId = JFiscalPrinter.VATIdEnum.VATIdG;
                break;
            case "H":
                vatId = JFiscalPrinter.VATIdEnum.VATIdH;
                break;
            case "I":
                vatId = JFiscalPrinter.VATIdEnum.VATIdI;
                break;
            case "J":
                vatId = JFiscalPrinter.VATIdEnum.VATIdJ;
                break;
            case "K":
                vatId = JFiscalPrinter.VATIdEnum.VATIdK;
                break;
            case "L":
                vatId = JFiscalPrinter.VATIdEnum.VATIdL;
                break;
            case "X":
                vatId = JFiscalPrinter.VATIdEnum.VATIdExcepted;
                break;
        }

        return vatId;
    }

    /**
     * The price is sent with two decimals; for example 4.5 becomes 4,50. The 0,0 start value is
     * always overwritten.
     */
    private static String getItemPrice(Item item) {

        String salePrice = "0,0";
        salePrice = new DecimalFormat("#0.00").format(item.price).replace(".", ",");

        return salePrice;
    }

    /**
     * A non-zero majRedProcentuala takes priority over majRedValorica, so an item carrying both is
     * sent as a percentage adjustment only. getAdjustmentValue uses the same order, so the type
     * and the value stay consistent.
     */
    private static JFiscalPrinter.AdjustmentTypeEnum getAdjustmentType(Item item) {
        JFiscalPrinter.AdjustmentTypeEnum operation = JFiscalPrinter.AdjustmentTypeEnum.ADJUSTMENT_NONE;
        if (item.majRedProcentuala != 0) {
            operation = JFiscalPrinter.AdjustmentTypeEnum.ADJUSTMENT_PERCENTAGE;
        } else if (item.majRedValorica != 0) {
            operation = JFiscalPrinter.AdjustmentTypeEnum.ADJUSTMENT_VALUE;
        }
        return operation;
    }

    /**
     * Returns 0,0 when neither field is set, which pairs with ADJUSTMENT_NONE. Otherwise it
     * returns two decimals with the sign kept; for example majRedValorica -2.5 gives -2,50.
     */
    private static String getAdjustmentValue(Item item) {
        String sVal = "0,0";
        if (item.majRedProcentuala != 0) {
            sVal = new DecimalFormat("#0.00").format(item.majRedProcentuala).toString().replace(".", ",");
        } else if (item.majRedValorica != 0) {
            sVal = new DecimalFormat("#0.00").format(item.majRedValorica).toString().replace(".", ",");
        }
        return sVal;
    }

    //====================================================================
    //Inchidere Bon Fiscal
    //====================================================================
    public static boolean CloseFiscalReceiptRT(PrinterError objerror) {
        // Closes the fiscal receipt after an idle wait. A refusal while the device is still busy
        // retries the whole method. Other refusals are explained by the date flag, a RAM reset,
        // the VAT values and a cancelled receipt, in that order, and then by the generic ladder.
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror)) {
            return false;
        }
        if (!JPrinterGlobal.Printer.CloseFiscalReceipt()) {
            // The retry is a recursive call, so every attempt runs CheckStatusPrinter again and
            // blocks until the device is idle before closing again. There is no limit on the
            // number of attempts.
            if (JFiscalPrinter.SystemStatus.SystemBusy) {
                return CloseFiscalReceiptRT(objerror);
            }
            if (JFiscalPrinter.SystemStatus.InvalidDateTime) //Data nu este setata
            {
                objerror.SetMessage("JPRINTER_DATE_NOT_SET");
                objerror.SetType(Byte.parseByte("1"));
                CurrentError = objerror;
                return false;
            } else {
                if (JFiscalPrinter.SystemStatus.RamResetEvent) {
                    objerror.SetMessage("JPRINTER_RAM_RESET_EVENT");
                    objerror.SetType(Byte.parseByte("2"));
                    CurrentError = objerror;
                    return false;
                } else {
                    if (JFiscalPrinter.SystemStatus.InvalidVATValues) {
                        objerror.SetMessage("JPRINTER_INVALID_VAT_VALUES");
                        objerror.SetType(Byte.parseByte("0"));
                        CurrentError = objerror;
                        return false;
                    } else {
                        if (JFiscalPrinter.SystemStatus.FiscalReceiptCanceled) {
                            objerror.SetMessage("JPRINTER_FISCALRECEIPTCANCELED");
                            objerror.SetType(Byte.parseByte("0"));
                            CurrentError = objerror;
                            return false;
                        } else {
                            if (!CheckFunctionStatus(objerror)) {
                                return false;
                            } else {
                                objerror.SetMessage("GENERAL_ERROR");
                                objerror.SetType(Byte.parseByte("0"));
                                CurrentError = objerror;
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Initializes the journal and waits until idle. A refused command is always reported as a
     * failure, even when checkPrinterErrors finds no flag and returns success.
     */
    public static ActionResult InitializareJurnal() {
        ActionResult result = new ActionResult();
 
 
        if (JPrinterGlobal.Printer.InitJournal()) {
            result = waitAndGetTransactionStatus();
        } else {
            result = checkPrinterErrors();
            result.isSucces = false;
        }

        return result;
    }

    /**
     * Prints the journal-initialization report and waits until idle. A refusal is reported as
     * JPRINTER_EXECUTIONERROR without reading the status flags.
     */
    public static ActionResult raportInitializareJurnal() {
        ActionResult result = new ActionResult();
        if (JPrinterGlobal.Printer.PrintJournalInitReport()) {
            result = waitAndGetTransactionStatus();
        } else {
            result.isSucces = false;
            result.printerError.SetMessage("JPRINTER_EXECUTIONERROR");
            result.printerError.SetType(Byte.parseByte("0"));
            CurrentError = result.printerError;
        }
        return result;
    }

    /**
     * Loads the certificate from fileName. Success returns the freshly built ActionResult with no
     * poll; failure returns the result of checkPrinterErrors.
     */
    public static ActionResult loadDigitalCertificate(String fileName) {
        ActionResult result = new ActionResult();
        if (!JPrinterGlobal.Printer.LoadDigitalCertificate(fileName)) {
            result = checkPrinterErrors();
        }
        return result;
    }

    /**
     * Central poll used after many commands. It clears the error flags, then reads the state into
     * transactionStatusPrinter, sleeping 100 ms before each read while SystemBusy is set, until
     * the device is idle or a mechanical fault or timeout appears. returnValue is always the
     * shared container, even on failure.
     */
    public static ActionResult waitAndGetTransactionStatus() {
        ActionResult result = new ActionResult(true);
        

        JPrinterGlobal.Printer.ClearErrorFlags();

        do {
            // When the device is already idle the first read happens at once; the pause applies
            // only to passes that start busy.
            if (JFiscalPrinter.SystemStatus.SystemBusy) {
                try {
                    // An interrupt only shortens the current pause, and polling continues.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }

            // A failed read sets both receipt numbers to -1, so readers of the container can tell
            // that the numbers are not valid for this poll.
            if (!JPrinterGlobal.Printer.ReadTransactionStatus(transactionStatusPrinter)) {
                transactionStatusPrinter.nonFiscalReceiptNo = -1;
                transactionStatusPrinter.fiscalReceiptNo = -1;
            }

            // Uses the reduced busy check, so function flags such as InvalidParameters do not end
            // the wait.
            result = checkPrinterErrorsWhenBusy();
            if (!result.isSucces) {
                CurrentError = result.printerError;
                // The only place in this class that also publishes the error to
                // JPrinterGlobal.CurrentError.
                JPrinterGlobal.CurrentError = result.printerError;
                break;
            }

        } while (JFiscalPrinter.SystemStatus.SystemBusy);

        result.returnValue = transactionStatusPrinter;
        return result;
    }
    
    /**
     * Single status read with no flag clearing and no idle wait. The driver call updates the
     * shared container, and the return value only says whether the read was accepted.
     */
    public static boolean readTransactionStatus()
    {
        if (JPrinterGlobal.Printer.ReadTransactionStatus(transactionStatusPrinter))
        {
            return true;
        }
        return false;
    }
    
    
    
    /**
     * Builds a fresh result carrying GENERAL_ERROR and stores that error in CurrentError. Callers
     * use it when a command was refused and checkPrinterErrors found no flag to explain it.
     */
    public static ActionResult setGeneralError() {
        ActionResult result = new ActionResult();
        CurrentError = result.setGetPrinterError("GENERAL_ERROR", Byte.parseByte("0"));
        return result;
    }

    /**
     * Decides whether an operation of kind tipO may start, judged by the extended state read
     * directly from the driver. tipO 1 may proceed during a pending or cancelled Z report, tipO 2
     * during the date-required states, 3 during a fiscal receipt and 4 during a non-fiscal one.
     * AS_FISCALIZATION lets every kind through except 1. The state name is stored as the error
     * message in CurrentError even when the result is true.
     */
    public static boolean CheckPrint(PrinterError objerror,int tipO) {
        boolean result= true;
        objerror = new PrinterError();
        TransactionStatusContainer transactionStatus;
        transactionStatus = new TransactionStatusContainer();
        // Reads into a local container, so this check does not refresh transactionStatusPrinter.
        if(JPrinterGlobal.Printer.ReadTransactionStatus(transactionStatus)){
           JFiscalPrinter.ExtendedStatusEnum oo = transactionStatus.extendedStatus;
           switch (oo)
           {
               case AS_UNDEFINED:
                   {objerror.SetMessage("AS_UNDEFINED");
                    objerror.SetType(Byte.parseByte("0"));
 
                    result =true;
                      break;
                   }
              case AS_MONITOR:
                   {objerror.SetMessage("AS_MONITOR");
                    objerror.SetType(Byte.parseByte("0"));
                    result =true;
                    break;
                 }
              case AS_NON_FISCAL_RECEIPT:
                 {objerror.SetMessage("AS_NON_FISCAL_RECEIPT");
                  objerror.SetType(Byte.parseByte("0"));
                  if (tipO==4) {result =true;}else {result = false;}
                  break;
                  }
              case AS_CANCEL_NON_FISCAL:
                 {objerror.SetMessage("AS_CANCEL_NON_FISCAL");
                  objerror.SetType(Byte.parseByte("0"));
                  if (tipO==4) {result =true;}else {result = false;}
                  break;
                  }
              case AS_FISCAL_RECEIPT:
              {   objerror.SetMessage("AS_FISCAL_RECEIPT");
                  objerror.SetType(Byte.parseByte("0"));
                  if (tipO==3) {result =true;}else {result = false;}
                  break;
              }
              case AS_FISCAL_RECEIPT_TOTAL:
              {  objerror.SetMessage("AS_FISCAL_RECEIPT_TOTAL");
                 objerror.SetType(Byte.parseByte("0"));
                 if (tipO==3) {result =true;}else {result = false;}
                 break;
              } 
              case AS_FISCAL_RECEIPT_END:
              {
                  objerror.SetMessage("AS_FISCAL_RECEIPT_END");
                  objerror.SetType(Byte.parseByte("0"));
                  if (tipO==3) {result =true;}else {result = false;}
                 break;
              } 
              case AS_FISCAL_RECEIPT_COMMIT:
              {
                  objerror.SetMessage("AS_FISCAL_RECEIPT_COMMIT");
                  objerror.SetType(Byte.parseByte("0"));
                  result=false;
                 break;
              
              } 
              case AS_DAILY_TOTALS_COMMIT:
              {
                  objerror.SetMessage("AS_DAILY_TOTALS_COMMIT");
                  objerror.SetType(Byte.parseByte("0"));
                  result = false;
                 break;
              } 
              case AS_FISCAL_RECEIPT_CANCEL:
              {
                  objerror.SetMessage("AS_FISCAL_RECEIPT_CANCEL");
                  objerror.SetType(Byte.parseByte("0"));
                  result=false;
                 break;
              }  
              case AS_Z_REPORT_REQUIRED_INFO:
              {
                  objerror.SetMessage("AS_Z_REPORT_REQUIRED_INFO");
                  objerror.SetType(Byte.parseByte("0"));
                  // No tipO is allowed in this state. The flag raised here is the same one
                  // printCashReport tests before printing.
                  GlobalVars.IsRaportZNeeded = true;
                  result = false;
                 break;
              } 
              case AS_Z_REPORT_REQUIRED:
             { objerror.SetMessage("AS_Z_REPORT_REQUIRED");
                 objerror.SetType(Byte.parseByte("0"));
                 // tipO 1 may proceed; any other kind is refused and raises IsRaportZNeeded.
                 if (tipO==1) 
                 {result = true;}
                 else 
                 {result = false; GlobalVars.IsRaportZNeeded = true; }
                 break;
              }  
               case AS_Z_REPORT_PRINTING:
              { objerror.SetMessage("AS_Z_REPORT_PRINTING");
                 objerror.SetType(Byte.parseByte("0"));
                  result=false;
                 break;
              } 
              case AS_Z_REPORT_PRINTING_FINISHED:
              { objerror.SetMessage("AS_Z_REPORT_PRINTING_FINISHED");
                 objerror.SetType(Byte.parseByte("0"));
                   result =true;
                 break;
              }
              case AS_Z_REPORT_CANCEL:
              { objerror.SetMessage("AS_Z_REPORT_CANCEL");
                 objerror.SetType(Byte.parseByte("0"));
                if (tipO==1) {result =true;}else {result = false;}
                 break;
              } 
              case AS_Z_REPORT_SAVING:
              { objerror.SetMessage("AS_Z_REPORT_SAVING");
                 objerror.SetType(Byte.parseByte("0"));
                 result=false;
                 break;
              } 
              
              case AS_Z_REPORT_SAVED:
              { objerror.SetMessage("AS_Z_REPORT_SAVED");
                 objerror.SetType(Byte.parseByte("0"));
                 result=false;
                 break;
              } 
               case AS_X_REPORT_PRINTING:
              { objerror.SetMessage("AS_X_REPORT_PRINTING");
                 objerror.SetType(Byte.parseByte("0"));
                 result=false;
                 break;
              } 
              
              case AS_PERIODIC_REPORT_PRINTING:
              { objerror.SetMessage("AS_PERIODIC_REPORT_PRINTING");
                 objerror.SetType(Byte.parseByte("0"));
                 result=false;
                 break;
              } 
               case AS_PERIODIC_REPORT_CANCEL:
              { objerror.SetMessage("AS_PERIODIC_REPORT_CANCEL");
                 objerror.SetType(Byte.parseByte("0"));
                 result=false;
                 break;
              }
               case AS_LOGO_PRINTING:
              { objerror.SetMessage("AS_LOGO_PRINTING");
                 objerror.SetType(Byte.parseByte("0"));
                 result=false;
                 break;
              } 
               case AS_VAT_RECEIPT_PRINTING:
              { objerror.SetMessage("AS_VAT_RECEIPT_PRINTING");
                 objerror.SetType(Byte.parseByte("0"));
                 result=false;
                 break;
              }
               case AS_TECHNICAL_REPORT_PRINTING:
              { objerror.SetMessage("AS_TECHNICAL_REPORT_PRINTING");
                 objerror.SetType(Byte.parseByte("0"));
                 result=false;
                 break;
              } 
               case AS_FISCALIZATION:
              { objerror.SetMessage("AS_FISCALIZATION");
                 objerror.SetType(Byte.parseByte("0"));
                 // The test is the reverse of the other cases: tipO 1 is the only kind refused
                 // during fiscalization.
                 if (tipO==1) {result =false;}else {result = true;}
                 break;
              } 
               case AS_RAM_RESET_PRINTING:
              { objerror.SetMessage("AS_RAM_RESET_PRINTING");
                 objerror.SetType(Byte.parseByte("0"));
                 result=false;
                 break;
              }
                 case AS_RAM_RESET_DATE_TIME_REQUIRED:
              { objerror.SetMessage("AS_RAM_RESET_DATE_TIME_REQUIRED");//data resetata / invalida
                 objerror.SetType(Byte.parseByte("0"));
                 // Date-required states let tipO 2 through and otherwise raise IsDateTimeError,
                 // which WriteDateTime clears once the clock is set.
                 if (tipO==2) {result =true;}else {GlobalVars.IsDateTimeError = true; result = false;}
                 break;
              }
               case AS_DATE_TIME_REQUIRED_PRINTING:
              { objerror.SetMessage("AS_DATE_TIME_REQUIRED_PRINTING");
                 objerror.SetType(Byte.parseByte("0"));
                 GlobalVars.IsDateTimeError = true;
                 result=false;
                 break;
              } 
               case AS_DATE_TIME_REQUIRED:
              { objerror.SetMessage("AS_DATE_TIME_REQUIRED");
                 objerror.SetType(Byte.parseByte("0"));
                 if (tipO==2) {result =true;}else {GlobalVars.IsDateTimeError = true; result = false;}
                 break;
              }
             case AS_FILE_VOLUMES_FORMAT:
              { objerror.SetMessage("AS_FILE_VOLUMES_FORMAT");
                objerror.SetType(Byte.parseByte("0"));
                result=false;
                break;
              }
                case AS_READ_ONLY_INFO:
              { objerror.SetMessage("AS_READ_ONLY_INFO");
                objerror.SetType(Byte.parseByte("0"));
                result=false;
                break;
              } 
             case AS_READ_ONLY:
              { objerror.SetMessage("AS_READ_ONLY");
                objerror.SetType(Byte.parseByte("0"));
                result=false;
                break;
              }
                case AS_DISPLAY_MISSING_INFO:
              { objerror.SetMessage("AS_DISPLAY_MISSING_INFO");
                objerror.SetType(Byte.parseByte("0"));
                result=false;
                break;
              }
                case AS_FISCAL_MEMORY_READY_INFO:
              { objerror.SetMessage("AS_FISCAL_MEMORY_READY_INFO");
                objerror.SetType(Byte.parseByte("0"));
                result=false;
                break;
              } 
               case AS_FISCAL_MEMORY_MISSING_INFO:
              { objerror.SetMessage("AS_FISCAL_MEMORY_MISSING_INFO");
                objerror.SetType(Byte.parseByte("0"));
                result=false;
                break;
              }
               case AS_FISCAL_MEMORY_ERROR_INFO:
              { objerror.SetMessage("AS_FISCAL_MEMORY_ERROR_INFO");
                objerror.SetType(Byte.parseByte("0"));
                result=false;
                break;
              } 
                case AS_FISCAL_MEMORY_CHANGED_INFO:
              { objerror.SetMessage("AS_FISCAL_MEMORY_CHANGED_INFO");
                objerror.SetType(Byte.parseByte("0"));
                result=false;
                break;
              }
                case AS_FISCAL_SYSTEM_BLOCKED_INFO:
              { objerror.SetMessage("AS_FISCAL_SYSTEM_BLOCKED_INFO");
                objerror.SetType(Byte.parseByte("0"));
                result=false;
                break;
              }
                case AS_SYSTEM_FATAL_ERROR_INFO:
              { objerror.SetMessage("AS_SYSTEM_FATAL_ERROR_INFO");
                objerror.SetType(Byte.parseByte("0"));
                result=false;
                break;
              } 
                case AS_FISCAL_SYSTEM_BLOCKED:
              { objerror.SetMessage("AS_FISCAL_SYSTEM_BLOCKED");
                objerror.SetType(Byte.parseByte("0"));
                result=false;
                break;
              } 
                case AS_JOURNAL_RECEIPT_PRINTING:
              { objerror.SetMessage("AS_JOURNAL_RECEIPT_PRINTING");
                objerror.SetType(Byte.parseByte("0"));
                result=false;
                break;
              } 
                default:     
               {
                 // A state not listed here is allowed, and objerror is left with no message set.
                 result = true;
                 break;
               } 

           }
        }
        else
           {
             //Dispozitivul este ocupat
          if (JFiscalPrinter.SystemStatus.SystemBusy)
            { objerror.SetMessage("JPRINTER_BUSY_PRINTER");
              // When the read failed because the device is busy, the method sleeps 2 seconds and
              // calls itself again with a new objerror. The number of retries has no cap.
              objerror.SetType(Byte.parseByte("0"));
              try{Thread.sleep(2000);}catch(InterruptedException e){}
              return CheckPrint(objerror,tipO);
             };
           // A timeout and any other read failure both return false. Only the timeout gets a
           // message, so other failures leave CurrentError holding an error with no message set.
           if (JFiscalPrinter.SystemStatus.OperationTimedOut) 
            { // OperationTimedOut
              objerror.SetMessage("JPRINTER_COMMUNICATION_ERROR");
              objerror.SetType(Byte.parseByte("0"));
              result = false;
             }
           else
             {  result=false;}}
         // Reached on every path except the busy retry, which returns the recursive result
         // directly; CurrentError is replaced here even when the result is true.
         CurrentError =objerror;
        return result;
   } 
    
 
    


   public static ActionResult isInitJournalRequired()
     {
        // Waits for idle, then reports JournalInitRequired as a Boolean in returnValue. When the
        // flag is true, the result's printerError also carries JPRINTER_UNINITIALIZED_ERROR and is
        // stored in CurrentError. isSucces comes from the wait, not from the journal state.
        ActionResult result = new ActionResult();

         
        result.returnValue = true;
        result = preCheckPrinerErrors();
        // Read after the wait so that the flag reflects the device's idle state rather than a
        // command still in progress.
        if (JFiscalPrinter.SystemStatus.JournalInitRequired) 
            {
              result.printerError.SetMessage("JPRINTER_UNINITIALIZED_ERROR");
              result.printerError.SetType(Byte.parseByte("0"));
              CurrentError = result.printerError;
              result.returnValue = true;


             }
           else
             {  result.returnValue=false;}
            
            return result;
         
     }

     public static ActionResult PrintJournalReport(JournalReportContainer jrCont)
     {
         // Prints the journal report selected by jrCont after an idle wait, then waits again until
         // printing ends. A refusal is explained by checkPrinterErrors only.
         ActionResult responseResult = preCheckPrinerErrors();

         if (responseResult.isSucces)
         {
             if (JPrinterGlobal.Printer.PrintJournalReport(jrCont))
                 responseResult = waitAndGetTransactionStatus();
             else
                 responseResult = checkPrinterErrors();
         }

         return responseResult;
     }

    //Raport reconfigurare identificare client
     public static ActionResult printCustomerIdChangeReport()
     {
         // Prints the customer identification change report, following the same wait, command,
         // wait pattern as PrintJournalReport.
         ActionResult responseResult = new ActionResult();
         responseResult = preCheckPrinerErrors();

         if (responseResult.isSucces)
         {
             if (JPrinterGlobal.Printer.PrintCustomerIdChangeReport())
                 responseResult = waitAndGetTransactionStatus();
             else
                 responseResult = checkPrinterErrors();
         }

         return responseResult;
     }

     //Copiere fisier jurnal pe carte SD externa
     public static ActionResult copyJournalFileToExternalSdCard(int fZNrStart, int fZNrEnd)
     {
         // Copies the journal files for the Z range fZNrStart to fZNrEnd to an external SD card.
         // Both bounds are passed to the driver unchecked, and the method waits until idle
         // afterward.
         ActionResult responseResult = new ActionResult();
         responseResult = preCheckPrinerErrors();

         if (responseResult.isSucces)
         {
             if (JPrinterGlobal.Printer.CopyJournalFileToExternalSDCard(fZNrStart, fZNrEnd))
                 responseResult = waitAndGetTransactionStatus();
             else
                 responseResult = checkPrinterErrors();
         }

         return responseResult;
     }

     public static ActionResult generateXMLReport(XMLReportContainer reportContainer)
     {
         // Asks the device to generate XML reports for reportContainer, then waits until idle; a
         // refusal is explained by checkPrinterErrors.
         ActionResult responseResult = new ActionResult();
         responseResult = preCheckPrinerErrors();

         if (responseResult.isSucces)
         {
             if (JPrinterGlobal.Printer.GenerateXMLReports(reportContainer))
                 responseResult = waitAndGetTransactionStatus();
             else
                 responseResult = checkPrinterErrors();
         }

         return responseResult;
     }

     public static ActionResult generateXMLReportAndTransfer(XMLReportContainer reportContainer, String filePath)
     {
         // Generates the XML reports and transfers them to filePath in one driver call, which
         // returns its own response object. After the idle check, either the follow-up wait or
         // checkPrinterErrors decides the error details.
         ActionResult result = new ActionResult();
         result = preCheckPrinerErrors();

         if (result.isSucces)
         {
             XMLReportResponse resp = JPrinterGlobal.Printer.generateAndTransferXMLFiles(reportContainer, filePath);
             if (resp.isSucces)
                 result = waitAndGetTransactionStatus();
             else {
                 result = checkPrinterErrors();
                 // A failed download stays a failure when the printer reports no error.
                 result.isSucces = false;
             }

             // Set after both branches, so resp.xmlDownloadResult replaces the status container in
             // returnValue and callers can inspect the download outcome even on failure.
             result.returnValue = resp.xmlDownloadResult;
         }

         return result;
     }

     public static ActionResult generateExchangeXMLReportAndTransfer(XMLReportContainer reportContainer, String filePath)
     {
         // Exchange variant of generateXMLReportAndTransfer, with the same failure forcing and the
         // same returnValue handling.
         ActionResult result = new ActionResult();
         result = preCheckPrinerErrors();

         if (result.isSucces)
         {
             XMLReportResponse resp = JPrinterGlobal.Printer.GenerateAndTransferExchangeXMLFiles(reportContainer, filePath);
             if (resp.isSucces)
                 result = waitAndGetTransactionStatus();
             else {
                 result = checkPrinterErrors();
                 // A failed download stays a failure when the printer reports no error.
                 result.isSucces = false;
             }

             result.returnValue = resp.xmlDownloadResult;
         }

         return result;
     }

     public static ActionResult printJournalHashReport( int FZNumberStart, int FZNumberEnd)
     {
         // Prints the journal hash report for the Z range FZNumberStart to FZNumberEnd, using the
         // same wait, command, wait pattern.
         ActionResult responseResult = new ActionResult();
         
         responseResult = preCheckPrinerErrors();

         if (responseResult.isSucces)
         {
             if (JPrinterGlobal.Printer.PrintJournalHashReport(FZNumberStart, FZNumberEnd))
                 responseResult = waitAndGetTransactionStatus();
             else
                 responseResult = checkPrinterErrors();
         }

         return responseResult;
     }

     public static ActionResult printXJournalReport()
     {
         // Prints the X journal report, using the same wait, command, wait pattern.
         ActionResult responseResult = new ActionResult();
         responseResult = preCheckPrinerErrors();

         if (responseResult.isSucces)
         {
             if (JPrinterGlobal.Printer.PrintXJournalReport())
                 responseResult = waitAndGetTransactionStatus();
             else
                 responseResult = checkPrinterErrors();
         }

         return responseResult;
     }

     

     public static ActionResult getJournalStatus()
     {
         // Reads the journal state into a new container and, after a second poll, places it in
         // returnValue whatever that poll's outcome. checkJournalStatus classifies the state when
         // this call succeeds.
         ActionResult responseResult = new ActionResult();
         responseResult = preCheckPrinerErrors();
         JournalStatusContainer statusContainer = new JournalStatusContainer();

         if (responseResult.isSucces)
         {
             if (JPrinterGlobal.Printer.GetJournalStatus(statusContainer))
             {
                 responseResult = waitAndGetTransactionStatus();
                 responseResult.returnValue = statusContainer;
             }
             else
                 responseResult = checkPrinterErrors();
         }

         return responseResult;
     }

     //Verifica starea memoriei jurnalului
     public static ActionResult checkJournalStatus()
     {
         // Turns the journal state into pass or fail. The closed, not-mounted, error,
         // uninitialized and wrong-id states fail with type 1. An almost full journal passes with
         // a type-3 warning, OK and FULL pass without a message, and any other state fails with no
         // message. The error stays in the returned result and is not written to CurrentError.
         ActionResult responseResult = new ActionResult();
         responseResult = getJournalStatus();
         if (!responseResult.isSucces)
             return responseResult;
         // Failure is the default, so any state not named in the switch is refused.
         responseResult.isSucces = false;
         JournalStatusContainer statusContainer = (JournalStatusContainer)responseResult.returnValue;

         switch (statusContainer.journalStatus)
         {
             case JS_CLOSED:
             case JS_DISK_NOT_MOUNTED:
             case JS_ERROR:
             case JS_UNINITIALIZED:
             case JS_WRONG_ID:
                 {
                     if (statusContainer.journalStatus == JFiscalPrinter.JournalStatus.JS_CLOSED)
                         responseResult.printerError.SetMessage("JPRINTER_JS_CLOSED_ERROR");
                     else if (statusContainer.journalStatus == JFiscalPrinter.JournalStatus.JS_DISK_NOT_MOUNTED)
                         responseResult.printerError.SetMessage("JPRINTER_JS_DISK_NOT_MOUNTED_ERROR");
                     else if (statusContainer.journalStatus == JFiscalPrinter.JournalStatus.JS_ERROR)
                         responseResult.printerError.SetMessage("JPRINTER_STATUS_ERROR");
                     else if (statusContainer.journalStatus == JFiscalPrinter.JournalStatus.JS_UNINITIALIZED)
                         responseResult.printerError.SetMessage("JPRINTER_UNINITIALIZED_ERROR");
                     else if (statusContainer.journalStatus == JFiscalPrinter.JournalStatus.JS_WRONG_ID)
                         responseResult.printerError.SetMessage("JPRINTER_WRONG_ID_ERROR");

                     responseResult.printerError.SetType((byte)1);
                     break;
                 }

             case JS_ALMOST_FULL:
                 {
                     responseResult.printerError.SetMessage("JPRINTER_JS_ALMOST_FULL_WARNING");
                     responseResult.printerError.SetType((byte)3);
                     responseResult.isSucces = true;
                     break;
                 }

             case JS_OK:
             // JS_FULL is grouped with JS_OK and passes without a warning, whereas JS_ALMOST_FULL
             // carries one.
             case JS_FULL:
                 {
                     responseResult.isSucces = true;
                     break;
                 }
             default:
                 break;
         }

         return responseResult;
     }

     public static ActionResult subtotalAdjustment(SubtotalAdjustmentContainer adjustmentContainer)
     {
         // Applies a subtotal adjustment to the open receipt after an idle wait, then waits again
         // until idle.
         ActionResult responseResult = new ActionResult();
         responseResult = preCheckPrinerErrors();

         if (responseResult.isSucces)
         {
             if (JPrinterGlobal.Printer.SubtotalAdjustment(adjustmentContainer))
                 responseResult = waitAndGetTransactionStatus();
             else
                 responseResult = checkPrinterErrors();
         }

         return responseResult;
     }

     public static ActionResult isFiscalDayOpen()
     {
         // On a successful wait, returnValue holds FiscalDayIsOpen. Otherwise it holds the status
         // container the wait left there.
         ActionResult responseResult = new ActionResult();
         responseResult = preCheckPrinerErrors();

         if(responseResult.isSucces)
            responseResult.returnValue = JFiscalPrinter.SystemStatus.FiscalDayIsOpen;

         return responseResult;
     }

     public static ActionResult getPrinterStatus()
     {
         // Polls until idle and returns the driver's SystemStatus object in returnValue whatever
         // the poll's outcome, so callers must test isSucces to know whether the flags were read
         // cleanly.
         ActionResult result = new ActionResult();
         
         result = waitAndGetTransactionStatus();

         result.returnValue = JFiscalPrinter.SystemStatus;

         return result;
     }

     public static ActionResult getPrinterDateTime()
     {
         // Returns only the Date from the container, with no prior wait. readDateTime, by
         // contrast, returns the whole container.
         ActionResult result = new ActionResult(true);
         DateTimeContainer container = new DateTimeContainer();

         if (JPrinterGlobal.Printer.ReadDateAndTime(container))
             result.returnValue = container.dataCurenta;
         else
             result = checkPrinterErrors();
         return result;
     }

     public static ActionResult setPrinterDateTime(Date dateTimeToSet)
     {

         // ActionResult counterpart of WriteDateTime. It polls after success but does not reset
         // GlobalVars.IsDateTimeError or clear the flags afterward.
         ActionResult result = new ActionResult(true);

         if (JPrinterGlobal.Printer.SetDateAndTime(dateTimeToSet))
             result = waitAndGetTransactionStatus();
         else
             result = checkPrinterErrors();

         return result;
     }

     public static ActionResult printBarcode(BarcodeContainer bcContainer)
     {
         // Prints a barcode through the driver's Print39Barcode, using the container's text,
         // height and print-text flag, then waits until idle.
         ActionResult result = new ActionResult(true);

         if (JPrinterGlobal.Printer.Print39Barcode(bcContainer.getBarcodeText(), bcContainer.getBarcodeHeight(), bcContainer.isPrintText()))
             result = waitAndGetTransactionStatus();
         else
             result = checkPrinterErrors();

         return result;
     }

     public static ActionResult setPrinterNetParams(NetParamsContainer netParamsContainer)
     {
         // Sends the network parameters with no prior wait, then waits until idle; a refusal is
         // explained by checkPrinterErrors.
         ActionResult result = new ActionResult(false);

         if (JPrinterGlobal.Printer.SetNetParams(netParamsContainer))
             result = waitAndGetTransactionStatus();
         else
             result = checkPrinterErrors();

         return result;
     }

     public static ActionResult readPrinterNetParams() {
         // Reads the network parameters into a new container. returnValue holds it only when the
         // poll after the read succeeds.
         ActionResult result = new ActionResult(false);
         NetParamsContainer netParamsContainer = new NetParamsContainer();

         if (JPrinterGlobal.Printer.ReadNetParams(netParamsContainer)) {
             result = waitAndGetTransactionStatus();
             if (result.isSucces) {
                 result.returnValue = netParamsContainer;
             }
         } else {
             result = checkPrinterErrors();
         }

         return result;
     }

    public static ActionResult SetVatValueEuropos(String Rate) {
        // Sends the exchange VAT rate string to the driver as given, then waits until idle.
        ActionResult result = new ActionResult();
        if (JPrinterGlobal.Printer.SetExchangeVATRate(Rate)) {
            result = waitAndGetTransactionStatus();
        } else {
            result = checkPrinterErrors();
        }
        return result;
    }

    public static ActionResult readStatisticCode() {
        // Reads the customer statistic code. returnValue holds it as a String only when the poll
        // after the read succeeds.
        ActionResult result = new ActionResult();
        StringBuilder statisticCode = new StringBuilder();

        if (JPrinterGlobal.Printer.ReadCustomerStatisticCode(statisticCode)) {
            result = waitAndGetTransactionStatus();
            if (result.isSucces) {
                result.returnValue = statisticCode.toString();
            }
        } else {
            result = checkPrinterErrors();
        }
        return result;
    }

    public static ActionResult writeCustomerStatisticCode(String code) {

        // Writes the customer statistic code, then waits until idle; a refusal is explained by
        // checkPrinterErrors.
        ActionResult result = new ActionResult();
        if (JPrinterGlobal.Printer.SetCustomerStatisticCode(code)) {
            result = waitAndGetTransactionStatus();
        } else {
            result = checkPrinterErrors();
        }
        return result;

    }

    public static boolean printExchangeContainer(ExchangeContainer exchangeContainer) {
        // Runs a currency exchange after an idle wait and returns only whether it succeeded. No
        // poll follows the command, and the error detail is in CurrentError.
        ActionResult result = new ActionResult();
        result = preCheckPrinerErrors();
        if (result.isSucces) {
            if (!JPrinterGlobal.Printer.ExchangeCurrency(exchangeContainer)) {
                result = checkPrinterErrors();
            }
        }
        return result.isSucces;
    }

    public static ActionResult setFactoryId(String factoryId) {
        // Writes the factory id read back by readUniqueIdNumber, then waits until idle.
        ActionResult result = new ActionResult(false);
        if (JPrinterGlobal.Printer.SetFactoryId(factoryId)) {
            result = waitAndGetTransactionStatus();
        } else {
            result = checkPrinterErrors();
        }
        return result;
    }

    public static boolean ReadExchangeZReport(PrinterError objerror, ExchangeZReportContainer zContent, int ZReportNo){
        // Exchange counterpart of ReadZReport: fills zContent for report ZReportNo, with the same
        // generic error ladder.
        objerror = new PrinterError();
        if (!CheckStatusPrinter(objerror)) {
            return false;
        }
        if (!JPrinterGlobal.Printer.ReadExchangeZReport(ZReportNo, zContent)) {
            if (!CheckFunctionStatus(objerror)) {
                return false;
            } else {
                objerror.SetMessage("GENERAL_ERROR");
                objerror.SetType(Byte.parseByte("0"));
                CurrentError = objerror;
                return false;
            }
        }
        return true;
    }

    //====================================================================
    //Imprima raportul de casierie pe un bon non fiscal
    //====================================================================
    public static boolean printCashReport(PrinterError objerror) {
        // Prints the cash report as a non-fiscal receipt. It reads the totals, opens a receipt,
        // then prints a blank line, the title split to the printer width, another blank line, the
        // POS number and four right-aligned amounts before closing the receipt. A failed line
        // returns false at once without closing the receipt; the next call recovers because it
        // closes a receipt it cannot open and retries.
        try {
            // IsRaportZNeeded is raised by checkOtherPreconditions and CheckPrint. While it is
            // set, the method only logs and returns true, so callers carry on without the report.
            if (GlobalVars.IsRaportZNeeded) {
                LoggerRom.error(" Nu se printeaza raport casierie. Este necesar emiterea unui raport Z ! ");
                return true;
            }
            ActionResult res = readCashReport();
            if (!res.isSucces) {
                return false;
            }
            CashReportContainer crc = (CashReportContainer) res.returnValue;
            // Printer line width in characters, used both to split the title and to right-align
            // the amounts below.
            int nrc = Utils.PrinterNrOfCharacters();
            // When a receipt is already open, it is closed and the open is tried once more; a
            // second failure gives up.
            if (!openNonFiscalReceipt()) {
                closeNonFiscalReceipt();
                if (!openNonFiscalReceipt()) {
                    return false;
                }
            }
            if (!printFreeText("")) {
                return false;
            }
            Iterator iterator = Utils.SeparatedTextInLines("RAPORT CASIERIE", true, nrc).iterator();
            while (iterator.hasNext()) {
                String parts = (String) iterator.next();
                if (!printFreeText(parts)) {
                    return false;
                }
            }
            if (!printFreeText("")) {
                return false;
            }
            if (!printFreeText("Nr POS:" + Config.defNRPOS)) {
                return false;
            }
            // valorile sunt aliniate la dreapta pe latimea imprimantei
            String tmp = "NUMERAR INITIAL:";
            // The amount is left-padded to nrc minus the label length. Example: with a width of
            // 32, NUMERAR INITIAL: has 16 characters, so the pattern is %16s and the amount ends
            // at column 32. A longer amount is printed in full and overruns the line. A width
            // equal to the label length gives %0s, which String.format rejects, and the catch
            // below returns false.
            if (!printFreeText(tmp + String.format("%" + (nrc - tmp.length()) + "s", crc.initialCashAmount))) {
                return false;
            }
            tmp = "NUMERAR ADAUGAT:";
            if (!printFreeText(tmp + String.format("%" + (nrc - tmp.length()) + "s", crc.inCashAmount))) {
                return false;
            }
            tmp = "NUMERAR RETRAS:";
            // Minus signs are removed from the withdrawn amount so it prints as a positive figure
            // under its label.
            if (!printFreeText(tmp + String.format("%" + (nrc - tmp.length()) + "s", crc.outCashAmount.replace("-", "")))) {
                return false;
            }
            tmp = "NUMERAR IN SERTAR:";
            if (!printFreeText(tmp + String.format("%" + (nrc - tmp.length()) + "s", crc.totalCashInDrawer))) {
                return false;
            }
            if (!closeNonFiscalReceipt()) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            // Any exception, such as a null outCashAmount, is logged and reported as false; a
            // receipt opened earlier may still be open at that point.
            LoggerRom.error(ex);
            return false;
        }
    }

    /**
     * Uploads a RAM file of the given type and shows the driver's description of the outcome in an
     * error or info message box. Both codes start at -1, so a description can still be built when
     * the driver throws before filling them.
     */
    public static void UploadAndProcessRAMFile(String filePath, JFiscalPrinter.RAM_FILES_TYPE fileType) {
        PassIntByRefference errorCode = new PassIntByRefference();
        PassIntByRefference processErrorCode = new PassIntByRefference();
        errorCode.x = -1;
        processErrorCode.x = -1;
        try {
            if (!JPrinterGlobal.Printer.UploadAndProcessRAMFile(filePath, fileType, errorCode, processErrorCode)) {
                String printerState = UploadAndProcessRAMFileStatusDescription(fileType, errorCode, processErrorCode);
                Messanger.showErrMsgBox(printerState);
            } else {
                String printerState = UploadAndProcessRAMFileStatusDescription(fileType, errorCode, processErrorCode);
                Messanger.showInfoMsgBox(printerState);
            }
        } catch (Exception e) {
            // An exception from the driver is shown as an error, using whatever codes were set
            // before it was thrown.
            String printerState = UploadAndProcessRAMFileStatusDescription(fileType, errorCode, processErrorCode);
            Messanger.showErrMsgBox(printerState);
        }
    }

    private static String UploadAndProcessRAMFileStatusDescription(JFiscalPrinter.RAM_FILES_TYPE fileType,
            PassIntByRefference errorCode, PassIntByRefference processErrorCode) {
        // Delegates to the driver, which turns the file type and both codes into display text.
        return JPrinterGlobal.Printer.GetRAMFileProcessErrorDescription(fileType, errorCode, processErrorCode);
    }

    public static ActionResult InitServerCommunicationTest() {
        // Starts the server communication test and waits until idle. A failed wait also places a
        // fixed message string in returnValue.
        ActionResult result = new ActionResult(false);
        if (JPrinterGlobal.Printer.InitServerCommunicationTest()) {
            result = waitAndGetTransactionStatus();
            if (!result.isSucces) {
                result.returnValue = "Eroare comunicatie cu imprimanta !";
            }
        } else {
            result = checkPrinterErrors();
        }
        return result;
    }

    public static ActionResult GetCommunicationStatus() {
        // Reads the communication status text and, after a successful wait, puts it in message
        // with each CR LF pair replaced by an HTML br tag for display. A lone LF is left as it is.
        ActionResult result = new ActionResult(false);
        StringBuilder commStatusDescription = new StringBuilder();
        if (JPrinterGlobal.Printer.GetCommunicationStatus(commStatusDescription)) {
            result = waitAndGetTransactionStatus();
            if (result.isSucces) {
                result.message = commStatusDescription.toString().replaceAll("\r\n", "<br>");
            }
        } else {
            result = checkPrinterErrors();
        }
        return result;
    }
        
}
