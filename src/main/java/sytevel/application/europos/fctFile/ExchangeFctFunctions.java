/*
 * Runs one command word, read from FCT.TXT in the work folder, against the fiscal printer and
 * answers through files in that same folder. start reads the word with FctFileReader and RWFCT
 * hands it to one private handler. Each handler calls JPrinterFunctions, shows failures through
 * Messanger, and writes any result to a .dat file. Some handlers first read a parameter file
 * (xzet.txt, zzet.txt, dataora.txt, display.txt). On their normal path the handlers delete
 * FCT.TXT, which is what makes canStart report false until a new command file arrives. Error text
 * after a failed printer call is taken from JPrinterFunctions.CurrentError.
 */
package sytevel.application.europos.fctFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import calnetro.containers.DateTimeContainer;
import calnetro.containers.ExchangeDailyTotalsContainer;
import calnetro.containers.ExchangeZReportContainer;
import calnetro.containers.PassIntByRefference;
import calnetro.containers.PeriodicReportContainer_MFJE2018;

import sytevel.application.GlobalVars;
import sytevel.application.europos.filesProcessors.ReadDataOraTxt;
import sytevel.application.europos.filesProcessors.ReadDisplayFile;
import sytevel.application.europos.filesProcessors.ReadXmlTxt;
import sytevel.application.europos.filesProcessors.ReadXzetTxt;
import sytevel.application.europos.filesProcessors.ReadZzetTxt;
import sytevel.common.Config;
import sytevel.common.GlobalMethods;
import sytevel.common.LoggerRom;
import sytevel.common.entities.ActionResult;
import sytevel.common.entities.PrinterError;
import sytevel.common.filesProcessors.AtomicFileWriter;
import sytevel.common.filesProcessors.FctFileReader;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.txtcommands.CmdStatus;
import sytevel.common.txtcommands.CommandType;
import sytevel.common.txtcommands.ICommand;
import sytevel.common.viewsHelpers.GenericReportHelper;
import sytevel.presenters.MainMenuPresenter;
import sytevel.presenters.RaportPeriodicPresenter;

/**
 * Command handler for the file-based exchange functions: getType identifies it, canStart polls for
 * the command file, and start consumes it.
 */
public class ExchangeFctFunctions implements ICommand {

    /**
     * Name of the command file, resolved against Config.workFolderPath; it is both the trigger
     * checked by canStart and the file every handler tries to remove when it finishes.
     */
    String cmdFileName = "FCT.TXT";

    @Override
    public CommandType getType() {
	return CommandType.FUNCTIIEXCHANGE;
    }

    @Override
    public boolean canStart() {
	// Only a regular file counts, so a directory named FCT.TXT never triggers the command.
	File f = new File(Config.workFolderPath + File.separator
		+ cmdFileName);
	if (f.exists() && !f.isDirectory()) {
	    return true;
	} else {
	    return false;
	}
    }

    @Override
    public int start() {
	SystemMessages.addTrace("procesare " + cmdFileName);
	FctFileReader parser = new FctFileReader(Config.workFolderPath
		+ File.separator + cmdFileName);
	parser.processLineByLine();
	// The command is trimmed before dispatch, so a word followed by spaces or a line break still
	// matches its case.
	RWFCT(parser.command.trim());
	SystemMessages.addTrace("-> final procesare " + cmdFileName);
	// FINISHED is returned whatever the handler did, since handlers report their own errors
	// through Messanger.
	return CmdStatus.FINISHED;
    }

