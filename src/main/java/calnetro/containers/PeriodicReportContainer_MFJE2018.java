package calnetro.containers;

import java.util.Date;

import calnetro.JFiscalPrinter;

/**
 * Same fields as PeriodicReportContainer plus the media the report is printed on.
 */
public class PeriodicReportContainer_MFJE2018 {
		/**
		 * The type of periodic report posted.
		 */
		public JFiscalPrinter.PeriodicReportTypeEnum periodicReportType;
		/**
		 * The media type on which the report should get printed out(MFJE2018).
		 */
		public JFiscalPrinter.PeriodicReportMediaTypeEnum  periodicReportMedia;
		/**
		 * How detailed the report should be.
		 */
		public JFiscalPrinter.PeriodicReportSizeEnum periodicReportSize;
		/**
		 * The Z report number where the report should start
		 */
		public int startZNo;
		/**
		 * The Z report number where the report should stop
		 */
		public int stopZNo;
		/**
		 * Represents the start date to be used in the gathering of the periodic report.
		 */
		public Date startDate;
		/**
		 * Represents the end date to be used in the gathering of the periodic report.
		 */
		public Date stopDate;
		
		/**
		 * Type, size and media all start UNDEFINED. The Z numbers start at 0 and the dates stay
		 * null until the caller sets them.
		 */
		public PeriodicReportContainer_MFJE2018() {
			super();
			periodicReportType = JFiscalPrinter.PeriodicReportTypeEnum.PERIODIC_REPORT_TYPE_UNDEFINED;
			periodicReportSize = JFiscalPrinter.PeriodicReportSizeEnum.PERIODIC_REPORT_SIZE_UNDEFINED;
			periodicReportMedia = JFiscalPrinter.PeriodicReportMediaTypeEnum.PERIODIC_REPORT_MEDIA_UNDEFINED;
		}
	}
