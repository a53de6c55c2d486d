package calnetro;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.regex.Pattern;

import calnetro.communication.MC_REC_FRAME;
import calnetro.communication.MC_SEND_FRAME;
import calnetro.communication.TransportLayer;
import calnetro.containers.JournalReportContainer;
import calnetro.containers.LinkSettingsContainer;
import calnetro.containers.PeriodicReportContainer;
import calnetro.containers.PeriodicReportContainer_MFJE2018;
import calnetro.containers.PrinterStatusContainer;
import calnetro.containers.SaleContainer;
import calnetro.containers.SalePackContainer;
import calnetro.containers.SystemStatusContainer;
import calnetro.containers.TotalContainer;
import calnetro.containers.TotalResponseContainer;
import calnetro.containers.TransactionStatusContainer;
        
public class JFiscalPrinter
{
    public class LibraryVersionContainer
    {
        Date buildDate;
        public String version;
    }
    
    /**
     * Declaration order does not follow the printer's wire codes in the trailing comments, so
     * ordinal() is not the wire code. ReadTransactionStatus maps each code explicitly, and a new
     * constant must be added there too.
     */
    public enum TransactionStatusEnum 
    {
        NO_RECEIPT_OPEN,                //0
        NON_FISCAL_RECEIPT_OPEN,        //4
        FISCAL_RECEIPT_OPEN,            //1
        FISCAL_RECEIPT_TOTAL,           //2
        FISCAL_RECEIPT_CLOSE,           //3
    }    
    
    TransportLayer transportLayer;
    private final String FILE_TRANSFER_TEMP_NAME = "transfer.tmp";
    /**
     * Both status containers are static, so every new JFiscalPrinter replaces them for all
     * instances.
     */
    public static PrinterStatusContainer PrinterStatus;
    public static SystemStatusContainer SystemStatus;
    
    public JFiscalPrinter(LinkSettingsContainer linkParams)
    {
        
        PrinterStatus = new PrinterStatusContainer();
        SystemStatus = new SystemStatusContainer();
        
        transportLayer = new TransportLayer(linkParams);
    }
    
    public void Dispose()
    {
        transportLayer.Dispose();
    }
    
    //--------------------------------------------------------------------------
    
    public LibraryVersionContainer GetLibraryVersion()
    {
        LibraryVersionContainer libVersion = new LibraryVersionContainer();
	libVersion.version = "1.0";
	// The build date is never filled in, so callers get null.
	libVersion.buildDate = null;
	return libVersion;
    }
    
    //--------------------------------------------------------------------------
    //						FUNKCJE FISKALNE
    //--------------------------------------------------------------------------
    //--------------------------------------------------------------------------
    
    public boolean Fiscalize()
    {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
	MC_REC_FRAME recFrame;
        
        sendFrame.cmdId = "FS".getBytes(Charset.forName("US-ASCII"));
	// Commands without parameters send an empty array as the payload.
	sendFrame.data = new byte[0];
        
        recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        
        return checkResponse(sendFrame, recFrame);
    }
    //--------------------------------------------------------------------------
    
    public boolean PrintXReport()
    {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
	MC_REC_FRAME recFrame;
        
        sendFrame.cmdId = "XR".getBytes(Charset.forName("US-ASCII"));
	sendFrame.data = new byte[0];
        
        recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        
        return checkResponse(sendFrame, recFrame);
    }
    //--------------------------------------------------------------------------
    
    public boolean PrintXJournalReport()
    {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
	MC_REC_FRAME recFrame;
        
        sendFrame.cmdId = "XJ".getBytes(Charset.forName("US-ASCII"));
	sendFrame.data = new byte[0];
        
        recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        
        return checkResponse(sendFrame, recFrame);
    }
    //--------------------------------------------------------------------------
    
    public boolean PrintZReport()
    {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
	MC_REC_FRAME recFrame;
        
        sendFrame.cmdId = "ZR".getBytes(Charset.forName("US-ASCII"));
	sendFrame.data = new byte[0];
        
        recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        
        return checkResponse(sendFrame, recFrame);
    }
    //--------------------------------------------------------------------------
    
