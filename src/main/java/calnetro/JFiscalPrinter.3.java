package calnetro;

import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import calnetro.communication.MC_REC_FRAME;
import calnetro.communication.MC_SEND_FRAME;
import calnetro.communication.TransportLayer;
import calnetro.containers.CashRegisteringContainer;
import calnetro.containers.DailyTotalsContainer;
import calnetro.containers.DateTimeContainer;
import calnetro.containers.FirmwareVersionContainer;
import calnetro.containers.FiscalMemoryStatisticsContainer;
import calnetro.containers.SubtotalAdjustmentContainer;
import calnetro.containers.VATRatesContainer;
import calnetro.containers.ZReportContainer;

/**
 * Each command sends a two-letter US-ASCII command id plus '|'-delimited data and returns the
 * result of checkResponse; read commands also return false when the reply can't be parsed.
 */
public class JFiscalPrinter {

	/**
	 * Every command goes through this, so it must be assigned before any method is called or the
	 * call throws NullPointerException.
	 */
	TransportLayer transportLayer;
	
	// subtotal adjustment
	public boolean SubtotalAdjustment(SubtotalAdjustmentContainer subtotalAdjustment){
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "AS".getBytes(Charset.forName("US-ASCII"));
		String subtotalAdjLine = "|";
		subtotalAdjLine += convertVATIdToMCVATName(subtotalAdjustment.VATId);
		subtotalAdjLine += "|";
		// The adjustment type and value are joined with no '|' between them, giving
		// "|vat|typevalue|".
		subtotalAdjLine += convertAdjTypeToMCAdjName(subtotalAdjustment.adjustmentType);
		subtotalAdjLine += subtotalAdjustment.adjustmentValue;
		subtotalAdjLine += "|";
		sendFrame.data = subtotalAdjLine.getBytes(Charset.forName("US-ASCII"));
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		
		return checkResponse(sendFrame, recFrame);
	}
	
	// OpenNonFiscalReceipt
	public boolean OpenNonFiscalReceipt(){
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "DN".getBytes(Charset.forName("US-ASCII"));
		
		// These commands take no parameters, so the data is empty rather than "||".
		sendFrame.data = new byte[0];
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		return checkResponse(sendFrame, recFrame);
	}
	
	// CloseNonFiscalReceipt
		public boolean CloseNonFiscalReceipt(){
			MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
			sendFrame.cmdId = "IN".getBytes(Charset.forName("US-ASCII"));
			
			sendFrame.data = new byte[0];
			MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
			return checkResponse(sendFrame, recFrame);
		}
	
	//Set VAT Rates
		public boolean SetVATRates(VATRatesContainer VATRates){
			MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
			sendFrame.cmdId = "SV".getBytes(Charset.forName("US-ASCII"));
			
			String vatRateLine = "|";
			// Sends VATRatesNumber entries, so VATRate must hold at least that many. With zero
			// rates the data is just "|".
			for (int i = 0; i < VATRates.VATRatesNumber; i++){
				vatRateLine += VATRates.VATRate[i];
				vatRateLine += "|";
			}
			sendFrame.data = vatRateLine.getBytes(Charset.forName("US-ASCII"));
			
			MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
			return checkResponse(sendFrame, recFrame);
		}
	
	//Read VAT Rates
		public boolean ReadVATRates(VATRatesContainer VATRates){
			MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
			sendFrame.cmdId = "CV".getBytes(Charset.forName("US-ASCII"));
			
			sendFrame.data = new byte[0];
			MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
			
			if(checkResponse(sendFrame, recFrame)){
				String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
				// Only the first dataLen characters are parsed. US-ASCII decodes one character per
				// byte, so dataLen works as a character index.
				String[] paramList = parameters.substring(0,recFrame.dataLen).split(Pattern.quote("|"));
				
				int index = 0;
				// Index 0 is the text before the first '|' and is never read; values start at
				// index 1.
				index++;
				try{
					VATRates.VATRatesNumber = Integer.parseInt(paramList[index++]);
					VATRates.VATRate = new String [VATRates.VATRatesNumber];
					for (int i = 0; i < VATRates.VATRatesNumber; i++){
						VATRates.VATRate[i] = paramList[index++];
					}
				}catch(Exception e){
					// Any error (short reply, bad number) lands here. The caller's container keeps
					// the fields set before the failure; this assignment only clears the local
					// reference.
					VATRates = null;
					return false;
				}
				return true;
			}
			
			return false;
		}
	
