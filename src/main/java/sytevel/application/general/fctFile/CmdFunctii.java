/*
 * Handles one command request left as a text file in the configured work folder: canStart checks
 * that the request file exists, and start reads its text through FctFileReader and passes it to
 * readWriteFCTFile. The leading integer before the first comma selects a printer operation in
 * JPrinterFunctions or GeneralFunctions. Most operations write their answer into a response file
 * in the same folder, replacing any earlier one. Printer failures are shown to the operator
 * through Messanger, using the message key held in JPrinterFunctions.CurrentError. After dispatch
 * the request file is deleted, so canStart returns false until a new request is written.
 */
package sytevel.application.general.fctFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Scanner;

import calnetro.containers.DateTimeContainer;

import sytevel.application.general.GeneralFunctions;
import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.entities.ActionResult;
import sytevel.common.entities.PrinterError;
import sytevel.common.filesProcessors.FctFileReader;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.txtcommands.CmdStatus;
import sytevel.common.txtcommands.CommandType;
import sytevel.common.txtcommands.ICommand;

/**
 * The ICommand contract pairs canStart, a cheap existence check, with start, which does the work.
 * Both file names are resolved against Config.workFolderPath by every method that touches the
 * disk.
 */
public class CmdFunctii implements ICommand {

    /**
     * nume fisier de cmda. ex: FCT.TXT
     */
    String cmdFileName = "FCT.TXT";
    /**
     * nume fisier de response
     */
    String cmdResponseFileName = "FCTRSP.TXT";

    @Override
    public CommandType getType() {
        // Tags this handler as the FUNCTII command type.
        return CommandType.FUNCTII;
    }

    @Override
    public boolean canStart() {
        // Only a regular file counts, so a directory with the request file's name never triggers
        // processing.
        File f = new File(Config.workFolderPath + File.separator + cmdFileName);
        if (f.exists() && !f.isDirectory()) {
            return true;
        }
        return false;
    }

    @Override
    public int start() {
        // Trace entries bracket the whole run, so the log shows whether processing reached its
        // end.
        SystemMessages.addTrace("procesare " + cmdFileName);
        //<editor-fold defaultstate="collapsed" desc="citeste linia din FCT.TXT">
        String fileNameToOpen = Config.workFolderPath + File.separator + cmdFileName;
        // After processLineByLine, the reader's command field holds the request text. That text
        // goes to the dispatcher unparsed, so handlers such as the display message (16) can read
        // the arguments after the comma themselves.
        FctFileReader parser = new FctFileReader(fileNameToOpen);
        // parsez fisierul de comanda si extrag textul comenzii in stringul `command`
        parser.processLineByLine();
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="citesc fisierul FCT.TXT si execut comanda">
        readWriteFCTFile(parser.command);
        //</editor-fold>
        SystemMessages.addTrace("-> final procesare " + cmdFileName);
        // Always reports FINISHED; handler failures are shown or logged inside the handlers and
        // never change this status.
        return CmdStatus.FINISHED;
    }

