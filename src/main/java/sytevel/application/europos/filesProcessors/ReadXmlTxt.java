/*
 * Handles a RAPXML.TXT command file from Config.workFolderPath. generateAndTransfer parses the
 * file into an XMLReportContainer and has JPrinterFunctions generate and transfer an XML report
 * into Config.reportsPath/XML. It then writes an empty OK or error response file and deletes the
 * command file. Failures are shown through Messanger and logged. Every path returns
 * CmdStatus.FINISHED.
 */
package sytevel.application.europos.filesProcessors;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Scanner;

import calnetro.JFiscalPrinter;
import calnetro.containers.XMLReportContainer;

import sytevel.application.general.CmdUtils;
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

public class ReadXmlTxt {

	String cmdFileName = "RAPXML.TXT";
	String cmdResponseFileNameOk = "RaspRapXMLOk.DAT";
	String cmdResponseFileNameError = "RaspRapXMLError.DAT";

	/**
	 * Resolved when the instance is created, using the work folder configured at that moment.
	 */
	File cmdFile = new File(Config.workFolderPath + File.separator + cmdFileName);

	public int generateAndTransfer() {
		SystemMessages.addTrace("procesare " + cmdFileName);

		ActionResult result = new ActionResult();
		result = readFile(cmdFile);
		// If parsing fails, no response file is written; the message is shown, the command file is
		// deleted and FINISHED is returned.
		if (!result.isSucces) {
			Messanger.showErrMessage(result.message, 0, 2);
			cmdFile.delete();
			return CmdStatus.FINISHED;
		}

		XMLReportContainer paramsContainer = (XMLReportContainer) result.returnValue;
		boolean res = execXMLReport(paramsContainer);
		if (res) {
			CmdUtils.createEmptyResponseFile(cmdResponseFileNameOk);
		} else {
			CmdUtils.createEmptyResponseFile(cmdResponseFileNameError);
			SystemMessages.addTrace("Eroare generare fisiere XML ! ");
			LoggerRom.LogFile("generateAndTransfer", "error", "Eroare generare fisiere XML !");
		}

		// The command file is removed after either response file, so each file is processed once.
		cmdFile.delete();
		SystemMessages.addTrace("-> final procesare " + cmdFileName);
		return CmdStatus.FINISHED;
	}

	/**
	 * Only forwards to parseFile; the initial false result is replaced by parseFile's result.
	 */
	private ActionResult readFile(File certFile) {
		ActionResult result = new ActionResult(false);
		result = parseFile(certFile);
		return result;
	}

	private ActionResult parseFile(File file) {
		ActionResult result = new ActionResult(false);
		XMLReportContainer xmlParams = new XMLReportContainer();

		Scanner scanner = null;
		try {
			scanner = new Scanner(file);
			// Tabs and LF or CRLF line breaks all separate tokens, so "0\t5\t12" and the same
			// values on three lines both parse as a Z-number report from 5 to 12.
			scanner.useDelimiter("\t|\r?\n");
			// An empty file gives the "gol" message. A file whose tokens run out early throws
			// instead and reaches the catch as a structure error.
			if (scanner.hasNextLine()) {
				int type = Integer.parseInt(scanner.next());
				// raport XML dupa numere Z
				if (type == 0) {
					xmlParams.xmlReportType = JFiscalPrinter.XMLReportTypeEnum.XML_REPORT_BY_Z;
					xmlParams.startZNo = Integer.parseInt(scanner.next());
					xmlParams.stopZNo = Integer.parseInt(scanner.next());
				} else
				// raport XML lunar
				{
					xmlParams.xmlReportType = JFiscalPrinter.XMLReportTypeEnum.XML_REPORT_BY_MONTH;
					DateFormat df = new SimpleDateFormat("MM.yyyy", Locale.ENGLISH);
					xmlParams.reportingMonth = df.parse(scanner.next());
					xmlParams.reportingMonth = GlobalMethods.setGetDateTime(xmlParams.reportingMonth, 0, 0, 0);
				}

				result.returnValue = xmlParams;
				result.isSucces = true;
			} else {
				result.message = "Fisierul " + cmdFileName + " este gol.";
			}
			// The scanner is closed on both the success path and the exception path.
			scanner.close();
		} catch (Exception ex) {
			if (scanner != null)
				scanner.close();
			LoggerRom.LogFile("CmdCopiereJurnalPeSd.parseFile", "error", Utils.getMessageAndStackTrace(ex));
			result.message = "Eroare citire fisier " + cmdFileName + " structura incorecta.";
		}
		return result;
	}

	private boolean execXMLReport(XMLReportContainer paramsContainer) {
		try {
			// Creates reportsPath/XML when it is missing. If that path exists but is not a
			// directory, the report fails with an error message.
			File xmlPath = new File(Config.reportsPath + File.separator + "XML");
			if (!xmlPath.exists())
				xmlPath.mkdirs();
			else {
				if (!xmlPath.isDirectory()) {
					Messanger.showErrMessage("Calea setata pentru salvarea fisierelor XML este invalida!", 0, 2);
					return false;
				}
			}
			ActionResult result = JPrinterFunctions.generateExchangeXMLReportAndTransfer(paramsContainer, xmlPath.getPath());
			if (result.isSucces)
				return true;
			else {
				// The download status is read first, but a non-empty printer error message takes
				// precedence over the status-specific messages below.
				JFiscalPrinter.XMLDownloadResultEnum res = (JFiscalPrinter.XMLDownloadResultEnum) result.returnValue;

				if (!result.printerError.GetMessage().equals("")) {
					Messanger.showErrMessage(Messages.getMsg(result.printerError.GetMessage()), result.printerError.GetType(), 2);
					return false;
				}
				// Transfer, timeout and generate errors each get their own message. Any other
				// status shows nothing, yet the method still returns false.
				switch (res) {
				case XML_TRANSFER_ERROR:
					Messanger.showErrMessage(Messages.getMsg("ERR_XML_TRANSFER"), result.printerError.GetType(), 2);
					break;
				case XML_TIMEDOUT:
					Messanger.showErrMessage(Messages.getMsg("ERR_XML_TIMEOUT"), result.printerError.GetType(), 2);
					break;
				case XML_ERROR:
					Messanger.showErrMessage(Messages.getMsg("ERR_XML_GENERATE"), result.printerError.GetType(), 2);
					break;
				default:
					break;
				}
				return false;
			}

		} catch (Exception ex) {
			// Any exception is logged and counted as failure, which makes generateAndTransfer
			// write the error response file.
			LoggerRom.LogFile("execXMLReport", "error", Utils.getMessageAndStackTrace(ex));
			return false;
		}
	}
}
