/*
 * Drives the main menu screen. It handles its buttons, and most screen switches run only after a
 * hasRightOrRequireLogin check. It also runs the fiscal printer's end-of-day work:
 * eventCloseFiscalDay goes through an optional cash report, a clock sync and execRaportZ, then the
 * monthly XML export. Flags in GlobalVars, chiefly IsRaportZNeeded and IsDateTimeError, are read
 * and written here and decide which printer operations may run. While the view is visible, a
 * background thread and a Swing timer keep its status text and printer-connection icon current.
 */
package sytevel.presenters;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import calnetro.JFiscalPrinter;
import calnetro.containers.XMLReportContainer;

import sytevel.MainClass;
import sytevel.application.ApplicationAssets;
import sytevel.application.ApplicationType;
import sytevel.application.GlobalVars;
import sytevel.application.general.CmdRaportZ;
import sytevel.application.general.GeneralFunctions;
import sytevel.common.Config;
import sytevel.common.DailyTotalsHandler;
import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.entities.PrinterError;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.printer.JPrinterGlobal;
import sytevel.common.security.UserManager;
import sytevel.common.viewsHelpers.ViewHelper;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;
import sytevel.interfaces.IMainMenuView;
import sytevel.views.Dialogs;
import sytevel.views.LoadingDialogView;

public class MainMenuPresenter {
    IMainMenuView view;
    /**
     * Milliseconds between status polls, passed to Thread.sleep in the polling loop.
     */
    int journalRefreshRate = 500;
    /**
     * Milliseconds between printer-connection checks, used as the Swing Timer delay.
     */
    int printerConnRefreshRate = 1000;
    /**
     * Built once per presenter from Config.currentPath. execRaportZ uses it both to read the daily
     * totals before printing and to produce files after printing.
     */
    DailyTotalsHandler dtHandler;

    public MainMenuPresenter(IMainMenuView view) {
        this.view = view;
        dtHandler = new DailyTotalsHandler(Config.currentPath);
    }

    public void onLoaded() {
        // The sales button is shown only when Config.isPos is set and is hidden otherwise.
        if (Config.isPos) {
            view.setSalesBtnVisibility(true);
        } else {
            view.setSalesBtnVisibility(false);
        }

        ViewHelper.setTitleUser(view.getView());
    }

