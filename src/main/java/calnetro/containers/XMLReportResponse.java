package calnetro.containers;

import calnetro.JFiscalPrinter;

public class XMLReportResponse {
		/**
		 * Determines if the print XML report function succeeded or not
		 */
		public boolean isSucces;
		/**
		 * The result of the XML report download.
		 */
		public JFiscalPrinter.XMLDownloadResultEnum  xmlDownloadResult;
		
		/**
		 * Starts as failure with an UNKNOWN result, so an unfilled response does not read as
		 * success.
		 */
		public XMLReportResponse() {
			super();
			isSucces =false;
			xmlDownloadResult = JFiscalPrinter.XMLDownloadResultEnum.UNKNOWN;
		}
	}
