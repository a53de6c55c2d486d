package calnetro;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import calnetro.communication.MC_REC_FRAME;
import calnetro.communication.MC_SEND_FRAME;
import calnetro.communication.TransportLayer;
import calnetro.containers.ExchangeZReportContainer;
import calnetro.containers.JournalHashContainer;
import calnetro.containers.PassIntByRefference;
import calnetro.containers.ResponseObject;
import calnetro.containers.SystemStatusContainer;
import calnetro.containers.TransactionStatusContainer;
import calnetro.containers.XMLReportContainer;
import calnetro.containers.XMLReportResponse;
import calnetro.containers.ZReportContainer;

/**
 * Wraps fiscal printer commands. Each sends a two-letter ASCII command id with a payload of
 * "|"-framed fields, e.g. "|5|9|". SystemStatus is static, so its flags are shared by every
 * instance and are read after calls to judge timeouts, busy state and errors.
 */
public class JFiscalPrinter {

	TransportLayer transportLayer;

	public static SystemStatusContainer SystemStatus;

	public enum FilePageTransferResultEnum {

		/**
		 * These ids are compared with the number the device returns after each page read: 0 means
		 * more pages follow, 2 means the file is complete.
		 */
		SD_READ_OK(0), SD_READ_ERROR(1), SD_READ_EOF(2)
		;

		private final int id;
		
		FilePageTransferResultEnum(int value) {
		     id = value;
		}
		
		public int getValue() {
        	return id;
        }
	}

	public enum FileTransferResultEnum {
		FILE_TRANSFER_OK, FILE_TRANSFER_TIMEDOUT, FILE_TRANSFER_NO_FILE, FILE_TRANSFER_COULD_NOT_CREATE_FILE, FILE_TRANSFER_PRINTER_BUSY, FILE_TRANSFER_ERROR
	}
	
	public enum XMLDownloadResultEnum {
		
		XML_TRANSFER_OK, XML_GENERATE_ERROR, XML_TRANSFER_ERROR, XML_TIMEDOUT, XML_ERROR, UNKNOWN
	}
	
	public enum XMLReportTypeEnum {

		XML_REPORT_BY_Z, XML_REPORT_BY_DATE, XML_REPORT_TYPE_UNDEFINED, XML_REPORT_BY_MONTH
	}

	public boolean PrintJournalInitReport() {
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		// Each of these commands sends an empty payload. The result is true only if checkResponse
		// accepts the reply.
		sendFrame.cmdId = "JP".getBytes(Charset.forName("US-ASCII"));
		sendFrame.data = new byte[0];

		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);