    /**
     * Metoda citeste fisierul FCT.TXT si executa comanda functii inscrisa in el.
     */
    private void readWriteFCTFile(String fileContent) {

        // text contnea comenzii transformat in int
        int command = getFctCommandNo(fileContent);

        // Logs the parsed number, which is -1 when the first field could not be read as an
        // integer.
        SystemMessages.addTrace("comanda FCT.TXT: " + command);

        //<editor-fold defaultstate="collapsed" desc="comanda FCT executata">
        PrinterError PrintError = new PrinterError();
        // Dispatch example: request text "16,HELLO" parses to 16 and shows HELLO on the display,
        // while "abc" parses to -1 and shows the invalid-command error.
        switch (command) {
            case 2:
                stareImprimantaSiStareBon(PrintError);
                break;
            case 14:
                stareImprimanta(PrintError);
                break;
            case 16:
                afisareMsjPeDisplay(fileContent);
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
            case 60:
                readLastZNo();
                break;
            case 61:
                readLastFiscalReceiptNo();
                break;
            case 62:
                readLastNonFiscalReceiptNo();
                break;
            // -1 comes from getFctCommandNo when the text is empty or its first field is not an
            // integer, and it gets the same error as an unknown number.
            case -1:
                Messanger.showErrMessage(Messages.getMsg("ERR_FCT_INVALID_COMMAND"),
                        Byte.parseByte("0"), 2);
                break;

            // Any unlisted number, for example 3, ends here. The request file is still deleted
            // after the switch, so an invalid request is consumed rather than retried.
            default: //<editor-fold defaultstate="collapsed" desc="comanda invalida">
                Messanger.showErrMessage(Messages.getMsg("ERR_FCT_INVALID_COMMAND"),
                        Byte.parseByte("0"), 2);
                break;
            //</editor-fold>
        }
        //</editor-fold>

        // sterg fisierul de comanda
        deleteFctFile();
    }

    /**
     * Extrage comanda din FCT.TXT
     * @return numarul comenzii sau -1 daca nu poate fi citit
     */
    private int getFctCommandNo(String fileContent) {
        // text contnea comenzii
        int cmdNo = -1;

        // initializez un scanner cu continutul fisierului de comanda
        Scanner scanner = new Scanner(fileContent);
        // setez separatorul de coloana
        scanner.useDelimiter(",");

        // With "," as the delimiter, next() returns everything before the first comma. So "61" and
        // "61,x" both give 61, but " 61" fails because the space is not trimmed.
        try {
            // Empty text makes next() throw, and non-numeric text makes parseInt throw; both end
            // in the catch below.
            cmdNo = Integer.parseInt(scanner.next());
        } catch (Exception e) {
            // Returns -1 on any failure. The finally block still closes the scanner before the
            // value leaves the method.
            return cmdNo;
        } finally {
            scanner.close();
        }

        // Reached only when parsing succeeded, so cmdNo holds the parsed command number here.
        return cmdNo;
    }

    /**
     * Metoda care executa comanda 60 -> citire ultimul raport Z
     */
    private void readLastZNo() {
        //<editor-fold defaultstate="collapsed" desc="Citire ultim Z">
        ActionResult res = JPrinterFunctions.readLastZNo();

        //<editor-fold defaultstate="collapsed" desc="scriere in FCTRSP.txt">
        if (res.isSucces) {
            // Writes the number as text without a trailing line break, unlike the handlers that
            // call newLine after their answer.
            writeFctResponse(String.valueOf(res.returnValue));
        } else {
            // On failure no response file is created, so a response file left by an earlier
            // request stays in place unchanged.
            String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
            Messanger.showErrMessage(errorMessage,
                                     JPrinterFunctions.CurrentError.GetType(),
                                     2);
        }
        //</editor-fold>

        //</editor-fold>
    }

    /**
     * Metoda care executa comanda 61 -> citire ultima bon fiscal.
     */
    private void readLastFiscalReceiptNo() {
        //<editor-fold defaultstate="collapsed" desc="Citire ultimul bon fiscal">
        // ultimul bon fiscal
        int receiptNo = GeneralFunctions.getLastReceiptNo();

        // -1 is treated as "no value": nothing is written and no error is shown here, so any
        // earlier response file is left as it was.
        if (receiptNo != -1) {
            writeFctResponse(String.valueOf(receiptNo));
        }
        //</editor-fold>
    }

    /**
     * Metoda care executa comanda 62 -> citire ultimul bon non-fiscal.
     */
    private void readLastNonFiscalReceiptNo() {

        //<editor-fold defaultstate="collapsed" desc="Citire AMF">

        int receiptNo = GeneralFunctions.getLastNonFsicalReceiptNo();

        // Same rule as command 61: a result of -1 writes nothing and leaves any earlier response
        // file untouched.
        if (receiptNo != -1) {
            writeFctResponse(String.valueOf(receiptNo));
        }
        //</editor-fold>

    }