    public void RWFCT(String msg) {
	// Matching is exact and case-sensitive: "RAPX" falls through to invalid.
	switch (msg) {
	case "gxml":
	    gxml();
	    return;
	case "rapx":
	    rapX();
	    return;
	case "sora":
	    sora();
	    return;
	case "rora":
	    rora();
	    return;
	case "fzet":
	    fzet();
	    return;
	case "fics":
	    fics();
	    return;
	case "fcod":
	    fcod();
	    return;
	case "fbon":
	    fbon();
	    return;
	case "xzet":
	    xzet();
	    return;
	case "zzet":
	    zzet();
	    return;
	case "gzet":
	    gzet();
	    return;
	case "tehnic":
	    tehnic();
	    return;
	case "ftext":
	    ftext();
	    return;
	default:
	    // Unknown words still remove the command file, so the same bad command is not picked up
	    // again on the next poll.
	    invalid();
	}
    }

    private void gxml() {
	// Building and transferring the XML is left entirely to ReadXmlTxt; this handler only clears
	// the command file afterwards.
	ReadXmlTxt xml = new ReadXmlTxt();
	xml.generateAndTransfer();
	File f = new File(Config.workFolderPath + File.separator
		+ cmdFileName);
	if (f.exists() && !f.isDirectory()) {
	    f.delete();
	}
    }

    /**
     * Writes the printer's daily exchange totals to RapX.dat as label/value lines with CRLF
     * endings; values are right-aligned in 21 columns, and the last line (first receipt date) has
     * no line ending.
     */
    private void rapX() {
	boolean err = false;
	ExchangeDailyTotalsContainer ZObject = new ExchangeDailyTotalsContainer();
	File f = new File(Config.workFolderPath + File.separator
		+ "RapX.dat");
	if (f.exists() && !f.isDirectory()) {
	    f.delete();
	}
	// Stays null if the file cannot be opened. The file is opened before the printer is queried,
	// so a failed query leaves an empty RapX.dat behind.
	BufferedWriter output = null;
	try {
	    output = new BufferedWriter(new FileWriter(f));
	} catch (IOException ex) {
	    LoggerRom.error(ex);
	}
	try {
	    PrinterError error = new PrinterError();
	    boolean res = JPrinterFunctions.GetExchangeDailyTotals(error,
		    ZObject);
	    // Twelve total lines follow the date-free header. For example a ZNumber of 15 is written
	    // as 19 spaces then "15", keeping every value column the same width.
	    if (res == true) {
		SystemMessages.addTrace("Inceput scriere fisier RapX.dat");
		output.write("Nr. Z                        ="
			+ String.format("%21s",
				String.valueOf(ZObject.ZNumber)) + "\r\n");
		output.write("Nr. bonuri fiscale           ="
			+ String.format("%21s",
				String.valueOf(ZObject.numberOfFiscalReceipts))
			+ "\r\n");
		output.write("Nr. bonuri vanzare           ="
			+ String.format("%21s",
				String.valueOf(ZObject.numberOfSales)) + "\r\n");
		output.write("Nr. bonuri cumparare         ="
			+ String.format("%21s",
				String.valueOf(ZObject.numberOfBuys)) + "\r\n");
		output.write("Sume vanzari cu comision     ="
			+ String.format("%21s", ZObject.amountSalesWithFee)
			+ "\r\n");
		output.write("Sume vanzari fara comision   ="
			+ String.format("%21s",
				ZObject.amountSalesWithoutFee) + "\r\n");
		output.write("Sume cumparari cu comision   ="
			+ String.format("%21s", ZObject.amountBuyWithFee)
			+ "\r\n");
		output.write("Sume cumparari fara comision ="
			+ String.format("%21s", ZObject.amountBuyWithoutFee)
			+ "\r\n");
		output.write("Comision din vanzari         ="
			+ String.format("%21s", ZObject.feeFromSales) + "\r\n");
		output.write("Comision din cumparari       ="
			+ String.format("%21s", ZObject.feeFromBuy) + "\r\n");
		output.write("Total comision               ="
			+ String.format("%21s", ZObject.totalFee) + "\r\n");
		output.write("Total TVA                    ="
			+ String.format("%21s", ZObject.totalVAT) + "\r\n");
		// With no start date, twelve spaces are written so the line keeps the width of the
		// "ssmmHHddMMyy" text.
		if (ZObject.fiscalDayStart != null) {
		    // Fields run seconds, minutes, hours, day, month, then two digits of the year. A time
		    // of 14:30:05 starts the text as "053014".
		    Format formatter = new SimpleDateFormat("ssmmHHddMMyy",
			    Locale.ENGLISH);
		    output.write("Data primului bon            ="
			    + String.format("%12s",
				    formatter.format(ZObject.fiscalDayStart)));
		} else {
		    output.write("Data primului bon            ="
			    + String.format("%12s", ""));
		}
		SystemMessages.addTrace("Sfarsit scriere fisier RapX.dat");
	    } else {
		// The message comes from the shared CurrentError, while the displayed type comes from the
		// local error filled by the call.
		String errorMessage = Messages
			.getMsg(JPrinterFunctions.CurrentError.GetMessage());
		Messanger.showErrMessage(errorMessage, error.GetType(), 2);
	    }
	} catch (Exception e) {
	    Messanger.showErrMessage("Error", 2, "RapX:" + e.getMessage()
		    + e.getStackTrace(), 2);
	    // Marks the answer as incomplete so the partly written RapX.dat is deleted below instead
	    // of being read as a valid report.
	    err = true;
	}
	try {
	    // The writer is closed before any delete so buffered data is flushed and the file is
	    // released.
	    output.close();
	    if (err == true) {
		f.delete();
	    }
	    f = new File(Config.workFolderPath + File.separator
		    + cmdFileName);
	    if (f.exists() && !f.isDirectory()) {
		f.delete();
	    }
	} catch (Exception ex) {
	    LoggerRom.LogFile("RapX", "error", ex.getMessage());
	}
    }

