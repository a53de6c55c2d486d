/*
 * Drives the printer utilities screen: it shows and edits the receipt header and footer lines,
 * reads the printer state, transaction status, date/time and network parameters, and writes the
 * date/time and network parameters back. viewLoaded starts a thread that waits one second and then
 * fills the view on the Swing event thread. At that point the header and footer come from Config
 * and the rest is read from the printer through JPrinterFunctions. Each read has a button method
 * that shows errors and a silent form used during the initial load; the printer-state read is the
 * exception and shows errors in both cases. Saving the header and footer writes GENERALE.TXT and
 * re-reads it. Writing the network parameters also stores the new IP in the configuration file.
 * The preview builds a sample receipt whose layout depends on the application type.
 */
package sytevel.presenters;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.SwingUtilities;

import calnetro.containers.DateTimeContainer;
import calnetro.containers.NetParamsContainer;

import sytevel.application.ApplicationType;
import sytevel.application.general.GeneralFunctions;
import sytevel.common.Config;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.entities.PrinterError;
import sytevel.common.filesProcessors.AtomicFileWriter;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.viewsManager.ViewManager;
import sytevel.interfaces.IUtilsPrinterView;

public class UtilsPrinterPresenter {

    //#region "Fields"
    IUtilsPrinterView view;
    //#endregion

    public UtilsPrinterPresenter(IUtilsPrinterView view) {
        this.view = view;
    }

    public void viewLoaded() {
        // Waits a fixed second off the event thread, then hands the view updates to invokeLater so
        // that all setters below run on the Swing event thread.
        Thread th = new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }

