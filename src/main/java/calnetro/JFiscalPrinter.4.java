package calnetro;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import calnetro.communication.MC_REC_FRAME;
import calnetro.communication.MC_SEND_FRAME;
import calnetro.communication.TransportLayer;
import calnetro.containers.AuxiliaryPaymentContainer;
import calnetro.containers.CashReportContainer;
import calnetro.containers.CustomerDataContainer;
import calnetro.containers.CustomerExchangeDataContainer;
import calnetro.containers.PassIntByRefference;
import calnetro.containers.ReceiptTotalsContainer;
import calnetro.containers.ReceiptsNumberContainer;
import calnetro.containers.StandardPaymentContainer;

/**
 * Driver for the fiscal printer. Each public method sends one two-letter command through
 * transportLayer and returns true only when checkResponse accepts the reply and, for reads, every
 * expected field could be parsed. Fields on the wire are separated by "|", with a leading and a
 * trailing separator.
 */
public class JFiscalPrinter {
/**
 * Must be set before any command method is called, otherwise every call ends in a
 * NullPointerException.
 */
TransportLayer transportLayer;
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Purpose:  
	//   Set the auxiliary payment types configuration. A maximum number of four (4) auxiliary 
	// payment methods can be configured, along with their names.
	//
	public boolean SetAuxiliaryPaymentMethods(AuxiliaryPaymentContainer auxPay)
	{
		// prepare the send frame
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		// The data field is eight values, flag then description for slots 1 to 4, each closed by
		// "|", for example |f1|d1|f2|d2|f3|d3|f4|d4|.
		sendFrame.cmdId = "SP".getBytes(Charset.forName("US-ASCII"));
		// build the data field
		String auxLine = "|";
		auxLine = auxLine + convertPayAuxFlagToMCPayAuxFlagName(auxPay.paymentAux1Enabled);
		auxLine = auxLine + "|";
		// A description containing "|" would shift every following field. A null description is
		// sent as the text "null". Characters outside US-ASCII are encoded as '?'.
		auxLine = auxLine + auxPay.paymentAux1Description;
		auxLine = auxLine + "|";
		auxLine = auxLine + convertPayAuxFlagToMCPayAuxFlagName(auxPay.paymentAux2Enabled);
		auxLine = auxLine + "|";
		auxLine = auxLine + auxPay.paymentAux2Description;
		auxLine = auxLine + "|";
		auxLine = auxLine + convertPayAuxFlagToMCPayAuxFlagName(auxPay.paymentAux3Enabled);
		auxLine = auxLine + "|";
		auxLine = auxLine + auxPay.paymentAux3Description;
		auxLine = auxLine + "|";
		auxLine = auxLine + convertPayAuxFlagToMCPayAuxFlagName(auxPay.paymentAux4Enabled);
		auxLine = auxLine + "|";
		auxLine = auxLine + auxPay.paymentAux4Description;
		auxLine = auxLine + "|";
		sendFrame.data = auxLine.getBytes(Charset.forName("US-ASCII"));
		// send the frame
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		// checking response
		return checkResponse(sendFrame, recFrame);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Purpose: 
	//   Read the auxiliary payment methods configuration. A maximum number of four (4) auxiliary 
	// payment methods are configured, along with their names.
	//
	public boolean ReadAuxiliaryPaymentMethods(AuxiliaryPaymentContainer auxPay)
	{
		// prepare the send frame
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "CX".getBytes(Charset.forName("US-ASCII"));
		// This command takes no parameters, so the data field is empty.
		sendFrame.data = new byte[0];
		
		// send the frame
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		
		// checking response
		if (checkResponse(sendFrame, recFrame)==true)
		{
			// extracting additional info
			String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
			// Only the first dataLen characters are used, because the buffer may hold more bytes
			// than the reply. dataLen above the decoded length throws here, outside the try, so it
			// is not turned into false. The reply starts with "|", so element 0 is the empty text
			// before it and fields start at index 1. Pattern.quote is needed because a bare "|" is
			// regex alternation and would split between every character. split drops trailing
			// empty fields, so an empty aux4 description removes index 8 and the read returns
			// false.
			String paramList[] = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"));

			try
			{
				// Indexes 1 to 8 follow the same flag/description order that
				// SetAuxiliaryPaymentMethods writes. Fields are assigned one by one, so a failure
				// partway leaves the earlier ones already written into the caller's container.
				auxPay.paymentAux1Enabled = convertMCPayAuxFlagNameToPayAuxFlag(paramList[1]);
				auxPay.paymentAux1Description = paramList[2];
				auxPay.paymentAux2Enabled = convertMCPayAuxFlagNameToPayAuxFlag(paramList[3]);
				auxPay.paymentAux2Description = paramList[4];
				auxPay.paymentAux3Enabled = convertMCPayAuxFlagNameToPayAuxFlag(paramList[5]);
				auxPay.paymentAux3Description = paramList[6];
				auxPay.paymentAux4Enabled = convertMCPayAuxFlagNameToPayAuxFlag(paramList[7]);
				auxPay.paymentAux4Description = paramList[8];
			}
			catch (Exception e)
			{
				// This only clears the local parameter. The caller's object keeps whatever was
				// assigned before the exception, so callers must rely on the false result, not on
				// the container.
				auxPay = null;
				return false;
			}

			return true;
		}
		// if we got here an error occured
		return false;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Purpose: 
	//   Read the standard payment methods configuration. A maximum number of four (4) standard 
	// payment methods can be configured, along with their names.
	//
	public boolean ReadStandardPaymentMethods(StandardPaymentContainer stdPay)
	{
		// prepare the send frame
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "CT".getBytes(Charset.forName("US-ASCII"));
		sendFrame.data = new byte[0];
		
		// send the frame
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		
		// checking response
		if (checkResponse(sendFrame, recFrame)==true)
		{
			// extracting additional info
			String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
			String paramList[] = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"));

			try
			{
				// Unlike the auxiliary reply, this one carries only descriptions, at indexes 1 to
				// 4.
				stdPay.paymentStandard1Description = paramList[1];
				stdPay.paymentStandard2Description = paramList[2];
				stdPay.paymentStandard3Description = paramList[3];
				stdPay.paymentStandard4Description = paramList[4];
			}
			catch (Exception e)
			{
				// Only the local reference is cleared; the caller sees the descriptions assigned
				// before the failure.
				stdPay = null;
				return false;
			}
			
			return true;
		}
		// if we got here an error occured
		return false;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Purpose:  
	//   Read the information about money amount in the cash register.
	//
	public boolean ReadCashReport(CashReportContainer cashReport)
	{
		// prepare the send frame
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "RN".getBytes(Charset.forName("US-ASCII"));
		sendFrame.data = new byte[0];
		
		// send the frame
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		
		// checking response
		if (checkResponse(sendFrame, recFrame)==true)
		{
			// extracting additional info
			String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
			String paramList[] = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"));

			try
			{
				// Amounts are kept as the text the printer sent, with no number parsing, so only a
				// missing field makes this fail.
				cashReport.initialCashAmount = paramList[1];
				cashReport.inCashAmount = paramList[2];
				cashReport.outCashAmount = paramList[3];
				cashReport.totalCashInDrawer = paramList[4];
			}
			catch (Exception e)
			{
				cashReport = null;
				return false;
			}

			return true;
		}
		// if we got here an error occured
		return false;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Purpose:   
	//   Read totals from the current fiscal receipt. All amounts returned refer to the amounts 
	// from the current fiscal receipt.
	//
	public boolean ReadReceiptTotals(ReceiptTotalsContainer receiptTotals)
	{
		// Fields are read in sequence because their positions depend on VATRatesNumber. Index 0 is
		// the empty text before the leading "|".
		int index = 1;
		
		// prepare the send frame
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "TB".getBytes(Charset.forName("US-ASCII"));
		sendFrame.data = new byte[0];
		
		// send the frame
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		
		// checking response
		if (checkResponse(sendFrame, recFrame)==true)
		{
			// extracting additional info
			String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
			String paramList[] = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"));

			try
			{
				// Any non-numeric count throws NumberFormatException, which the catch below turns
				// into false.
				receiptTotals.receiptObjects = Integer.parseInt(paramList[index++]);
				receiptTotals.VATRatesNumber = Integer.parseInt(paramList[index++]);
				// The count sizes both arrays. A negative count throws NegativeArraySizeException
				// and is also reported as false.
				receiptTotals.VATTotals = new String[receiptTotals.VATRatesNumber];
				receiptTotals.grossVATTotals = new String[receiptTotals.VATRatesNumber];
				int i=0;
				// All net VAT totals come first, then all gross ones. With VATRatesNumber = 2, net
				// totals are at 3 and 4, gross at 5 and 6, totalStorno at 7, and
				// auxiliaryPayMethod4Total at 21. In general the last index is 2 * N + 17.
				for (i=0; i<receiptTotals.VATRatesNumber; i++)
					receiptTotals.VATTotals[i] = paramList[index++];
				for (i=0; i<receiptTotals.VATRatesNumber; i++)
					receiptTotals.grossVATTotals[i] = paramList[index++];
				// These fifteen fixed fields must follow the VAT block in exactly this order, or
				// every value shifts into the wrong member.
				receiptTotals.totalStorno = paramList[index++];
				receiptTotals.taxFreeTotal = paramList[index++];
				receiptTotals.receiptTotal = paramList[index++];
				receiptTotals.specialTaxTotal = paramList[index++];
				receiptTotals.totalSurcharge = paramList[index++];
				receiptTotals.totalDiscount = paramList[index++];
				receiptTotals.totalPaid = paramList[index++];
				receiptTotals.standardPayMethod1Total = paramList[index++];
				receiptTotals.standardPayMethod2Total = paramList[index++];
				receiptTotals.standardPayMethod3Total = paramList[index++];
				receiptTotals.standardPayMethod4Total = paramList[index++];
				receiptTotals.auxiliaryPayMethod1Total = paramList[index++];
				receiptTotals.auxiliaryPayMethod2Total = paramList[index++];
				receiptTotals.auxiliaryPayMethod3Total = paramList[index++];
				receiptTotals.auxiliaryPayMethod4Total = paramList[index++];
			}
			catch (Exception e)
			{
				// The caller's container keeps the fields already filled. This only clears the
				// local copy of the reference.
				receiptTotals = null;
				return false;
			}
			
			return true;
		}
		// if we got here an error occured
		return false;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Purpose:   
	//   Read the last Z number of the fiscal printer. If the value can not be read the returned
	// value is (-1).
	//
	public boolean ReadLastZNumber(PassIntByRefference lastZNumber)
	{
		// prepare the send frame
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "UZ".getBytes(Charset.forName("US-ASCII"));
		sendFrame.data = new byte[0];
		
		// Preset before sending, so a transport or response failure still leaves -1 as the
		// documented "not read" value.
		lastZNumber.x = -1;
		
		// send the frame
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		
		// checking response
		if (checkResponse(sendFrame, recFrame)==true)
		{
			// extracting additional info
			String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
			String paramList[] = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"));

			try
			{
				lastZNumber.x = Integer.parseInt(paramList[1]); 
			}
			catch (Exception e)
			{
				// Reset because parseInt may have failed after nothing was written, but this keeps
				// the -1 rule explicit for every failure path.
				lastZNumber.x = -1;
				return false;
			}

			return true;
		}
		// if we got here an error occured
		return false;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Purpose:    
	//   Read the fiscal receipts counters info: fiscal, canceled fiscal and non fiscal receipts.
	//
	public boolean ReadReceiptsNumber(ReceiptsNumberContainer recNumber)
	{
		// prepare the send frame
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "NB".getBytes(Charset.forName("US-ASCII"));
		sendFrame.data = new byte[0];
		
		// send the frame
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		
		// checking response
		if (checkResponse(sendFrame, recFrame)==true)
		{
			// extracting additional info
			String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
			String paramList[] = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"));

			try
			{
				// All three counters must parse as int. One bad field returns false, but the
				// counters before it stay set.
				recNumber.fiscalReceipts = Integer.parseInt(paramList[1]);
				recNumber.canceledFiscalReceipts = Integer.parseInt(paramList[2]);
				recNumber.nonFiscalReceipts = Integer.parseInt(paramList[3]);
			}
			catch (Exception e)
			{
				recNumber = null;
				return false;
			}

			return true;
		}
		// if we got here an error occured
		return false;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Purpose:   
	//   Read last entered customer address.
	//
	public boolean ReadCustomerAddress(StringBuilder address)
	{
		// prepare the send frame
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "CA".getBytes(Charset.forName("US-ASCII"));
		sendFrame.data = new byte[0];
		
		// send the frame
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		
		// checking response
		if (checkResponse(sendFrame, recFrame)==true)
		{
			// extracting additional info
			String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
			// A reply of "||" for an empty address splits into no elements at all, so index 1 is
			// missing and the read returns false.
			String paramList[] = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"));

			try
			{
				// The value is appended, so text already in the builder stays in front. Pass an
				// empty builder to get only the address.
				address.append(paramList[1]);
			}
			catch (Exception e)
			{
				// Clearing the parameter has no effect on the caller's builder.
				address = null;
				return false;
			}

			return true;
		}
		// if we got here an error occured
		return false;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Purpose:   
	//   Read last entered customer name.
	//
	public boolean ReadCustomerName(StringBuilder name)
	{
		// prepare the send frame
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "CN".getBytes(Charset.forName("US-ASCII"));
		sendFrame.data = new byte[0];
		
		// send the frame
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		
		// checking response
		if (checkResponse(sendFrame, recFrame)==true)
		{
			// extracting additional info
			String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
			String paramList[] = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"));

			try
			{
				// Appends to existing content, as in ReadCustomerAddress.
				name.append(paramList[1]);
			}
			catch (Exception e)
			{
				name = null;
				return false;
			}

			return true;
		}
		// if we got here an error occured
		return false;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Purpose:    
	//   Read last introduced customer fiscal series.
	//
	public boolean ReadFiscalSeries(StringBuilder fiscalSeries)
	{
		// prepare the send frame
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "CS".getBytes(Charset.forName("US-ASCII"));
		sendFrame.data = new byte[0];
		
		// send the frame
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		
		// checking response
		if (checkResponse(sendFrame, recFrame)==true)
		{
			// extracting additional info
			String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
			String paramList[] = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"));

			try
			{
				// Appends to existing content, as in ReadCustomerAddress.
				fiscalSeries.append(paramList[1]);
			}
			catch (Exception e)
			{
				fiscalSeries = null;
				return false;
			}

			return true;
		}
		// if we got here an error occured
		return false;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Purpose:   
	//   Read last entered customer identification number.
	//
	public boolean ReadCustomerIdentificationNumber(StringBuilder cui)
	{
		// prepare the send frame
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "CC".getBytes(Charset.forName("US-ASCII"));
		sendFrame.data = new byte[0];
		
		// send the frame
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		
		// checking response
		if (checkResponse(sendFrame, recFrame)==true)
		{
			// extracting additional info
			String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
			String paramList[] = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"));

			try
			{
				// Appends to existing content, as in ReadCustomerAddress.
				cui.append(paramList[1]);
			}
			catch (Exception e)
			{
				cui = null;
				return false;
			}

			return true;
		}
		// if we got here an error occured
		return false;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Purpose:    
	//   Enter customer address.
	//
	public boolean SetCustomerAddress(String address)
	{
		// prepare the send frame
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "SA".getBytes(Charset.forName("US-ASCII"));
		// prepare the address line
		String addressLine = "|";
		// The value is framed as |value|. A "|" inside it would split it into two fields on the
		// printer side. null is sent as the text "null".
		addressLine = addressLine + address;
		addressLine = addressLine + "|";
		// build the data field
		sendFrame.data = addressLine.getBytes(Charset.forName("US-ASCII"));
		
		// send the frame
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		
		// checking response
		return checkResponse(sendFrame, recFrame);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Purpose:   
	//   Enter customer name.
	//
	public boolean SetCustomerName(String name)
	{
		// prepare the send frame
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "SN".getBytes(Charset.forName("US-ASCII"));
		// prepare the name line
		String nameLine = "|";
		// Same framing rules as SetCustomerAddress.
		nameLine = nameLine + name;
		nameLine = nameLine + "|";
		// build the data field
		sendFrame.data = nameLine.getBytes(Charset.forName("US-ASCII"));
		
		// send the frame
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		
		// checking response
		return checkResponse(sendFrame, recFrame);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Purpose:    
	//   Enter customer fiscal series.
	//
	public boolean SetFiscalSeries(String fiscalSeries)
	{
		// prepare the send frame
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "SS".getBytes(Charset.forName("US-ASCII"));
		// prepare the fiscal series line
		String fiscalSeriesLine = "|";
		// Same framing rules as SetCustomerAddress.
		fiscalSeriesLine = fiscalSeriesLine + fiscalSeries;
		fiscalSeriesLine = fiscalSeriesLine + "|";
		// build the data field
		sendFrame.data = fiscalSeriesLine.getBytes(Charset.forName("US-ASCII"));
		
		// send the frame
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		
		// checking response
		return checkResponse(sendFrame, recFrame);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Purpose:      
	//   Set customer's CUI number.
	//
	public boolean SetCustomerIdentificationNumber(String cui)
	{
		// prepare the send frame
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "SC".getBytes(Charset.forName("US-ASCII"));
		// prepare the CUI line
		String cuiLine = "|";
		// Same framing rules as SetCustomerAddress.
		cuiLine = cuiLine + cui;
		cuiLine = cuiLine + "|";
		// build the data field
		sendFrame.data = cuiLine.getBytes(Charset.forName("US-ASCII"));
		
		// send the frame
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		
		// checking response
		return checkResponse(sendFrame, recFrame);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Purpose:    
	//   Clear the error flags.
	//
	public boolean ClearErrorFlags()
	{
		// prepare the send frame
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "SE".getBytes(Charset.forName("US-ASCII"));
		// Parameterless command; the reply is only checked, not parsed.
		sendFrame.data = new byte[0];
		
		// send the frame
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		
		// checking response
		return checkResponse(sendFrame, recFrame);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Purpose:     
	//   Display the fiscal printer time.
	//
	public boolean DisplayTime()
	{
		// prepare the send frame
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "AT".getBytes(Charset.forName("US-ASCII"));
		// Parameterless command; the reply is only checked, not parsed.
		sendFrame.data = new byte[0];
		
		// send the frame
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		
		// checking response
		return checkResponse(sendFrame, recFrame);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Purpose:    
	//   Allows to introduce the entire customer identification data at once.
	//
	public boolean ChangeCustomerIdentificationData(CustomerDataContainer customerData)
	{
		// prepare the send frame
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "SD".getBytes(Charset.forName("US-ASCII"));
		// build the data field
		String cDataLine = "|";
		// The order name, address, cui, fiscalSeries is positional. Reordering these lines changes
		// which field the printer stores each value in.
		cDataLine = cDataLine + customerData.name;
		cDataLine = cDataLine + "|";
		cDataLine = cDataLine + customerData.address;
		cDataLine = cDataLine + "|";
		cDataLine = cDataLine + customerData.cui;
		cDataLine = cDataLine + "|";
		cDataLine = cDataLine + customerData.fiscalSeries;
		cDataLine = cDataLine + "|";
		sendFrame.data = cDataLine.getBytes(Charset.forName("US-ASCII"));
		
		// send the frame
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		
		// checking response
		return checkResponse(sendFrame, recFrame);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Purpose:   
	//   Introduce the entire customer identification data at once, along with the statistic code.
	//
	public boolean ChangeExchangeCustomerIdentificationData(CustomerExchangeDataContainer customerData)
	{
		// prepare the send frame
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "XD".getBytes(Charset.forName("US-ASCII"));
		// build the data field
		String cDataLine = "|";
		// Same positional order as ChangeCustomerIdentificationData, with codStatistic added as a
		// fifth field at the end.
		cDataLine = cDataLine + customerData.name;
		cDataLine = cDataLine + "|";
		cDataLine = cDataLine + customerData.address;
		cDataLine = cDataLine + "|";
		cDataLine = cDataLine + customerData.cui;
		cDataLine = cDataLine + "|";
		cDataLine = cDataLine + customerData.fiscalSeries;
		cDataLine = cDataLine + "|";
		cDataLine = cDataLine + customerData.codStatistic;
		cDataLine = cDataLine + "|";
		sendFrame.data = cDataLine.getBytes(Charset.forName("US-ASCII"));
		
		// send the frame
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		
		// checking response
		return checkResponse(sendFrame, recFrame);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Purpose:    
	//   Print the Customer Fiscal Code.
	//
	public boolean PrintClientFiscalCode(String cfc)
	{
		// prepare the send frame
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "PF".getBytes(Charset.forName("US-ASCII"));
		// build the data field
		String textLine = "|";
		// The code is framed as a single |value| field. A "|" inside it would be split.
		textLine = textLine + cfc;
		textLine = textLine + "|";
		sendFrame.data = textLine.getBytes(Charset.forName("US-ASCII"));
		
		// send the frame
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
		
		// checking response
		return checkResponse(sendFrame, recFrame);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Purpose:  
	//   Load a digital certificate, given by its file name, in the fiscal memory.
	//
	public boolean LoadDigitalCertificate(String certificateFileName)
	{
		// prepare the send frame
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "LC".getBytes(StandardCharsets.US_ASCII);

		String digitalCertificateLine = "|";
		// Only the file name text is sent, not the file contents. The name is framed as one field
		// like the other setters.
		digitalCertificateLine += certificateFileName;
		digitalCertificateLine += "|";

		// StandardCharsets.US_ASCII gives the same encoding as Charset.forName("US-ASCII") used
		// elsewhere.
		sendFrame.data = digitalCertificateLine.getBytes(StandardCharsets.US_ASCII);

		// send the frame
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);

		// checking response
		return checkResponse(sendFrame, recFrame);
	}

}