    /**
     * Writes the statistic code to fcod.dat, or "?" when the printer read fails. FileWriter
     * truncates any earlier answer, so no separate delete is needed.
     */
    private void fcod() {
	try {
	    SystemMessages.addTrace("Fcod: citeste cod statistic");
	    File f = new File(Config.workFolderPath + File.separator
		    + "fcod.dat");
	    BufferedWriter output = new BufferedWriter(new FileWriter(f));
	    ActionResult res = JPrinterFunctions.readStatisticCode();
	    if (res.isSucces) {
		output.write(String.valueOf(res.returnValue));
		output.close();
	    } else {
		output.write("?");
		output.close();
		Messanger.showErrMessage(res.printerError, 2);
	    }
	    f = new File(Config.workFolderPath + File.separator
		    + cmdFileName);
	    if (f.exists() && !f.isDirectory()) {
		f.delete();
	    }
	} catch (Exception ex) {
	    LoggerRom.LogFile("Citeste Cod Statistic", "error", ex.getMessage());
	}
    }

    /**
     * The trace is only written when the command file actually exists.
     */
    private void invalid() {
	try {
	    File f = new File(Config.workFolderPath + File.separator
		    + cmdFileName);
	    if (f.exists() && !f.isDirectory()) {
		SystemMessages.addTrace("Comanda invalida !");
		f.delete();
	    }
	} catch (Exception ex) {
	    LoggerRom.LogFile("Comanda inexistenta", "error", ex.getMessage());
	}
    }

