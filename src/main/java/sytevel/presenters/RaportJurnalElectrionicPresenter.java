/*
 * Runs the electronic journal report. After the shared report checks pass, the date range and
 * media choice from the view's helper are copied into a JournalReportContainer and handed to the
 * printer layer. A failure is reported from the printer layer's static CurrentError. A success
 * gives feedback only when the output went to the SD card. Exceptions are logged to file and are
 * not shown to the user.
 */
package sytevel.presenters;

import calnetro.JFiscalPrinter;
import calnetro.containers.JournalReportContainer;

import sytevel.common.GlobalMethods;
import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.viewsHelpers.GenericReportHelper;

public class RaportJurnalElectrionicPresenter {

	/**
	 * report handler
	 * 
	 * @param params:
	 *            parameters received from the view
	 */
	public void execJournalReport(
			sytevel.common.viewsHelpers.GenericReportHelper params) {
		SystemMessages.addTrace("RapJurnalEl: BTN: executa");
		// check generic errors
		if (!GlobalMethods.checkReportsCommonErrors()) {
			// When the shared check fails, no container is built and the printer is never called.
			return;
		}
		try {
			// get print container
			JournalReportContainer paramContainer = getReportContainer(params);
			// print report
			ActionResult result = JPrinterFunctions
					.PrintJournalReport(paramContainer);

			// The error text and type come from the static JPrinterFunctions.CurrentError, not
			// from result, so they reflect whatever the printer layer last stored there.
			if (!result.isSucces) {
				// erroare la imprimare
				String errorMessage = Messages
						.getMsg(JPrinterFunctions.CurrentError.GetMessage());
				Messanger.showErrMessage(errorMessage,
						JPrinterFunctions.CurrentError.GetType(),
						1);
			} else {
				// Printer output needs no confirmation because the paper itself is the result, so
				// only SD card output gets an info box.
				if (params.mediaType == GenericReportHelper.ReportMediaType.SD_CARD) {
					Messanger
							.showInfoMsgBox("Raportul a fost creat pe cardul SD.");
				}
			}
		} catch (Exception ex) {
			// Any exception raised while building or printing, such as a null helper, ends up here
			// with its stack trace.
			LoggerRom.LogFile("execJournalReport", "error",
					Utils.getMessageAndStackTrace(ex));
		}
	}

	/**
	 * method to populate report container with params received from view
	 * 
	 * @param params
	 * @return
	 */
	private JournalReportContainer getReportContainer(
			sytevel.common.viewsHelpers.GenericReportHelper params) {
		JournalReportContainer paramContainer = new JournalReportContainer();

		// The dates pass through unchanged; unlike the periodic report, no time-of-day adjustment
		// is applied here.
		paramContainer.startDate = params.dateStart;
		paramContainer.stopDate = params.dateStop;

		// set tip media raport
		if (params.mediaType == GenericReportHelper.ReportMediaType.PRINTER) {
			// Every mediaType other than PRINTER, including null, falls to the SD card branch
			// below.
			paramContainer.journalReportMedia = JFiscalPrinter.JournalReportMediaTypeEnum.JOURNAL_REPORT_MEDIA_PRINTER;
		} else {
			paramContainer.journalReportMedia = JFiscalPrinter.JournalReportMediaTypeEnum.JOURNAL_REPORT_MEDIA_SDCARD;
		}

		return paramContainer;
	}

}
