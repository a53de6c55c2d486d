/*
 * Runs one printer command named by a text code and, for read commands, hands the result back
 * through a response file in Config.workFolderPath. readWriteFCTFile turns the input into a number
 * (or 16 for comma text) and switches to one private helper, each taking the same freshly made
 * PrinterError. Read helpers recreate FCTRSP.TXT and write one line per value read, with an empty
 * line where the printer call fails. The display and drawer helpers write no response. Every
 * helper ends by deleting FCT.TXT, after the response file is closed.
 */
package sytevel.application.general.fctFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import calnetro.containers.DateTimeContainer;

import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.entities.PrinterError;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.printer.JPrinterFunctions;

public class FunctionsFile {

    /**
     * Turns msg into a command code and runs the matching helper; the helpers themselves report
     * printer failures through Messanger and log file errors, so nothing is returned.
     */
    public static void readWriteFCTFile(String msg) {

        int command = 0;
        String mesaj = "";
        PrinterError PrintError = new PrinterError();


        // Comma text is always display text: the comma test uses the trimmed string, but the cut
        // at index 3 uses the raw one. So "16,HELLO" yields "HELLO", and input shorter than 3
        // characters throws StringIndexOutOfBoundsException.
        if (msg.trim().contains(",")) {

            command = 16;

            mesaj = msg.substring(3, msg.length());
            // The display text is capped at 40 characters, e.g. a 55-character text keeps its
            // first 40. This matches the 40-space line that afisareDataOraDisplay writes to blank
            // the display.
            if (mesaj.length() > 40) {
                mesaj = mesaj.substring(0, 40);
            }

        } else {
            // parseInt does no trimming, so " 14" or any non-numeric text throws
            // NumberFormatException, which is not caught here and reaches the caller.
            command = Integer.parseInt(msg);
        }

        // Codes without a case do nothing at all: no printer call, no response file, and FCT.TXT
        // is not deleted.
        switch (command) {

            case 2:
                stareImprimantaSiStareBon(PrintError);
                break;
            case 14:
                stareImprimanta(PrintError);
                break;
            case 16:
                afisareMsjPeDisplay(mesaj, PrintError);
                break;
            case 32:
                dataOraImprimanta(PrintError);
                break;
            case 36:
                afisareDataOraDisplay(PrintError);
                break;
            case 37:
                deschideSertar(PrintError);
                break;
            case 44:
                citesteSeriaFiscala(PrintError);
                break;
            case 45:
                citesteDenumireFirma(PrintError);
                break;
            case 46:
                citesteAdresaFirma(PrintError);
                break;
            case 47:
                citesteCui(PrintError);
                break;
        }
    }

    /**
     * Writes a two-line response: the printer state first, then the transaction state.
     */
    private static void stareImprimantaSiStareBon(PrinterError PrintError) {
        try {

            // Any old response is removed and a new empty file is created, so the reader never
            // sees an earlier answer.
            File f = new File(Config.workFolderPath + File.separator + "FCTRSP.TXT");
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }
            f.createNewFile();
            BufferedWriter output = new BufferedWriter(new FileWriter(f));
            String status = "";
            String finals = "";

            // status is a String passed by value, so the call cannot fill it. The text written
            // comes from the static JPrinterFunctions.PrinterStatus, translated through
            // Messages.getMsg.
            if (!JPrinterFunctions.ReadPrinterState(PrintError, status)) {

                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 2);
            } else {

                finals = Messages.getMsg(JPrinterFunctions.PrinterStatus);
            }
            // The line is written on failure too (as an empty string), so the file always has a
            // fixed number of lines.
            output.write(finals);
            output.newLine();