    /**
     * Metoda care scrie in fisierul FCTRSP.TXT
     *
     * @param content - text de scris in fisier
     */
    private void writeFctResponse(String content) {

        try {
            // The response file is deleted and recreated empty before writing, so it ends up
            // holding only this content.
            File file = createNewResponseFile();

            //<editor-fold defaultstate="collapsed" desc="Scriere in FCTRSP.TXT">
            BufferedWriter br = new BufferedWriter(new FileWriter(file));
            // The content is written with no line terminator, so the file length equals the
            // content length.
            br.write(content);
            // The flush pushes the buffered text to the FileWriter before close releases the file.
            br.flush();
            br.close();
            //</editor-fold>
        } catch (IOException e) {
            // If creating or writing the file fails, the operator sees the response error and the
            // exception is logged. The response file may be left empty.
            Messanger.showErrMessage(Messages.getMsg("ERR_FCT_CREATE_RESPONSE"),
                                     Byte.valueOf("0"),
                                     2);
            LoggerRom.error(e);
        }

    }

    /**
     * Metoda creeaza fisierul FCTRSP.TXT
     *
     * @return obiectul File care face referire la fistierul FCTRSP.TXT
     * @throws IOException
     */
    private File createNewResponseFile() throws IOException {
        // The response file lives beside the request file in the same work folder.
        File responseFile = new File(Config.workFolderPath + File.separator + cmdResponseFileName);
        // Only a regular file is removed. If a directory has this name it stays, and the
        // FileWriter opened by the caller then throws an IOException that writeFctResponse
        // reports.
        if (responseFile.exists() && !responseFile.isDirectory()) {
            responseFile.delete();
        }

        // createNewFile returns false when the path already exists; that result is not checked, so
        // the caller relies on its own writer to surface problems.
        responseFile.createNewFile();
        return responseFile;
    }

    /**
     * Metoda sterge fisierul FCT.TXT
     */
    private void deleteFctFile() {
        // Only a regular file is removed, and the boolean result of delete is not checked. By this
        // point several handlers have already deleted the file themselves, and then this finds
        // nothing.
        File fctFile = new File(Config.workFolderPath + File.separator + cmdFileName);
        if (fctFile.exists() && !fctFile.isDirectory()) {
            fctFile.delete();
        }
    }

    /**
     * In fisierul FCTRSP.TXT se scrie starea imprimantei si starea bonului.
     */
    private void stareImprimantaSiStareBon(PrinterError PrintError) {

        // Command 2 writes two lines: the printer state first, then the transaction state. Each
        // line is the localized message for the status code JPrinterFunctions exposes after a
        // successful read.
        try {
            //<editor-fold defaultstate="collapsed" desc="Cream fisierul FCTRSP.TXT">
            File f = new File(Config.workFolderPath + File.separator + cmdResponseFileName);
            // Any earlier response is discarded before writing, so a reader of the file never sees
            // stale lines from another command.
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }
            f.createNewFile();
            //</editor-fold>

            BufferedWriter output = new BufferedWriter(new FileWriter(f));

            //<editor-fold defaultstate="collapsed" desc="Citire stare imprimanta">
            String status = "";
            // Stays empty when the printer read fails, so an empty first line marks a failed state
            // read.
            String finals = "";

            //<editor-fold defaultstate="collapsed" desc="citire din imprimanta">
            if (!JPrinterFunctions.ReadPrinterState(PrintError, status)) {
                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage,
                                         JPrinterFunctions.CurrentError.GetType(),
                                         2);
            } else {
                // The status text comes from JPrinterFunctions.PrinterStatus, which this code
                // reads only after ReadPrinterState returned true.
                finals = Messages.getMsg(JPrinterFunctions.PrinterStatus);
            }
            //</editor-fold>

