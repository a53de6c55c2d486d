package calnetro.containers;

import java.util.Date;

import calnetro.JFiscalPrinter;

/**
 * Selects a report by Z number range or by date range, plus type and detail level.
 */
public class PeriodicReportContainer {
		/**
		 * The type of periodic report posted.
		 */
		public JFiscalPrinter.PeriodicReportTypeEnum periodicReportType;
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
		 * Type and size start as UNDEFINED so unset choices differ from real ones. The Z numbers
		 * start at 0 and the dates at null.
		 */
		public PeriodicReportContainer() {
			super();
			periodicReportType = JFiscalPrinter.PeriodicReportTypeEnum.PERIODIC_REPORT_TYPE_UNDEFINED;
			periodicReportSize = JFiscalPrinter.PeriodicReportSizeEnum.PERIODIC_REPORT_SIZE_UNDEFINED;
		}
	}
