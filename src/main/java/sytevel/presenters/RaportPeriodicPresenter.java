/*
 * Runs the periodic fiscal report. If the range is by date, both ends are first adjusted and
 * written back into params. The helper is then turned into a PeriodicReportContainer_MFJE2018 and
 * sent to JPrinterFunctions.PeriodicReport. The user sees an SD card confirmation or the printer
 * layer's current error. The container builder is public and static but does no date adjustment
 * itself, so other callers get the dates exactly as they pass them.
 */
package sytevel.presenters;

import calnetro.JFiscalPrinter;
import calnetro.containers.PeriodicReportContainer_MFJE2018;

import sytevel.common.GlobalMethods;
import sytevel.common.LoggerRom;
import sytevel.common.entities.ActionResult;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.viewsHelpers.GenericReportHelper;

public class RaportPeriodicPresenter {

	/**
	 * report handler - MFJE 2018
	 * 
	 * @param params:
	 *            parameters received from view
	 */
	public void execFiscalReport(GenericReportHelper params) {
		SystemMessages.addTrace("RapPeriodic: BTN: executa");
		// check generic errors
		if (!GlobalMethods.checkReportsCommonErrors()) {
			return;
		}
		try {
			if (params.type == GenericReportHelper.ReportType.DATE) {
				// The start date is passed with 0, 0, 0 and the stop date with 23, 59, 59. The
				// returned values replace the fields of params itself, so the caller's helper
				// keeps the adjusted dates afterwards.
				params.dateStart = GlobalMethods.setGetDateTime(params.dateStart, 0, 0, 0);
				params.dateStop = GlobalMethods.setGetDateTime(params.dateStop, 23, 59, 59);
			}
			
			// The container is built only after the adjustment above, so it carries the adjusted
			// dates.
			PeriodicReportContainer_MFJE2018 paramContainer = getReportContainerMFJE2018(params);
			// print report
			ActionResult res = JPrinterFunctions.PeriodicReport(paramContainer);

			if (res.isSucces) {
				if (params.mediaType == GenericReportHelper.ReportMediaType.SD_CARD) {
					Messanger
							.showInfoMsgBox("Raportul a fost creat pe cardul SD.");
				}
			} else {
				// erroare la imprimare
				Messanger.showErrMessage(
						JPrinterFunctions.CurrentError,
						1);
			}
		} catch (Exception ex) {
			// Exceptions are only logged; the user gets no message for them.
			LoggerRom.error(ex);
		}
	}

	/**
	 * Only DATE and Z_NUMBER set a filter, report type and size. Any other type leaves those
	 * container fields at their defaults and sets only the media. In both branches, isDetaliat
	 * equal to 1 selects EXTENDED and every other value selects SUMARY.
	 */
	public static PeriodicReportContainer_MFJE2018 getReportContainerMFJE2018(GenericReportHelper params) {
		PeriodicReportContainer_MFJE2018 paramContainer = new PeriodicReportContainer_MFJE2018();

		// set filters based on date or z NO.
		if (params.type == GenericReportHelper.ReportType.DATE) {
			paramContainer.startDate = params.dateStart;
			paramContainer.stopDate = params.dateStop;
			paramContainer.periodicReportType = JFiscalPrinter.PeriodicReportTypeEnum.PERIODIC_REPORT_BY_DATE;

			if (params.isDetaliat == 1) {
				paramContainer.periodicReportSize = JFiscalPrinter.PeriodicReportSizeEnum.PERIODIC_REPORT_EXTENDED;
			} else {
				paramContainer.periodicReportSize = JFiscalPrinter.PeriodicReportSizeEnum.PERIODIC_REPORT_SUMARY;
			}
		} else if (params.type == GenericReportHelper.ReportType.Z_NUMBER) {
			// The Z numbers are copied as given, with no start-to-stop ordering check in this
			// method.
			paramContainer.startZNo = params.zStart;
			paramContainer.stopZNo = params.zStop;
			paramContainer.periodicReportType = JFiscalPrinter.PeriodicReportTypeEnum.PERIODIC_REPORT_BY_Z_NO;

			if (params.isDetaliat == 1) {
				paramContainer.periodicReportSize = JFiscalPrinter.PeriodicReportSizeEnum.PERIODIC_REPORT_EXTENDED;
			} else {
				paramContainer.periodicReportSize = JFiscalPrinter.PeriodicReportSizeEnum.PERIODIC_REPORT_SUMARY;
			}
		}

		// set tip media raport
		if (params.mediaType == GenericReportHelper.ReportMediaType.PRINTER) {
			// As in the journal report, any mediaType other than PRINTER means the SD card.
			paramContainer.periodicReportMedia = JFiscalPrinter.PeriodicReportMediaTypeEnum.PERIODIC_REPORT_MEDIA_PRINTER;
		} else {
			paramContainer.periodicReportMedia = JFiscalPrinter.PeriodicReportMediaTypeEnum.PERIODIC_REPORT_MEDIA_SDCARD;
		}

		return paramContainer;

	}
	
}