    /**
     * Each call starts another polling thread and another timer. Both end once the view is
     * hidden.
     */
    public void startStatusJournalRefresher() {
        // The loop checks visibility before every poll, so hiding the view ends the thread after
        // at most one more sleep. An interrupt only cuts a sleep short and does not stop the loop.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                while (view.isViewVisible()) {
                    refreshJournalStatus();
                    try {
                        Thread.sleep(journalRefreshRate);
                    } catch (InterruptedException ex) {
                    }
                }
            }
        });
        thread.setName("thread-mainMenuStatusJournal");
        thread.start();

        // Runs on the calling thread, only after the polling thread has been started.
        refreshPrinterConnStatus();
    }

    /**
     * Runs on the polling thread, so the view update is posted to the Swing event thread through
     * invokeLater instead of touching the component directly. Nothing is posted when
     * SystemMessages reports no new message.
     */
    private void refreshJournalStatus() {
        if (SystemMessages.isNewMessage()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    view.setStatus(SystemMessages.getUserMessages());
                }
            });

        }
    }

    private void refreshPrinterConnStatus() {
        // A Swing Timer fires its listener on the event thread, so the view can be updated
        // directly here. The timer stops itself through the event source once the view is hidden,
        // so no reference to it has to be kept.
        Timer timer = new Timer(printerConnRefreshRate, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (view.isViewVisible()) {
                    boolean isPrinterOn = GlobalVars.GlobalPrinter.checkConnection(1);

                    if (isPrinterOn) {
                        view.setPrinterConnStatusImg(ApplicationAssets.getPrinterConnOn());
                    } else {
                        view.setPrinterConnStatusImg(ApplicationAssets.getPrinterConnOff());
                    }
                } else {
                    ((Timer) e.getSource()).stop();
                }
            }
        });

        timer.start();
    }

    public void eventVirtualKeyboard() {
        SystemMessages.addTrace("Meniu: BTN: tastatura");
        Utils.openVirtualKeyboard();
    }

    public void eventChangeUser() {
        SystemMessages.addTrace("Meniu: BTN: schimba user");
        UserManager.getInstance().changeUser();
        // The title is set again so that it shows the user chosen by changeUser.
        ViewHelper.setTitleUser(view.getView());
    }

    public void eventExit() {
        SystemMessages.addTrace("Meniu: BTN: exit");
        Dialogs.showExitDialog();
    }

    public void eventAbout() {
        ViewManager.getInstance().openView(ViewType.ABOUT);
    }

    public void eventSumeSertar() {
        if (UserManager.getInstance().hasRightOrRequireLogin(1)) {
            ViewManager.getInstance().openViewAndCloseCurrent(ViewType.SUME_SERTAR);
        }
    }

    public void eventServiceMenu() {
        if (UserManager.getInstance().hasRightOrRequireLogin(2)) {
            ViewManager.getInstance().openViewAndCloseCurrent(ViewType.SERVICE);
        }
    }

    public void eventReportsMenu() {
        if (UserManager.getInstance().hasRightOrRequireLogin(3)) {
            ViewManager.getInstance().openViewAndCloseCurrent(ViewType.RAPOARTE);
        }
    }

    public void eventAdministration() {
        // Unlike the other guarded buttons, no hasRightOrRequireLogin check is made before this
        // call.
        UserManager.getInstance().openAdministrationView();
    }

    public void eventSalesPos() {
        // The && short-circuits, so the printer date is checked only after the rights check has
        // passed.
        if (UserManager.getInstance().hasRightOrRequireLogin(4) &&
                Utils.checkPrinterDate()) {
            ViewManager.getInstance().openViewAndCloseCurrent(ViewType.VANZARI_POS);
        }
    }

    public void eventBtnExchange() {
        if (UserManager.getInstance().hasRightOrRequireLogin(4)) {
            ViewManager.getInstance().openViewAndCloseCurrent(ViewType.EUROPOSEXCHANGE);
        }
    }

    public void eventCloseFiscalDay() {
        int ret = 0;
        SystemMessages.addTrace("Meniu: BTN: Inchidere zi");
        // quit if you have not rights
        if (!UserManager.getInstance().hasRightOrRequireLogin(1)) {
            return;
        }

        // Expected to refresh the global printer flags tested just below, so it must run before
        // IsDateTimeError is read.
        JPrinterFunctions.checkPrinterErrors();

        if (GlobalVars.IsDateTimeError) {
            Messanger.showErrMessage(Messages.getMsg("MSG1_02"), 1, 1);
            return;
        }

        // 2 marks a Z report that is already required; the cash report is skipped then
        if (GlobalVars.IsRaportZNeeded) {
            ret = 2;
        } else {
            ret = Dialogs.showYesNoDialog("Ati terminat vanzarile pe ziua curenta?");
        }

        if (ret == 0 || ret == 2) {
            // Every path after this point dismisses the loading dialog, including the early return
            // when the cash report fails.
            LoadingDialogView.show(view.getView());

            SystemMessages.add("Meniu: Se executa raport Z.");

            // The cash report runs only outside EUROPOS and only when the user confirmed (ret 0).
            // If it fails, the error is shown and the day is not closed: no clock sync, Z report
            // or XML export follows.
            if ((Config.tipAplicatie != ApplicationType.EUROPOS) && (ret != 2)) {
                PrinterError error = new PrinterError();
                if (!JPrinterFunctions.printCashReport(error)) {
                    String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                    Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 1);
                    LoadingDialogView.disposeDialog();
                    return;
                }
            }

            GeneralFunctions.syncDateTimeWithPrinter();

            // execRaportZ returns nothing. The XML export below therefore runs even when the Z
            // report was not printed.
            execRaportZ();

            // generate XML file based on Config option
            generateXMLReportAndTransfer();

            LoadingDialogView.disposeDialog();

        } else {
            SystemMessages.addTrace("Meniu: Anulare inchidere zi");
        }
    }

    /**
     * Prints the Z report, clears IsRaportZNeeded on success and then lets the daily-totals
     * handler produce its files.
     */
    public void execRaportZ() {

        ActionResult result;

        result = JPrinterFunctions.checkJournalStatus();
        // A failed journal check shows its error. It aborts the Z report unless the error type is
        // 3, in which case the report still goes ahead.
        if (!result.isSucces) {
            Messanger.showErrMessage(result.printerError, 2);
            if (result.printerError.GetType() != 3) {
                return;
            }
        }

        // The daily totals must be read before printing. If they cannot be read, the report is not
        // printed and handleFileGeneration is not reached.
        ActionResult res = dtHandler.readDailyTotals();
        if (!res.isSucces) {
            Messanger.showErrMessage(Messages.getMsg("ERR_GET_DAILY_TOTALS"), 0, 1);
            return;
        }

        // execute raport Z
        PrinterError error = new PrinterError();
        boolean isPrinted = JPrinterFunctions.PrintZReport(error);
        if (!isPrinted) {
            String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
            Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 1);
        } else {
            // Clearing the flag re-enables X reports in canPrintXReport. It also restores the
            // confirmation dialog in eventCloseFiscalDay.
            GlobalVars.IsRaportZNeeded = false;
             if (Config.tipAplicatie != ApplicationType.EUROPOS) {
               CmdRaportZ.ScrieRaportZ();
             }
        }

        // Called whether or not printing succeeded, with the same error object that was handed to
        // PrintZReport.
        dtHandler.handleFileGeneration(isPrinted, error);
    }

    public void eventXReport() {
        SystemMessages.addTrace("Meniu: BTN: Raport X");

        if (!UserManager.getInstance().hasRightOrRequireLogin(1)) {
            return;
        }

        SystemMessages.add("Meniu: Se executa raport X");
        // The loading dialog wraps only the printing. The rights check and trace happen before it
        // is shown.
        LoadingDialogView.show(view.getView());
        execRaportX();
        LoadingDialogView.disposeDialog();
    }

    private void execRaportX() {
        if (canPrintXReport()) {
            //execute raportX
            PrinterError error = new PrinterError();
            if (!JPrinterFunctions.PrintXReport(error)) {
                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 1);
            }
        }
    }

    /**
     * The conditions are tested in a fixed order: date/time error, then a pending Z report, then a
     * VAT difference. Only the first one that holds is reported, and it blocks the X report.
     */
    private boolean canPrintXReport() {
        if (GlobalVars.IsDateTimeError) {
            Messanger.showErrMessage(Messages.getMsg("MSG1_02"), 1, 1);
            return false;
        }

        if (GlobalVars.IsRaportZNeeded) {
            Messanger.showErrMessage(Messages.getMsg("MSG1_01"), 1, 1);
            return false;
        }

        if (GlobalVars.isVatDifference) {
            Messanger.showErrMessage(Messages.getMsg("MSG1_06"), 1, 1);
            return false;
        }

        return true;
    }

    public void btnCurrenciesRatesEvent() {
        if (UserManager.getInstance().hasRightOrRequireLogin(7)) {
            ViewManager.getInstance().openViewAndCloseCurrent(ViewType.EXCHANGE_RATES);
        }
    }

    public void btnCountriesEvent() {
        if (UserManager.getInstance().hasRightOrRequireLogin(8)) {
            ViewManager.getInstance().openViewAndCloseCurrent(ViewType.COUNTRIES);
        }
    }

    public void btnCurrenciesEvent() {
        if (UserManager.getInstance().hasRightOrRequireLogin(9)) {
            ViewManager.getInstance().openViewAndCloseCurrent(ViewType.CURRENCIES);
        }
    }

    public void eventRapoarteBnr() {
        if (UserManager.getInstance().hasRightOrRequireLogin(10)) {
            ViewManager.getInstance().openViewAndCloseCurrent(ViewType.RAPOARTE_BNR);
        }
    }

    /**
     * Static and self-contained, so it can run outside a menu instance. It exports the previous
     * month's XML report at most once, detected by the signed index file already existing on disk.
     * Every exception is caught and logged, so callers always continue afterwards.
     */
    public static void generateXMLReportAndTransfer() {
        int day = 0;
        try {
            // Automatic export is on only for a day value from 1 to 28, a day that every month
            // has. Zero or any value of 29 and above turns it off.
            if (Config.xmlAutoGenerateDay > 0 && Config.xmlAutoGenerateDay <29) { // if > 0 then automatic XML
                StringBuilder nui = new StringBuilder(); // filled by the printer
                // The printer fills nui, which then becomes a folder name and part of the file
                // name. If it cannot be read, nothing is exported.
                boolean readNui = JPrinterGlobal.Printer.ReadFactoryId(nui);
                if (!readNui) {
                    SystemMessages.addTrace("Nu s-a putut citi Nui din imprimanta !");
                    LoggerRom.LogFile("generateAndTransfer", "error", " Nu s-a putut citi Nui din imprimanta !");
                    return;
                } else {
                    Calendar now = Calendar.getInstance(Locale.ENGLISH);
                    // Calendar.add clamps the day to the target month's length. For example, on
                    // the 31st of a month that follows a 30-day month, now becomes the 30th of
                    // that month.
                    now.add(Calendar.MONTH, -1);//default is previous month
                    int year = now.get(Calendar.YEAR);
                    int month = now.get(Calendar.MONTH) + 1;

                    // Both the unpadded and the zero-padded month folder are checked, so month 3
                    // matches either "_3" or "_03". For months 10 to 12 the two paths are the
                    // same.
                    File index = new File(Config.reportsPath + File.separator + "XML" + 
                                          File.separator + nui + File.separator + String.valueOf(year) + "_" + String.valueOf(month)
                                          + File.separator + "A4200_" + nui + ".p7s");

                    File index2 = new File(Config.reportsPath + File.separator + "XML" + 
                                           File.separator + nui + File.separator + String.valueOf(year) + "_" + String.format("%02d", month)
                                           + File.separator + "A4200_" + nui + ".p7s");

                    if (Utils.fileExists(index) || Utils.fileExists(index2)) {
                        SystemMessages.addTrace("Datele XML au mai fost salvate !");
                        LoggerRom.LogFile("generateAndTransfer", "info", "Datele XML au mai fost salvate !");
                        return;
                    } else {
                        // The day is taken from the shifted calendar, not from today. It is the
                        // same as today's day except when the month change clamped it.
                        day = now.get(Calendar.DAY_OF_MONTH);

                        // For example, with xmlAutoGenerateDay set to 5, the export is skipped
                        // while the day is 1 to 4. From the 5th onwards it runs, until the index
                        // file exists.
                        if (day >= Config.xmlAutoGenerateDay) {// generate only from that day onwards
                            ActionResult result;
                            XMLReportContainer paramsContainer = new XMLReportContainer();
                            paramsContainer.reportingMonth = Utils.getDate(new Date(), 0, -1, 0);
                            paramsContainer.xmlReportType = JFiscalPrinter.XMLReportTypeEnum.XML_REPORT_BY_MONTH;

                            // check path
                            File xmlPath = new File(Config.reportsPath + File.separator + "XML");
                            // A missing folder is created. A path that exists but is not a
                            // directory stops the export, with only a trace.
                            if (!xmlPath.exists()) {
                                xmlPath.mkdirs();
                            } else {
                                if (!xmlPath.isDirectory()) {
                                    SystemMessages.addTrace("Calea setata pentru salvarea rapoartelor este invalida !");
                                    return;
                                }
                            }

                                result = new ActionResult();

                                // EUROPOS uses the exchange variant. Both variants receive the
                                // same parameters and the XML folder.
                                if (Config.tipAplicatie == ApplicationType.EUROPOS) {
                                    result = JPrinterFunctions.generateExchangeXMLReportAndTransfer(paramsContainer, xmlPath.getPath());
                                } else {
                                    result = JPrinterFunctions.generateXMLReportAndTransfer(paramsContainer, xmlPath.getPath());
                                }

                                if (!result.isSucces) {
                                    JFiscalPrinter.XMLDownloadResultEnum res = (JFiscalPrinter.XMLDownloadResultEnum) result.returnValue;
                                    // A non-empty printer error message takes precedence and is
                                    // the only one shown. Otherwise the download result picks the
                                    // message.
                                    if (!result.printerError.GetMessage().equals("")) {
                                        Messanger.showErrMessage(Messages.getMsg(result.printerError.GetMessage()), result.printerError.GetType(), 1);
                                        return;
                                    }

                                    // Only these three results show a message. Any other enum
                                    // value falls through silently with nothing logged.
                                    switch (res) {
                                        case XML_TRANSFER_ERROR:
                                            Messanger.showErrMessage(Messages.getMsg("ERR_XML_TRANSFER"), result.printerError.GetType(), 2);
                                            return;
                                        case XML_TIMEDOUT:
                                            Messanger.showErrMessage(Messages.getMsg("ERR_XML_TIMEOUT"), result.printerError.GetType(), 2);
                                            return;
                                        case XML_ERROR:
                                            Messanger.showErrMessage(Messages.getMsg("ERR_XML_GENERATE"), result.printerError.GetType(), 2);
                                            return;
                                    }
                                } else {
                                    SystemMessages.addTrace("Fisierele XML au fost generate cu succes.");
                                    LoggerRom.LogFile("generateAndTransfer", "info", "Fisierele XML au fost generate cu succes.");
                                }
                        }
                    }

                }
            }
        } catch (Exception ex) {
            // Catching Exception keeps eventCloseFiscalDay running, so it still dismisses its
            // loading dialog after a failure here.
            LoggerRom.LogFile("execXMLReport", "error", Utils.getMessageAndStackTrace(ex));
        }

    }

    public void eventRefreshPrinterConnection() {
        int res = Dialogs.showYesNoDialog("Doriti sa restabiliti conexiunea cu imprimanta?");

        // 0 is the confirming answer of the yes/no dialog. A failed reset shows no message here;
        // the loading dialog is simply dismissed.
        if (res == 0) {
            LoadingDialogView.show(view.getView());
            boolean result = MainClass.currentApplication.resetPrinterConnection();

            if (result) {
                Messanger.showInfoMsgBox("Conexiune restabilita!");
            }

            LoadingDialogView.disposeDialog();
        }
    }
}