	//set Date And Time
		public boolean SetDateAndTime(Date dateTime){
			MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
			sendFrame.cmdId = "DT".getBytes(Charset.forName("US-ASCII"));
			
			String dateLine = "|";
			dateLine += convertDateToFiscalFormat(dateTime);
			dateLine += "|";
			sendFrame.data = dateLine.getBytes(Charset.forName("US-ASCII"));
		
			MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
			return checkResponse(sendFrame, recFrame);
		}
	
		// Read Date and Time
			public boolean ReadDateAndTime(DateTimeContainer dateTime){
				MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
				sendFrame.cmdId = "CD".getBytes(Charset.forName("US-ASCII"));
				// The reply holds the date as 12 digits, hour-minute-second then day-month-year
				// with a two-digit year.
				DateFormat DF = new SimpleDateFormat("HHmmssddMMyy");
				
				sendFrame.data = new byte[0];
				MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
				
				if(checkResponse(sendFrame, recFrame)){
					try{
						String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
						String[] paramList = parameters.substring(0,recFrame.dataLen).split(Pattern.quote("|"));
						
						
						dateTime.dataCurenta = DF.parse(paramList[1]);
						
					}catch(Exception e){
						return false;
					}
					return true;
				}
				
				return false;
			}
	// print free text
	
			public boolean PrintFreeText(String text){
				MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
				sendFrame.cmdId = "PL".getBytes(Charset.forName("US-ASCII"));
				
				String textLine = "|";
				// Text is sent as-is. A '|' inside it adds a field, and characters outside
				// US-ASCII become '?' when encoded.
				textLine += text;
				textLine += "|";
				sendFrame.data = textLine.getBytes(Charset.forName("US-ASCII"));
			
				MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
				return checkResponse(sendFrame, recFrame);
			}
	
	// Register initial cash
		public boolean RegisterInitialCash(CashRegisteringContainer cash){
			MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
			sendFrame.cmdId = "NI".getBytes(Charset.forName("US-ASCII"));
			
			String iAmountLine = "|";
			// The description is sent unescaped, so a '|' in it shifts the amount into a later
			// field.
			iAmountLine += cash.operationDescription ;
			iAmountLine += "|";
			iAmountLine += cash.amount;
			iAmountLine += "|";
			sendFrame.data = iAmountLine.getBytes(Charset.forName("US-ASCII"));
		
			MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
			return checkResponse(sendFrame, recFrame);
		}
	// Register in-out cash
		public boolean RegisterInOutCash(CashRegisteringContainer cash){
			MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
			sendFrame.cmdId = "NC".getBytes(Charset.forName("US-ASCII"));
			
			String iAmountLine = "|";
			iAmountLine += cash.operationDescription ;
			iAmountLine += "|";
			iAmountLine += cash.amount;
			iAmountLine += "|";
			sendFrame.data = iAmountLine.getBytes(Charset.forName("US-ASCII"));
		
			MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
			return checkResponse(sendFrame, recFrame);
		}
	
	// Display text
		
		public boolean DisplayText(int line, int column, String text){
			MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
			sendFrame.cmdId = "AD".getBytes(Charset.forName("US-ASCII"));
			
			String textLine = "|";
			// Line and column are sent as plain decimal numbers with no range check here.
			textLine += Integer.toString(line);
			textLine += "|";
			textLine += Integer.toString(column);
			textLine += "|";
			textLine += text;
			textLine += "|";
			sendFrame.data = textLine.getBytes(Charset.forName("US-ASCII"));
		
			MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
			return checkResponse(sendFrame, recFrame);
		}
	
	// Read Fiscal memory statistics
		public boolean ReadFiscalMemoryStatistics(FiscalMemoryStatisticsContainer fiscalMemStatistics){
			MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
			sendFrame.cmdId = "MF".getBytes(Charset.forName("US-ASCII"));
			
			sendFrame.data = new byte[0];
			MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
			
			if(checkResponse(sendFrame, recFrame)){
				String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
				String[] paramList = parameters.substring(0,recFrame.dataLen).split(Pattern.quote("|"));
				
				try{
					// Fields 1 to 12 are three groups of four counters (available, committed,
					// error), each in the order Z, VAT, RAMR, CFG.
					fiscalMemStatistics.ZLocationsAvailable = Integer.parseInt(paramList[1]);
					fiscalMemStatistics.VATLocationsAvailable = Integer.parseInt(paramList[2]);
					fiscalMemStatistics.RAMRLocationsAvailable = Integer.parseInt(paramList[3]);
					fiscalMemStatistics.CFGLocationsAvailable = Integer.parseInt(paramList[4]);
					
					fiscalMemStatistics.ZLocationsCommited = Integer.parseInt(paramList[5]);
					fiscalMemStatistics.VATLocationsCommited = Integer.parseInt(paramList[6]);
					fiscalMemStatistics.RAMRLocationsCommited = Integer.parseInt(paramList[7]);
					fiscalMemStatistics.CFGLocationsCommited = Integer.parseInt(paramList[8]);
					
					fiscalMemStatistics.ZLocationsError = Integer.parseInt(paramList[9]);
					fiscalMemStatistics.VATLocationsError = Integer.parseInt(paramList[10]);
					fiscalMemStatistics.RAMRLocationsError = Integer.parseInt(paramList[11]);
					fiscalMemStatistics.CFGLocationsError = Integer.parseInt(paramList[12]);
				}catch(Exception e){
					fiscalMemStatistics = null;
					return false;
				}
				return true;
			}
			
			return false;
		}
	
