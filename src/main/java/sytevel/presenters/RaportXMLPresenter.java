/*
 * Generates XML reports. A container is built from the helper, and the folder reportsPath/XML is
 * created or checked. Generation then goes to the exchange routine for the EUROPOS application
 * type and to the standard routine otherwise. A failure is mapped to a message, preferring the
 * printer error text and falling back to the download result enum. Unlike the other report
 * presenters, no shared report check runs first.
 */
package sytevel.presenters;

import java.io.File;

import calnetro.JFiscalPrinter;
import calnetro.containers.XMLReportContainer;

import sytevel.application.ApplicationType;
import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.viewsHelpers.GenericReportHelper;
import sytevel.views.Dialogs;

public class RaportXMLPresenter {

	/**
	 * report handler
	 * 
	 * @param helperParams
	 */
	public void execXMLReport(GenericReportHelper helperParams) {
		SystemMessages.addTrace("RapXml: BTN: executa");
		try {
			// get print container
			XMLReportContainer paramsContainer = getXMLReportContainer(helperParams);
			// specify folder
			File xmlPath = new File(Config.reportsPath + File.separator + "XML");
			// check for folder existence
			if (!xmlPath.exists()) {
				// mkdirs also creates any missing parent folders of reportsPath.
				xmlPath.mkdirs();
			} else {
				// The path exists but is a regular file. After the warning, a dialog result of 1
				// stops here; any other result continues with that same path, and the prompt says
				// output will then go only to the SD card.
				if (!xmlPath.isDirectory()) {
					Messanger.showWarnMsgBox("Calea setata pentru salvarea "
							+ "fisierelor XML este invalida!");
					int ret = Dialogs
							.showYesNoDialog("Doriti sa continuati? Rapoartele vor fi create doar pe cardul SD!");
					if (ret == 1) {
						// utilizatorul nu doreste sa continue
						return;
					}
				}
			}
			// variabila rezultat generare fisier
			ActionResult result = new ActionResult();
			// print report
			if (Config.tipAplicatie == ApplicationType.EUROPOS) {
				result = JPrinterFunctions.generateExchangeXMLReportAndTransfer(
						paramsContainer, xmlPath.getPath());
			} else {
				result = JPrinterFunctions.generateXMLReportAndTransfer(
						paramsContainer, xmlPath.getPath());
			}

			if (!result.isSucces) {
				// The cast happens on every failure, so returnValue must be an
				// XMLDownloadResultEnum or null.
				JFiscalPrinter.XMLDownloadResultEnum res = (JFiscalPrinter.XMLDownloadResultEnum) result
						.returnValue;
				// A non-empty printer error message takes priority. The enum is consulted only
				// when that message is the empty string, and a null enum at the switch throws a
				// NullPointerException, which the catch logs.
				if (!result.printerError.GetMessage().equals("")) {
					Messanger.showErrMessage(
							Messages.getMsg(result.printerError
									.GetMessage()),
							result.printerError.GetType(),
							1);
				} else
					switch (res) {

					// Each enum case picks its own message key but still uses the type from
					// printerError.
					case XML_TRANSFER_ERROR:
						Messanger.showErrMessage(
								Messages.getMsg("ERR_XML_TRANSFER"),
								result.printerError.GetType(),
								1);
						break;
					case XML_TIMEDOUT:
						Messanger.showErrMessage(
								Messages.getMsg("ERR_XML_TIMEOUT"),
								result.printerError.GetType(),
								1);
						break;
					case XML_ERROR:
						Messanger.showErrMessage(
								Messages.getMsg("ERR_XML_GENERATE"),
								result.printerError.GetType(),
								1);
						break;
					// Any other enum value ends the failure path without showing a message.
					default:
						break;
					}
			} else {
				Messanger.showInfoMsgBox("Fisierele XML au fost generate "
						+ "cu succes.");
			}
		} catch (Exception ex) {
			LoggerRom.LogFile("execXMLReport", "error",
					Utils.getMessageAndStackTrace(ex));
		}
	}

	/**
	 * input container for printer
	 * 
	 * @param helperParams
	 * @return
	 * @throws Exception
	 */
	private XMLReportContainer getXMLReportContainer(
			GenericReportHelper helperParams) throws Exception {
		// A type that is neither DATE nor Z_NUMBER, including null, selects the by-month report.
		XMLReportContainer container = new XMLReportContainer();
		if (helperParams.type == GenericReportHelper.ReportType.DATE) {
			container.xmlReportType = JFiscalPrinter.XMLReportTypeEnum.XML_REPORT_BY_DATE;
			container.startDate = helperParams.dateStart;
			container.stopDate = helperParams.dateStop;
		} else if (helperParams.type == GenericReportHelper.ReportType.Z_NUMBER) {
			container.xmlReportType = JFiscalPrinter.XMLReportTypeEnum.XML_REPORT_BY_Z;
			container.startZNo = helperParams.zStart;
			container.stopZNo = helperParams.zStop;
		} else {
			container.xmlReportType = JFiscalPrinter.XMLReportTypeEnum.XML_REPORT_BY_MONTH;
			// Only dateStart is used as the month; dateStop is ignored for this type.
			container.reportingMonth = helperParams.dateStart;
		}

		return container;
	}
	
}
