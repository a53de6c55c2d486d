/*
 * Sets up the fiscal printer link, keeps it in static fields and reads the device's state through
 * it. initializePrinter picks the link type from Config.defTipImprimanta (serial, TCP/IP or a
 * no-printer mode), stores a new JFiscalPrinter in the static Printer field, then probes it with a
 * transaction-status read and disposes it if the probe fails. The connection and VAT-rate reads
 * call through Printer, so initializePrinter must run first. Failures are reported by replacing
 * the shared CurrentError before returning false, and callers read that field afterwards. VAT
 * rates that were read successfully are kept in vatRatesPrinter.
 */
package sytevel.common.printer;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import calnetro.JFiscalPrinter;
import calnetro.containers.LinkSettingsContainer;
import calnetro.containers.TransactionStatusContainer;
import calnetro.containers.VATRatesContainer;

import sytevel.application.GlobalVars;
import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.entities.BoolContainer;
import sytevel.common.entities.PrinterError;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;

public class JPrinterGlobal {

    /**
     * Shared device handle, replaced each time a link is initialized; being static, every instance
     * of this class and all other code see the same printer.
     */
    public static JFiscalPrinter Printer;
    /**
     * Last VAT rates read in full; a failed read leaves the earlier rates in place because the
     * field is only assigned after success.
     */
    public static VATRatesContainer vatRatesPrinter = new VATRatesContainer();
    /**
     * Most recent printer error; methods overwrite it just before returning false so callers can
     * show its message.
     */
    public static PrinterError CurrentError = new PrinterError();
    public static TransactionStatusContainer printerTransactionStatus = new TransactionStatusContainer();

    public boolean initializePrinter() {
        if (!initializePrinterConnectionType()) {
            SystemMessages.addTrace("error", "Init: comunicare imprimata neinitializata!");
            return false;
        }

        // Building the link object does not prove the device answers; this status read does. In
        // no-printer mode checkConnection returns true without any device call.
        if (!checkConnection(0)) {
            SystemMessages.addTrace("error", "Init: fara conexiune! " +  CurrentError.GetMessage());
            System.gc();
            Printer.Dispose();
            return false;
        }

        return true;
    }

    /**
     * Selecteaza tipul de conexiune si invoca functia de initializare.
     */
    private boolean initializePrinterConnectionType() {
        if (Config.defTipImprimanta == 0) {
            return initPrinterSerialConnection();
        } else if (Config.defTipImprimanta == 1) {
            return initPrinterTcpIpConnection();
        } else if (Config.defTipImprimanta == -99) {
            SystemMessages.addTrace("Init: fara imprimanta");
            // No-printer mode still builds a serial-style printer on the configured port, leaving
            // Printer non-null; checkConnection and readPrinterVatRates return early in this mode.
            JFiscalPrinter jp = new JFiscalPrinter(new LinkSettingsContainer("COM" + Config.comPort));
            JPrinterGlobal.Printer = jp;

        }
        return true;
    }

    /**
     * Deschide conexiunea seriala catre imprimanta.
     */
    public boolean initPrinterSerialConnection() {
        SystemMessages.addTrace("Init: setare conexiune serial! port: " + Config.comPort);
        try {
            try {
                if (Printer != null) {
                    Printer.Dispose();
                }
            } catch (Exception exception) {

            }

            LinkSettingsContainer linkSettings;
            // The port name depends on the OS: for example, comPort 3 gives "COM3" on Windows, and
            // a value such as ttyS0 gives "/dev/ttyS0" on Linux; any other OS throws and ends in
            // the catch below.
            if (System.getProperty("os.name").toLowerCase(Locale.ENGLISH).contains("windows")) {
                linkSettings = new LinkSettingsContainer("COM" + Config.comPort);
            } else if (System.getProperty("os.name").toLowerCase(Locale.ENGLISH).contains("linux")) {
                linkSettings = new LinkSettingsContainer("/dev/" + Config.comPort);
            } else {
                throw new Exception("Sistem de operare nerecunoscut!");
            }

            // The wait times are copied from Config before the printer is built, because the
            // settings object is handed to the constructor.
            linkSettings.waitTimeAfterPortClose = Config.waitTimeAfterPortClose;
            linkSettings.waitTimeBeforePortClose = Config.waitTimeBeforePortClose;

            Printer = new JFiscalPrinter(linkSettings);
            return true;
        } catch (Exception ex) {
            LoggerRom.error(ex);
            // Any failure in this block, including an unknown OS, records
            // JPRINTER_COMMUNICATION_ERROR with type 0 and returns false; Printer then keeps
            // whatever value it had before.
            CurrentError = new PrinterError("JPRINTER_COMMUNICATION_ERROR", Byte.valueOf(Byte.parseByte("0")));
        }
        return false;
    }