	// Read fiscal memory page
		public boolean ReadFiscalMemoryPage(int startAddress, byte[] memoryPage){
			MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
			sendFrame.cmdId = "CP".getBytes(Charset.forName("US-ASCII"));
			
			String addressLine = "|";
			addressLine += Integer.toString(startAddress);
			addressLine += "|";
			sendFrame.data = addressLine.getBytes(Charset.forName("US-ASCII"));
			
			MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
			if(checkResponse(sendFrame, recFrame)){
				// Raw bytes are copied, not parsed. Only as many bytes as memoryPage holds are
				// copied; if the reply is shorter, the rest of memoryPage is left untouched.
				System.arraycopy(recFrame.data, 0, memoryPage, 0, Math.min(memoryPage.length, recFrame.data.length));
				return true;
			}
			
			return false;
		}
	
	// Read Z report
		public boolean ReadZReport(int ZReportNo, ZReportContainer ZReport){
			MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
			sendFrame.cmdId = "CZ".getBytes(Charset.forName("US-ASCII"));
			
			String addressLine = "|";
			addressLine += Integer.toString(ZReportNo);
			addressLine += "|";
			sendFrame.data = addressLine.getBytes(Charset.forName("US-ASCII"));
			
			MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
			if(checkResponse(sendFrame, recFrame)){
				String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
				String[] paramList = parameters.substring(0,recFrame.dataLen).split(Pattern.quote("|"));
				
				int index = 0;
				index++;
				try{
					ZReport.ZNumber = Integer.parseInt(paramList[index++]);
					ZReport.numberOfFiscalReceipts = Integer.parseInt(paramList[index++]);
					ZReport.VATRatesNumber = Integer.parseInt(paramList[index++]);
					
					// Both arrays are sized by the count in field 3. All net totals come first,
					// then all gross totals, each VATRatesNumber long.
					ZReport.VATTotals = new String[ZReport.VATRatesNumber];
					ZReport.grossVATTotals = new String[ZReport.VATRatesNumber];
					
					for (int i = 0; i < ZReport.VATRatesNumber; i++){
						ZReport.VATTotals[i] = paramList[index++];
					}
					for (int i = 0; i < ZReport.VATRatesNumber; i++){
						ZReport.grossVATTotals[i] = paramList[index++];
					}
					
					ZReport.taxFreeTotal = paramList[index++];
					ZReport.specialTaxTotal = paramList[index++];
					ZReport.dailySalesTotal = paramList[index++];
					ZReport.dailyVATTotal = paramList[index++];
					ZReport.discountTotal = paramList[index++];
					ZReport.surchargeTotal = paramList[index++];
					
					// Same 12-digit layout as the printer clock: hour, minute, second, day, month,
					// two-digit year.
					DateFormat DF = new SimpleDateFormat("HHmmssddMMyy");
					ZReport.ZReportDate = DF.parse(paramList[index++]);
					
					ZReport.journalFileHash = paramList[index++];
					
				}catch(Exception e){
					// The caller's ZReport may be partly filled when this returns false.
					ZReport = null;
					return false;
				}
				return true;
			}
			
			return false;
		}
		
		//open drawer
		public boolean OpenDrawer(){
			MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
			sendFrame.cmdId = "DS".getBytes(Charset.forName("US-ASCII"));
			
			sendFrame.data = new byte[0];
			MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
			return checkResponse(sendFrame, recFrame);
		}
		
		//printTechnicalReport
		public boolean PrintTechnicalReport(){
			MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
			sendFrame.cmdId = "RT".getBytes(Charset.forName("US-ASCII"));
			
			sendFrame.data = new byte[0];
			MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
			return checkResponse(sendFrame, recFrame);
		}
		
