package sytevel.application.general;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import sytevel.MainClass;
import sytevel.application.GlobalVars;
import sytevel.common.Config;
import sytevel.common.DailyTotalsHandler;
import sytevel.common.LoggerRom;
import sytevel.common.entities.ActionResult;
import sytevel.common.entities.PrinterError;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.messaging.TrayNotification;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.printer.JPrinterGlobal;
import sytevel.common.security.UserManager;
import sytevel.common.txtcommands.CommandsManager;
import sytevel.common.viewsManager.ViewManager;

public class GeneralApp {

    private boolean userNotifiedProcessStarted = false;
    private DailyTotalsHandler dtHandler;


    public GeneralApp() {
        dtHandler = new DailyTotalsHandler(Config.currentPath);
    }


    /**
     * Message resources are read before the printer starts, because printer errors are shown
     * through Messages.getMsg.
     */
    public void initializeApp() {
        readAssetsFiles();
        initializePrinter();
        dtHandler.handleFileGeneration(true, new PrinterError());
    }


    private void readAssetsFiles() {
        SystemMessages.addTrace("se citesc fisierele de resurse text si xml");
        Messages.ReadAssetMessageFile();
        GeneralFunctions.readGenerale();
    }


    public void initializePrinter() {
        if (!setPrinter(false)) {
            SystemMessages.addTrace("error", "nu s-a putut seta printerul");
            // Retries happen only for interface type 0. For other types, startup continues with
            // the failed printer.
            if (Config.defTipInterfata == 0) {
                if (!RetrySetPrinter()) {
                    SystemMessages.addTrace("error", "timeout setare printer. Iesire aplicatie");
                    ShowErrorMessageAndExit();
                }
            }
        }

        readNui();
        GeneralFunctions.testTVA();

        // cancel an open fiscal receipt and close an open non fiscal receipt, if any
        if (GlobalVars.GlobalPrinter.isFiscalReceiptOpen()) {
            JPrinterGlobal.Printer.CancelFiscalReceipt();
        }
        if (GlobalVars.GlobalPrinter.isNonFiscalReceiptOpen()) {
            JPrinterGlobal.Printer.CloseNonFiscalReceipt();
        }

    }


    private void readNui() {
        ActionResult result = JPrinterFunctions.readUniqueIdNumber();
        if (result.isSucces) {
            GlobalVars.printerNui = (String) result.returnValue;
        } else {
            GlobalVars.printerNui = "errReadNui";
        }
    }


    /**
     * Each call replaces GlobalVars.GlobalPrinter. The error dialog appears only on the first
     * attempt, so retries do not stack dialogs. A failure also costs 500 ms.
     */
    public Boolean setPrinter(Boolean isRetry) {
        SystemMessages.addTrace("Init: se seteaza printerul");
        GlobalVars.GlobalPrinter = new JPrinterGlobal();
        if (!GlobalVars.GlobalPrinter.initializePrinter()) {
            if (!isRetry) {
                Messanger.showErrMessage(Messages.getMsg(JPrinterGlobal.CurrentError.GetMessage()), JPrinterGlobal.CurrentError.GetType(), 1);
            }
            LoggerRom.LogFile("GeneralApp.SetPrinter", "error", "Communication Error!");
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            return false;
        }
        return true;
    }


    /**
     * functia incearca pt o perioada, la fiecare 3 secunde sa se conecteze la imprimanta
     * daca reuseste, functioneaza
     * inainte de fiecare incercare se reciteste configuratia
     * respons: timpul de asteptare 3 sec. sleep din 3 in 3 secunde
     */
    private Boolean RetrySetPrinter() {

        // retryCount rises before the limit check, so at most 8 further attempts run, about 24 s
        // of sleeps plus 500 ms per failure. The success count includes the initial failed
        // attempt: success on the first retry reports 2.
        int retryCount = 1;
        int retryMax = 10;
        int waitTime = 3000;

        do {
            // se incearca un retry
            if (!GlobalVars.isRunning) {
                // Stops retrying once the application is shutting down.
                return false;
            }

            SystemMessages.addTrace("Init: retry set printer, retryCount=" + retryCount);

            if (retryCount + 1 >= retryMax) {
                TrayNotification.show("Eroare de comunicare cu imprimanta", TrayNotification.TrayNotificationType.ERROR);
            }

            retryCount++;
            if (retryCount >= retryMax) {
                return false;
            }

            try {
                Thread.sleep(waitTime);		// asteptam 3 secunde
            } catch (InterruptedException e) {
            }

            // The configuration is reread before each attempt, so corrected settings apply without
            // a restart.
            Config.readConfigurationFile();		// reciteste configuratia

        } while (!setPrinter(true));

        Messanger.showErrMessage("Conexiune realizata cu succes dupa " + retryCount + " incercari.", 0, 1);
        return true;
    }


    /**
     * afiseaza un mesaj corespunzator si inchide aplicatia...
     */
    public void ShowErrorMessageAndExit() {
        Messanger.showErrMessage("Eroare de comunicatie! Verificati setarile si conexiunea iar apoi reporniti aplicatia. Aplicatia se inchide.", 0, 1);
        MainClass.ExitApp();
    }


