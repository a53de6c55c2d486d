package calnetro.containers;

import java.util.Date;

import calnetro.JFiscalPrinter;

public class XMLReportContainer {
		/**
		 * The type of XML report.
		 */
		public JFiscalPrinter.XMLReportTypeEnum xmlReportType;
		/**
		 * Represents the start date to be used in the gathering of the periodic report.
		 */
		public Date startDate;
		/**
		 * End date of the range that starts at startDate.
		 */
		public Date stopDate;
		/**
		 * The Z report number where the report should start.
		 */
		public int startZNo;
		/**
		 * The Z report number where the report should end.
		 */
		public int stopZNo;
		/**
		 * The month date that determines the period of the report.
		 */
		public Date reportingMonth;
		/**
		 * Report type starts undefined; dates and reportingMonth stay null until set.
		 */
		public XMLReportContainer() {
			super();
			xmlReportType =JFiscalPrinter.XMLReportTypeEnum.XML_REPORT_TYPE_UNDEFINED;
		}
	}