    public boolean OpenFiscalReceipt()
    {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
	MC_REC_FRAME recFrame;
        
        sendFrame.cmdId = "DB".getBytes(Charset.forName("US-ASCII"));
	sendFrame.data = new byte[0];
        
        recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        
        return checkResponse(sendFrame, recFrame);
    }
    //--------------------------------------------------------------------------
    
    public boolean ReadTransactionStatus(TransactionStatusContainer transactionStatus)
    {
        // This is the same as calling the two-argument form with customTimeout 0.
        return ReadTransactionStatus(transactionStatus, 0);
    }
    //--------------------------------------------------------------------------
    
    public boolean ReadTransactionStatus(TransactionStatusContainer transactionStatus, int customTimeout)
    {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
	MC_REC_FRAME recFrame;
        
        // The timeout is set before sending, so it applies to this single request.
        sendFrame.setCustomTimeout(customTimeout);
        sendFrame.cmdId = "SF".getBytes(Charset.forName("US-ASCII"));
	sendFrame.data = new byte[0];
        
        recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        
        if (!checkResponse(sendFrame, recFrame))
        {
            return false;
        }
        else
        {
            try
            {
                String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
                // Only the first dataLen characters are valid response text. split takes a regex,
                // so a bare "|" would split between every character, and Pattern.quote keeps it
                // literal. For the text "|5|2", split gives ["", "5", "2"], and fields here are
                // read from index 1.
                String[] paramList = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"));

                // The number is used as an ordinal into ExtendedStatusEnum. A value outside its
                // range throws, which the catch turns into a false return.
                transactionStatus.extendedStatus = ExtendedStatusEnum.values()[Integer.parseInt(paramList[1])];

                // A code other than 0 to 4 matches no case, so transactionStatus keeps whatever
                // value it held before.
                switch(paramList[2])
                {
                    case "0":
                        transactionStatus.transactionStatus = TransactionStatusEnum.NO_RECEIPT_OPEN;
                        break;
                    case "4":
                        transactionStatus.transactionStatus = TransactionStatusEnum.NON_FISCAL_RECEIPT_OPEN;
                        break;
                    case "1":
                        transactionStatus.transactionStatus = TransactionStatusEnum.FISCAL_RECEIPT_OPEN;
                        break;
                    case "2":
                        transactionStatus.transactionStatus = TransactionStatusEnum.FISCAL_RECEIPT_TOTAL;
                        break;
                    case "3":
                        transactionStatus.transactionStatus = TransactionStatusEnum.FISCAL_RECEIPT_CLOSE;
                        break;
                }

                // Fields are filled in order. If a later parse fails, the earlier fields stay set
                // on the caller's container even though false is returned.
                transactionStatus.fiscalReceiptNo = Integer.parseInt(paramList[3]);
                transactionStatus.canceledFiscalReceipts = Integer.parseInt(paramList[4]);
                transactionStatus.nonFiscalReceiptNo = Integer.parseInt(paramList[5]);
                transactionStatus.receiptObjectNo = Integer.parseInt(paramList[6]);
                // The amounts are kept as the printer's text, with no numeric parsing.
                transactionStatus.totalReceiptValue = paramList[7];
                transactionStatus.paydAmount = paramList[8];
            }
            catch (Exception e)
            {
                transactionStatus = null;
                return false;
            }

            return true;
        }
    }
    //--------------------------------------------------------------------------
    
    public boolean Sale(SaleContainer saleContainer)
    {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
        MC_REC_FRAME recFrame;
        
        sendFrame.cmdId = "VZ".getBytes(Charset.forName("US-ASCII"));
        // The payload starts with "|" and its fields are joined in the order the command expects.
        // Text fields must not contain "|", or the printer sees extra fields.
        String saleLine = "|";
        
        saleLine += saleContainer.productDescription;
        saleLine += "|";
        saleLine += this.convertVATIdToMCVATName(saleContainer.VATId);
        saleLine += "|";
        saleLine += saleContainer.quantity;
        saleLine += "|";
        saleLine += saleContainer.itemMeasureUnit;
        saleLine += "|";
        saleLine += saleContainer.price;
        saleLine += "|";
        // The adjustment value follows the adjustment name directly, and is added only for
        // Discount and Margin.
        saleLine += this.convertAdjTypeToMCAdjName(saleContainer.adjustmentType);
        
        switch(saleContainer.adjustmentType)
	{
	    case Discount:
	    case Margin:
		saleLine += saleContainer.adjustmentValue;
		saleLine += "|";
		break;
	    default:
		break;
	}
        
        // The special tax block is appended only when the flag is set, as the marker "TS", then
        // name and value, each ending with "|".
        if (saleContainer.specialTaxFlag)
        {
            saleLine += "TS";
            saleLine += "|";
            saleLine += saleContainer.specialTaxName;
            saleLine += "|";
            saleLine += saleContainer.specialTaxValue;
            saleLine += "|";
        }
        
        // US-ASCII encoding turns any non-ASCII character, such as a national letter in the
        // description, into '?'.
        sendFrame.data = saleLine.getBytes(Charset.forName("US-ASCII"));
        
        recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        
        return checkResponse(sendFrame, recFrame);
    }
    //--------------------------------------------------------------------------
    