		return checkResponse(sendFrame, recFrame);

	}

	public boolean PrintCustomerIdChangeReport() {
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "RA".getBytes(Charset.forName("US-ASCII"));
		sendFrame.data = new byte[0];

		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);

		return checkResponse(sendFrame, recFrame);

	}

	public boolean CopyJournalFileToExternalSDCard(int startZNo, int stopZNo) {
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();

		sendFrame.cmdId = "FC".getBytes(Charset.forName("US-ASCII"));
		String reportLine = "|";
		reportLine += Integer.toString(startZNo);
		reportLine += "|";
		reportLine += Integer.toString(stopZNo);
		reportLine += "|";

		sendFrame.data = reportLine.getBytes(Charset.forName("US-ASCII"));

		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);

		return checkResponse(sendFrame, recFrame);

	}

	public boolean GenerateXMLReports(XMLReportContainer xmlReport) {
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();

		sendFrame.cmdId = "SX".getBytes(Charset.forName("US-ASCII"));
		sendFrame.setCustomTimeout(12);
		String reportLine = "|";
		reportLine += convertXMLReportTypeToMCReportTypeName(xmlReport.xmlReportType);
		reportLine += "|";

		// Types other than by-Z and by-date send only the type name.
		switch (xmlReport.xmlReportType) {
		case XML_REPORT_BY_Z:
			reportLine += Integer.toString(xmlReport.startZNo);
			reportLine += "|";
			reportLine += Integer.toString(xmlReport.stopZNo);
			reportLine += "|";
			break;
		case XML_REPORT_BY_DATE:
			reportLine += convertDateToFiscalFormat(xmlReport.startDate);
			reportLine += "|";
			reportLine += convertDateToFiscalFormat(xmlReport.stopDate);
			reportLine += "|";
			break;
		default:
			break;
		}

		sendFrame.data = reportLine.getBytes(Charset.forName("US-ASCII"));

		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);

		return checkResponse(sendFrame, recFrame);

	}
	
	/**
	 * Generates signed XML reports on the printer and copies them into
	 * outDirectoryPath\<factoryId>\. Month reports go into an extra <year>_<month> folder. Returns
	 * XML_ERROR if the factory id or the month interval cannot be read.
	 */
	public XMLReportResponse generateAndTransferXMLFiles(XMLReportContainer xmlReport, String outDirectoryPath) {
		String externalFileName;
		String savedFileName;
		ResponseObject ret;
		XMLReportResponse result = new XMLReportResponse();
		StringBuilder factoryId = new StringBuilder();
		String monthPathInfo = "";
		result.xmlDownloadResult = XMLDownloadResultEnum.XML_ERROR;
		
		if (outDirectoryPath == null || outDirectoryPath.isEmpty()) {
			outDirectoryPath = "";
		}
		else {			
			outDirectoryPath += "\\";
		}
		
		if (xmlReport.xmlReportType == XMLReportTypeEnum.XML_REPORT_BY_MONTH) {
			PassIntByRefference startZNo = new PassIntByRefference();
			PassIntByRefference stopZNo = new PassIntByRefference();
			if (!getZReportsIntervalFromMonth(xmlReport.reportingMonth, startZNo, stopZNo)) {
				return result;
			}
			xmlReport.startZNo = startZNo.x;
			xmlReport.stopZNo = stopZNo.x;
			// getYear() counts from 1900 and getMonth() is 0-based. Month index 2 gives a folder
			// ending in "_3\", with no zero padding.
			monthPathInfo = String.valueOf(xmlReport.reportingMonth.getYear() + 1900) + "_" + String.valueOf(xmlReport.reportingMonth.getMonth() + 1) + "\\";
			// From here a month request is sent as a Z-range request, and the caller's container
			// keeps the resolved range.
			xmlReport.xmlReportType = XMLReportTypeEnum.XML_REPORT_BY_Z;
		}

		if (ReadFactoryId(factoryId)) {
			if (GenerateXMLReports(xmlReport)) {
				
				TransactionStatusContainer transactionStatus = new TransactionStatusContainer();
				
				int statusCheckRetry = 0;
				
				// Set before polling so that a timeout which outlasts the retries is reported as
				// XML_TIMEDOUT.
				result.xmlDownloadResult = XMLDownloadResultEnum.XML_TIMEDOUT;
				do {
					ReadTransactionStatus(transactionStatus, 10);
			    } while ((SystemStatus.OperationTimedOut && statusCheckRetry++ < 3) || (SystemStatus.SystemBusy && !SystemStatus.OperationTimedOut));
				
				if (!SystemStatus.OperationTimedOut) {
					for (int i = xmlReport.startZNo; i <= xmlReport.stopZNo; i++) {
						externalFileName = "A4203_" + String.valueOf(i) + ".p7s";
						// The device-side name is unpadded, but the saved name is padded to four
						// digits: Z 7 becomes "<factoryId>_Z0007.p7s".
						savedFileName = factoryId + "_Z" + String.format("%04d", i) + ".p7s";
						ret = transferExternalFile(externalFileName, outDirectoryPath + factoryId + "\\" + monthPathInfo + savedFileName);
						if (ret.isSucces) {
							result.isSucces = true;
							result.xmlDownloadResult = XMLDownloadResultEnum.XML_TRANSFER_OK;
						}
						else {
							result.xmlDownloadResult = XMLDownloadResultEnum.XML_TRANSFER_ERROR;
							if (ret.retValue == FileTransferResultEnum.FILE_TRANSFER_TIMEDOUT) {
								result.xmlDownloadResult = XMLDownloadResultEnum.XML_TIMEDOUT;
							}
							// Stops at the first failed file, so later Z files are not fetched.
							break;
						}
					}
					// A4200 is fetched only if every Z file arrived. If startZNo > stopZNo no Z
					// file is tried, and the result keeps XML_TIMEDOUT.
					if (result.isSucces) {
						externalFileName = "A4200.p7s";
						savedFileName = "A4200_" + factoryId + ".p7s";
						ret = transferExternalFile(externalFileName, outDirectoryPath + factoryId + "\\" + monthPathInfo + savedFileName);
						if (!ret.isSucces) {
							result.xmlDownloadResult = XMLDownloadResultEnum.XML_TRANSFER_ERROR;
							if (ret.retValue == FileTransferResultEnum.FILE_TRANSFER_TIMEDOUT) {
								result.xmlDownloadResult = XMLDownloadResultEnum.XML_TIMEDOUT;
							}
							result.isSucces = false;
						}
						else {
							result.isSucces = true;
							result.xmlDownloadResult = XMLDownloadResultEnum.XML_TRANSFER_OK;
						}
					}
				}				
			}
			else {
				// Could not generate xml files
				result.xmlDownloadResult = XMLDownloadResultEnum.XML_GENERATE_ERROR;
			}
		}
		
		return result;		
				
	}
	
	/**
	 * Copies a file from the printer page by page into a temporary file beside the target. The
	 * target is replaced only after the device reports EOF, so an interrupted transfer leaves any
	 * existing target file untouched.
	 */
	public ResponseObject transferExternalFile(String externalFileName, String outFilePath) {
		
		ResponseObject opResult = new ResponseObject();
		
		PassIntByRefference errorNo = new PassIntByRefference();
		
		FileOutputStream fos = null;
		
		opResult.retValue = FileTransferResultEnum.FILE_TRANSFER_ERROR;
		
		File targetFile = new File(outFilePath);

		File directory = targetFile.getParentFile();

		// The temporary name is fixed, so two transfers into the same directory use the same file.
		File tempFile = new File(directory.getAbsolutePath() + "\\" + "transfer.tmp");

		try {
			if (!directory.exists()) {
				directory.mkdirs();
			}

			if (tempFile.exists()) {
				tempFile.delete();
			}

			// The result of createNewFile decides whether any transfer is attempted.
			opResult.isSucces = tempFile.createNewFile();
			fos = new FileOutputStream(tempFile);

		} catch (Exception ex) {
			opResult.retValue = FileTransferResultEnum.FILE_TRANSFER_COULD_NOT_CREATE_FILE;
		}
		
		if (opResult.isSucces) {
			try {						
				// Opening counts only when the command succeeds and the device returns status 0.
				if (openExternalFileForRead(externalFileName, errorNo) && errorNo.x == 0) {
					int crtPageNo = 0;
					do {
						// opResult is replaced by each page result, so retValue holds page bytes
						// until it is set to a transfer result below.
						opResult = transferExternalFilePage(crtPageNo, errorNo);
						byte[] crtPageData = (byte[])opResult.retValue;
						if (opResult.isSucces) {
							if (crtPageData != null) {
								fos.write(crtPageData, 0 , crtPageData.length);
							}
							crtPageNo++;
						}
					} while (opResult.isSucces && errorNo.x == FilePageTransferResultEnum.SD_READ_OK.getValue());
					
					if (opResult.isSucces) {
						if (errorNo.x == FilePageTransferResultEnum.SD_READ_EOF.getValue()) {
							fos.flush();
							fos.close();
							// renameTo can fail on some platforms when the destination exists, so
							// the old target is deleted first.
							if (targetFile.exists()) {
								targetFile.delete();
							}
							opResult.isSucces = tempFile.renameTo(targetFile);
							if (opResult.isSucces) {
								opResult.retValue = FileTransferResultEnum.FILE_TRANSFER_OK;
							}
						}
					}
					else {
						if (SystemStatus.OperationTimedOut)
						{
							opResult.retValue = FileTransferResultEnum.FILE_TRANSFER_TIMEDOUT;
						}
					}					
					// Once the open succeeds, the close command is sent whatever the page loop
					// did.
					closeExternalFileForRead(errorNo);
				}
				else
				{
					// Later checks overwrite earlier ones. NO_FILE wins over PRINTER_BUSY, which
					// wins over TIMEDOUT.
					if (SystemStatus.OperationTimedOut) {
						opResult.retValue = FileTransferResultEnum.FILE_TRANSFER_TIMEDOUT;
					}
					if (SystemStatus.SystemBusy) {
						opResult.retValue = FileTransferResultEnum.FILE_TRANSFER_PRINTER_BUSY;
					}
					if (errorNo.x != 0 || SystemStatus.ExecutionError) {
						opResult.retValue = FileTransferResultEnum.FILE_TRANSFER_NO_FILE;
					}
				}
			}		
			catch(Exception ex) {
				opResult.isSucces = false;
				opResult.retValue = FileTransferResultEnum.FILE_TRANSFER_COULD_NOT_CREATE_FILE;
			}
		}

		// Runs on every path. Closing again after the close above has no further effect.
		try {
			if (fos != null)
				fos.close();
		} catch (Exception ex) {
		}
		return opResult;		
	}
	
	private boolean openExternalFileForRead(String fileName, PassIntByRefference errorNo) {
	
		errorNo.x = 0;
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		
		sendFrame.cmdId = "EO".getBytes(Charset.forName("US-ASCII"));
		String cmdLine = "|";
		cmdLine += fileName;
		cmdLine += "|";

		sendFrame.data = cmdLine.getBytes(Charset.forName("US-ASCII"));

		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		
		if (checkResponse(sendFrame, recFrame)) {			
			String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
			// Only the first dataLen bytes are payload. The reply starts with "|", so index 0 is
			// empty: "|0|" splits into "" and "0".
			String[] paramList = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"));
			errorNo.x = Integer.parseInt(paramList[1]);
			return true;
		}
		else {
			return false;
		}
	}
	
	private boolean closeExternalFileForRead(PassIntByRefference errorNo) {
		
		errorNo.x = 0;
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();

		sendFrame.cmdId = "EC".getBytes(Charset.forName("US-ASCII"));
		sendFrame.data = new byte[0];

		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		
		if (checkResponse(sendFrame, recFrame)) {			
			String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
			String[] paramList = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"));
			errorNo.x = Integer.parseInt(paramList[1]);
			return true;
		}
		else {
			return false;
		}
		
	}

	/**
	 * Reads one page of the open file. errorNo receives the device's read status (see
	 * FilePageTransferResultEnum).
	 */
	private ResponseObject transferExternalFilePage(int pageNo, PassIntByRefference errorNo) {
		
		ResponseObject ret = new ResponseObject();
		
		errorNo.x = 0;

		byte[] pageData = null;

		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();

		sendFrame.cmdId = "ER".getBytes(Charset.forName("US-ASCII"));

		String cmdLine = "|";
		cmdLine += String.valueOf(pageNo);
		cmdLine += "|";

		sendFrame.data = cmdLine.getBytes(Charset.forName("US-ASCII"));

		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		
		if (checkResponse(sendFrame, recFrame)) {
			
			String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
			String[] paramList = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"));
			errorNo.x = Integer.parseInt(paramList[1]);

			// Page bytes follow the 3-byte status header
			int binDataSize = recFrame.dataLen - 3;
			// Replies shorter than the header give a null page, and the caller then writes nothing
			// for that page.
			if (binDataSize >= 0) {
				pageData = new byte[binDataSize];
				System.arraycopy(recFrame.data, 3, pageData, 0, binDataSize);
			}
			
			ret.retValue = pageData;
			ret.isSucces = true;
			
			return ret;
		}
		else {
			return ret;
		}

	}

	// Retrieve first and last z number of the given month
	private boolean getZReportsIntervalFromMonth(Date date, PassIntByRefference startZNo, PassIntByRefference stopZNo) {

		startZNo.x = -1;
		stopZNo.x = -1;
				
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		// Month start is day 1 at 00:00:00. The end is built by moving to day 1 of the next month
		// and stepping back one day. For month index 2 this gives the 31st at 23:59:59.
		calendar.set(date.getYear() + 1900, date.getMonth(), 1, 0, 0, 0);
		
		Date monthStart = calendar.getTime();

		calendar.set(date.getYear() + 1900, date.getMonth(), 1, 23, 59, 59);
		calendar.add(java.util.Calendar.MONTH, 1);
		calendar.set(java.util.Calendar.DATE, 1);
		calendar.add(java.util.Calendar.DATE, -1);

		Date monthStop = calendar.getTime();

		PassIntByRefference crtZNo = new PassIntByRefference(); 

		if (!ReadLastZNumber(crtZNo)) {
			return false;
		}
		// Walks backwards from the newest Z report. The first one inside the month becomes
		// stopZNo, and each later match moves startZNo earlier. The walk ends at the first report
		// dated before the month. It returns false if a read fails or no report falls in the
		// month, including when there are no Z reports at all.
		while (crtZNo.x > 0) {
			ZReportContainer zRep = new ZReportContainer();
			if (!ReadZReport(crtZNo.x, zRep)) {
				return false;
			}
			if ((zRep.ZReportDate.after(monthStart) || zRep.ZReportDate.equals(monthStart))
				&& (zRep.ZReportDate.before(monthStop) || zRep.ZReportDate.equals(monthStop))) {
				if (stopZNo.x == -1) {
					stopZNo.x = crtZNo.x;
				}
				startZNo.x = crtZNo.x;
			}
			if (zRep.ZReportDate.before(monthStart)) {
				break;
			}
			crtZNo.x--;
		}
		if (stopZNo.x == -1) {
			return false;
		}

		return true;
	}
	
	// Retrieve first and last exchange z number of the given month
		private boolean getExchangeZReportsIntervalFromMonth(Date date, PassIntByRefference startZNo, PassIntByRefference stopZNo) {

			startZNo.x = -1;
			stopZNo.x = -1;
					
			java.util.Calendar calendar = java.util.Calendar.getInstance();
			calendar.set(date.getYear() + 1900, date.getMonth(), 1, 0, 0, 0);
			
			Date monthStart = calendar.getTime();

			calendar.set(date.getYear() + 1900, date.getMonth(), 1, 23, 59, 59);
			calendar.add(java.util.Calendar.MONTH, 1);
			calendar.set(java.util.Calendar.DATE, 1);
			calendar.add(java.util.Calendar.DATE, -1);

			Date monthStop = calendar.getTime();

			PassIntByRefference crtZNo = new PassIntByRefference(); 

			if (!ReadLastZNumber(crtZNo)) {
				return false;
			}
			// Same backward walk as getZReportsIntervalFromMonth, over exchange Z reports.
			while (crtZNo.x > 0) {
				ExchangeZReportContainer zRep = new ExchangeZReportContainer();
				if (!ReadExchangeZReport(crtZNo.x, zRep)) {
					return false;
				}
				if ((zRep.ZReportDate.after(monthStart) || zRep.ZReportDate.equals(monthStart))
					&& (zRep.ZReportDate.before(monthStop) || zRep.ZReportDate.equals(monthStop))) {
					if (stopZNo.x == -1) {
						stopZNo.x = crtZNo.x;
					}
					startZNo.x = crtZNo.x;
				}
				if (zRep.ZReportDate.before(monthStart)) {
					break;
				}
				crtZNo.x--;
			}
			if (stopZNo.x == -1) {
				return false;
			}

			return true;
		}

	// Prints the journal hash report for the Z report
	// numbers between ZStart and ZStop
	public boolean PrintJournalHashReport(int ZStart, int ZStop) {

		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();

		sendFrame.cmdId = "HR".getBytes(Charset.forName("US-ASCII"));
		String cmdLine = "|";
		cmdLine += Integer.toString(ZStart);
		cmdLine += "|";
		cmdLine += Integer.toString(ZStop);
		cmdLine += "|";

		sendFrame.data = cmdLine.getBytes(Charset.forName("US-ASCII"));
		
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		
		return checkResponse(sendFrame, recFrame);
		
	}

	public boolean GetJournalHash(int ZNumber, JournalHashContainer journalHash) {

		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "GH".getBytes(Charset.forName("US-ASCII"));
		String cmdLine = "|";
		cmdLine += String.valueOf(ZNumber);
		cmdLine += "|";

		sendFrame.data = cmdLine.getBytes(Charset.forName("US-ASCII"));

		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);

		if (checkResponse(sendFrame, recFrame)) {
			String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
			String[] paramList = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"));
			journalHash.journalHash = paramList[1];
			return true;
		}
		else {
			journalHash = null;
			return false;
		}

	}
	
	public boolean Subtotal() {
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "ST".getBytes(Charset.forName("US-ASCII"));
		sendFrame.data = new byte[0];

		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);

		return checkResponse(sendFrame, recFrame);
	}
	
}
