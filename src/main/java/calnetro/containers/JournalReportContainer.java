package calnetro.containers;

import java.util.Date;

import calnetro.JFiscalPrinter;

public class JournalReportContainer {
		/**
		 * The media type on which the report should get printed out.
		 */
		public JFiscalPrinter.JournalReportMediaTypeEnum journalReportMedia;
		/**
		 * Represents the start date to be used in the gathering of journal files.
		 */
		public Date startDate;
		/**
		 * End date of the journal range that starts at startDate.
		 */
		public Date stopDate;
		/**
		 * Media starts as UNDEFINED so an unset choice is distinguishable; both dates start null.
		 */
		public JournalReportContainer() {
			super();
			journalReportMedia = JFiscalPrinter.JournalReportMediaTypeEnum.JOURNAL_REPORT_MEDIA_UNDEFINED;
		}
	}