    /**
     * check if all pre-conditions for running successfully the app exists
     */
    public void checkRunPreConditions() {
        // Type -99 skips the electronic journal check entirely.
        if (Config.defTipImprimanta == -99) {
            return;
        }
        SystemMessages.addTrace("verificare initializare jurnal electronic");

        ActionResult result = new ActionResult();
        result = JPrinterFunctions.isInitJournalRequired();
        if ((Boolean) result.returnValue) {
            GlobalVars.isInitJournalRequired = true;
            Messanger.showErrMessage(Messages.getMsg(result.printerError.GetMessage()), result.messageType, 1);
        } else {
            SystemMessages.addTrace("jurnalul electronic este initializat");
        }

    }



     /**
     * start procesare comenzi cu care se comunica
     */
    public void startWorkInBackground() {
        // in acest thread se proceseaza fisierele de comenzi
        Thread workThread = new Thread(new Runnable() {
            @Override
            public void run() {
                SystemMessages.addTrace("start procesare fisiere");
                // Exceptions are logged and the loop continues. isRunning is checked once per
                // cycle, so a stop request waits up to one sleep period.
                while (GlobalVars.isRunning) {
                    try {
                        if (canRunBackgroundWork()) {
                            notifyUser();
                            CommandsManager.execAllCommandsAsDefined();
                        } else {
                            // Resetting the flag makes the tray notice appear again when
                            // processing resumes.
                            userNotifiedProcessStarted = false;
                        }
                        sleepWorkThread();
                    } catch (Exception ex) {
                        LoggerRom.error(ex);
                    }
                }
                SystemMessages.addTrace("stop procesare fisiere. isRunning=" + GlobalVars.isRunning);
            }
        });
        workThread.setName("thread-processCmdFiles");
        workThread.start();
    }


    public void notifyUser() {
        if (!userNotifiedProcessStarted) {
            userNotifiedProcessStarted = true;
            TrayNotification.show("Procesarea fisierelor de vanzari a fost reluata.", TrayNotification.TrayNotificationType.INFO);
        }
    }


    public void sleepWorkThread() {
        try {
            Thread.sleep(Config.defWorkSleepTimeMili);
        } catch (InterruptedException e) {
        }
    }


    /**
     * se verifica conditiile ca sa se ruleze subthreadul pentru procesarea comenzilor
     */
    public boolean canRunBackgroundWork() {
        // The loop only serves as a block that each break leaves. Any break means no processing
        // this cycle. Visible views are ignored when there is no system tray.
        while (true) {
            if (!GlobalVars.isWorkerOn) {
                break;
            }
            if (GlobalVars.isInitJournalRequired) {
                break;
            }
            if (GlobalVars.isVatDifference) {		// daca au aparut diferente TVA
                break;
            }
            if (isWorkerSuspendedByProcess()) {
                break;
            }
            if (!UserManager.getInstance().hasRight(1)) {
                break;
            }

            if (!Config.isSystemTraySupported) {				// daca nu avem tray, nu suspendam cand e vizibil un view
                return true;
            }
            if (ViewManager.getInstance().isAnyViewVisible()) {		// nu procesam cat timp e vizibil un view
                break;
            }
            return true;
        }

        return false;
    }


    /**
     * metoda apelata in thread-ul de procesare, verifica daca a fost setat un proces pe care il monitorizam
     * si in caz afirmativ, verifica daca ruleaza sau nu
     * daca un proces a fost setat si acesta ruleaza, se intoarce true
     * altfel se intoarce false
     *
     * @return true daca worker-ul trebuie suspendat
     */
    public boolean isWorkerSuspendedByProcess() {
        // An empty process name turns monitoring off.
        if ("".equals(Config.suspendaDacaRuleazaProcesul)) {
            return false;	// nu e setat niciun proces, nu se suspenda worker-ul
        }
        if (isProcessRunning(Config.suspendaDacaRuleazaProcesul)) {
            return true;	// se suspenda workerul pt ca procesul este activ
        }
        return false;		// nu ruleaza procesul monitorizat
    }


    private boolean isProcessRunning(String processName) {
        try {
            // The test is a case-sensitive match on "windows". Any other system never suspends the
            // worker.
            if (!Config.operatingSystem.contains("windows")) {
                return false;	// verificarea merge doar pe Windows
            }

            // A plain substring match over tasklist output, so the name also matches any line that
            // contains it. An I/O error is treated as not running.
            Process tmpProcess = Runtime.getRuntime().exec(System.getenv("windir") + "\\system32\\" + "tasklist.exe");
            BufferedReader input = new BufferedReader(new InputStreamReader(tmpProcess.getInputStream()));
            String line;
            while ((line = input.readLine()) != null) {
                if (line.contains(processName)) {
                    input.close();
                    tmpProcess.destroy();
                    return true;
                }
            }
            input.close();
            tmpProcess.destroy();
        } catch (IOException e) {
            return false;
        }
        return false;
    }



}