    /**
     * Reads a closing number from xzet.txt, asks the printer for that Z report and writes its
     * fields to xzet.dat with CRLF line endings.
     */
    private void xzet() {
	ExchangeZReportContainer ZObject = new ExchangeZReportContainer();
	File cmdFile = new File(Config.workFolderPath + File.separator
		+ "xzet.txt");
	File f = new File(Config.workFolderPath + File.separator
		+ "xzet.dat");
	// The old answer is deleted before the new one is opened: deleting an open file removes it
	// on Linux, with everything written to it.
	if (f.exists() && !f.isDirectory()) {
	    f.delete();
	}
	BufferedWriter output = null;
	try {
	    output = new BufferedWriter(new FileWriter(f));
	} catch (IOException ex) {
	    LoggerRom.error(ex);
	}
	if (cmdFile.exists() && !cmdFile.isDirectory()) {
	    if (cmdFile.canRead()) {
		try {
		    ReadXzetTxt parser = new ReadXzetTxt(
			    cmdFile.getAbsolutePath());
		    // When no closing number is found, the empty answer file is removed and the method
		    // returns without the clean-up below, so xzet.txt and FCT.TXT stay in place.
		    if (!parser.processLineByLine()) {
			Messanger.showErrMessage(
				"Completati numarul de inchidere!", 2, "Xzet", 2);
			output.close();
			f.delete();
			return;
		    }
		    PrinterError error = new PrinterError();
		    // A non-numeric line makes Integer.valueOf throw NumberFormatException, which lands in
		    // the catch below and shows the same "fill in closing number" message.
		    boolean res = JPrinterFunctions.ReadExchangeZReport(error,
			    ZObject, Integer.valueOf(parser.line));
		    if (res == true) {
			SystemMessages.addTrace("Inceput scriere fisier xzet.dat");
			output.write("Nr. Z =             "
				+ String.format("%21s",
					String.valueOf(ZObject.ZNumber))
				+ "\r\n");

			output.write("Total comision =    "
				+ String.format("%21s", ZObject.exchangeTotalFee)
				+ "\r\n");

			output.write("Total TVA =         "
				+ String.format("%21s", ZObject.exchangeTotalVAT)
				+ "\r\n");

			output.write("Cumparari =         "
				+ String.format("%21s", ZObject.totalCashedFromBuysNoFee)
				+ "\r\n");

			output.write("Vanzari =           "
				+ String.format("%21s", ZObject.totalCashedFromSalesNoFee)
				+ "\r\n");

			output.write("Nr. bonuri fiscale ="
				+ String.format("%21s",
					String.valueOf(ZObject.numberOfFiscalReceipts))
				+ "\r\n");

			// The journal hash gets a 64-column field instead of 21; the date line after it ends
			// without CRLF.
			output.write("Hash =              "
				+ String.format("%64s", ZObject.journalFileHash)
				+ "\r\n");

			Format formatter = new SimpleDateFormat("ssmmHHddMMyy",
				Locale.ENGLISH);
			output.write("data :              "
				+ String.format("%12s",
					formatter.format(ZObject.ZReportDate)));
			SystemMessages.addTrace("Sfarsit scriere fisier xzet.dat");
		    } else {
			String errorMessage = Messages
				.getMsg(JPrinterFunctions.CurrentError
					.GetMessage());
			Messanger.showErrMessage(errorMessage,
				error.GetType(), 2);
		    }
		} catch (Exception e) {
		    // Any failure here, parse or write, shows the same message; a partly written xzet.dat
		    // is kept, since only xzet.txt and FCT.TXT are deleted below.
		    Messanger.showErrMessage("Completati numarul de inchidere!",
			    2, "Xzet", 2);
		}
	    }
	} else {
	    LoggerRom.LogFile("Xzet", "error", "Lipsa fisier xzet.txt");
	}
	try {
	    output.close();
	    // xzet.txt is removed even when it could not be read, so each request file is used at most
	    // once.
	    cmdFile.delete();
	    f = new File(Config.workFolderPath + File.separator
		    + cmdFileName);
	    if (f.exists() && !f.isDirectory()) {
		f.delete();
	    }
	} catch (Exception ex) {
	    LoggerRom.LogFile("Xzet", "error", ex.getMessage());
	}
    }