		// read firmware version
		public boolean ReadFirmwareVersion(FirmwareVersionContainer firmwareVersion){
			MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
			sendFrame.cmdId = "VS".getBytes(Charset.forName("US-ASCII"));
			
			sendFrame.data = new byte[0];
			MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
			
			if(checkResponse(sendFrame, recFrame)){
				try{
					String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
					String[] paramList = parameters.substring(0,recFrame.dataLen).split(Pattern.quote("|"));
					
					
					firmwareVersion.softwareVersion = paramList[1];
					
					// Month names are matched in the default locale, so a reply in another
					// language fails to parse and returns false.
					DateFormat DF = new SimpleDateFormat("MMMM dd yyyy");
					firmwareVersion.softwareDate = DF.parse(paramList[2]);
					
					// Field 3 is skipped and never read.
					firmwareVersion.hardwareVersion = paramList[4];
					firmwareVersion.description = paramList[5];
				}catch(Exception e){
					firmwareVersion = null;
					return false;
				}
				
				return true;
			}
			
			return false;
		}
		
		// read daily totals
		public boolean ReadDailyTotals(DailyTotalsContainer dailyTotals){
			MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
			sendFrame.cmdId = "TZ".getBytes(Charset.forName("US-ASCII"));
			
			sendFrame.data = new byte[0];
			MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
			
			if(checkResponse(sendFrame, recFrame)){
				try{
					String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
					// split drops trailing empty fields, so empty optional fields at the end
					// shorten paramList instead of showing up as "".
					String[] paramList = parameters.substring(0,recFrame.dataLen).split(Pattern.quote("|"));
					
					int index = 0;
					index++;
					
					dailyTotals.ZNumber = Integer.parseInt(paramList[index++]);
					dailyTotals.numberOfFiscalReceipts = Integer.parseInt(paramList[index++]);
					dailyTotals.canceledFiscalReceipts = Integer.parseInt(paramList[index++]);
					dailyTotals.VATRatesNumber = Integer.parseInt(paramList[index++]);
					
					dailyTotals.VATTotals = new String[dailyTotals.VATRatesNumber];
					dailyTotals.grossVATTotals = new String[dailyTotals.VATRatesNumber];
					
					for (int i = 0; i < dailyTotals.VATRatesNumber; i++){
						dailyTotals.VATTotals[i] = paramList[index++];
					}
					for (int i = 0; i < dailyTotals.VATRatesNumber; i++){
						dailyTotals.grossVATTotals[i] = paramList[index++];
					}
					
					dailyTotals.taxFreeTotal = paramList[index++];
					dailyTotals.totalStorno = paramList[index++];
					dailyTotals.specialTaxTotal = paramList[index++];
					dailyTotals.totalSurcharge = paramList[index++];
					dailyTotals.totalDiscount = paramList[index++];
					dailyTotals.dailySalesTotal = paramList[index++];
					
					dailyTotals.initialCashAmount = paramList[index++];
					dailyTotals.inCashAmount = paramList[index++];
					dailyTotals.outCashAmount = paramList[index++];
					dailyTotals.availableCashAmount = paramList[index++];
					
					dailyTotals.standardPayMethod1Total = paramList[index++];
					dailyTotals.standardPayMethod2Total = paramList[index++];
					dailyTotals.standardPayMethod3Total = paramList[index++];
					dailyTotals.standardPayMethod4Total = paramList[index++];
					
					dailyTotals.auxiliaryPayMethod1Total = paramList[index++];
					dailyTotals.auxiliaryPayMethod2Total = paramList[index++];
					dailyTotals.auxiliaryPayMethod3Total = paramList[index++];
					dailyTotals.auxiliaryPayMethod4Total = paramList[index++];
					
					// The fiscal day start is optional: it is parsed only when the list has more
					// than 39 entries and the entry at index is not empty, otherwise it is set to
					// null and the call still succeeds. With VATRatesNumber 8, index here is
					// 1+4+16+6+4+4+4 = 39.
					if (!(paramList.length <= 39 || paramList[index].length() == 0)){
						DateFormat DF = new SimpleDateFormat("HHmmssddMMyy");
						dailyTotals.fiscalDayStart = DF.parse(paramList[index++]);
					}else{
						dailyTotals.fiscalDayStart = null;
						return true;
					}
					
				}catch(Exception e){
					dailyTotals = null;
					return false;
				}
				return true;
			}
			
			return false;
		}

}