            // Reset so that a failed transaction read writes an empty second line instead of
            // repeating the printer status.
            finals = "";
            if (!JPrinterFunctions.ReadTransactionStatus(PrintError, status)) {
                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 2);
            } else {

                finals = Messages.getMsg(JPrinterFunctions.TranzactionStatus);
            }
            output.write(finals);
            output.newLine();
            // close flushes the buffered text to disk; this happens before FCT.TXT is deleted.
            output.close();

            f = new File(Config.workFolderPath + File.separator + "FCT.TXT");
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }

        } catch (IOException ex) {
            // An IOException skips the remaining steps, so FCT.TXT stays in place when the
            // response cannot be written.
            LoggerRom.LogFile("stareImprimantaSiStareBon", "error", ex.getMessage());
        }

    }

    /**
     * Same steps as stareImprimantaSiStareBon, but the response holds only the printer-state line.
     */
    private static void stareImprimanta(PrinterError PrintError) {

        try {

            File f = new File(Config.workFolderPath + File.separator + "FCTRSP.TXT");
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }
            f.createNewFile();
            BufferedWriter output = new BufferedWriter(new FileWriter(f));
            String status = "";
            String finals = "";

            if (!JPrinterFunctions.ReadPrinterState(PrintError, status)) {
                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 2);
            } else {

                finals = Messages.getMsg(JPrinterFunctions.PrinterStatus);
            }
            output.write(finals);
            output.newLine();
            output.close();

            f = new File(Config.workFolderPath + File.separator + "FCT.TXT");
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }

        } catch (IOException ex) {
            LoggerRom.LogFile("stareImprimanta", "error", ex.getMessage());
        }
    }

    /**
     * Shows mesaj at position 0,0 of the display. No response file is written, and FCT.TXT is
     * deleted even if the display write failed.
     */
    private static void afisareMsjPeDisplay(String mesaj, PrinterError PrintError) {
        if (!JPrinterFunctions.WriteOnScreen(0, 0, mesaj, PrintError)) {
            String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
            Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 2);
        }
        try {
            File f = new File(Config.workFolderPath + File.separator + "FCT.TXT");
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }
        } catch (Exception ex) {
            LoggerRom.LogFile("afisareMsjPeDisplay", "error", ex.getMessage());
        }

    }

    /**
     * Writes one line holding the printer's date and time, or an empty line if reading them fails.
     */
    private static void dataOraImprimanta(PrinterError PrintError) {

        try {

            File f = new File(Config.workFolderPath + File.separator + "FCTRSP.TXT");
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }
            f.createNewFile();
            BufferedWriter output = new BufferedWriter(new FileWriter(f));

            String finals = "";
            DateTimeContainer datetime = new DateTimeContainer();

            if (!JPrinterFunctions.ReadDateTime(PrintError, datetime)) {

                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 2);
            } else {
                // The pattern gives a two-digit day and month, a four-digit year and a 24-hour
                // time, separated by dots and colons. The fixed locale keeps the output
                // independent of the machine's default locale.
                DateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ENGLISH);
                finals = df.format(datetime.dataCurenta);
            }
            output.write(finals);
            output.newLine();
            output.close();

            f = new File(Config.workFolderPath + File.separator + "FCT.TXT");
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }
        } catch (IOException ex) {
            LoggerRom.LogFile("dataOraImprimanta", "error", ex.getMessage());
        }

    }

    /**
     * Blanks the display with 40 spaces, the same width as the message cap, so no text from an
     * earlier message is left. It then shows the printer's date and time; the second step runs
     * even if the blanking failed.
     */
    private static void afisareDataOraDisplay(PrinterError PrintError) {

        if (!JPrinterFunctions.WriteOnScreen(0, 0, "                                        ", PrintError)) {
            String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
            Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 2);
        }

        if (!JPrinterFunctions.WriteDateTimeOnScreen(PrintError)) {
            String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
            Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 2);
        }

        try {
            File f = new File(Config.workFolderPath + File.separator + "FCT.TXT");
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }
        } catch (Exception ex) {
            LoggerRom.LogFile("afisareDataOraDisplay", "error", ex.getMessage());
        }

    }

    /**
     * Opens the drawer through the printer. Like the display helpers, it writes no response and
     * removes FCT.TXT either way.
     */
    private static void deschideSertar(PrinterError PrintError) {

        if (!JPrinterFunctions.OpenDrawer(PrintError)) {
            String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
            Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 2);
        }
        try {
            File f = new File(Config.workFolderPath + File.separator + "FCT.TXT");
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }
        } catch (Exception ex) {
            LoggerRom.LogFile("deschideSertar", "error", ex.getMessage());
        }

    }

    /**
     * Writes the fiscal series as one response line. Unlike the String status above, a
     * StringBuilder can be filled by the call.
     */
    private static void citesteSeriaFiscala(PrinterError PrintError) {

        try {

            File f = new File(Config.workFolderPath + File.separator + "FCTRSP.TXT");
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }
            f.createNewFile();
            BufferedWriter output = new BufferedWriter(new FileWriter(f));
            StringBuilder status = new StringBuilder();
            String finals = "";
            if (!JPrinterFunctions.ReadFiscalSeries(PrintError, status)) {
                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 2);
            } else {
                // The builder is read only on success; on failure, whatever it holds is dropped
                // and an empty line is written.
                finals = status.toString();
            }
            output.write(finals);
            output.newLine();
            output.close();

            f = new File(Config.workFolderPath + File.separator + "FCT.TXT");
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }

        } catch (Exception ex) {
            LoggerRom.LogFile("citesteSeriaFiscala", "error", ex.getMessage());
        }

    }

    /**
     * Same flow as citesteSeriaFiscala; the line written is the text from ReadCustomerName.
     */
    private static void citesteDenumireFirma(PrinterError PrintError) {

        try {

            File f = new File(Config.workFolderPath + File.separator + "FCTRSP.TXT");
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }
            f.createNewFile();
            BufferedWriter output = new BufferedWriter(new FileWriter(f));
            StringBuilder status = new StringBuilder();
            String finals = "";
            if (!JPrinterFunctions.ReadCustomerName(PrintError, status)) {
                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 2);
            } else {
                finals = status.toString();
            }
            output.write(finals);
            output.newLine();
            output.close();

            f = new File(Config.workFolderPath + File.separator + "FCT.TXT");
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }


        } catch (Exception ex) {
            LoggerRom.LogFile("citesteDenumireFirma", "error", ex.getMessage());
        }

    }

    /**
     * Same flow as citesteSeriaFiscala; the line written is the text from ReadCustomerAddress.
     */
    private static void citesteAdresaFirma(PrinterError PrintError) {
        try {

            File f = new File(Config.workFolderPath + File.separator + "FCTRSP.TXT");
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }
            f.createNewFile();
            BufferedWriter output = new BufferedWriter(new FileWriter(f));
            StringBuilder status = new StringBuilder();
            String finals = "";
            if (!JPrinterFunctions.ReadCustomerAddress(PrintError, status)) {

                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 2);
            } else {
                finals = status.toString();
            }
            output.write(finals);
            output.newLine();
            output.close();

            f = new File(Config.workFolderPath + File.separator + "FCT.TXT");
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }

        } catch (Exception ex) {
            LoggerRom.LogFile("citesteAdresaFirma", "error", ex.getMessage());
        }

    }

    /**
     * Same flow as citesteSeriaFiscala; the line written is the text from ReadCUI.
     */
    private static void citesteCui(PrinterError PrintError) {

        try {
            File f = new File(Config.workFolderPath + File.separator + "FCTRSP.TXT");
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }
            f.createNewFile();
            BufferedWriter output = new BufferedWriter(new FileWriter(f));
            StringBuilder status = new StringBuilder();
            String finals = "";
            if (!JPrinterFunctions.ReadCUI(PrintError, status)) {
                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 2);
            } else {
                finals = status.toString();
            }
            output.write(finals);
            output.newLine();
            output.close();

            f = new File(Config.workFolderPath + File.separator + "FCT.TXT");
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }

        } catch (Exception ex) {
            LoggerRom.LogFile("citesteCui", "error", ex.getMessage());
        }
    }
}