    public boolean SalePack(SalePackContainer salePackContainer)
    {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
        MC_REC_FRAME recFrame;
        
        // This has the same layout as Sale, with packSize and soldUnits in place of quantity.
        sendFrame.cmdId = "VD".getBytes(Charset.forName("US-ASCII"));
        String saleLine = "|";
        
        saleLine += salePackContainer.productDescription;
        saleLine += "|";
        saleLine += this.convertVATIdToMCVATName(salePackContainer.VATId);
        saleLine += "|";
        saleLine += salePackContainer.packSize;
        saleLine += "|";
        saleLine += salePackContainer.soldUnits;
        saleLine += "|";
        saleLine += salePackContainer.itemMeasureUnit;
        saleLine += "|";
        saleLine += salePackContainer.price;
        saleLine += "|";
        saleLine += this.convertAdjTypeToMCAdjName(salePackContainer.adjustmentType);
        
        switch(salePackContainer.adjustmentType)
	{
	    case Discount:
	    case Margin:
		saleLine += salePackContainer.adjustmentValue;
		saleLine += "|";
		break;
	    default:
		break;
	}
        
        if (salePackContainer.specialTaxFlag)
        {
            saleLine += "TS";
            saleLine += "|";
            saleLine += salePackContainer.specialTaxName;
            saleLine += "|";
            saleLine += salePackContainer.specialTaxValue;
            saleLine += "|";
        }
        
        sendFrame.data = saleLine.getBytes(Charset.forName("US-ASCII"));
        
        recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        
        return checkResponse(sendFrame, recFrame);
    }
    //--------------------------------------------------------------------------
    
    public boolean Total(TotalContainer totalContainer, TotalResponseContainer totalRecContainer)
    {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
        MC_REC_FRAME recFrame;
        
        sendFrame.cmdId = "TO".getBytes(Charset.forName("US-ASCII"));
        // This command uses the extended timeout instead of the frame's default one.
        sendFrame.SetExtendedTimeout();
        String totalLine = "|";
        
        totalLine += this.convertPayIdToMCPayName(totalContainer.paymentMethodId);
        totalLine += "|";
        totalLine += totalContainer.paidAmount;
        totalLine += "|";
        
        sendFrame.data = totalLine.getBytes(Charset.forName("US-ASCII"));
        
        recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        
        if (!checkResponse(sendFrame, recFrame))
        {
            return false;
        }
        else
        {
            try
            {
                String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
                String[] paramList = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"));

                // Index 0 is skipped. The remaining amount and change are kept as the printer's
                // text.
                totalRecContainer.stillToPay = paramList[1];
                totalRecContainer.changeDue = paramList[2];
            }
            catch(Exception e)
            {
                // This only clears the local reference. The caller's container may already hold a
                // stillToPay set before the failure.
                totalRecContainer = null;
                return false;
            }    
            return true;
        }
    }
    //--------------------------------------------------------------------------
    
    public boolean CloseFiscalReceipt()
    {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
	MC_REC_FRAME recFrame;
        
        sendFrame.cmdId = "IB".getBytes(Charset.forName("US-ASCII"));
	sendFrame.data = new byte[0];
        
        recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        
        return checkResponse(sendFrame, recFrame);
    }
    //--------------------------------------------------------------------------
    