            //</editor-fold>

            output.write(finals);
            // The line break is written even when finals is empty, which keeps the transaction
            // state on the second line in every case.
            output.newLine();

            //<editor-fold defaultstate="collapsed" desc="Citire stare bon">
            //<editor-fold defaultstate="collapsed" desc="citire din imprimanta">
            finals = "";
            // The transaction read runs even when the printer state read failed, so both outcomes
            // are reported separately.
            if (!JPrinterFunctions.ReadTransactionStatus(PrintError, status)) {
                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage,
                                         JPrinterFunctions.CurrentError.GetType(),
                                         2);
            } else {
                // The text is read from the TranzactionStatus field only after
                // ReadTransactionStatus succeeded.
                finals = Messages.getMsg(JPrinterFunctions.TranzactionStatus);
            }
            //</editor-fold>
            //</editor-fold>

            output.write(finals);
            // A successful run leaves exactly two lines in the response file, whatever the read
            // outcomes were.
            output.newLine();

            // The writer is closed before the request file is removed, so the response is complete
            // on disk first.
            output.close();

            //<editor-fold defaultstate="collapsed" desc="Sterge fisierul FCT.TXT">
            f = new File(Config.workFolderPath + File.separator + cmdFileName);
            // The request file is removed here as well. The later deleteFctFile call in
            // readWriteFCTFile then finds nothing to remove.
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }
            //</editor-fold>

        } catch (IOException ex) {
            // File errors are only logged, and the operator sees no message for them. Printer
            // errors, by contrast, go to Messanger above.
            LoggerRom.error(ex);
        }

    }

    /**
     * Stare imprimanta!
     */
    private void stareImprimanta(PrinterError PrintError) {

        // Command 14 is the single-line form of command 2: only the printer state line is written.
        try {
            //<editor-fold defaultstate="collapsed" desc="Cream fisierul FCTRSP.TXT">
            File f = new File(Config.workFolderPath + File.separator + cmdResponseFileName);
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }
            f.createNewFile();
            //</editor-fold>

            BufferedWriter output;

            //<editor-fold defaultstate="collapsed" desc="incepe scrierea in FCTRSP.TXT">
            output = new BufferedWriter(new FileWriter(f));
            // The status string passed to the printer call is not read back afterwards; the text
            // written comes from PrinterStatus.
            String status = "";
            String finals = "";
            //<editor-fold defaultstate="collapsed" desc="citire din imprimanta">
            if (!JPrinterFunctions.ReadPrinterState(PrintError, status)) {
                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage,
                                         JPrinterFunctions.CurrentError.GetType(),
                                         2);
            } else {
                // An empty line is written when the read fails, so the response file still exists
                // with one empty line.
                finals = Messages.getMsg(JPrinterFunctions.PrinterStatus);
            }
            //</editor-fold>

            output.write(finals);
            output.newLine();
            // The writer is closed before the request file is deleted, so the response is complete
            // before the request disappears.
            output.close();
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Sterge fisierul FCT.TXT">
            f = new File(Config.workFolderPath + File.separator + cmdFileName);
            // The request file is deleted whether or not the printer read succeeded.
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }
            //</editor-fold>

        } catch (IOException ex) {
            // The method name is logged as the source, and only the exception message is recorded.
            LoggerRom.LogFile("stareImprimanta", "error", ex.getMessage());
        }
    }

    /**
     * Afisarea unui msj pe ecranul operatorului
     */
    private void afisareMsjPeDisplay(String fileContent) {
        // Takes the text after the first comma, cut to 40 characters. For "16,HELLO", the comma
        // sits at index 2 and the message is "HELLO".
        String message = "";

        //<editor-fold defaultstate="collapsed" desc="extrage mesajul de afisat">

        int splitterIndex = fileContent.indexOf(",");

        // If the comma is the last character, as in "16,", the message is empty. If there is no
        // comma, indexOf gives -1 and substring(0) takes the whole text, so plain "16" displays
        // "16".
        if (splitterIndex != (fileContent.length() - 1)) {
            //<editor-fold defaultstate="collapsed" desc="extrage mesajul de afisat">
            message = fileContent.substring(splitterIndex + 1, fileContent.length());
            // A 50-character message keeps only its first 40 characters.
            if (message.length() > 40) {
                message = message.substring(0, 40);
            }
            //</editor-fold>

        } else {
            // An empty message is still sent to the display below rather than skipped.
            message = "";
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="afisare pe display">
        if (!JPrinterFunctions.WriteOnScreen(0,
                                             0,
                                             message,
                                             new PrinterError())) {
            // A display failure is shown to the operator; this command never writes a response
            // file.
            String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
            Messanger.showErrMessage(errorMessage,
                                     JPrinterFunctions.CurrentError.GetType(),
                                     2);
        }
        //</editor-fold>

    }

    /**
     * Metoda care trebuie sa citeasca data oera imprimanta
     */
    private void dataOraImprimanta(PrinterError PrintError) {
        // Command 32 writes the printer's date and time as one line, as day.month.four-digit-year
        // followed by 24-hour hours:minutes:seconds.
        try {
            File f = new File(Config.workFolderPath + File.separator + cmdResponseFileName);
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }
            // The response file is recreated empty before reading, so a failed read leaves a file
            // containing only a line break.
            f.createNewFile();

            BufferedWriter output = new BufferedWriter(new FileWriter(f));

            String finals = "";

            // The printer call fills this container; its dataCurenta field is formatted only after
            // the call succeeds.
            DateTimeContainer datetime = new DateTimeContainer();
            if (!JPrinterFunctions.ReadDateTime(PrintError, datetime)) {
                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage,
                                         JPrinterFunctions.CurrentError.GetType(),
                                         2);
            } else {
                // The fixed English locale keeps the output independent of the machine's default
                // locale.
                DateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ENGLISH);
                finals = df.format(datetime.dataCurenta);
            }

            // On a failed read, finals is still empty and an empty line is written.
            output.write(finals);
            output.newLine();
            output.close();

            //<editor-fold defaultstate="collapsed" desc="Sterge fisierul FCT.TXT">
            f = new File(Config.workFolderPath + File.separator + cmdFileName);
            // The request file is deleted after the response is closed, whether or not the read
            // succeeded.
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }
            //</editor-fold>

        } catch (IOException ex) {
            // Only IOException is caught here; the method name identifies the source in the log.
            LoggerRom.LogFile("dataOraImprimanta", "error", ex.getMessage());
        }
    }

    /**
     * Functia afiseaza pe display data si ora curenta
     *
     * @param PrintError
     */
    private void afisareDataOraDisplay(PrinterError PrintError) {

        //<editor-fold defaultstate="collapsed" desc="sterge display">
        if (!JPrinterFunctions.WriteOnScreen(0,
                                             0,
                                             "                                        ",
                                             PrintError)) {
            // The display is first overwritten with a line of spaces so that old text does not
            // remain beside the date.
            String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
            Messanger.showErrMessage(errorMessage,
                                     JPrinterFunctions.CurrentError.GetType(),
                                     2);
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Data si ora curenta">
        if (!JPrinterFunctions.WriteDateTimeOnScreen(PrintError)) {
            String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
            Messanger.showErrMessage(errorMessage,
                                     JPrinterFunctions.CurrentError.GetType(),
                                     2);
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Sterge fisierul FCT.TXT">
                try {
                    // No response file is written for command 36; only the request file is
                    // removed.
                    File f = new File(Config.workFolderPath + File.separator + cmdFileName);
                    if (f.exists() && !f.isDirectory()) {
                        f.delete();
                    }
                } catch (Exception ex) {
            // Any exception from the file check or delete is logged, not shown.
            LoggerRom.LogFile("afisareDataOraDisplay", "error", ex.getMessage());
        }
        //</editor-fold>

    }

    /**
     * Command 37 opens the cash drawer through the printer. No response file is written, and the
     * request file is deleted whether or not the drawer opened.
     */
    private void deschideSertar(PrinterError PrintError) {
        //<editor-fold defaultstate="collapsed" desc="functie">
        if (!JPrinterFunctions.OpenDrawer(PrintError)) {
            String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
            Messanger.showErrMessage(errorMessage,
                                     JPrinterFunctions.CurrentError.GetType(),
                                     2);
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Sterge fisierul FCT.TXT">
                        try {
                            File f = new File(Config.workFolderPath + File.separator + cmdFileName);
                            if (f.exists() && !f.isDirectory()) {
                                f.delete();
                            }
                        } catch (Exception ex) {
            // Logs any exception from deleting the request file under this method's name.
            LoggerRom.LogFile("deschideSertar", "error", ex.getMessage());
        }
        //</editor-fold>

    }
    
   /**
    * Command 44 writes the fiscal series as one line. The StringBuilder is filled by the printer
    * call, and its text is written only if the call returned true; otherwise the line is empty.
    * Any exception, including runtime ones from the printer call, is caught and logged.
    */
   private void citesteSeriaFiscala(PrinterError PrintError){
       
       try {
            //<editor-fold defaultstate="collapsed" desc="Cream fisierul FCTRSP.TXT">
            File f = new File(Config.workFolderPath + File.separator + cmdResponseFileName);
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }
            // The response file is recreated before the printer is asked, so it exists even if the
            // read fails.
            f.createNewFile();
            //</editor-fold>

            BufferedWriter output;

            //<editor-fold defaultstate="collapsed" desc="incepe scrierea in FCTRSP.TXT">
            output = new BufferedWriter(new FileWriter(f));
            StringBuilder status = new StringBuilder();
            String finals = "";
            //<editor-fold defaultstate="collapsed" desc="functie">
            if (!JPrinterFunctions.ReadFiscalSeries(PrintError, status)) {
                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage,
                                         JPrinterFunctions.CurrentError.GetType(),
                                         2);
            } else {
                // The builder's content becomes the single response line.
                finals = status.toString();
            }
            //</editor-fold>

            output.write(finals);
            output.newLine();
            output.close();
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Sterge fisierul FCT.TXT">
            f = new File(Config.workFolderPath + File.separator + cmdFileName);
            if (f.exists() && !f.isDirectory()) {
                // The request file is removed only after the response file is closed.
                f.delete();
            }
            //</editor-fold>

        } catch (Exception ex) {
            LoggerRom.LogFile("citesteSeriaFiscala", "error", ex.getMessage());
        }  
       
   }
   
   /**
    * Command 45 follows the same steps as command 44, using ReadCustomerName. Its one response
    * line is empty when the read fails.
    */
   private void citesteDenumireFirma(PrinterError PrintError){
       
       try {
            //<editor-fold defaultstate="collapsed" desc="Cream fisierul FCTRSP.TXT">
            File f = new File(Config.workFolderPath + File.separator + cmdResponseFileName);
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }
            f.createNewFile();
            //</editor-fold>

            BufferedWriter output;

            //<editor-fold defaultstate="collapsed" desc="incepe scrierea in FCTRSP.TXT">
            output = new BufferedWriter(new FileWriter(f));
            StringBuilder status = new StringBuilder();
            String finals = "";
            //<editor-fold defaultstate="collapsed" desc="functie">
            if (!JPrinterFunctions.ReadCustomerName(PrintError, status)) {
                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage,
                                         JPrinterFunctions.CurrentError.GetType(),
                                         2);
            } else {
                // The name text filled in by the printer call is written as the only line.
                finals = status.toString();
            }
            //</editor-fold>

            output.write(finals);
            output.newLine();
            output.close();
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Sterge fisierul FCT.TXT">
            f = new File(Config.workFolderPath + File.separator + cmdFileName);
            if (f.exists() && !f.isDirectory()) {
                // The request file is deleted even after a failed read, since only an exception
                // skips this step.
                f.delete();
            }
            //</editor-fold>

        } catch (Exception ex) {
            LoggerRom.LogFile("citesteDenumireFirma", "error", ex.getMessage());
        }  
       
   }
   
   /**
    * Command 46 follows the same steps as command 44, using ReadCustomerAddress, and writes one
    * line that is empty on failure.
    */
   private void citesteAdresaFirma(PrinterError PrintError){
       
       try {
            //<editor-fold defaultstate="collapsed" desc="Cream fisierul FCTRSP.TXT">
            File f = new File(Config.workFolderPath + File.separator + cmdResponseFileName);
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }
            f.createNewFile();
            //</editor-fold>

            BufferedWriter output;

            //<editor-fold defaultstate="collapsed" desc="incepe scrierea in FCTRSP.TXT">
            output = new BufferedWriter(new FileWriter(f));
            StringBuilder status = new StringBuilder();
            String finals = "";
            //<editor-fold defaultstate="collapsed" desc="functie">
            if (!JPrinterFunctions.ReadCustomerAddress(PrintError, status)) {
                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage,
                                         JPrinterFunctions.CurrentError.GetType(),
                                         2);
            } else {
                // The address text filled in by the printer call becomes the response line.
                finals = status.toString();
            }
            //</editor-fold>

            output.write(finals);
            output.newLine();
            output.close();
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Sterge fisierul FCT.TXT">
            f = new File(Config.workFolderPath + File.separator + cmdFileName);
            if (f.exists() && !f.isDirectory()) {
                // The request file is deleted regardless of the read result, unless an exception
                // occurred earlier.
                f.delete();
            }
            //</editor-fold>

        } catch (Exception ex) {
            LoggerRom.LogFile("citesteAdresaFirma", "error", ex.getMessage());
        }
       
   }
   
   
   /**
    * Command 47 follows the same steps as command 44, using ReadCUI, and writes one line that is
    * empty on failure.
    */
   private void citesteCui(PrinterError PrintError){
        try {
            //<editor-fold defaultstate="collapsed" desc="Cream fisierul FCTRSP.TXT">
            File f = new File(Config.workFolderPath + File.separator + cmdResponseFileName);
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }
            f.createNewFile();
            //</editor-fold>

            BufferedWriter output;

            //<editor-fold defaultstate="collapsed" desc="incepe scrierea in FCTRSP.TXT">
            output = new BufferedWriter(new FileWriter(f));
            StringBuilder status = new StringBuilder();
            String finals = "";
            //<editor-fold defaultstate="collapsed" desc="functie">
            if (!JPrinterFunctions.ReadCUI(PrintError, status)) {
                String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
                Messanger.showErrMessage(errorMessage,
                                         JPrinterFunctions.CurrentError.GetType(),
                                         2);
            } else {
                // The value filled in by ReadCUI is written unchanged as the response line.
                finals = status.toString();
            }
            //</editor-fold>

            output.write(finals);
            output.newLine();
            output.close();
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Sterge fisierul FCT.TXT">
            f = new File(Config.workFolderPath + File.separator + cmdFileName);
            if (f.exists() && !f.isDirectory()) {
                // Any exception before this point skips the deletion here, but readWriteFCTFile
                // still removes the request file afterwards.
                f.delete();
            }
            //</editor-fold>

        } catch (Exception ex) {
            // Catching Exception rather than IOException means printer-side runtime errors are
            // also logged here instead of leaving the method.
            LoggerRom.LogFile("citesteCui", "error", ex.getMessage());
        }  
   }
    
    
    
}