    /**
     * Deschide conexiunea tcp/ip catre imprimanta.
     */
    public boolean initPrinterTcpIpConnection() {
        SystemMessages.addTrace("Init: setare conexiune tcp/ip! ip: " + Config.printerIpAddress);
        try {
            // An empty address records JPRINTER_DEFINE_A_PRINTER instead of trying to connect.
            if (!"".equals(Config.printerIpAddress)) {
                // The TCP/IP link always uses port 5010; only the address comes from Config.
                LinkSettingsContainer linkSettings = new LinkSettingsContainer(Config.printerIpAddress, 5010);
                linkSettings.waitTimeAfterPortClose = Config.waitTimeAfterPortClose;
                linkSettings.waitTimeBeforePortClose = Config.waitTimeBeforePortClose;
                Printer = new JFiscalPrinter(linkSettings);
                return true;
            } else {
                CurrentError = new PrinterError("JPRINTER_DEFINE_A_PRINTER", Byte.valueOf(Byte.parseByte("0")));
            }
        } catch (Exception ex) {
            LoggerRom.error(ex);
            CurrentError = new PrinterError("JPRINTER_COMMUNICATION_ERROR", Byte.valueOf(Byte.parseByte("0")));
        }
        return false;
    }

    /**
     * Verifica daca programul are comunicare cu imprimanta.
     */
    public boolean checkConnection(int timeoutValue) {
        if (Config.defTipImprimanta == -99) {
            return true;
        }
        TransactionStatusContainer transactionStatus = new TransactionStatusContainer();
        // The status is read into a throwaway container; only whether the read succeeds matters
        // here.
        if (!Printer.ReadTransactionStatus(transactionStatus, timeoutValue)) {
            CurrentError = new PrinterError("JPRINTER_COMMUNICATION_ERROR", Byte.valueOf(Byte.parseByte("0")));
            return false;
        }
        return true;
    }

    /**
     * Verifica daca exista bon fiscal deschis
     */
    public boolean isFiscalReceiptOpen() {
        PrinterError error = new PrinterError();
        try {
            // Reads a static flag on JFiscalPrinter instead of sending a command, so the value is
            // whatever the library last stored; an exception records a communication error and
            // reports no receipt open.
            return JFiscalPrinter.SystemStatus.FiscalReceiptOpen;
        } catch (Exception ex) {
            error.SetMessage("JPRINTER_COMMUNICATION_ERROR");
            error.SetType(Byte.parseByte("0"));
            CurrentError = error;
            return false;
        }

    }

    /**
     * Verifica daca exista bon nefiscal deschis
     */
    public boolean isNonFiscalReceiptOpen() {
        PrinterError error = new PrinterError();
        try {
            return JFiscalPrinter.SystemStatus.NonFiscalReceiptOpen;
        } catch (Exception ex) {
            error.SetMessage("JPRINTER_COMMUNICATION_ERROR");
            error.SetType(Byte.parseByte("0"));
            CurrentError = error;
            return false;
        }
    }

    /**
     * Verifica data/timpul imprimantei.
     */
    public boolean isDateTimeOk() {
        return isDateTimeOk(true);
    }