    public boolean CancelFiscalReceipt()
    {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
	MC_REC_FRAME recFrame;
        
        sendFrame.cmdId = "AB".getBytes(Charset.forName("US-ASCII"));
	sendFrame.data = new byte[0];
        
        recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        
        return checkResponse(sendFrame, recFrame);
    }
    //--------------------------------------------------------------------------
    
    public boolean PrintPeriodicReport(PeriodicReportContainer periodicReport)
    {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
	MC_REC_FRAME recFrame;
        
        sendFrame.cmdId = "PR".getBytes(Charset.forName("US-ASCII"));
        String reportLine = "|";
        
        reportLine += this.convertReportTypeToMCReportTypeName(periodicReport.periodicReportType);
        reportLine += "|";
        reportLine += this.convertReportSizeToMCReportSizeName(periodicReport.periodicReportSize);
        reportLine += "|";
        
        // Date bounds are sent only for PreviousReceipts and Z numbers only for ZReportNumbers.
        // Other types send just type and size.
        switch(periodicReport.periodicReportType)
	{
	    case PreviousReceipts:
		reportLine += this.convertPrStartDateToFiscalFormat(periodicReport.startDate);
		reportLine += "|";
                reportLine += this.convertPrStopDateToFiscalFormat(periodicReport.stopDate);
		reportLine += "|";
		break;
            case ZReportNumbers:
		reportLine += Integer.toString(periodicReport.startZNo);
		reportLine += "|";
                reportLine += Integer.toString(periodicReport.stopZNo);
		reportLine += "|";
		break;
	    default:
		break;
        }
        
        sendFrame.data = reportLine.getBytes(Charset.forName("US-ASCII"));
        
        recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        
        return checkResponse(sendFrame, recFrame);
    }
    //--------------------------------------------------------------------------
    
    public boolean PrintPeriodicReport(PeriodicReportContainer_MFJE2018 periodicReport)
    {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
	MC_REC_FRAME recFrame;
        
        sendFrame.cmdId = "PR".getBytes(Charset.forName("US-ASCII"));
        String reportLine = "|";
        
        reportLine += this.convertReportTypeToMCReportTypeName(periodicReport.periodicReportType);
        reportLine += "|";
        reportLine += this.convertReportSizeToMCReportSizeName(periodicReport.periodicReportSize);
        reportLine += "|";
        
        switch(periodicReport.periodicReportType)
	{
	    case PreviousReceipts:
		reportLine += this.convertPrStartDateToFiscalFormat(periodicReport.startDate);
		reportLine += "|";
                reportLine += this.convertPrStopDateToFiscalFormat(periodicReport.stopDate);
		reportLine += "|";
		break;
            case ZReportNumbers:
		reportLine += Integer.toString(periodicReport.startZNo);
		reportLine += "|";
                reportLine += Integer.toString(periodicReport.stopZNo);
		reportLine += "|";
		break;
	    default:
		break;
        }
        
        // This is the same command as the older report, with the media field appended last. The
        // field order must match what the printer expects.
        reportLine += this.convertReportMediaToMCReportMediaName(periodicReport.periodicReportMedia);
        reportLine += "|";
        
        sendFrame.data = reportLine.getBytes(Charset.forName("US-ASCII"));
        
        recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        
        return checkResponse(sendFrame, recFrame);
    }
    //--------------------------------------------------------------------------
    
    public boolean PrintJournalReport(JournalReportContainer journalReport)
    {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
	MC_REC_FRAME recFrame;
        
        sendFrame.cmdId = "JX".getBytes(Charset.forName("US-ASCII"));
        String reportLine = "|";
        
        // Journal dates go through convertDateToFiscalFormat, not the separate start and stop
        // converters used by the periodic report.
        reportLine += this.convertDateToFiscalFormat(journalReport.startDate);
        reportLine += "|";
        reportLine += this.convertDateToFiscalFormat(journalReport.stopDate);
        reportLine += "|";
        reportLine += this.convertJournalMediaToMCJournalMediaName(journalReport.journalReportMedia);
        reportLine += "|";
        
        sendFrame.data = reportLine.getBytes(Charset.forName("US-ASCII"));
        
        recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        
        return checkResponse(sendFrame, recFrame);
    }
    //--------------------------------------------------------------------------
}