    /**
     * Prints a periodic report for the date range and type given in zzet.txt; the output goes to
     * the printer only and no answer file is written.
     */
    private void zzet() {
	GenericReportHelper helperParams = new GenericReportHelper();
	helperParams.type = GenericReportHelper.ReportType.DATE;
	helperParams.mediaType = GenericReportHelper.ReportMediaType.PRINTER;
	File cmdFile = new File(Config.workFolderPath + File.separator
		+ "zzet.txt");
	if (cmdFile.exists() && !cmdFile.isDirectory()) {
	    try {
		ReadZzetTxt parser = new ReadZzetTxt(cmdFile.getAbsolutePath());
		if (!parser.processLine()) {
		    Messanger.showErrMessage(
			    "Completati o perioada valida in zzet.txt (dd-mm-yy dd-mm-yy Tip)!",
			    2, "zzet", 2);
		} else {
		    // The parsed dates are turned back into Date objects by formatting them as text and
		    // parsing that text with the pattern Date.toString produces.
		    DateFormat DF = new SimpleDateFormat(
			    "E MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
		    Date stopDate = DF
			    .parse(parser.stopDate.toString());
		    Date startDate = DF
			    .parse(parser.startDate.toString());
		    helperParams.dateStart = startDate;
		    helperParams.dateStop = stopDate;
		    // The report type letter is accepted in either case: C selects the short report (0)
		    // and E the detailed one (1); any other letter stops with an error.
		    if (parser.tipRaport.equals('C')
			    || parser.tipRaport.equals('c')) {
			helperParams.isDetaliat = 0; // Scurt
		    } else {
			if (parser.tipRaport.equals('E')
				|| parser.tipRaport.equals('e')) {
			    helperParams.isDetaliat = 1; // Detaliat
			} else {
			    Messanger.showErrMessage(
				    "Completati o perioada valida in zzet.txt (dd-MM-yy dd-MM-yy Tip)!",
				    2, "zzet", 2);
			    return;
			}
		    }
		    // When the shared report checks fail, the method returns before touching the printer.
		    if (!GlobalMethods.checkReportsCommonErrors()) {
			return;
		    }
		    // Widens the range to whole days: start becomes 00:00:00 and stop 23:59:59, so a range
		    // that starts and ends on the same day covers all 24 hours of it.
		    helperParams.dateStart = GlobalMethods.setGetDateTime(
			    helperParams.dateStart, 0, 0, 0);
		    helperParams.dateStop = GlobalMethods.setGetDateTime(
			    helperParams.dateStop, 23, 59, 59);
		    PeriodicReportContainer_MFJE2018 paramContainer = RaportPeriodicPresenter
			    .getReportContainerMFJE2018(helperParams);
		    ActionResult res = JPrinterFunctions
			    .PeriodicReport(paramContainer);
		    if (!res.isSucces) {
			Messanger.showErrMessage(
				JPrinterFunctions.CurrentError, 2);
		    }
		}
	    } catch (Exception e) {
		e.printStackTrace();
		Messanger
			.showErrMessage(
				"Completati o perioada valida in dataora.txt (dd-MM-yy dd-MM-yy Tip)!",
				2, "zzet", 2);
	    }
	} else {
	    LoggerRom.LogFile("Zzet", "error", "Lipsa fisier zzet.txt");
	}
	try {
	    // zzet.txt is deleted after every attempt that reaches this point, valid or not.
	    cmdFile.delete();
	    File f = new File(Config.workFolderPath + File.separator
		    + cmdFileName);
	    if (f.exists() && !f.isDirectory()) {
		f.delete();
	    }
	} catch (Exception ex) {
	    LoggerRom.LogFile("Zzet", "error", ex.getMessage());
	}
    }

    /**
     * Prints an X report; on failure both the message and its type are taken from CurrentError.
     */
    private void fics() {
	PrinterError PrintError = new PrinterError();
	if (!JPrinterFunctions.PrintXReport(PrintError)) {
	    String errorMessage = Messages
		    .getMsg(JPrinterFunctions.CurrentError.GetMessage());
	    Messanger.showErrMessage(errorMessage,
		    JPrinterFunctions.CurrentError.GetType(), 1);
	}
	try {
	    File f = new File(Config.workFolderPath + File.separator
		    + cmdFileName);
	    if (f.exists() && !f.isDirectory()) {
		f.delete();
	    }
	} catch (Exception ex) {
	    LoggerRom.LogFile("RaportX", "error", ex.getMessage());
	}
    }

    /**
     * Prints a Z report, then runs the XML generation and transfer whether or not the print
     * succeeded.
     */
    private void fzet() {
	PrinterError PrintError = new PrinterError();
	if (!JPrinterFunctions.PrintZReport(PrintError)) {
	    String errorMessage = Messages
		    .getMsg(JPrinterFunctions.CurrentError.GetMessage());
	    Messanger.showErrMessage(errorMessage,
		    JPrinterFunctions.CurrentError.GetType(), 1);
	}
	MainMenuPresenter.generateXMLReportAndTransfer();
	try {
	    File f = new File(Config.workFolderPath + File.separator
		    + cmdFileName);
	    if (f.exists() && !f.isDirectory()) {
		f.delete();
	    }
	} catch (Exception ex) {
	    LoggerRom.LogFile("RaportZ", "error", ex.getMessage());
	}
    }

    /**
     * Shows the text from display.txt on the printer's screen. display.txt is only deleted once
     * its content has been parsed.
     */
    private void ftext() {
	File cmdFile = new File(Config.workFolderPath + File.separator
		+ "display.txt");
	if (cmdFile.exists() && !cmdFile.isDirectory()) {
	    if (cmdFile.canRead()) {
		PrinterError err = new PrinterError();
		ReadDisplayFile parser = new ReadDisplayFile(
			cmdFile.getAbsolutePath());
		// An unparsable display.txt makes the method return here, leaving both display.txt and
		// FCT.TXT in place.
		if (!parser.processLineByLine()) {
		    return;
		}
		if (!JPrinterFunctions.WriteOnScreen(0, 0, parser.line, err)) {
		    String errorMessage = Messages
			    .getMsg(JPrinterFunctions.CurrentError.GetMessage());
		    Messanger.showErrMessage(errorMessage,
			    JPrinterFunctions.CurrentError.GetType(), 2);
		}
		try {
		    cmdFile.delete();
		} catch (Exception ex) {
		    LoggerRom.LogFile("", "error", ex.getMessage());
		}
	    }
	} else {
	    LoggerRom.LogFile("", "error", "Lipsa fisier Display.txt");
	}
	try {
	    File f = new File(Config.workFolderPath + File.separator
		    + cmdFileName);
	    if (f.exists() && !f.isDirectory()) {
		f.delete();
	    }
	} catch (Exception ex) {
	    LoggerRom.LogFile("FText", "error", ex.getMessage());
	}
    }

    /**
     * Writes the number of the last Z report to gzet.dat, or "??" when the printer read fails.
     */
    private void gzet() {
	try {
	    PrinterError PrintError = new PrinterError();
	    PassIntByRefference NoZ = new PassIntByRefference();
	    File f = new File(Config.workFolderPath + File.separator
		    + "gzet.dat");
	    if (f.exists() && !f.isDirectory()) {
		f.delete();
	    }
	    f.createNewFile();
	    BufferedWriter output = new BufferedWriter(new FileWriter(f));
	    if (!JPrinterFunctions.ReadLastZ(PrintError, NoZ)) {
		String errorMessage = Messages
			.getMsg(JPrinterFunctions.CurrentError.GetMessage());
		Messanger.showErrMessage(errorMessage, PrintError.GetType(), 2);
		output.write("??");
		output.close();
	    } else {
		output.write(String.valueOf(NoZ.x));
		output.close();
	    }
	    f = new File(Config.workFolderPath + File.separator
		    + cmdFileName);
	    if (f.exists() && !f.isDirectory()) {
		f.delete();
	    }
	} catch (java.io.IOException ex) {
	    LoggerRom.LogFile("CitesteZ", "error", ex.getMessage());
	}
    }

    /**
     * Writes the printer's current date and time to dataora.dat as "HH:mm:ss dd/MM/yy".
     */
    private void rora() {
	PrinterError error = new PrinterError();
	try {
	    File f = new File(Config.workFolderPath + File.separator
		    + "dataora.dat");
	    if (f.exists() && !f.isDirectory()) {
		f.delete();
	    }
	    f.createNewFile();
	    BufferedWriter output = new BufferedWriter(new FileWriter(f));
	    // Default answer, so dataora.dat always receives content even when the printer read fails;
	    // a successful read replaces it, for example a time of 14:30:05 starts the text as
	    // "14:30:05 ".
	    String finals = "??";
	    DateTimeContainer datetime = new DateTimeContainer();
	    if (!JPrinterFunctions.ReadDateTime(error, datetime)) {
		String errorMessage = Messages
			.getMsg(JPrinterFunctions.CurrentError.GetMessage());
		Messanger.showErrMessage(errorMessage,
			JPrinterFunctions.CurrentError.GetType(), 2);
	    } else {
		DateFormat df = new SimpleDateFormat("HH:mm:ss dd/MM/yy",
			Locale.ENGLISH);
		finals = df.format(datetime.dataCurenta);
	    }
	    output.write(finals);
	    output.close();
	    f = new File(Config.workFolderPath + File.separator
		    + cmdFileName);
	    if (f.exists() && !f.isDirectory()) {
		f.delete();
	    }
	} catch (IOException ex) {
	    LoggerRom.LogFile("CitesteDataOraImprimanta", "error",
		    ex.getMessage());
	}
    }

    /**
     * Sets the printer clock from the "HH:mm:ss dd/MM/yy" line in dataora.txt.
     */
    private void sora() {
	File cmdFile = new File(Config.workFolderPath + File.separator
		+ "dataora.txt");
	if (cmdFile.exists() && !cmdFile.isDirectory()) {
	    if (cmdFile.canRead()) {
		PrinterError error = new PrinterError();
		try {
		    ReadDataOraTxt parser = new ReadDataOraTxt(
			    cmdFile.getAbsolutePath());
		    if (!parser.processLineByLine()) {
			return;
		    }
		    DateFormat df = new SimpleDateFormat("HH:mm:ss dd/MM/yy",
			    Locale.ENGLISH);
		    Date writeDate = new Date();
		    writeDate = df.parse(parser.line);
		    // SimpleDateFormat parses leniently, so the parsed value is formatted again and
		    // compared with the input. "25:00:00" rolls over to 01:00:00 of the next day, the
		    // texts differ, and the line is rejected; trailing text after the date is caught the
		    // same way.
		    if (df.format(writeDate).toString().equals(parser.line)) {
			if (!JPrinterFunctions.WriteDateTime(error, writeDate)) {
			    String errorMessage = Messages
				    .getMsg(JPrinterFunctions.CurrentError
					    .GetMessage());
			    Messanger.showErrMessage(errorMessage,
				    JPrinterFunctions.CurrentError.GetType(),
				    "Sora", 2);
			}
		    } else {
			Messanger
				.showErrMessage(
					"Completati o data valida in dataora.txt ( HH:mm:ss dd/MM/yy)!",
					2, "Sora", 2);
		    }
		} catch (Exception e) {
		    Messanger
			    .showErrMessage(
				    "Completati o data valida in dataora.txt ( HH:mm:ss dd/MM/yy)!",
				    2, "Sora", 2);
		}
	    }
	} else {
	    LoggerRom.LogFile("SORA", "error", "Lipsa fisier dataora.txt");
	}
	try {
	    // dataora.txt is deleted even after a rejected line, so a new file must be written before
	    // retrying.
	    cmdFile.delete();
	    File f = new File(Config.workFolderPath + File.separator
		    + cmdFileName);
	    if (f.exists() && !f.isDirectory()) {
		f.delete();
	    }
	} catch (Exception ex) {
	    LoggerRom.LogFile("Sora", "error", ex.getMessage());
	}
    }

    /**
     * Prints a technical report only when no blocking flag is set. If several flags are set, only
     * one message is shown: a date/time error takes priority, then a pending Z report, then a VAT
     * difference.
     */
    private void tehnic() {
	if (GlobalVars.IsRaportZNeeded || GlobalVars.isVatDifference
		|| GlobalVars.IsDateTimeError) {
	    if (GlobalVars.IsDateTimeError) {
		Messanger.showErrMessage(Messages.getMsg("MSG1_02"), 1, 1);
	    } else {
		if (GlobalVars.IsRaportZNeeded) {
		    Messanger.showErrMessage(Messages.getMsg("MSG1_01"), 1, 1);
		} else {
		    if (GlobalVars.isVatDifference)
			Messanger.showErrMessage(Messages.getMsg("MSG1_06"), 1,
				1);
		}
	    }
	} else {
	    PrinterError error = new PrinterError();
	    if (!JPrinterFunctions.PrintTechnicalReport(error)) {
		String errorMessage = Messages
			.getMsg(JPrinterFunctions.CurrentError.GetMessage());
		Messanger.showErrMessage(errorMessage,
			JPrinterFunctions.CurrentError.GetType(), 1);
	    }
	}
	try {
	    File f = new File(Config.workFolderPath + File.separator
		    + cmdFileName);
	    if (f.exists() && !f.isDirectory()) {
		f.delete();
	    }
	} catch (Exception ex) {
	    LoggerRom.LogFile("Raport Tehnic", "error", ex.getMessage());
	}
    }
    
    /**
     * Returns the last fiscal receipt number, or -1 after showing the printer error;
     * writeToFileBon relies on -1 as the failure marker.
     */
    private int getLastReceiptNo() {
	ActionResult result = JPrinterFunctions.getFiscalReceiptNo();
	if (result.isSucces) {
	    return (int) result.returnValue;
	} else {
	    Messanger.showErrMessage(Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage()),
					  JPrinterFunctions.CurrentError.GetType(), 2);
	    return -1;
	}
    }