    /**
     * Reads the printer clock through JPrinterFunctions. On success it compares that time with the
     * system clock, and a gap over the limit sets IsDateTimeError and returns false. On a failed
     * read, and only if the flag allows it, handleFailedReadDateTimePrinter may set the clock. The
     * no-argument overload passes true.
     */
    public boolean isDateTimeOk(boolean tryToSetDateTimeAutomatically) {
        ActionResult result = new ActionResult();
        result = JPrinterFunctions.getPrinterDateTime();
        if (result.isSucces) {
            if (isDateTimeDifference((Date) result.returnValue)) {
                GlobalVars.IsDateTimeError = true;
                return false;
            } else {
                return true;
            }
        } else {
            if (tryToSetDateTimeAutomatically) {
                if (handleFailedReadDateTimePrinter(result)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Verifica daca diferenta dintre data curenta si data imprimantei este mai mare decat cea specificata in Config.
     */
    private boolean isDateTimeDifference(Date printerDate) {
        Date systemDate = new Date();
        long secondsDifference = Utils.getDateDiff(systemDate, printerDate, TimeUnit.SECONDS);
        // For example, with a limit of 60 seconds a 90 second result gives true; exactly 60 is
        // still in range because the test is strict.
        if (secondsDifference > Config.defDateTimeDifferenceAllowedSeconds) {
            return true;
        }
        return false;
    }

    /**
     * Daca nu s-a reusit citirea datei din imprimanta invoca functia de setare a ei.
     */
    private boolean handleFailedReadDateTimePrinter(ActionResult result) {

        // Only JPRINTER_INVALID_DATETIME leads to writing the system time into the printer; any
        // other read error sets IsDateTimeError and shows the message.
        if (result.printerError.GetMessage().equals("JPRINTER_INVALID_DATETIME")) {
            return setPrinterDateTime();
        } else {
            GlobalVars.IsDateTimeError = true;
            Messanger.showErrMessage(result.printerError, 2);
            return false;
        }
    }

    /**
     * Incearca sa seteze data/timpul imprimantei.
     *
     * @return true daca a reusit
     */
    private boolean setPrinterDateTime() {
        ActionResult result = new ActionResult();
        // Writes the current system time; a failure shows the printer error and the check then
        // fails.
        result = JPrinterFunctions.setPrinterDateTime(new Date());
        if (!result.isSucces) {
            Messanger.showErrMessage(result.printerError, 2);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Citeste cotele de tva din imprimanta.
     */
    public boolean readPrinterVatRates() {
        if (Config.defTipImprimanta == -99) {
            return true;
        }

        VATRatesContainer vatRates = new VATRatesContainer();
        // Waits for the printer through waitAndGetTransactionStatus before reading; if that wait
        // fails, this returns false without touching CurrentError here.
        ActionResult res = JPrinterFunctions.waitAndGetTransactionStatus();
        if (res.isSucces) {
            if (!Printer.ReadVATRates(vatRates)) {
                // checkPrinterErrors fills JPrinterFunctions.CurrentError, which is copied into
                // this class's field so callers find it in one place.
                res = JPrinterFunctions.checkPrinterErrors(false);
                CurrentError = JPrinterFunctions.CurrentError;
                return false;
            }
        } else {
            return false;
        }
        vatRatesPrinter = vatRates;
        return true;
    }

    /**
     * Reads the rates directly, with no wait step first. On failure it tests the status flags in a
     * fixed order, and each set flag rewrites the same error object, so the last one wins: with
     * both busy and invalid VAT set, the message ends as JPRINTER_INVALID_VAT_VALUES. If no flag
     * is set, CurrentError is left unchanged.
     */
    public boolean CheckVatRates() {
        PrinterError error = new PrinterError();
        VATRatesContainer vatRates = new VATRatesContainer();
        if (!Printer.ReadVATRates(vatRates)) {

            if (JFiscalPrinter.SystemStatus.SystemBusy) {
                error.SetMessage("JPRINTER_BUSY_PRINTER");
                error.SetType(Byte.parseByte("0"));
                CurrentError = error;
            }
            if (JFiscalPrinter.SystemStatus.OperationTimedOut) {
                error.SetMessage("JPRINTER_COMMUNICATION_ERROR");
                error.SetType(Byte.parseByte("0"));
                CurrentError = error;
            }

            // An invalid date is first corrected by setting the printer clock; the error, with
            // type 1, is recorded only if that also fails, yet the method still returns false.
            if (JFiscalPrinter.SystemStatus.InvalidDateTime) {
                if (!Printer.SetDateAndTime(new java.util.Date())) {
                    error.SetMessage("JPRINTER_INVALID_DATETIME");
                    error.SetType(Byte.parseByte("1"));
                    CurrentError = error;
                }
            }
            if (JFiscalPrinter.SystemStatus.FiscalMemoryError) {
                error.SetMessage("JPRINTER_FISCAL_MEMORY_ERROR");
                error.SetType(Byte.parseByte("0"));
                CurrentError = error;
            }
            if (JFiscalPrinter.SystemStatus.InvalidVATValues) {
                error.SetMessage("JPRINTER_INVALID_VAT_VALUES");
                error.SetType(Byte.parseByte("0"));
                CurrentError = error;
            }
            return false;
        }

        vatRatesPrinter = vatRates;
        return true;
    }

    /**
     * Returns false both when the query fails, with that error stored, and when no Z report is
     * needed. When a report is needed it stores the flag in GlobalVars and sets CurrentError to
     * JPRINTER_24HOURS_Z_REPORT so the caller can show it.
     */
    public boolean IsRaportZNeeded() {
        PrinterError error = new PrinterError();
        BoolContainer isReq = new BoolContainer();
        if (JPrinterFunctions.IsZReportRequired(error, isReq) == false) {
            CurrentError = error;
            return false;
        }

        GlobalVars.IsRaportZNeeded = isReq.boolValue;
        if (GlobalVars.IsRaportZNeeded) {
            error.SetMessage("JPRINTER_24HOURS_Z_REPORT");
            error.SetType(Byte.parseByte("0"));
            CurrentError = error;
            return true;
        } else {
            return false;
        }
    }
}