                invokeLoadValues();
            }
        });

        th.setName("thread-utilsLoadValues");
        th.start();
    }

    private void invokeLoadValues() {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                view.setHeader1(Config.ReceiptHeader.header1);
                view.setHeader2(Config.ReceiptHeader.header2);
                view.setHeader3(Config.ReceiptHeader.header3);

                view.setFooter1(Config.ReceiptFooter.footer1);
                view.setFooter2(Config.ReceiptFooter.footer2);

                // The printer state is read with error dialogs; the three reads after it pass
                // false, so their failures during the initial load leave their fields unchanged
                // without a message.
                eventPrinterReadState();

                readPrinterTransactionStatus(false);
                readPrinterDateTime(false);
                readPrinterNetParams(false);
            }
        });

    }

    public void eventPrinterReadState() {

        SystemMessages.addTrace("Utils: BTN: stare imprimata");

        PrinterError error = new PrinterError();
        String status = "";

        // The outcome is taken from the boolean result. The displayed text comes from the static
        // JPrinterFunctions.PrinterStatus, and error details come from
        // JPrinterFunctions.CurrentError, not from the local arguments.
        if (!JPrinterFunctions.ReadPrinterState(error, status)) {
            String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
            Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), "UtilitareStariView.btnCitesteStareActionPerformed()", 1);
        } else {
            view.setPrinterState(Messages.getMsg(JPrinterFunctions.PrinterStatus));
        }
    }

    public void eventPrinterReadTransactionStatus() {
        readPrinterTransactionStatus(true);
    }

    private void readPrinterTransactionStatus(boolean showErr) {

        SystemMessages.addTrace("Utils: BTN: stare tranzactie");

        PrinterError error = new PrinterError();
        String status = "";

        // As with the state read, the status shown is read from the static
        // JPrinterFunctions.TranzactionStatus after a successful call.
        if (!JPrinterFunctions.ReadTransactionStatus(error, status)) {
            if (showErr) {
                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), "UtilitareStariView.btnCitesteStareTranzactieActionPerformed()", 1);
            }
        } else {
            view.setTransactionStatus(Messages.getMsg(JPrinterFunctions.TranzactionStatus));
        }
    }

    public void eventPrinterReadDateTime() {
        readPrinterDateTime(true);
    }

    private void readPrinterDateTime(boolean showErr) {

        SystemMessages.addTrace("Utils: BTN: citeste data/ora");

        PrinterError error = new PrinterError();
        DateTimeContainer datetime = new DateTimeContainer();

        if (!JPrinterFunctions.ReadDateTime(error, datetime)) {
            if (showErr) {
                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), "UtilitareStariView.btnCitesteDataOraActionPerformed()", 1);
            }
        } else {
            // Shows the printer's current date as day/month/four-digit year and a 24-hour time
            // with seconds, formatted with an English locale.
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);

            view.setPrinterDateTime(df.format(datetime.dataCurenta));
        }
    }

    public void eventWriteDateTime() {

        SystemMessages.addTrace("Utils: BTN: scrie data/ora");

        PrinterError error = new PrinterError();
        // Formats the picker value with this pattern and parses it back, which drops milliseconds
        // and keeps only a two-digit year. SimpleDateFormat places that year within 80 years
        // before and 20 years after the present. A parse failure, or any exception from the write,
        // ends in the "select a valid date" message.
        DateFormat DF = new SimpleDateFormat("HHmmssddMMyy", Locale.ENGLISH);
        String newTime = DF.format(view.getDateTimePickerValue());

        Date writeDate = new Date();

        try {
            writeDate = DF.parse(newTime);

            if (!JPrinterFunctions.WriteDateTime(error, writeDate)) {
                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), "UtilitareStariView.btnScrieDataOraActionPerformed()", 1);
            }
        } catch (Exception e) {
            Messanger.showErrMessage("Selectati o data valida!", 0, "UtilitareStariView.btnScrieDataOraActionPerformed()", 1);
        }
    }

    public void eventWriteHeaderAndFooter() {
        SystemMessages.addTrace("Utils: BTN: scrie header/footer");

        //salvam in fisierul general
        String fileContent = "";
        // Each of the five fields is trimmed, cut to 40 characters and ended with a newline, in
        // the order header1-3 then footer1-2. An empty field still yields an empty line, so each
        // value keeps its line position in the file.
        fileContent = fileContent + getTrimmedString(view.getHeader1());
        fileContent = fileContent + getTrimmedString(view.getHeader2());
        fileContent = fileContent + getTrimmedString(view.getHeader3());
        fileContent = fileContent + getTrimmedString(view.getFooter1());
        fileContent = fileContent + getTrimmedString(view.getFooter2());

        fileContent = Utils.replaceIllegalChars(fileContent);

        // The content goes through Utils.replaceIllegalChars, is written to GENERALE.TXT in the
        // configured current path with AtomicFileWriter, and is then read back through
        // GeneralFunctions.readGenerale before the success message is shown.
        File generale = new File(Config.currentPath + File.separator + "GENERALE.TXT");
        AtomicFileWriter.write(generale, fileContent);

        //reincarcam informatiile
        GeneralFunctions.readGenerale();
        Messanger.showInfoMsgBox("Operatie realizata cu succes!");
    }

    /**
     * Example: "  ABC  " becomes "ABC\n". A 45-character text keeps its first 40 characters,
     * followed by "\n".
     */
    private String getTrimmedString(String text) {

        text = text.trim();
        if (text.length() > 40) {
            text = text.substring(0, 40);
        }

        //formam output-ul
        return text + "\n";

    }

    public void eventReadNetParams() {

        SystemMessages.addTrace("Utils: BTN: citeste netParams");

        //citeste parametri retea
        readPrinterNetParams(true);

    }

    /**
     * showErr is false during the initial load and true from the button, so only the button
     * reports a failed read.
     */
    private void readPrinterNetParams(boolean showErr) {

        ActionResult result = JPrinterFunctions.readPrinterNetParams();

        if (result.isSucces) {
            view.setPrinterParams((NetParamsContainer) result.returnValue);
        } else {
            if (showErr) {
                Messanger.showErrMessage(result.printerError, 1);
            }
        }
    }

    public void eventWriteNetStats() {

        SystemMessages.addTrace("Utils: BTN: scrie netParams");
        NetParamsContainer netParamsContainer = view.getNetParamsContainer();

        // The configuration file is changed only after the printer accepts the parameters. The new
        // IP is stored in the "ipAdress" entry and the whole configuration is written out, so the
        // application's stored printer address follows the printer.
        ActionResult result = JPrinterFunctions.setPrinterNetParams(netParamsContainer);

        if (result.isSucces) {
            modifyConfigFile(netParamsContainer.ip);
            Messanger.showInfoMsgBox("Parametrii au fost scrisi cu succes! Reporniti imprimanta si reconfigurati aplicatia daca este necesar.");
        } else {
            Messanger.showErrMessage(result.printerError, 1);
        }
    }

    private void modifyConfigFile(String ip) {

        //prelucram parametrii aplicatiei
        Config.configurationFile.get("ipAdress").value = ip;
        Config.writeConfigurationFile();
    }

    public void eventExit() {

        ViewManager.getInstance().closeViewAndOpenPrevious();

    }

    //#region "Preview"
    public void eventPreview() {
        SystemMessages.addTrace("Utils: BTN: preview header/footer");

        // Builds a fixed 40-column sample receipt. The EUROPOS branch shows a currency exchange
        // layout and every other application type shows a sales receipt. The user's header lines
        // go after the POS number line and the footer lines before the date line. Empty lines are
        // skipped here, unlike the saved file. The text is taken as typed, without the trimming
        // and 40-character cut applied when saving, so the preview can differ from what is stored.
        if (Config.tipAplicatie != ApplicationType.EUROPOS) {
            view.clearPreviewPane();
            view.appendPreviewText("         SC SOCIETATE COMERCIALA        ");
            view.appendPreviewText("               STRADA 1                 ");
            view.appendPreviewText("          COD FISCAL: RO123456          ");
            view.appendPreviewText("                                        ");
            view.appendPreviewText("NUMAR BON FISCAL: 1                     ");
            view.appendPreviewText("                           NUMAR POS: 1 ");

            String txt = view.getHeader1();
            if (!txt.equals("")) {
                view.appendPreviewText(txt);
            }

            txt = view.getHeader2();
            if (!txt.equals("")) {
                view.appendPreviewText(txt);
            }

            txt = view.getHeader3();
            if (!txt.equals("")) {
                view.appendPreviewText(txt);
            }

            view.appendPreviewText("Produs1");
            view.appendPreviewText("     3,50  x3                    10,50 A");
            view.appendPreviewText("----------------------------------------");
            view.appendPreviewText("NUMERAR:                           20,00");

            view.appendPreviewText("TOTAL:                             10,50");
            view.appendPreviewText("REST:                               9,50");
            view.appendPreviewText("TOTAL TVA A:                       10,50");
            view.appendPreviewText("  COTA TVA A = 19.00%                   ");
            view.appendPreviewText("TOTAL TVA                           1.68");

            txt = view.getFooter1();
            if (!txt.equals("")) {
                view.appendPreviewText(txt);
            }

            txt = view.getFooter2();
            if (!txt.equals("")) {
                view.appendPreviewText(txt);
            }

            view.appendPreviewText("DATA: 01/01/2000           ORA: 12:00:00");
        } else {
            view.clearPreviewPane();
            view.appendPreviewText("         SC SOCIETATE COMERCIALA        ");
            view.appendPreviewText("          STRADA TEST Nr.               ");
            view.appendPreviewText("          COD FISCAL: 123456            ");
            view.appendPreviewText("     COD STATISTIC: S270.44.002.55      ");
            view.appendPreviewText("                                        ");
            view.appendPreviewText("NUMAR BON FISCAL: 1                     ");
            view.appendPreviewText("                           NUMAR POS: 1 ");

            String txt = view.getHeader1();
            if (!txt.equals("")) {
                view.appendPreviewText(txt);
            }

            txt = view.getHeader2();
            if (!txt.equals("")) {
                view.appendPreviewText(txt);
            }

            txt = view.getHeader3();
            if (!txt.equals("")) {
                view.appendPreviewText(txt);
            }

            view.appendPreviewText("Nume si prenume: Ion Ion");
            view.appendPreviewText("Tara: ROMANIA ");
            view.appendPreviewText("Act identitate: CI XX 888888            ");
            view.appendPreviewText("Rezident [X] Nerezident [ ]             ");

            view.appendPreviewText("----------------------------------------");
            view.appendPreviewText("Suma incasata de la client:             ");
            view.appendPreviewText("                              40,20 LEI ");

            view.appendPreviewText("Curs valutar:              1/   4,6600  ");
            view.appendPreviewText("Comision:   (1,0000%)           0,40   A");
            view.appendPreviewText("Suma platita clientului:                ");
            view.appendPreviewText("                              10,00 EUR ");

            view.appendPreviewText("----------------------------------------");
            view.appendPreviewText("TOTAL TVA A (00,00%)          0,0       ");
            view.appendPreviewText("----------------------------------------");
            view.appendPreviewText("Casier : 0001                           ");
            view.appendPreviewText("Semnatura :                            ");

            txt = view.getFooter1();
            if (!txt.equals("")) {
                view.appendPreviewText(txt);
            }

            txt = view.getFooter2();
            if (!txt.equals("")) {
                view.appendPreviewText(txt);
            }

            view.appendPreviewText("DATA: 01/01/2000           ORA: 12:00:00");
        }

    }
    //#endregion
}