    /**
     * Recreates LASTBON.DAT as an empty file so an earlier answer is never left in place.
     */
    private File getFileBon() throws IOException {
	File fileBon = new File(Config.workFolderPath + File.separator
		+ "LASTBON.DAT");
	if (fileBon.exists() && !fileBon.isDirectory()) {
	    fileBon.delete();
	}
	fileBon.createNewFile();
	return fileBon;
    }

    /**
     * Left-pads the number with spaces to six characters, so 42 becomes "    42"; a number with
     * more than six digits is written unpadded, and -1 becomes "?".
     */
    private void writeToFileBon(File fileBon, int nrBon) throws IOException {
	String content = "";
	if (nrBon != -1) {
	    content = Integer.toString(nrBon);
	    while (content.length() < 6) {
		content = " " + content;
	    }
	} else {
	    content = "?";
	}
	AtomicFileWriter.write(fileBon, content);

    }

    private void fbon() {
	try {
	    // The receipt number is read before the file is recreated, so a failed printer call still
	    // produces a LASTBON.DAT containing "?".
	    int nrBon = getLastReceiptNo();
	    File fileBon = getFileBon();
	    writeToFileBon(fileBon, nrBon);
	    File f = new File(Config.workFolderPath + File.separator
		    + cmdFileName);
	    if (f.exists() && !f.isDirectory()) {
		f.delete();
	    }
	} catch (Exception ex) {
	    LoggerRom.LogFile("ExchangeFCT.ScrieNrBon", "error",
		    ex.getMessage());
	}
    }
}
