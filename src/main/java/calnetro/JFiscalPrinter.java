/*
 * Drives a fiscal printer over a framed command protocol. Each command method fills an
 * MC_SEND_FRAME with a two-letter US-ASCII id and a '|'-delimited payload, hands it to the
 * TransportLayer and passes the reply to checkResponse. checkResponse accepts a reply only if it
 * did not time out, carries the matching sequence and echoes the command id. It also decodes the
 * reply's 16-hex-digit status into the static PrinterStatus and SystemStatus flags, which callers
 * and the multi-step routines read after each call. Read commands then split the reply text on '|'
 * and fill caller-supplied containers by field position. The composite routines chain commands:
 * XML export resolves a Z range, generates files, polls until the printer is idle and copies each
 * file page by page, and RAM-file upload runs begin, chunks, end and process in that order.
 */
package calnetro;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;
import calnetro.communication.MC_REC_FRAME;
import calnetro.communication.MC_SEND_FRAME;
import calnetro.communication.TransportLayer;
import calnetro.containers.AuxiliaryPaymentContainer;
import calnetro.containers.CashRegisteringContainer;
import calnetro.containers.CashReportContainer;
import calnetro.containers.CustomerDataContainer;
import calnetro.containers.CustomerExchangeDataContainer;
import calnetro.containers.DailyTotalsContainer;
import calnetro.containers.DateTimeContainer;
import calnetro.containers.ExchangeContainer;
import calnetro.containers.ExchangeDailyTotalsContainer;
import calnetro.containers.ExchangeZReportContainer;
import calnetro.containers.FirmwareVersionContainer;
import calnetro.containers.FiscalMemoryStatisticsContainer;
import calnetro.containers.JournalHashContainer;
import calnetro.containers.JournalReportContainer;
import calnetro.containers.JournalStatusContainer;
import calnetro.containers.LinkSettingsContainer;
import calnetro.containers.NetParamsContainer;
import calnetro.containers.PassIntByRefference;
import calnetro.containers.PeriodicReportContainer;
import calnetro.containers.PeriodicReportContainer_MFJE2018;
import calnetro.containers.PrinterStatusContainer;
import calnetro.containers.ReceiptTotalsContainer;
import calnetro.containers.ReceiptsNumberContainer;
import calnetro.containers.ResponseObject;
import calnetro.containers.SaleContainer;
import calnetro.containers.SalePackContainer;
import calnetro.containers.StandardPaymentContainer;
import calnetro.containers.SubtotalAdjustmentContainer;
import calnetro.containers.SystemStatusContainer;
import calnetro.containers.TotalContainer;
import calnetro.containers.TotalResponseContainer;
import calnetro.containers.TransactionStatusContainer;
import calnetro.containers.VATRatesContainer;
import calnetro.containers.XMLReportContainer;
import calnetro.containers.XMLReportResponse;
import calnetro.containers.ZReportContainer;

/**
 * Wraps fiscal printer commands. Each sends a two-letter ASCII command id with a payload of
 * "|"-framed fields, e.g. "|5|9|". SystemStatus is static, so its flags are shared by every
 * instance and are read after calls to judge timeouts, busy state and errors.
 *
 * Each command sends a two-letter US-ASCII command id plus '|'-delimited data and returns the
 * result of checkResponse; read commands also return false when the reply can't be parsed.
 *
 * Driver for the fiscal printer. Each public method sends one two-letter command through
 * transportLayer and returns true only when checkResponse accepts the reply and, for reads, every
 * expected field could be parsed. Fields on the wire are separated by "|", with a leading and a
 * trailing separator.
 */
public class JFiscalPrinter
{

    /**
     * Being an inner class, an instance needs an enclosing JFiscalPrinter, as in printer.new
     * LibraryVersionContainer(). buildDate has package access, so only code in calnetro can read
     * it. Date is mutable, so a holder that hands it out shares the same object.
     */
    public class LibraryVersionContainer {
        public String version;
        Date buildDate;
    }

    
    /**
     * The trailing numbers are the device codes that ReadTransactionStatus matches as strings in
     * its switch. They differ from the ordinals: NON_FISCAL_RECEIPT_OPEN has ordinal 1 but code 4.
     * So ordinal() must never be used to encode or decode a transaction status.
     */
    public enum TransactionStatusEnum 
    {
        NO_RECEIPT_OPEN /**< No receipt open*/,                //0
        NON_FISCAL_RECEIPT_OPEN /**< Opened non fiscal receipt */,        //4
        FISCAL_RECEIPT_OPEN /**< Opened fiscal receipt */,            //1
        FISCAL_RECEIPT_TOTAL /**< Fiscal receipt in subtotal */,           //2
        FISCAL_RECEIPT_CLOSE /**< Fiscal receipt closing */,           //3
    }


	// MEMBER VARS
	/**
	 * Every command goes through this, so it must be assigned before any method is called or the
	 * call throws NullPointerException.
	 *
	 * Must be set before any command method is called, otherwise every call ends in a
	 * NullPointerException.
	 */
	TransportLayer transportLayer;

    private final String FILE_TRANSFER_TEMP_NAME = "transfer.tmp";

    // SYS STATUS VARS
    /**
     * Shared by every instance; both Clear methods write through these, so they must be assigned
     * before either is called.
     *
     * Both status containers are static, so every new JFiscalPrinter replaces them for all
     * instances.
     */
    public static PrinterStatusContainer PrinterStatus;

	public static SystemStatusContainer SystemStatus;

    
    /**
     * linkParams goes only to the TransportLayer. This class keeps no copy and never reads the
     * link settings itself.
     */
    public JFiscalPrinter(LinkSettingsContainer linkParams)
    {
        
        PrinterStatus = new PrinterStatusContainer();
        SystemStatus = new SystemStatusContainer();
        
        transportLayer = new TransportLayer(linkParams);
    }

    
    /**
     * transportLayer is not cleared here, so any command sent after Dispose still goes to the
     * disposed layer. What happens then is decided by TransportLayer.
     */
    public void Dispose()
    {
        transportLayer.Dispose();
    }

    
    //--------------------------------------------------------------------------
    
    public LibraryVersionContainer GetLibraryVersion()
    {
        // No command is sent. The version is a fixed string held in this class and buildDate is
        // always null, so callers must not rely on a build date from this method.
        LibraryVersionContainer libVersion = new LibraryVersionContainer();
	libVersion.version = "1.0";
	libVersion.buildDate = null;
	return libVersion;
    }

    
    //--------------------------------------------------------------------------
    //						FUNKCJE FISKALNE
    //--------------------------------------------------------------------------
    //--------------------------------------------------------------------------
    
    public boolean Fiscalize()
    {
        // No-argument commands set data to a zero-length array. A true result means the printer
        // echoed the id, and its status carried none of the ExecutionError, InvalidParameters or
        // IllegalOperation bits.
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
	MC_REC_FRAME recFrame;
        
        // Charset.forName is looked up on every call. StandardCharsets.US_ASCII, used by
        // LoadDigitalCertificate, encodes the same bytes.
        sendFrame.cmdId = "FS".getBytes(Charset.forName("US-ASCII"));
	sendFrame.data = new byte[0];
        
        recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        
        // checkResponse returns false on a timeout, a sequence mismatch, a reply carrying another
        // command id (busy XX, key error KK or anything else) or a failing status. SystemStatus
        // then shows which of these happened.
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
        
        // Opening sends only the id. The resulting receipt state can be read back with
        // ReadTransactionStatus, where code 1 maps to FISCAL_RECEIPT_OPEN.
        sendFrame.cmdId = "DB".getBytes(Charset.forName("US-ASCII"));
	sendFrame.data = new byte[0];
        
        recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        
        return checkResponse(sendFrame, recFrame);
    }

    //--------------------------------------------------------------------------
    
    public boolean ReadTransactionStatus(TransactionStatusContainer transactionStatus)
    {
        // Passes 0 as the custom timeout, and MC_SEND_FRAME.setCustomTimeout decides what 0 means.
        // generateAndTransferXMLFiles uses the two-argument form with 10 instead.
        return ReadTransactionStatus(transactionStatus, 0);
    }

    //--------------------------------------------------------------------------
    
    public boolean ReadTransactionStatus(TransactionStatusContainer transactionStatus, int customTimeout)
    {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
	MC_REC_FRAME recFrame;
        
        // The timeout is stored on the frame before sending, so the transport sees it together
        // with the command.
        sendFrame.setCustomTimeout(customTimeout);
        sendFrame.cmdId = "SF".getBytes(Charset.forName("US-ASCII"));
	sendFrame.data = new byte[0];
        
        recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        
        // When checkResponse refuses the reply, the container is left exactly as the caller passed
        // it.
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

                // Field 1 is used as an ordinal into ExtendedStatusEnum: 0 gives AS_UNDEFINED and
                // 1 gives AS_MONITOR. A number past the last constant throws
                // ArrayIndexOutOfBoundsException, and the catch turns that into false.
                transactionStatus.extendedStatus = ExtendedStatusEnum.values()[Integer.parseInt(paramList[1])];

                // Codes are compared as strings. A code outside 0–4 matches no case and leaves
                // transactionStatus.transactionStatus holding whatever it held before the call.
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

                // After the two status fields come the fiscal receipt number, the cancelled count,
                // the non-fiscal number, the object count and two amounts. A missing or
                // non-numeric field throws, and the method returns false with the container partly
                // filled.
                transactionStatus.fiscalReceiptNo = Integer.parseInt(paramList[3]);
                transactionStatus.canceledFiscalReceipts = Integer.parseInt(paramList[4]);
                transactionStatus.nonFiscalReceiptNo = Integer.parseInt(paramList[5]);
                transactionStatus.receiptObjectNo = Integer.parseInt(paramList[6]);
                // Amounts stay as the printer's text, so no rounding, locale parsing or number
                // conversion happens on this side.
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
        // For a plain sale of VATIdB with no adjustment or special tax, the payload is
        // |description|B|quantity|unit|price|. The description must not contain '|', because
        // nothing escapes it and the printer would read an extra field.
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
        MC_REC_FRAME recFrame;
        
        sendFrame.cmdId = "VZ".getBytes(Charset.forName("US-ASCII"));
        // The line opens with '|' and each field appends its own closing '|', so the frame always
        // reads |f1|f2|...| with both outer separators present.
        String saleLine = "|";
        
        saleLine += saleContainer.productDescription;
        saleLine += "|";
        // An id that convertVATIdToMCVATName cannot map is sent as the text Undef. The printer's
        // verdict on it then comes back through checkResponse like any other error.
        saleLine += this.convertVATIdToMCVATName(saleContainer.VATId);
        saleLine += "|";
        // quantity, itemMeasureUnit and price are appended by string concatenation, so their
        // toString form is what the printer receives. A null field is sent as the text null.
        saleLine += saleContainer.quantity;
        saleLine += "|";
        saleLine += saleContainer.itemMeasureUnit;
        saleLine += "|";
        saleLine += saleContainer.price;
        saleLine += "|";
        // The adjustment value follows the adjustment name directly, and is added only for
        // ADJUSTMENT_VALUE and ADJUSTMENT_PERCENTAGE.
        saleLine += this.convertAdjTypeToMCAdjName(saleContainer.adjustmentType);
        
        // With ADJUSTMENT_VALUE and value 5 the tail is ...|price|ADJV|5|. With
        // ADJUSTMENT_PERCENTAGE it is ...|price|ADJP|5|. With ADJUSTMENT_NONE the name is empty
        // and no value follows, leaving ...|price|.
        switch(saleContainer.adjustmentType)
	{
	    case ADJUSTMENT_VALUE:
	    case ADJUSTMENT_PERCENTAGE:
		saleLine += saleContainer.adjustmentValue;
		saleLine += "|";
		break;
	    default:
		break;
	}
        
        // When specialTaxFlag is set, three fields follow any adjustment: the marker TS, the tax
        // name and its value, giving ...|TS|name|value|.
        if (saleContainer.specialTaxFlag)
        {
            saleLine += "TS";
            saleLine += "|";
            saleLine += saleContainer.specialTaxName;
            saleLine += "|";
            saleLine += saleContainer.specialTaxValue;
            saleLine += "|";
        }
        
        // Encoding with US-ASCII replaces every character outside ASCII with '?', so accented text
        // in a description reaches the printer altered.
        sendFrame.data = saleLine.getBytes(Charset.forName("US-ASCII"));
        
        recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        
        return checkResponse(sendFrame, recFrame);
    }

    //--------------------------------------------------------------------------
    
    public boolean SalePack(SalePackContainer salePackContainer)
    {
        // Same layout as Sale under command VD, with packSize and soldUnits in place of quantity:
        // |description|VAT|packSize|soldUnits|unit|price|. The optional adjustment and special-tax
        // fields follow by the same rules.
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
        MC_REC_FRAME recFrame;
        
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
	    case ADJUSTMENT_VALUE:
	    case ADJUSTMENT_PERCENTAGE:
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
        
        // The payload is |payment name|amount|. PAYMENT_METHOD_1 paid with amount 10 gives
        // |CASH|10|, and PAYMENT_METHOD_UNDEFINED goes out as Undef.
        sendFrame.cmdId = "TO".getBytes(Charset.forName("US-ASCII"));
        // Total is the only sale-flow command here that asks the frame for the extended timeout.
        // The others keep the frame's default.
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

                // Reply fields 1 and 2 hold the amount still to pay and the change, both as text.
                // A reply with fewer fields throws, so the method can return false even though
                // checkResponse accepted the command.
                totalRecContainer.stillToPay = paramList[1];
                totalRecContainer.changeDue = paramList[2];
            }
            catch(Exception e)
            {
                totalRecContainer = null;
                return false;
            }    
            return true;
        }
    }

    //--------------------------------------------------------------------------
    
    public boolean CloseFiscalReceipt()
    {
        // Closing sends only the id. If the printer refuses, the result is false and the reason is
        // in the SystemStatus flags.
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
        
        // The payload is |type|size| followed, for the two typed reports, by two bounds. Z reports
        // 3 to 7 in summary form give |NUMARZ|SUMAR|3|7|.
        sendFrame.cmdId = "PR".getBytes(Charset.forName("US-ASCII"));
        String reportLine = "|";
        
        // PERIODIC_REPORT_TYPE_UNDEFINED maps to Undef and the switch below adds no bounds, so the
        // payload is just |Undef|size|.
        reportLine += this.convertReportTypeToMCReportTypeName(periodicReport.periodicReportType);
        reportLine += "|";
        reportLine += this.convertReportSizeToMCReportSizeName(periodicReport.periodicReportSize);
        reportLine += "|";
        
        // Date bounds are sent only for PERIODIC_REPORT_BY_DATE and Z numbers only for PERIODIC_REPORT_BY_Z_NO.
        // Other types send just type and size.
        switch(periodicReport.periodicReportType)
	{
	    case PERIODIC_REPORT_BY_DATE:
		// The start and stop patterns have literal digits in the time part. The range therefore
		// runs from the first second of the start day to the last second of the stop day, whatever
		// time the Date objects hold.
		reportLine += this.convertPrStartDateToFiscalFormat(periodicReport.startDate);
		reportLine += "|";
                reportLine += this.convertPrStopDateToFiscalFormat(periodicReport.stopDate);
		reportLine += "|";
		break;
            case PERIODIC_REPORT_BY_Z_NO:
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
        // Same payload as the other overload with the media name appended last. Z reports 3 to 7
        // in summary form sent to the printer give |NUMARZ|SUMAR|3|7|PRINTER|.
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
	    case PERIODIC_REPORT_BY_DATE:
		reportLine += this.convertPrStartDateToFiscalFormat(periodicReport.startDate);
		reportLine += "|";
                reportLine += this.convertPrStopDateToFiscalFormat(periodicReport.stopDate);
		reportLine += "|";
		break;
            case PERIODIC_REPORT_BY_Z_NO:
		reportLine += Integer.toString(periodicReport.startZNo);
		reportLine += "|";
                reportLine += Integer.toString(periodicReport.stopZNo);
		reportLine += "|";
		break;
	    default:
		break;
        }
        
        // The media field always comes after any bounds. For an undefined type it directly follows
        // the size field.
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
        
        // Unlike the periodic report, both journal bounds keep their own hours, minutes and
        // seconds through HHmmssddMMyy, so the caller sets the exact window.
        sendFrame.cmdId = "JX".getBytes(Charset.forName("US-ASCII"));
        String reportLine = "|";
        
        reportLine += this.convertDateToFiscalFormat(journalReport.startDate);
        reportLine += "|";
        reportLine += this.convertDateToFiscalFormat(journalReport.stopDate);
        reportLine += "|";
        // Media is sent as PRINTER, SDCARD or, for the undefined value, Undef.
        reportLine += this.convertJournalMediaToMCJournalMediaName(journalReport.journalReportMedia);
        reportLine += "|";
        
        sendFrame.data = reportLine.getBytes(Charset.forName("US-ASCII"));
        
        recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        
        return checkResponse(sendFrame, recFrame);
    }

    //--------------------------------------------------------------------------


    /**
     * The explicit ids equal the current ordinals 0–2. Use getValue() for the numeric code, which
     * stays fixed even if the constants are reordered.
     *
     * These ids are compared with the number the device returns after each page read: 0 means
     * more pages follow, 2 means the file is complete.
     */
    public enum FilePageTransferResultEnum
    {
        SD_READ_OK (0),
        SD_READ_ERROR (1),
        SD_READ_EOF (2);

        private final int id;


        FilePageTransferResultEnum(int value)
        {
            id = value;

        }

        public int getValue()
        {
            return id;
        }

    };


    /**
     * transferExternalFile returns this in ResponseObject.retValue. The XML export routines tell
     * apart only FILE_TRANSFER_TIMEDOUT and map every other failure to XML_TRANSFER_ERROR.
     */
    public enum FileTransferResultEnum
    {
        FILE_TRANSFER_OK /**< Citirea s-a facut cu succes */,
        FILE_TRANSFER_TIMEDOUT /**< Citirea sfisierului a expirat din cauza unei erori de comunicatie*/,
        FILE_TRANSFER_NO_FILE /**< Fisierul nu exista */,
        FILE_TRANSFER_COULD_NOT_CREATE_FILE /**< Fisierul nu a putut fi create pe calculator */,
        FILE_TRANSFER_PRINTER_BUSY /**< Comanda nu a putut fi procesata deoarece imprimanta este ocupata*/,
        FILE_TRANSFER_ERROR /**< Eroare in timpul citiri fisierului din cauza unei defectiuni */
    }


    /**
     * Stored in XMLReportResponse.xmlDownloadResult. Both export routines start at XML_ERROR and
     * move to XML_TIMEDOUT, XML_GENERATE_ERROR, XML_TRANSFER_ERROR or XML_TRANSFER_OK. Neither
     * routine assigns UNKNOWN.
     */
    public enum XMLDownloadResultEnum
    {
        XML_TRANSFER_OK /**< Citirea s-a facut cu succes */,
        XML_GENERATE_ERROR /**< Eroare in timpul generari XML rapoartelor */,
        XML_TRANSFER_ERROR /**< Eroare in timpul transferari fisierului */,
        XML_TIMEDOUT /**< Citirea fisierului a expirat din cauza unei erori de comunicatie*/,
        XML_ERROR /**< Eroare in timpul citiri XML-ului */,
        UNKNOWN;
    }


    /**
     * Only BY_Z and BY_DATE have a wire name. The export routines rewrite BY_MONTH as BY_Z before
     * GenerateXMLReports runs, and any other type is sent as Undef with no bounds.
     */
    public enum XMLReportTypeEnum
    {
        XML_REPORT_BY_Z /**< Raport XML dupa numarul subtotalului Z */,
        XML_REPORT_BY_DATE /**< Raport XML dupa data */,
        XML_REPORT_TYPE_UNDEFINED /**< Eroare in timpul rularii comenzi */,
        XML_REPORT_BY_MONTH /**< Raport XML dupa luna */;
    }


	public boolean PrintJournalInitReport() {
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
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


	/**
	 * The payload is |startZNo|stopZNo|, so copying Z 1 to 5 sends |1|5|. The numbers are sent as
	 * given, and the printer judges whether the range is valid.
	 */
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


	/**
	 * The export routines follow this call by polling ReadTransactionStatus until SystemBusy
	 * clears before reading any file. A direct caller should wait the same way before calling
	 * transferExternalFile.
	 */
	public boolean GenerateXMLReports(XMLReportContainer xmlReport) {
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();

		sendFrame.cmdId = "SX".getBytes(Charset.forName("US-ASCII"));
		// This frame gets custom timeout 12, a larger value than the 10 used by the status polls
		// that follow in generateAndTransferXMLFiles.
		sendFrame.setCustomTimeout(12);
		String reportLine = "|";
		reportLine += convertXMLReportTypeToMCReportTypeName(xmlReport.xmlReportType);
		reportLine += "|";

		// BY_MONTH and UNDEFINED fall to default and send only the type field. A month request
		// must therefore be turned into a Z range first, as both export routines do.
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
	 * XML_ERROR if the factory id or the month or date interval cannot be read.
	 */
	public XMLReportResponse generateAndTransferXMLFiles(XMLReportContainer xmlReport, String outDirectoryPath) {
		String externalFileName;
		String savedFileName;
		ResponseObject ret;
		XMLReportResponse result = new XMLReportResponse();
		StringBuilder factoryId = new StringBuilder();
		String monthPathInfo = "";
		// Every early return below leaves XML_ERROR as the result. isSucces is not touched on
		// those paths and keeps whatever value XMLReportResponse starts with.
		result.xmlDownloadResult = XMLDownloadResultEnum.XML_ERROR;
		
		// A null or empty directory gives paths relative to the working directory. Otherwise one
		// separator is appended, so "out" becomes "out" followed by File.separator.
		if (outDirectoryPath == null || outDirectoryPath.isEmpty()) {
			outDirectoryPath = "";
		}
		else {			
			outDirectoryPath += File.separator;
		}
		
		// A month request is resolved to that month's Z range and then rewritten in place as BY_Z.
		// The caller's container comes back with its type, startZNo and stopZNo changed.
		if (xmlReport.xmlReportType == XMLReportTypeEnum.XML_REPORT_BY_MONTH) {
			PassIntByRefference startZNo = new PassIntByRefference();
			PassIntByRefference stopZNo = new PassIntByRefference();
			if (!getZReportsIntervalFromMonth(xmlReport.reportingMonth, startZNo, stopZNo)) {
				return result;
			}
			xmlReport.startZNo = startZNo.x;
			xmlReport.stopZNo = stopZNo.x;
			// The month folder is year_month with no zero padding. getYear() counts from 1900 and
			// getMonth() from 0, so month index 0 becomes 1.
			monthPathInfo = String.valueOf(xmlReport.reportingMonth.getYear() + 1900) + "_" + String.valueOf(xmlReport.reportingMonth.getMonth() + 1) + File.separator;
			xmlReport.xmlReportType = XMLReportTypeEnum.XML_REPORT_BY_Z;
		}
		// A date request keeps its type, and its Z range names the files to transfer.
		if (xmlReport.xmlReportType == XMLReportTypeEnum.XML_REPORT_BY_DATE) {
			PassIntByRefference startZNo = new PassIntByRefference();
			PassIntByRefference stopZNo = new PassIntByRefference();
			if (!getZReportsIntervalFromDates(xmlReport.startDate, xmlReport.stopDate, startZNo, stopZNo, false)) {
				return result;
			}
			xmlReport.startZNo = startZNo.x;
			xmlReport.stopZNo = stopZNo.x;
		}

		// The factory id from the printer names both the output subfolder and every saved file. If
		// it cannot be read, the export ends with XML_ERROR before anything is generated.
		if (ReadFactoryId(factoryId)) {
			if (GenerateXMLReports(xmlReport)) {
				
				TransactionStatusContainer transactionStatus = new TransactionStatusContainer();
				
				// statusCheckRetry counts polls that timed out. It is never reset while waiting,
				// so across the whole wait at most three timed-out polls are repeated, even with
				// busy replies in between.
				int statusCheckRetry = 0;
				
				result.xmlDownloadResult = XMLDownloadResultEnum.XML_TIMEDOUT;
				// The loop repeats a timed-out poll while the counter's old value is below 3, so
				// four timeouts in a row end the wait with OperationTimedOut set. A poll answered
				// as busy repeats with no limit, and an answered poll that is not busy ends the
				// wait.
				do {
					ReadTransactionStatus(transactionStatus, 10);
			    } while ((SystemStatus.OperationTimedOut && statusCheckRetry++ < 3) || (SystemStatus.SystemBusy && !SystemStatus.OperationTimedOut));
				
				// OperationTimedOut still reflects the last poll, so files are fetched only if
				// that poll was answered. Otherwise XML_TIMEDOUT, set just before the loop, stays
				// as the result.
				if (!SystemStatus.OperationTimedOut) {
					// Z files are fetched in ascending order. Each success overwrites the result,
					// and the first failure breaks out, so later numbers are never attempted and
					// the summary file is skipped.
					for (int i = xmlReport.startZNo; i <= xmlReport.stopZNo; i++) {
						// Device names use the plain number and saved names pad it to four digits.
						// For i = 7 the routine reads A4203_7.p7s and writes
						// <factoryId>_Z0007.p7s.
						externalFileName = "A4203_" + String.valueOf(i) + ".p7s";
						savedFileName = factoryId + "_Z" + String.format("%04d", i) + ".p7s";
						// factoryId is a StringBuilder, and concatenation takes its current text,
						// which holds exactly what ReadFactoryId appended to the new builder.
						ret = transferExternalFile(externalFileName, outDirectoryPath + factoryId + File.separator + monthPathInfo + savedFileName);
						if (ret.isSucces) {
							result.isSucces = true;
							result.xmlDownloadResult = XMLDownloadResultEnum.XML_TRANSFER_OK;
						}
						else {
							result.isSucces = false;
							result.xmlDownloadResult = XMLDownloadResultEnum.XML_TRANSFER_ERROR;
							if (ret.retValue == FileTransferResultEnum.FILE_TRANSFER_TIMEDOUT) {
								result.xmlDownloadResult = XMLDownloadResultEnum.XML_TIMEDOUT;
							}
							break;
						}
					}
					// The summary file is requested only after every Z file arrived, and its
					// outcome alone decides the final result and isSucces.
					if (result.isSucces) {
						externalFileName = "A4200.p7s";
						savedFileName = "A4200_" + factoryId + ".p7s";
						ret = transferExternalFile(externalFileName, outDirectoryPath + factoryId + File.separator + monthPathInfo + savedFileName);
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
	 * Copies one file from the printer's external storage to outFilePath through a temporary file
	 * in the same folder. EO opens the file, ER pages are appended from page 0 until the printer
	 * reports end of file, and EC closes it. Only a complete copy replaces the target, by rename.
	 * Success sets isSucces and FILE_TRANSFER_OK, and a failure leaves isSucces false with a
	 * FileTransferResultEnum in retValue.
	 */
	public ResponseObject transferExternalFile(String externalFileName, String outFilePath) {
		
		ResponseObject opResult = new ResponseObject();
		
		PassIntByRefference errorNo = new PassIntByRefference();
		
		FileOutputStream fos = null;
		
		// FILE_TRANSFER_ERROR is the code for any failure path that does not set a more specific
		// one.
		opResult.retValue = FileTransferResultEnum.FILE_TRANSFER_ERROR;
		
		File targetFile = new File(outFilePath);

		File directory = targetFile.getParentFile();

		// The temp file sits beside the target, so the final renameTo moves it within one folder.
		// A temp file left behind by an earlier failed transfer is deleted first.
		File tempFile = new File(directory.getAbsolutePath() + File.separator + "transfer.tmp");

		try {
			if (!directory.exists()) {
				directory.mkdirs();
			}

			if (tempFile.exists()) {
				tempFile.delete();
			}

			// isSucces here only records whether the temp file could be created, and it gates the
			// transfer below. If createNewFile returns false the transfer is skipped and the
			// result stays FILE_TRANSFER_ERROR.
			opResult.isSucces = tempFile.createNewFile();
			fos = new FileOutputStream(tempFile);

		} catch (Exception ex) {
			// An exception while creating the folder, the temp file or the output stream is
			// reported as FILE_TRANSFER_COULD_NOT_CREATE_FILE.
			opResult.retValue = FileTransferResultEnum.FILE_TRANSFER_COULD_NOT_CREATE_FILE;
		}
		
		if (opResult.isSucces) {
			try {						
				// The open counts only when EO is accepted and its status field is 0. A non-zero
				// status takes the else branch, where it becomes FILE_TRANSFER_NO_FILE.
				if (openExternalFileForRead(externalFileName, errorNo) && errorNo.x == 0) {
					int crtPageNo = 0;
					// The loop continues only while a page comes back with status SD_READ_OK (0).
					// SD_READ_EOF (2) or SD_READ_ERROR (1) ends it, after that page's bytes have
					// been written, because writing depends only on isSucces.
					do {
						// Each page's ResponseObject replaces opResult, so after the loop opResult
						// describes the last page request rather than the temp-file setup.
						opResult = transferExternalFilePage(crtPageNo, errorNo);
						byte[] crtPageData = (byte[])opResult.retValue;
						if (opResult.isSucces) {
							// A reply shorter than the three-byte header yields null data. That
							// page is still counted, with nothing written.
							if (crtPageData != null) {
								fos.write(crtPageData, 0 , crtPageData.length);
							}
							crtPageNo++;
						}
					} while (opResult.isSucces && errorNo.x == FilePageTransferResultEnum.SD_READ_OK.getValue());
					
					if (opResult.isSucces) {
						// Only an EOF status counts as a complete file. SD_READ_ERROR or any other
						// status ends in FILE_TRANSFER_ERROR and leaves the target file untouched.
						if (errorNo.x == FilePageTransferResultEnum.SD_READ_EOF.getValue()) {
							fos.flush();
							fos.close();
							// The old target is deleted before renaming because File.renameTo can
							// fail on some platforms when the destination exists.
							if (targetFile.exists()) {
								targetFile.delete();
							}
							opResult.isSucces = tempFile.renameTo(targetFile);
							if (opResult.isSucces) {
								opResult.retValue = FileTransferResultEnum.FILE_TRANSFER_OK;
							}
						}
						else {
							opResult.isSucces = false;
							opResult.retValue = FileTransferResultEnum.FILE_TRANSFER_ERROR;
						}
					}
					else {
						// Among failed page requests, only a timed-out one is given a specific
						// code here.
						if (SystemStatus.OperationTimedOut)
						{
							opResult.retValue = FileTransferResultEnum.FILE_TRANSFER_TIMEDOUT;
						}
					}					
					// EC is sent on every path that opened the file, whether paging succeeded or
					// not. It overwrites errorNo, which has already been examined by this point.
					closeExternalFileForRead(errorNo);
				}
				else
				{
					// A file that cannot be opened is a failed transfer. Later checks overwrite
					// earlier ones. NO_FILE wins over PRINTER_BUSY, which wins over TIMEDOUT.
					opResult.isSucces = false;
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
				// Exceptions during paging are reported as FILE_TRANSFER_COULD_NOT_CREATE_FILE.
				// These include an unparsable status thrown from a page read or from EC, and a
				// failed write or rename.
				opResult.isSucces = false;
				opResult.retValue = FileTransferResultEnum.FILE_TRANSFER_COULD_NOT_CREATE_FILE;
			}
		}

		// The stream is closed again here for paths that never reached the EOF branch. Closing a
		// FileOutputStream that is already closed has no effect.
		try {
			if (fos != null)
				fos.close();
		} catch (Exception ex) {
		}
		return opResult;		
	}

	
	/**
	 * Sends EO with the device file name as its only field and reports the printer's status number
	 * through errorNo, where 0 means the file is open. errorNo is zeroed first, so after a refused
	 * command it reads 0 and only the false return signals the failure.
	 */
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
			String[] paramList = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"));
			// parseInt is outside any try, so a non-numeric status throws to the caller instead of
			// returning false.
			errorNo.x = Integer.parseInt(paramList[1]);
			return true;
		}
		else {
			return false;
		}
	}

	
	/**
	 * Ends the read session with EC. errorNo receives the printer's status, and a refused command
	 * returns false with errorNo at 0.
	 */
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
	 * Requests page pageNo as |n| under ER. The reply starts with the status field, which goes
	 * into errorNo; the raw bytes after the header are the page, returned in retValue with
	 * isSucces true.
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
			// Only paramList[1] is read: the status between the first two '|'. Bytes after it do
			// not change that field, even if they contain '|'. The three-byte offset below assumes
			// a one-digit status such as |0|, |1| or |2|.
			errorNo.x = Integer.parseInt(paramList[1]);

			// Page bytes follow the 3-byte status header
			int binDataSize = recFrame.dataLen - 3;
			// A dataLen of 515 gives 512 page bytes copied from offset 3. A bare |2| with dataLen
			// 3 gives an empty array, not null, and a dataLen below 3 creates no array at all.
			if (binDataSize >= 0) {
				pageData = new byte[binDataSize];
				System.arraycopy(recFrame.data, 3, pageData, 0, binDataSize);
			}
			
			ret.retValue = pageData;
			ret.isSucces = true;
			
			return ret;
		}
		else {
			// On rejection, ret is returned without page data and errorNo stays at 0.
			return ret;
		}

	}


	// Retrieve first and last z number of the given month
	private boolean getZReportsIntervalFromMonth(Date date, PassIntByRefference startZNo, PassIntByRefference stopZNo) {

		// monthStart is day 1 at 00:00:00 of date's month. The year is rebuilt as getYear() + 1900
		// because Date counts years from 1900.
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.set(date.getYear() + 1900, date.getMonth(), 1, 0, 0, 0);
		
		Date monthStart = calendar.getTime();

		// Setting day 1 at 23:59:59, moving forward one month, returning to day 1 and stepping
		// back one day lands on the last day of the original month at 23:59:59. For a 30-day month
		// that is day 30, and December rolls into the next year and back.
		calendar.set(date.getYear() + 1900, date.getMonth(), 1, 23, 59, 59);
		calendar.add(java.util.Calendar.MONTH, 1);
		calendar.set(java.util.Calendar.DATE, 1);
		calendar.add(java.util.Calendar.DATE, -1);

		Date monthStop = calendar.getTime();

		// exchange false makes the walk read regular Z reports through ReadZReport.
		return getZReportsIntervalFromDates(monthStart, monthStop, startZNo, stopZNo, false);
	}

	
	// Retrieve first and last exchange z number of the given month
		private boolean getExchangeZReportsIntervalFromMonth(Date date, PassIntByRefference startZNo, PassIntByRefference stopZNo) {

			// The month bounds are built exactly as in getZReportsIntervalFromMonth. The only
			// difference is the final true, which makes the walk read exchange Z reports through
			// ReadExchangeZReport.
			java.util.Calendar calendar = java.util.Calendar.getInstance();
			calendar.set(date.getYear() + 1900, date.getMonth(), 1, 0, 0, 0);
			
			Date monthStart = calendar.getTime();

			calendar.set(date.getYear() + 1900, date.getMonth(), 1, 23, 59, 59);
			calendar.add(java.util.Calendar.MONTH, 1);
			calendar.set(java.util.Calendar.DATE, 1);
			calendar.add(java.util.Calendar.DATE, -1);

			Date monthStop = calendar.getTime();

			return getZReportsIntervalFromDates(monthStart, monthStop, startZNo, stopZNo, true);
		}


	// Retrieve first and last z number between the given dates (exchange z numbers when exchange is
	// set)
	private boolean getZReportsIntervalFromDates(Date startDate, Date stopDate, PassIntByRefference startZNo, PassIntByRefference stopZNo, boolean exchange) {

		// -1 marks "not found". A stopZNo still at -1 after the walk is what makes the method
		// return false.
		startZNo.x = -1;
		stopZNo.x = -1;

		PassIntByRefference crtZNo = new PassIntByRefference();

		// The walk starts from the newest Z number. A failed read here returns false with both
		// outputs at -1, and a last Z of 0 or less skips the loop entirely.
		if (!ReadLastZNumber(crtZNo)) {
			return false;
		}
		// Walks backwards from the newest Z report. The first one between the dates becomes
		// stopZNo, and each later match moves startZNo earlier. The walk ends at the first report
		// dated before startDate. It returns false if a read fails or no report falls between the
		// dates, including when there are no Z reports at all.
		while (crtZNo.x > 0) {
			// Say the last Z is 10, reports 10 and 9 fall after stopDate, 8 to 5 fall inside the
			// range and 4 falls before startDate. Then stopZNo becomes 8, startZNo steps through
			// 8, 7, 6 and 5, and the loop breaks at 4 without reading 3.
			Date zReportDate;
			if (exchange) {
				ExchangeZReportContainer zRep = new ExchangeZReportContainer();
				if (!ReadExchangeZReport(crtZNo.x, zRep)) {
					return false;
				}
				zReportDate = zRep.ZReportDate;
			} else {
				ZReportContainer zRep = new ZReportContainer();
				if (!ReadZReport(crtZNo.x, zRep)) {
					return false;
				}
				zReportDate = zRep.ZReportDate;
			}
			// Both bounds are inclusive, so a report dated exactly startDate or exactly stopDate
			// counts.
			if (!zReportDate.before(startDate) && !zReportDate.after(stopDate)) {
				if (stopZNo.x == -1) {
					stopZNo.x = crtZNo.x;
				}
				startZNo.x = crtZNo.x;
			}
			if (zReportDate.before(startDate)) {
				break;
			}
			crtZNo.x--;
		}
		return stopZNo.x != -1;
	}


	// Prints the journal hash report for the Z report
	// numbers between ZStart and ZStop
	public boolean PrintJournalHashReport(int ZStart, int ZStop) {

		// The payload is |ZStart|ZStop|, so Z 2 to 4 sends |2|4|. The numbers are sent as given,
		// without any check on their order.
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


	/**
	 * Fills journalHash.journalHash with the text of field 1. There is no try here, so a reply
	 * with no field 1 throws ArrayIndexOutOfBoundsException to the caller instead of returning
	 * false.
	 */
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

	
	// subtotal adjustment
	public boolean SubtotalAdjustment(SubtotalAdjustmentContainer subtotalAdjustment){
		// The payload is |VAT|name+value|, so a 10 percent adjustment on A sends |A|ADJP|10|.
		// Unlike Sale, the value is appended for every type, so ADJUSTMENT_NONE sends |A|10|.
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "AS".getBytes(Charset.forName("US-ASCII"));
		String subtotalAdjLine = "|";
		subtotalAdjLine += convertVATIdToMCVATName(subtotalAdjustment.VATId);
		subtotalAdjLine += "|";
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
		// A non-fiscal receipt opens with DN and closes with IN. While one is open,
		// ReadTransactionStatus reports code 4.
		sendFrame.cmdId = "DN".getBytes(Charset.forName("US-ASCII"));
		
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
			// Sends the first VATRatesNumber entries of VATRate, each followed by '|', so two
			// rates give |19|9|. VATRatesNumber must not exceed the array length. With zero rates
			// the payload is a lone '|'.
			MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
			sendFrame.cmdId = "SV".getBytes(Charset.forName("US-ASCII"));
			
			String vatRateLine = "|";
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
			// The reply holds a count followed by that many rates. The array is sized from the
			// count, so a reply announcing more rates than it carries throws inside the try and
			// returns false.
			MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
			sendFrame.cmdId = "CV".getBytes(Charset.forName("US-ASCII"));
			
			sendFrame.data = new byte[0];
			MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
			
			if(checkResponse(sendFrame, recFrame)){
				String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
				String[] paramList = parameters.substring(0,recFrame.dataLen).split(Pattern.quote("|"));
				
				int index = 0;
				index++;
				try{
					VATRates.VATRatesNumber = Integer.parseInt(paramList[index++]);
					VATRates.VATRate = new String [VATRates.VATRatesNumber];
					for (int i = 0; i < VATRates.VATRatesNumber; i++){
						VATRates.VATRate[i] = paramList[index++];
					}
				}catch(Exception e){
					VATRates = null;
					return false;
				}
				return true;
			}
			
			return false;
		}

	
	//set Date And Time
		public boolean SetDateAndTime(Date dateTime){
			// The date goes out as one HHmmssddMMyy field, formatted in the JVM's default time
			// zone.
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
				// Field 1 is parsed with the same HHmmssddMMyy pattern SetDateAndTime sends, in
				// the default time zone. A parse failure returns false and leaves dataCurenta
				// unchanged.
				MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
				sendFrame.cmdId = "CD".getBytes(Charset.forName("US-ASCII"));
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
				// One text field. The text must not contain '|', and characters outside US-ASCII
				// reach the printer as '?'.
				MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
				sendFrame.cmdId = "PL".getBytes(Charset.forName("US-ASCII"));
				
				String textLine = "|";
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
			// Same |description|amount| layout as RegisterInitialCash; only the command id NC
			// differs.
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
			// The reply holds twelve integers in three groups of four: available, committed and
			// error counts, each for the Z, VAT, RAMR and CFG locations, read from fields 1 to 12.
			MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
			sendFrame.cmdId = "MF".getBytes(Charset.forName("US-ASCII"));
			
			sendFrame.data = new byte[0];
			MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
			
			if(checkResponse(sendFrame, recFrame)){
				String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
				String[] paramList = parameters.substring(0,recFrame.dataLen).split(Pattern.quote("|"));
				
				try{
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
			// Copies the raw reply buffer from offset 0 into the caller's memoryPage, not a parsed
			// field. At most memoryPage.length bytes are copied, bounded by the buffer size rather
			// than dataLen, and bytes beyond the copied length keep their old values.
			MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
			sendFrame.cmdId = "CP".getBytes(Charset.forName("US-ASCII"));
			
			String addressLine = "|";
			addressLine += Integer.toString(startAddress);
			addressLine += "|";
			sendFrame.data = addressLine.getBytes(Charset.forName("US-ASCII"));
			
			MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
			if(checkResponse(sendFrame, recFrame)){
				System.arraycopy(recFrame.data, 0, memoryPage, 0, Math.min(memoryPage.length, recFrame.data.length));
				return true;
			}
			
			return false;
		}

	
	// Read Z report
		public boolean ReadZReport(int ZReportNo, ZReportContainer ZReport){
			// The reply holds the Z number, receipt count and VAT count n, then n net and n gross
			// VAT totals, six amounts, the report date and the journal hash. With n = 3 the date
			// sits at field 1 + 3 + 3 + 3 + 6 = 16 and the hash at 17.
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
					
					DateFormat DF = new SimpleDateFormat("HHmmssddMMyy");
					// getZReportsIntervalFromDates compares this parsed date with the requested
					// range. A date that fails to parse makes the read return false, which aborts
					// the whole interval search.
					ZReport.ZReportDate = DF.parse(paramList[index++]);
					
					ZReport.journalFileHash = paramList[index++];
					
				}catch(Exception e){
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
			// Reads the software version from field 1, a release date from field 2, and the
			// hardware version and description from fields 4 and 5. Field 3 is skipped.
			MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
			sendFrame.cmdId = "VS".getBytes(Charset.forName("US-ASCII"));
			
			sendFrame.data = new byte[0];
			MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
			
			if(checkResponse(sendFrame, recFrame)){
				try{
					String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
					String[] paramList = parameters.substring(0,recFrame.dataLen).split(Pattern.quote("|"));
					
					
					firmwareVersion.softwareVersion = paramList[1];
					
					// MMMM parses a full month name in the JVM's default locale. The reply's month
					// name must therefore be in that locale's language, or the parse throws and
					// the method returns false.
					DateFormat DF = new SimpleDateFormat("MMMM dd yyyy");
					firmwareVersion.softwareDate = DF.parse(paramList[2]);
					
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
					String[] paramList = parameters.substring(0,recFrame.dataLen).split(Pattern.quote("|"));
					
					int index = 0;
					index++;
					
					dailyTotals.ZNumber = Integer.parseInt(paramList[index++]);
					dailyTotals.numberOfFiscalReceipts = Integer.parseInt(paramList[index++]);
					dailyTotals.canceledFiscalReceipts = Integer.parseInt(paramList[index++]);
					dailyTotals.VATRatesNumber = Integer.parseInt(paramList[index++]);
					
					// Both arrays are sized from the announced count n, so the two loops consume
					// 2n fields and shift every later field by that amount.
					dailyTotals.VATTotals = new String[dailyTotals.VATRatesNumber];
					dailyTotals.grossVATTotals = new String[dailyTotals.VATRatesNumber];
					
					for (int i = 0; i < dailyTotals.VATRatesNumber; i++){
						dailyTotals.VATTotals[i] = paramList[index++];
					}
					for (int i = 0; i < dailyTotals.VATRatesNumber; i++){
						dailyTotals.grossVATTotals[i] = paramList[index++];
					}
					
					// After the VAT arrays come tax-free, storno, special tax, surcharge, discount
					// and sales totals, then four cash amounts, four standard and four auxiliary
					// payment totals, and finally the optional fiscal day start.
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
					
					// The fiscal day start is optional: it is parsed only when the list has an
					// entry at index and it is not empty, otherwise it is set to null and the call
					// still succeeds. Index here is 1+4+2*VATRatesNumber+6+4+4+4.
					if (!(paramList.length <= index || paramList[index].length() == 0)){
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
		sendFrame.cmdId = "SP".getBytes(Charset.forName("US-ASCII"));
		// build the data field
		String auxLine = "|";
		// Each auxiliary method goes out as a 1 or 0 flag followed by its name. Eight fields in
		// all give |1|name1|0|name2|...|name4|.
		auxLine = auxLine + convertPayAuxFlagToMCPayAuxFlagName(auxPay.paymentAux1Enabled);
		auxLine = auxLine + "|";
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
			// regex alternation and would split between every character. The negative limit keeps
			// trailing empty fields, so an empty aux4 description still appears at index 8.
			String paramList[] = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"), -1);

			try
			{
				// Only the exact text "1" counts as enabled. "0", an empty field or any other text
				// reads as disabled.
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
		// The reply carries four description fields, 1 to 4. Without a -1 split limit, trailing
		// empty fields are dropped, so an empty fourth name makes paramList too short and the call
		// returns false.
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
				stdPay.paymentStandard1Description = paramList[1];
				stdPay.paymentStandard2Description = paramList[2];
				stdPay.paymentStandard3Description = paramList[3];
				stdPay.paymentStandard4Description = paramList[4];
			}
			catch (Exception e)
			{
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
		// Four amounts as text: initial cash, cash in, cash out and the total in the drawer.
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
		// index starts at 1 to pass the empty text before the leading '|'. Every read advances it,
		// so the VAT arrays shift all later fields by 2n.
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
				// The layout is object count, VAT count n, n net and n gross totals, then storno,
				// tax-free, receipt total, special tax, surcharge, discount, paid, and four
				// standard and four auxiliary totals. Here storno comes before tax-free, the
				// reverse of ReadDailyTotals.
				receiptTotals.receiptObjects = Integer.parseInt(paramList[index++]);
				receiptTotals.VATRatesNumber = Integer.parseInt(paramList[index++]);
				receiptTotals.VATTotals = new String[receiptTotals.VATRatesNumber];
				receiptTotals.grossVATTotals = new String[receiptTotals.VATRatesNumber];
				int i=0;
				for (i=0; i<receiptTotals.VATRatesNumber; i++)
					receiptTotals.VATTotals[i] = paramList[index++];
				for (i=0; i<receiptTotals.VATRatesNumber; i++)
					receiptTotals.grossVATTotals[i] = paramList[index++];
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
		
		// Set before sending, so a refused command leaves -1. getZReportsIntervalFromDates treats
		// any value of 0 or less as having no Z reports to walk.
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
		// Three counters as integers: fiscal, cancelled fiscal and non-fiscal receipts, from
		// fields 1 to 3.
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
		// The text is appended to the caller's StringBuilder, so a reused builder keeps its
		// earlier contents in front. Pass an empty one to get the address alone.
		sendFrame.cmdId = "CA".getBytes(Charset.forName("US-ASCII"));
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
				address.append(paramList[1]);
			}
			catch (Exception e)
			{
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
		// Appends like ReadCustomerAddress, so the name lands after anything already in the
		// builder.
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
		// Appends field 1 to the builder; a reply with no field 1 returns false.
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
		// Appends the identification number as text, keeping any leading zeros the printer sends.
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
		// A single field, |address|. The same rules hold for SN, SS and SC below: no '|' inside
		// the value, and non-ASCII characters go out as '?'.
		sendFrame.cmdId = "SA".getBytes(Charset.forName("US-ASCII"));
		// prepare the address line
		String addressLine = "|";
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
		// The local SystemStatus copy changes only through the status carried by this command's
		// reply, which checkResponse decodes like any other.
		sendFrame.cmdId = "SE".getBytes(Charset.forName("US-ASCII"));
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
		// Four fields in fixed order name, address, cui and fiscalSeries, as
		// |name|address|cui|series|. A null field is sent as the text null, because string
		// concatenation turns null into "null".
		sendFrame.cmdId = "SD".getBytes(Charset.forName("US-ASCII"));
		// build the data field
		String cDataLine = "|";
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
		// The same four fields as ChangeCustomerIdentificationData, followed by the statistic code
		// as a fifth.
		sendFrame.cmdId = "XD".getBytes(Charset.forName("US-ASCII"));
		// build the data field
		String cDataLine = "|";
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
		// Only the file name travels, as |name|; no certificate content is sent from this side.
		sendFrame.cmdId = "LC".getBytes(StandardCharsets.US_ASCII);

		String digitalCertificateLine = "|";
		digitalCertificateLine += certificateFileName;
		digitalCertificateLine += "|";

		sendFrame.data = digitalCertificateLine.getBytes(StandardCharsets.US_ASCII);

		// send the frame
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);

		// checking response
		return checkResponse(sendFrame, recFrame);
	}


    // This file shows one section of the JFiscalPrinter class. The section holds commands that
    // read and write journal, factory, network, customer and currency data, exchange reports,
    // and the generation and transfer of exchange XML report files.
    // Members used here and declared in other sections:
    //   public boolean ReadTransactionStatus(TransactionStatusContainer transactionStatus)
    //   public boolean GenerateXMLReports(XMLReportContainer xmlReport)
    //   public ResponseObject transferExternalFile(String externalFileName, String outFilePath)
    //   private boolean getExchangeZReportsIntervalFromMonth(Date date, PassIntByRefference startZNo, PassIntByRefference stopZNo)
    //   boolean checkResponse(MC_SEND_FRAME sendFrame, MC_REC_FRAME recFrame)
    public enum JournalStatus
    {
        JS_OK /**< Jurnalul este initializat si nu a atins limitele */,
        JS_UNINITIALIZED /**< Jurnalul nu a fost initializat */,
        JS_WRONG_ID /**< Jurnalul nu poate continua actualizarea din cauza ca ID-ul din fiscal diferita de cel din jurnal */,
        JS_ALMOST_FULL /**< Jurnalul a atins limita maxima a unei resurse */,
        JS_FULL /**< Jurnalul a atins limita maxima a unei resurse si nu mai poate continua */,
        JS_CLOSED /**< Jurnalul este inchis*/,
        JS_DISK_NOT_MOUNTED /**< Jurnalul nu poate fi accesat din cauza inserarii necorespunzatoare/lipsa a cartelei SD */,
        JS_ERROR /**< Eroare pe parcursul initializari/verificari starii jurnalului */;

        /**
         * Maps 0–7 to the constants in declaration order. Any other value, negative ones included,
         * gives null, so callers must check the result before switching on it, since a switch on a
         * null enum throws NullPointerException. The mapping is explicit, so reordering the
         * constants would change ordinal() but not what fromInteger returns.
         *
         * Maps the printer's numeric journal code to a constant. Any other code returns null, not
         * an exception.
         */
        public static JournalStatus fromInteger(int x) {
            switch(x) {
                case 0:
                    return JS_OK;
                case 1:
                    return JS_UNINITIALIZED;
                case 2:
                    return JS_WRONG_ID;
                case 3:
                    return JS_ALMOST_FULL;
                case 4:
                    return JS_FULL;
                case 5:
                    return JS_CLOSED;
                case 6:
                    return JS_DISK_NOT_MOUNTED;
                case 7:
                    return JS_ERROR;
            }
            return null;
        }
    }


    /**
     * The reply carries a journal status code mapped through JournalStatus.fromInteger, then the
     * total and available space as longs. A non-numeric space field throws and returns false.
     */
    public boolean GetJournalStatus(JournalStatusContainer journalStatus) {

        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
        sendFrame.cmdId = "JS".getBytes(Charset.forName("US-ASCII"));
    
        // Checked after the frame is built but before sending, so a null container costs no
        // traffic to the printer.
        if (journalStatus == null)
            return false;

        sendFrame.data = new byte[0];
        MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        if (checkResponse(sendFrame, recFrame)) {
            try {
                String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
                String[] paramList = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"));
                journalStatus.journalStatus = JournalStatus.fromInteger(Integer.parseInt(paramList[1]));
                journalStatus.totalSpace = Long.parseLong(paramList[2]);
                journalStatus.availableSpace = Long.parseLong(paramList[3]);
                return true;
            } catch (Exception ex) {
                journalStatus = null;
                return false;
            }
        } else {
            return false;
        }
    }


    public boolean InitJournal() {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
        sendFrame.cmdId = "JI".getBytes(Charset.forName("US-ASCII"));
        sendFrame.data = new byte[0];
        MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        return checkResponse(sendFrame, recFrame);
    }


    /**
     * One field, |factoryId|. ReadFactoryId later appends the stored value to a StringBuilder.
     */
    public boolean SetFactoryId(String factoryId) {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
        sendFrame.cmdId = "FI".getBytes(Charset.forName("US-ASCII"));

        String factoryIdLine = "|";
        factoryIdLine += factoryId;
        factoryIdLine += "|";

        sendFrame.data = factoryIdLine.getBytes(Charset.forName("US-ASCII"));        
        MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        return checkResponse(sendFrame, recFrame);
    }


    /**
     * Because the id is appended, the export routines pass a new empty StringBuilder and then use
     * its text as both a folder name and a file-name part.
     */
    public boolean ReadFactoryId(StringBuilder factoryId) {

        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
        sendFrame.cmdId = "FR".getBytes(Charset.forName("US-ASCII"));
        sendFrame.data = new byte[0];
        
        MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        if (checkResponse(sendFrame, recFrame)) {
            String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
            String[] paramList = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"));
            
            try {
                factoryId.append(paramList[1]);
                return true;
            } catch (Exception ex) {
                factoryId = null;
                return false;
            }              
        } else {
            return false;
        }
    }


    /**
     * The payload is |text|height|flag|, where the flag is 1 when printText is true and 0
     * otherwise. So ("AB12", 50, true) sends |AB12|50|1|.
     */
    public boolean Print39Barcode(String barcodeText, int height, boolean printText) {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
        sendFrame.cmdId = "PB".getBytes(Charset.forName("US-ASCII"));
        
        String barcodeCmdString = "|";
        
        barcodeCmdString += barcodeText;
        barcodeCmdString += "|";        
        barcodeCmdString += String.valueOf(height);
        barcodeCmdString += "|";

        if (printText) {
            barcodeCmdString += "1";
        } else {
            barcodeCmdString += "0";
        }
        
        barcodeCmdString += "|";

        sendFrame.data = barcodeCmdString.getBytes(Charset.forName("US-ASCII"));
        MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        return checkResponse(sendFrame, recFrame);
    }


    /**
     * Five fields in order ip, mask, gateway, dns and hostname, the same order in which
     * ReadNetParams reads them back from fields 1 to 5.
     */
    public boolean SetNetParams(NetParamsContainer params) {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
        String setNetParamsString = "|";
        
        sendFrame.cmdId = "TC".getBytes(Charset.forName("US-ASCII")); 
        
        setNetParamsString += params.ip;
        setNetParamsString += "|";
        setNetParamsString += params.mask;
        setNetParamsString += "|";
        setNetParamsString += params.gateway;
        setNetParamsString += "|";
        setNetParamsString += params.dns;
        setNetParamsString += "|";
        setNetParamsString += params.hostname;
        setNetParamsString += "|";
        
        sendFrame.data = setNetParamsString.getBytes(Charset.forName("US-ASCII"));
        MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        return checkResponse(sendFrame, recFrame);
    }


    /**
     * Null is rejected before sending. The five network fields then come back as text, unparsed.
     */
    public boolean ReadNetParams(NetParamsContainer netParamsContainer) {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
        sendFrame.cmdId = "GC".getBytes(Charset.forName("US-ASCII"));

        if (netParamsContainer == null)
            return false;

        sendFrame.data = new byte[0];
        
        MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        if (checkResponse(sendFrame, recFrame)) {
            try {
                String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
                String[] paramList = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"));
                
                netParamsContainer.ip = paramList[1];
                netParamsContainer.mask = paramList[2];
                netParamsContainer.gateway = paramList[3];
                netParamsContainer.dns = paramList[4];
                netParamsContainer.hostname = paramList[5];
                return true;
            } catch (Exception ex) {
                netParamsContainer = null;
                return false;
            }              
        } else {
            return false;
        }
    }


    public boolean SetCustomerStatisticCode(String sCode) {

        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
        sendFrame.cmdId = "XS".getBytes(Charset.forName("US-ASCII"));
        
        String sCodeLine = "|";
        sCodeLine += sCode;
        sCodeLine += "|";
        sendFrame.data = sCodeLine.getBytes(Charset.forName("US-ASCII"));
        MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        return checkResponse(sendFrame, recFrame);
    }


    public boolean ReadCustomerStatisticCode(StringBuilder sCode) {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
        sendFrame.cmdId = "XC".getBytes(Charset.forName("US-ASCII"));
        sendFrame.data = new byte[0];
        
        MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        if (checkResponse(sendFrame, recFrame)) {
            String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
            String[] paramList = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"));
            
            try {
                sCode.append(paramList[1]);
                return true;
            } catch (Exception ex) {
                sCode = null;
                return false;
            }              
        } else {
            return false;
        }
    }


    /**
     * The rate goes out as the caller's text with no formatting or range check.
     */
    public boolean SetExchangeVATRate(String exchangeVATRate) {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
        sendFrame.cmdId = "XT".getBytes(Charset.forName("US-ASCII"));
        
        String vatRateLine = "|";
        vatRateLine += exchangeVATRate;
        vatRateLine += "|";
        
        sendFrame.data = vatRateLine.getBytes(Charset.forName("US-ASCII"));
        MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        return checkResponse(sendFrame, recFrame);
    }


    /**
     * Six fields: the transaction type as its getValue() number, the amount, the currency
     * description, the rate, the fee and the multiplier, as
     * |type|amount|description|rate|fee|multiplier|.
     */
    public boolean ExchangeCurrency(ExchangeContainer exchangeContainer) {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
        sendFrame.cmdId = "XZ".getBytes(Charset.forName("US-ASCII"));

        String exchangeLine = "|";

        exchangeLine += String.valueOf(exchangeContainer.transactionType.getValue());
        exchangeLine += "|";
        exchangeLine += exchangeContainer.exchangeAmount;
        exchangeLine += "|";
        exchangeLine += exchangeContainer.currencyDescription;
        exchangeLine += "|";
        exchangeLine += exchangeContainer.exchangeRate;
        exchangeLine += "|";
        exchangeLine += exchangeContainer.exchangeFee;
        exchangeLine += "|";
        exchangeLine += String.valueOf(exchangeContainer.exchangeRateMultiplier);
        exchangeLine += "|";

        sendFrame.data = exchangeLine.getBytes(Charset.forName("US-ASCII"));
        
        MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        return checkResponse(sendFrame, recFrame);
    }


    /**
     * The reply holds the Z number, receipt count, total fee, total VAT, cash from sales and from
     * buys without fee, the report date and the journal hash. getZReportsIntervalFromDates uses
     * its ZReportDate when walking exchange reports, and final keeps subclasses from changing it.
     */
    public final boolean ReadExchangeZReport(int ZReportNo, ExchangeZReportContainer exchangeZReport) {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
        sendFrame.cmdId = "XM".getBytes(Charset.forName("US-ASCII"));
        
        String addressLine = "|";
        int index = 1;
        
        addressLine += Integer.toString(ZReportNo);
        addressLine += "|";
        sendFrame.data = addressLine.getBytes(Charset.forName("US-ASCII"));

        MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        if (checkResponse(sendFrame, recFrame)) {
            String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
            String[] paramList = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"));
            
            try {
                exchangeZReport.ZNumber = Integer.parseInt(paramList[index++]);
                exchangeZReport.numberOfFiscalReceipts = Integer.parseInt(paramList[index++]);
                exchangeZReport.exchangeTotalFee = paramList[index++];
                exchangeZReport.exchangeTotalVAT = paramList[index++];
                exchangeZReport.totalCashedFromSalesNoFee = paramList[index++];
                exchangeZReport.totalCashedFromBuysNoFee = paramList[index++];
                
                DateFormat DF = new SimpleDateFormat("HHmmssddMMyy");
                exchangeZReport.ZReportDate = DF.parse(paramList[index++]); 
                exchangeZReport.journalFileHash = paramList[index++]; 

                return true;
            } catch (Exception e) {
                exchangeZReport = null;
                return false;
            }              
        } else {
            return false;
        }        
    }


    /**
     * Twelve fixed fields come first, so index reaches 13 before the optional fiscal day start.
     */
    public boolean ReadExchangeDailyTotals(ExchangeDailyTotalsContainer dailyTotals) {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
        sendFrame.cmdId = "XL".getBytes(Charset.forName("US-ASCII"));
        int index = 1;
        
        sendFrame.data = new byte[0];
        
        MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        
        if (checkResponse(sendFrame, recFrame)) {
            try {
                String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
                String[] paramList = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"));
                
                dailyTotals.ZNumber = Integer.parseInt(paramList[index++]);
                dailyTotals.numberOfFiscalReceipts = Integer.parseInt(paramList[index++]);
                dailyTotals.numberOfSales = Integer.parseInt(paramList[index++]);
                dailyTotals.numberOfBuys = Integer.parseInt(paramList[index++]);
                dailyTotals.amountSalesWithFee = paramList[index++];
                dailyTotals.amountSalesWithoutFee = paramList[index++];
                dailyTotals.amountBuyWithFee = paramList[index++];
                dailyTotals.amountBuyWithoutFee = paramList[index++];
                dailyTotals.feeFromSales = paramList[index++];
                dailyTotals.feeFromBuy = paramList[index++];
                dailyTotals.totalFee = paramList[index++];
                dailyTotals.totalVAT = paramList[index++];
                
                // With index at 13, paramList.length > 13 means field 13 exists. Split drops
                // trailing empty fields, so an empty last field shortens the array, the date is
                // skipped and fiscalDayStart keeps its old value rather than becoming null.
                if ((paramList.length > 13) && (paramList[index].length() != 0)) {
                    DateFormat DF = new SimpleDateFormat("HHmmssddMMyy");
                    dailyTotals.fiscalDayStart = DF.parse(paramList[index++]);
                }
                
                return true;
                
            } catch (Exception e) {
                dailyTotals = null;
                return false;
            }              
        } else {
            return false;
        }
    }


    //GENERATE AND TRANSFER ONLY SIGNED Z REPORTS OF THE EXCANGE MODULE
    public XMLReportResponse GenerateAndTransferExchangeXMLFiles(XMLReportContainer xmlReport, String outDirectoryPath) {
        // Follows generateAndTransferXMLFiles with three differences. The Z range comes from
        // exchange Z reports, the device files are A4201_<n>.p7s, and the wait polls with the
        // default timeout and stops at the first timeout instead of retrying.
        XMLReportResponse result = new XMLReportResponse();
        // nui is filled by ReadFactoryId and used as both the subfolder name and the prefix of
        // every saved file.
        StringBuilder nui = new StringBuilder();
        String externalFileName; 
        String savedFileName; 
        String monthPathInfo = "";
        
        // XML_ERROR stays the result if the factory ID cannot be read or the month or dates have no
        // Z range.
        result.xmlDownloadResult = XMLDownloadResultEnum.XML_ERROR;
        
        if ((outDirectoryPath == null) || outDirectoryPath.isEmpty())
            outDirectoryPath = "";
        else
            outDirectoryPath += File.separator;

        if (xmlReport.xmlReportType == XMLReportTypeEnum.XML_REPORT_BY_MONTH) {
            PassIntByRefference startZNo = new PassIntByRefference();
            PassIntByRefference stopZNo = new PassIntByRefference();
            
            if (!getExchangeZReportsIntervalFromMonth(xmlReport.reportingMonth, startZNo, stopZNo))
                return result;
            
            xmlReport.startZNo = startZNo.x;
            xmlReport.stopZNo = stopZNo.x;
            monthPathInfo = String.valueOf(xmlReport.reportingMonth.getYear() + 1900) + "_" + String.valueOf(xmlReport.reportingMonth.getMonth() + 1) + File.separator;
            xmlReport.xmlReportType = XMLReportTypeEnum.XML_REPORT_BY_Z;
        }
        // A date request keeps its type, and its Z range names the files to transfer.
        if (xmlReport.xmlReportType == XMLReportTypeEnum.XML_REPORT_BY_DATE) {
            PassIntByRefference startZNo = new PassIntByRefference();
            PassIntByRefference stopZNo = new PassIntByRefference();
            if (!getZReportsIntervalFromDates(xmlReport.startDate, xmlReport.stopDate, startZNo, stopZNo, true))
                return result;
            xmlReport.startZNo = startZNo.x;
            xmlReport.stopZNo = stopZNo.x;
        }

        if (ReadFactoryId(nui)) {
            if (GenerateXMLReports(xmlReport)) {
                TransactionStatusContainer transactionStatus = new TransactionStatusContainer();
                result.xmlDownloadResult = XMLDownloadResultEnum.XML_TIMEDOUT;

                // Wait for transaction to end
                do {
                    // The one-argument ReadTransactionStatus passes timeout 0. The loop ends at
                    // the first timeout or the first reply without SystemBusy.
                    ReadTransactionStatus(transactionStatus);
                } while (SystemStatus.SystemBusy && !SystemStatus.OperationTimedOut);
                
                if (!SystemStatus.OperationTimedOut) {
                    for (int i = xmlReport.startZNo; i <= xmlReport.stopZNo; i++) {
                        externalFileName = "A4201_" + String.valueOf(i) + ".p7s";
                        // The number is padded to four digits, so i = 12 saves as <nui>_Z0012.p7s.
                        savedFileName = nui + "_Z" + String.format("%04d", i) + ".p7s";
                        ResponseObject ret = transferExternalFile(externalFileName, outDirectoryPath + nui + File.separator + monthPathInfo + savedFileName);
                        
                        if (ret.isSucces) {
                            result.isSucces = true;
                            result.xmlDownloadResult = XMLDownloadResultEnum.XML_TRANSFER_OK;
                        } else {
                            result.isSucces = false;
                            result.xmlDownloadResult = XMLDownloadResultEnum.XML_TRANSFER_ERROR;
                            if (ret.retValue == FileTransferResultEnum.FILE_TRANSFER_TIMEDOUT)
                                result.xmlDownloadResult = XMLDownloadResultEnum.XML_TIMEDOUT;
                            break;
                        }
                    }

                    // The summary file A4200 is fetched once every Z file has arrived, and its
                    // outcome sets the final result.
                    if (result.isSucces) {
                        // Cleared before the summary transfer so that only that transfer's success
                        // can set it back to true.
                        result.isSucces = false;
                        externalFileName = "A4200.p7s";
                        savedFileName = "A4200_" + nui + ".p7s";
                        ResponseObject ret = transferExternalFile(externalFileName, outDirectoryPath + nui + File.separator + monthPathInfo + savedFileName);
                        
                        if (ret.isSucces) {
                            result.isSucces = true;
                            result.xmlDownloadResult = XMLDownloadResultEnum.XML_TRANSFER_OK;
                        } else {
                            result.xmlDownloadResult = XMLDownloadResultEnum.XML_TRANSFER_ERROR;
                            if (ret.retValue == FileTransferResultEnum.FILE_TRANSFER_TIMEDOUT)
                                result.xmlDownloadResult = XMLDownloadResultEnum.XML_TIMEDOUT;
                        }
                    }
                }
            } else {
                result.xmlDownloadResult = XMLDownloadResultEnum.XML_GENERATE_ERROR;
            }
        }

        return result;
    }

        
    /**
     * Twelve lettered VAT rates, then one for exempt items and one for no rate chosen.
     *
     * The twelve rates A–L take ordinals 0–11. VATIdExcepted is 12 and pairs by name with
     * MC_VATExcepted_NAME "X", and VATIdUndefined is 13.
     */
    public enum VATIdEnum
    {
        VATIdA,
        VATIdB,
        VATIdC,
        VATIdD,
        VATIdE,
        VATIdF,
        VATIdG,
        VATIdH,
        VATIdI,
        VATIdJ,
        VATIdK,
        VATIdL,
        VATIdExcepted,
        VATIdUndefined
    };

    
    /**
     * convertMeasureUnitToMCMUName gives the wire letters: PIECE B, KILOGRAM K, LITER L, GRAM G,
     * METER M, PACK P and BAX X. NONE takes the default, N.
     */
    public enum ItemMeasureUnitEnum
    {
        MEASURE_UNIT_NONE,
        MEASURE_UNIT_PIECE,
        MEASURE_UNIT_KILOGRAM,
        MEASURE_UNIT_LITER,
        MEASURE_UNIT_GRAM,
        MEASURE_UNIT_METER,
        MEASURE_UNIT_PACK,
        MEASURE_UNIT_BAX
    }


    /**
     * convertPayIdToMCPayName sends CASH, CEC, CREDIT and VOUCHER for methods 1 to 4, AUX1 to AUX4
     * for the auxiliary ones, and Undef for UNDEFINED.
     */
    public enum PaymentMethodIdEnum
    {
        PAYMENT_METHOD_1 /**< Metoda de plata 1*/,
        PAYMENT_METHOD_2 /**< Metoda de plata 2 */,
        PAYMENT_METHOD_3 /**< Metoda de plata 3 */,
        PAYMENT_METHOD_4 /**< Metoda de plata 4:*/,
        PAYMENT_METHOD_AUX1 /**< Metoda de plata aux 1*/,
        PAYMENT_METHOD_AUX2 /**< Metoda de plata aux 2 */,
        PAYMENT_METHOD_AUX3 /**< Metoda de plata aux 3 */,
        PAYMENT_METHOD_AUX4 /**< Metoda de plata aux 4:*/,
        PAYMENT_METHOD_UNDEFINED /**< Eroare in timpul rularii comenzi */;
    }

	/**
	 * getValue() is the number ProcessRAMFile sends and GetRAMFileProcessErrorDescription matches:
	 * 1 and 2. The ordinals are 0 and 1, so ordinal() must not be used in their place.
	 */
	public enum RAM_FILES_TYPE
	{
		RAM_FILE_ANAF_CERTIFICATE (1 ) , RAM_FILE_SERVER_PROFILE (2);
		private final int id;

		RAM_FILES_TYPE(int value)
		{
			id = value;
		}

		public int getValue()
		{
			return id;
		}
	};


	
	/************************************************************************
	* RAM file upload & processing (RB / RU / RE / RP)
	* Server communication test (TS)
	* GET connection status (CR)
	*************************************************************************/
	public boolean BeginUploadRAMFile ( int fileSize , PassIntByRefference errorCode )
	{ 
		// Declarations
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		// Announces the total size as |fileSize|. errorCode receives the printer's reply code and
		// stays -1 if the reply is refused or unreadable; UploadAndProcessRAMFile continues only
		// when it is 0.
		sendFrame.cmdId = "RB".getBytes( Charset.forName("US-ASCII"));
		sendFrame.data = new byte[0];		
		errorCode.x = -1;

		// Create file size parameter
		String upload = "|";		
		upload = upload + Integer.toString( fileSize ) + "|";
		sendFrame.data = upload.getBytes( Charset.forName("US-ASCII") );
		
		// Send & Receive
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter( sendFrame );
		
		// Check - UPDATE STATUS - update parameters
		if ( checkResponse( sendFrame , recFrame ) )
		{
			String parameters = new String( recFrame.data , Charset.forName("US-ASCII") );;
			String[] paramList = parameters.substring( 0 , recFrame.dataLen ).split( Pattern.quote( "|" ) );
			
			try
			{
				errorCode.x = Integer.parseInt( paramList[ 1 ] );
				
				return true;
			}
			catch ( Exception ex )
			{
				errorCode.x = -1;
				return false;
			}
		}
		
		return false;
	}


	/**
	 * The chunk bytes are the whole payload, with no '|' framing, unlike the text commands.
	 * UploadAndProcessRAMFile never sends more than 1024 bytes per call.
	 */
	public boolean UploadRAMFileChunk ( byte[] filePageContent , PassIntByRefference errorCode )
	{
		// Declarations
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "RU".getBytes( Charset.forName("US-ASCII"));
		sendFrame.data = new byte[0];		
		errorCode.x = -1;
		
		// Set file page parameter
		sendFrame.data = filePageContent;
		
		// Send & Receive
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter( sendFrame );
		
		// Check - UPDATE STATUS - update parameters
		if ( checkResponse( sendFrame , recFrame ) )
		{
			String parameters = new String( recFrame.data , Charset.forName("US-ASCII") );;
			String[] paramList = parameters.substring( 0 , recFrame.dataLen ).split( Pattern.quote( "|" ) );
			
			try
			{
				errorCode.x = Integer.parseInt( paramList[ 1 ] );
				
				return true;
			}
			catch ( Exception ex )
			{
				errorCode.x = -1;
				return false;
			}
		}
		
		return false;
	}


	/**
	 * Ends the upload. errorCode is read from field 1, as for RB and RU, and stays -1 on refusal.
	 */
	public boolean EndUploadRAMFile ( PassIntByRefference errorCode )
	{
		// Declarations
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "RE".getBytes( Charset.forName("US-ASCII"));
		sendFrame.data = new byte[0];		
		errorCode.x = -1;
		
		// Send & Receive
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter( sendFrame );
		
		// Check - UPDATE STATUS - update parameters
		if ( checkResponse( sendFrame , recFrame ) )
		{
			String parameters = new String( recFrame.data , Charset.forName("US-ASCII") );;
			String[] paramList = parameters.substring( 0 , recFrame.dataLen ).split( Pattern.quote( "|" ) );
			
			try
			{
				errorCode.x = Integer.parseInt( paramList[ 1 ] );
				
				return true;
			}
			catch ( Exception ex )
			{
				errorCode.x = -1;
				return false;
			}
		}
		
		return false;
	}


	/**
	 * Asks the printer to process the uploaded file as fileType, sent as |1| or |2|. Field 1 goes
	 * to errorCode and field 2 to processErrorCode. On a parse failure the catch does not reset
	 * them, so a code already parsed stays.
	 */
	public boolean ProcessRAMFile ( RAM_FILES_TYPE fileType , PassIntByRefference errorCode ,	PassIntByRefference processErrorCode )
	{
		// Declarations
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "RP".getBytes( Charset.forName( "US-ASCII" ) );
		sendFrame.data = new byte[0];		
		errorCode.x = -1;
		processErrorCode.x = -1;
		
		// Create file type parameter
		String upload = "|";	
		upload = upload + Integer.toString( fileType.getValue() ) + "|";
		sendFrame.data = upload.getBytes( Charset.forName("US-ASCII") );
				
		// Send & Receive
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter( sendFrame );
		
		// Check - UPDATE STATUS - update parameters
		if ( checkResponse( sendFrame , recFrame ) )
		{
			String parameters = new String( recFrame.data , Charset.forName("US-ASCII") );;
			String[] paramList = parameters.substring( 0 , recFrame.dataLen ).split( Pattern.quote( "|" ) );
			
			try
			{
				errorCode.x = Integer.parseInt( paramList[ 1 ] );
				processErrorCode.x = Integer.parseInt( paramList[ 2 ] );
				
				return true;
			}
			catch ( Exception ex )
			{				
				return false;
			}
		}
		
		return false;
	}


	/**
	 * Runs the upload in a fixed order: RB with the size, RU for each chunk of up to 1024 bytes,
	 * RE, then RP. Any step that fails or returns a non-zero errorCode throws, which skips the
	 * rest and leaves opResult false. errorCode and processErrorCode then hold the last values
	 * written, ready for GetRAMFileProcessErrorDescription.
	 */
	public boolean UploadAndProcessRAMFile ( String filePath , RAM_FILES_TYPE fileType ,	PassIntByRefference errorCode , PassIntByRefference processErrorCode )
	{
		// Declarations
		int RAM_FILE_MAX_PAGE_LEN = 1024;
		boolean opResult = false;
		errorCode.x = -1;
		processErrorCode.x = -1;
		FileInputStream sr = null;
		byte[] filePage = new byte[ RAM_FILE_MAX_PAGE_LEN ];
		
		// TRY - Upload and Process file
		try 
		{
			// Open file
			sr = new FileInputStream( filePath );
			// The file size comes from the stream's channel and is cast to int before being
			// announced to the printer.
			int ss = ( int )sr.getChannel().size(); // File size

			// 01. - BEGIN UPLOAD FILE
			if ( ( ss > 0 ) && BeginUploadRAMFile( ss , errorCode ) == false || errorCode.x != 0 )
			{
				// && binds tighter than ||, so the test reads (ss > 0 && begin failed) ||
				// errorCode != 0. For an empty file BeginUploadRAMFile is never called, errorCode
				// is still -1, and the upload stops here.
				throw( new Exception( "ERROR" ) );
			}
			
			// 02. - Upload chunks (a chunk shorter than a page is the last one)
			int crtChunkLen;
			// A read shorter than a full page ends the loop. 2500 bytes upload as 1024, 1024 and
			// 452. Exactly 2048 bytes upload two pages; the next read returns -1, nothing is sent,
			// and the loop ends.
			do			
			{
				crtChunkLen = sr.read( filePage , 0 , filePage.length );

				if ( crtChunkLen > 0 )
				{					
					// Upload current file page
					byte[] crtChunkData = new byte[ crtChunkLen ];
					// A new array of exactly crtChunkLen bytes is sent, so the last, short chunk
					// carries none of the bytes left in the reused page buffer.
					System.arraycopy ( filePage, 0,	crtChunkData, 0, crtChunkLen );					
					if ( UploadRAMFileChunk( crtChunkData , errorCode ) == false || errorCode.x != 0 )
					{
						throw( new Exception( "ERROR" ) );
					}
				}
				
			} while ( crtChunkLen >= filePage.length );
			
			// Close file
			sr.close();
			
			// 03. - END UPLOAD FILE
			if ( EndUploadRAMFile( errorCode ) == false || errorCode.x != 0 )
			{
				throw( new Exception( "ERROR" ) );
			}			
			
			// 04. - Process uploaded file
			if ( ProcessRAMFile( fileType , errorCode , processErrorCode ) == false || errorCode.x != 0 )
			{
				throw( new Exception( "ERROR" ) );
			}
			
			// Update globals
			errorCode.x = 0;
			// On success errorCode is forced to 0, while processErrorCode keeps the value RP
			// returned.
			opResult = true;				
		}
		// CATCH - Operation failed, opResult stays false
		catch ( Exception ex )
		{
		}
		// FINALLY - Close the file in any case
		finally
		{
			// If the FileInputStream could not be opened, sr is null and the NullPointerException
			// from close is absorbed here. A second close after the one in the try is absorbed
			// too.
			try{ sr.close(); }catch ( Exception ex ){}
		}
		
		return opResult;
	}

	
	/**
	 * errorCode selects the branch (-1, 0 or -2), and fileType.getValue() picks the sub-branch for
	 * 0 and -2. For -2, processErrorCode picks the text, with codes 1–3 for type 1 and 1–13 for
	 * type 2. Any other combination returns the initial default text.
	 */
	public String GetRAMFileProcessErrorDescription ( RAM_FILES_TYPE fileType , PassIntByRefference errorCode , PassIntByRefference processErrorCode )
	{
		// Initializations
		String errorDescription = "Eroare necunoscuta !";
		
		// Get currend error description depending on file type and error code
		switch ( errorCode.x )
		{
			// 1.1 - General error
			case -1:
			{
				errorDescription = "Eroare interna la incarcarea fisierului !";
				break;
			}
			// 1.2 - SUCCESS OPERATION
			case 0:
			{
				// Parse file type
				switch ( fileType.getValue() )
				{
					// 1.2.1 - RAM_FILE_ANAF_CERTIFICATE (1)
					case 1:
					{	
						//Set error description
						errorDescription = "Certificat incarcat cu succes !";
						break;
					}
					// 1.2.2 - RAM_FILE_SERVER_PROFILE (2)
					case 2:
					{
						//Set error description
						errorDescription = "Profil de functionare incarcat cu success !";
						break;
					}					
				}
				break;
			}
			// 1.3 - Process file error
			case -2:
			{									
				// Parse file type
				switch ( fileType.getValue() )
				{
					// 1.3.1 - RAM_FILE_ANAF_CERTIFICATE (1)
					case 1:
					{	
						// Parse process error code
						switch ( processErrorCode.x )
						{
							// 1.3.1.1 - Eroare la incarcarea certificatului digital !
							case 1:
							{
								//Set error description
								errorDescription = "Eroare la incarcarea certificatului digital !";		
								break;
							}
							// 1.3.1.2 - Eroare interna la salvarea certificatului 
							case 2:
							{
								//Set error description
								errorDescription = "Eroare interna la salvarea certificatului !";
								break;
							}
							// 1.3.1.3 - Eroare criptografica la procesarea certificatului !
							case 3:
							{
								//Set error description
								errorDescription = "Eroare criptografica la procesarea certificatului";
								break;
							}
						}
						break;						
					}
						
					// 1.3.2 - RAM_FILE_SERVER_PROFILE (2)
					case 2:
					{	
						// Set error description
						switch ( processErrorCode.x )
						{
							// 1.3.2.1 - Eroare la incarcarea fisierului de profil !
							case 1:
							{
								//Set error description
								errorDescription = "Eroare la incarcarea fisierului de profil !";
								break;
							}
							// 1.3.2.2 - Imprimanta nu este fiscalizata ! Fiscalizati imprimanta pentru incarcarea profilului !
							case 2:
							{
								//Set error description
								errorDescription = "Imprimanta nu este fiscalizata ! Fiscalizati imprimanta pentru incarcarea profilului !";
								break;
							}
							// 1.3.2.3 - Eroare interna la salvarea profilului !
							case 3:
							{
								//Set error description
								errorDescription = "Eroare interna la salvarea profilului !";
								break;
							}
							// 1.3.2.4 - Eroare criptografica la procesarea profilului !
							case 4:
							{
								//Set error description
								errorDescription = "Eroare criptografica la procesarea profilului !";
								break;
							}
							// 1.3.2.5 - Eroare la semnatura fisierului de profil !
							case 5:
							{
								//Set error description
								errorDescription = "Eroare la semnatura fisierului de profil !";
								break;
							}
							// 1.3.2.6 - Nu exista certificat ANAF preincarcat !
							case 6:
							{
								//Set error description
								errorDescription = "Nu exista certificat ANAF preincarcat !";
								break;
							}
							// 1.3.2.7 - Profilul este semnat cu alt certificat decat cel ANAF !
							case 7:
							{
								//Set error description
								errorDescription = "Profilul este semnat cu alt certificat decat cel ANAF !";
								break;
							}
							// 1.3.2.8 - Numar unic (NUI) din id mesaj diferit de NUI curent
							case 8:
							{
								//Set error description
								errorDescription = "Numar unic (NUI) din id mesaj diferit de NUI curent";
								break;
							}
							// 1.3.2.9 - Eroare la parsarea fisierului XML de profil !
							case 9:
							{
								//Set error description
								errorDescription = "Eroare la parsarea fisierului XML de profil !";
								break;
							}
							// 1.3.2.10 - Eroare la salvarea contextului de comunicatie !
							case 10:
							{
								//Set error description
								errorDescription = "Eroare la salvarea contextului de comunicatie !";
								break;
							}
							// 1.3.2.11 - Eroare la memoria fiscala !
							case 11:
							{
								//Set error description
								errorDescription = "Eroare la memoria fiscala !";
								break;
							}
							// 1.3.2.12 - Nu se poate incarca un fisier de tip RESET in profil de functionare 0 !
							case 12:
							{
								//Set error description
								errorDescription = "Nu se poate incarca un fisier de tip RESET in profil de functionare 0 !";
								break;
							}
							// 1.3.2.13 - Data profil invalida (mai mica decat data curenta) !
							case 13:
							{
								//Set error description
								errorDescription = "Data profil invalida (mai mica decat data curenta) !";
								break;
							}
						}
						break;
					}
					
				}
				break;
			}
		}
		
		return errorDescription;
	}


	public boolean InitServerCommunicationTest ( )
	{
		// Declarations
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "TS".getBytes( Charset.forName("US-ASCII"));
		sendFrame.data = new byte[0];
		
		// Send & Receive
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter( sendFrame );
		
		// Check - UPDATE STATUS
		return checkResponse( sendFrame , recFrame );
	}

	
	/**
	 * Appends the printer's status text from field 1 to the caller's builder, so a reused builder
	 * keeps its old contents in front.
	 */
	public boolean GetCommunicationStatus ( StringBuilder commStatusDescription )
	{
		// Declarations
		MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
		sendFrame.cmdId = "CR".getBytes( Charset.forName("US-ASCII"));
		sendFrame.data = new byte[0];
		
		// Send & Receive
		MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter( sendFrame );
		
		// Check - UPDATE STATUS - update parameters
		if ( checkResponse( sendFrame , recFrame ) )
		{
			String parameters = new String( recFrame.data , Charset.forName("US-ASCII") );;
			String[] paramList = parameters.substring( 0 , recFrame.dataLen ).split( Pattern.quote( "|" ) );
			
			try
			{
				commStatusDescription.append( paramList[ 1 ] );
				
				return true;
			}
			catch ( Exception ex )
			{
				commStatusDescription = new StringBuilder( "" );
				return false;
			}
		}
		
		return false;
	}

	
	/**
	 * Checks a reply in a fixed order: timeout, then sequence, then command id. On a timeout no
	 * status is decoded, so every other flag keeps its value from the previous reply and only
	 * OperationTimedOut is raised. A sequence mismatch likewise raises only SequenceError.
	 */
	boolean checkResponse ( MC_SEND_FRAME sendFrame , MC_REC_FRAME recFrame )
	{
		// Declarations
		boolean retValue = false;
		
		// Check if receie time out
		if ( !recFrame.recTimedout )
		{
			// Check receive sequency
			if ( recFrame.sendSeq == recFrame.seq )
			{
				// Update system status
				updateStatus( recFrame );
				
				// Check response sync
				String recCmdId = new String( recFrame.cmdId , Charset.forName("US-ASCII") );
				// updateStatus has already run at this point, so SystemStatus reflects this reply
				// even when it is a busy or key-error frame. That run also cleared
				// OperationTimedOut and SequenceError left by earlier calls. For a matching id it
				// runs again to produce the return value, and the flags come out the same.
				String sendCmdId = new String( sendFrame.cmdId , Charset.forName("US-ASCII") );
				
				// 02.01 - Response ok
				if ( recCmdId.equals( sendCmdId ) )
					retValue = updateStatus( recFrame );
				// 02.02 - Receive system busy
				else if ( recCmdId.equals( "XX" ) )
				{
					// A busy frame carries the extended state in field 1, used as an ordinal into
					// ExtendedStatusEnum. This parse has no try around it, so a malformed busy
					// frame throws to whichever command method was running.
					String parameters = new String( recFrame.data , Charset.forName("US-ASCII") );;
					String[] paramList = parameters.substring( 0 , recFrame.dataLen ).split( Pattern.quote( "|" ) );					
					
					// Update system status data
					SystemStatus.BusyState = ExtendedStatusEnum.values()[ Integer.parseInt( paramList[ 1 ] ) ];					
					// Set after updateStatus cleared the flags, so SystemBusy stays true for the
					// polling loops, which read it to decide whether to ask again. The return
					// value stays false.
					SystemStatus.SystemBusy = true;
				}
				else if ( recCmdId.equals( "KK" ) )
					SystemStatus.CommunicationKeyError = true;
				else
					SystemStatus.CommandError = true;
			}
			else
				SystemStatus.SequenceError = true;			
		}
		else
			SystemStatus.OperationTimedOut = true;
		
		return retValue;
	}

	
	/**
	 * The status is 16 hex digits: the first 8 are printer bits and the last 8 are system bits,
	 * each parsed unsigned so bit 31 fits in an int. For 0000200000000210, printer 0x2000 sets
	 * PapperEnd and system 0x210 sets SystemBusy and InvalidParameters, so the result is false.
	 */
	boolean updateStatus ( MC_REC_FRAME recFrame )
	{
		// Decalrations
		boolean retValue = true;
		
		// Get status string
		String statusStr = new String( recFrame.status , Charset.forName("US-ASCII") );
	
		// Get MCUStatus String
		int mcStatus = Integer.parseUnsignedInt( statusStr.substring( 8 , 16 ) , 16 );
		
		// Get PrinterStatus String
		int printerStatus = Integer.parseUnsignedInt( statusStr.substring( 0 , 8 ) , 16 );
		
		// Reset System Status & Update
		ClearSystemStatus();
		// Both containers are cleared before the bits are applied, because the update methods only
		// ever set flags to true and would otherwise keep flags from older replies.
		updateSystemStatus( mcStatus );
		
		// Reset Printer Status & Update
		ClearPrinterStatus();
		updatePrinterStatus( printerStatus );
		
		// Update globals
		if ( SystemStatus.ExecutionError || SystemStatus.InvalidParameters || SystemStatus.IllegalOperation )
			retValue = false;
		
		// Only these three flags fail a command. Others, such as SystemBusy, ZReportRequired or
		// any printer flag, are reported in the containers but leave the result true.
		return retValue;
	}


	/**
	 * Bits 0x2000 and 0x20000000 both set PapperEnd, so either one alone is enough. Printer bits
	 * with no test here are ignored.
	 */
	void updatePrinterStatus ( int printerStatus )
	{
		// 01. - JRN End Sensor PaperNearEnd
		if ( ( printerStatus & 0x00000008 ) != 0 )
			PrinterStatus.Offline = true;
		
		// 02. - Shield Sensor Tamper Sensor
		if ( ( printerStatus & 0x00000400 ) != 0 )
			PrinterStatus.CoverOpen = true;
		
		// 03. - FS Sensor
		if ( ( printerStatus & 0x00000800 ) != 0 )
			PrinterStatus.FrontSwitchPressed = true;
		
		// 04. - Rec End Sensor PaperEnd
		if ( ( printerStatus & 0x00002000 ) != 0 )
			PrinterStatus.PapperEnd = true;
		
		// 05. - Generic Error
		if ( ( printerStatus & 0x00004000 ) != 0 )
			PrinterStatus.Error = true;
		
		// 06. - Mechanism Error
		if ( ( printerStatus & 0x00040000 ) != 0 )
			PrinterStatus.MechanicalError = true;
		
		// 07. - Cutter error
		if ( ( printerStatus & 0x00080000 ) != 0 )
			PrinterStatus.CutterError = true;
		
		// 08. - Overheat error unrecoverable	
		if ( ( printerStatus & 0x00200000 ) != 0 )
			PrinterStatus.UnrecoverableError = true;
		
		// 09. - Overheat error recoverable
		if ( ( printerStatus & 0x00400000 ) != 0 )
			PrinterStatus.RecoverableError = true;
		
		// 10. - JRN EndLong Sensor PaperNeaEnd
		if ( ( printerStatus & 0x04000000 ) != 0 )
			PrinterStatus.PapperNearEnd = true;
		
		// 11. - Rec EndLong Sensor PaperNeaEnd
		if ( ( printerStatus & 0x20000000 ) != 0 )
			PrinterStatus.PapperEnd = true;
	}

		
	/**
	 * All 32 bits map to a flag. Bit 0x80000000 is the int sign bit, and the & test still works
	 * because only that bit is compared with zero. CommandError can also be raised by
	 * checkResponse when the reply carries an unexpected command id.
	 */
	void updateSystemStatus ( int mcStatus )
	{
		// 01. - INVALID CUSTOMER DATA
		if ( ( mcStatus & 0x00000080 ) != 0 )
			SystemStatus.InvalidCustomerData = true;
		
		// 02. - (Fiscal Day is open, Z not done)
		if ( ( mcStatus & 0x00000040 ) != 0 )
			SystemStatus.FiscalDayIsOpen = true;
		
		// 03. - INVALID DATE & TIME
		if ( ( mcStatus & 0x00000020 ) != 0 )
			SystemStatus.InvalidDateTime = true;
		
		// 04 - INVALID PARAMETERS
		if ( ( mcStatus & 0x00000010 ) != 0 )
			SystemStatus.InvalidParameters = true;
		
		// 05 - EXECUTION ERROR
		if ( ( mcStatus & 0x00000008 ) != 0 )
			SystemStatus.ExecutionError = true;
		
		// 06 - ILLEGAL OPERATION
		if ( ( mcStatus & 0x00000004 ) != 0 )
			SystemStatus.IllegalOperation = true;
		
		// 07 - MATH OVERFLOW
		if ( ( mcStatus & 0x00000002 ) != 0 )
			SystemStatus.MathOverflow = true;
		
		// 08. - INVALID VAT VALUES
		if ( ( mcStatus & 0x00000001 ) != 0 )
			SystemStatus.InvalidVATValues = true;
		
		// 09. - POWER FAIL DURING FISCAL RECEIPT
		if ( ( mcStatus & 0x00008000 ) != 0 )
			SystemStatus.PowerFailDuringFiscalReceipt = true;
		
		// 10. - FISCAL RECEIPT CANCELED
		if ( ( mcStatus & 0x00004000 ) != 0 )
			SystemStatus.FiscalReceiptCanceled = true;
		
		// 12. - FISCAL RECEIPT OPEN
		if ( ( mcStatus & 0x00001000 ) != 0 )
			SystemStatus.FiscalReceiptOpen = true;
		
		// 13. - NON FISCAL RECEIPT OPEN
		if ( ( mcStatus & 0x00000800 ) != 0 )
			SystemStatus.NonFiscalReceiptOpen = true;
		
		// 14. - COMMAND ERROR
		if ( ( mcStatus & 0x00000400 ) != 0 )
			SystemStatus.CommandError = true;
		
		// 15. - SYSTEM BUSY
		if ( ( mcStatus & 0x00000200 ) != 0 )
			SystemStatus.SystemBusy = true;
		
		// 16. - JOURNAL INIT REQUIRED
		if ( ( mcStatus & 0x00000100 ) != 0 )
			SystemStatus.JournalInitRequired = true;
		
		// 17. - FISCAL MEMORY ERROR
		if ( ( mcStatus & 0x00800000 ) != 0 )
			SystemStatus.FiscalMemoryError = true;
		
		// 18. - Z LOCATIONS FULL
		if ( ( mcStatus & 0x00400000 ) != 0 )
			SystemStatus.ZLocationsFull = true;
		
		// 19. - FEW Z LOCATIONS
		if ( ( mcStatus & 0x00200000 ) != 0 )
			SystemStatus.FewZLocations = true;
		
		// 20. - FISCAL MEMORY REMOVED
		if ( ( mcStatus & 0x00100000 ) != 0 )
			SystemStatus.FiscalMemoryMissing = true;
		
		// 21. - RAM RESET EVENT
		if ( ( mcStatus & 0x00080000 ) != 0 )
			SystemStatus.RamResetEvent = true;
		
		// 22. - CUSTOMER DISPLAY IS MISSING
		if ( ( mcStatus & 0x00040000 ) != 0 )
			SystemStatus.CustomerDisplayIsMissing = true;
		
		// 23. - FISCAL MEMORY CHANGED
		if ( ( mcStatus & 0x00020000 ) != 0 )
			SystemStatus.FiscalMemoryChanged = true;
		
		// 24. - Z REPORT REQIRED
		if ( ( mcStatus & 0x00010000 ) != 0 )
			SystemStatus.ZReportRequired = true;
		
		// 25. - FEW VAT LOCATIONS
		if ( ( mcStatus & 0x80000000 ) != 0 )
			SystemStatus.FewVATLocations = true;
		
		// 26. - VAT LOCATIONS FULL
		if ( ( mcStatus & 0x40000000 ) != 0 )
			SystemStatus.VATLocationsFull = true;
		
		// 27. - SYSTEM IS FISCAL
		if ( ( mcStatus & 0x20000000 ) != 0 )
			SystemStatus.SystemIsFiscal = true;
		
		// 28. - ERROR ON LAST Z
		if ( ( mcStatus & 0x10000000 ) != 0 )
			SystemStatus.ErrorOnLastZ = true;
		
		// 29. - POWER FAIL DURING LAST Z
		if ( ( mcStatus & 0x08000000 ) != 0 )
			SystemStatus.PowerFailDurringLastZ = true;
		
		// 30. - READ ONLY SYSTEM
		if ( ( mcStatus & 0x04000000 ) != 0 )
			SystemStatus.ReadOnlySystem = true;
		
		// 31. - FEW RR LOCATIONS 
		if ( ( mcStatus & 0x02000000 ) != 0 )
			SystemStatus.FewRRLocations = true;
		
		// 32. - RR LOCATIONS FULL
		if ( ( mcStatus & 0x01000000 ) != 0 )
			SystemStatus.RRLocationsFull = true;
		
		// 33. - JOURNAL FILE ERROR
		if ( ( mcStatus & 0x00002000 ) != 0 )
			SystemStatus.JournalFileError = true;
	}
	
	
	/**
	 * Booleans go out as the digits 1 and 0, which convertMCPayAuxFlagNameToPayAuxFlag reads back
	 * to the same values.
	 */
	String convertPayAuxFlagToMCPayAuxFlagName ( boolean payFlag )
	{
		if ( payFlag )
			return "1";

		return "0";
	}

	
	/**
	 * equals is called on the literal, so a null name returns false instead of throwing.
	 */
	boolean convertMCPayAuxFlagNameToPayAuxFlag ( String MCPayName )
	{
		if ( "1".equals( MCPayName ) )
			return true;
		
		return false;
	}

	
	/**
	 * Only ids A to H take the letter path, and VATIdExcepted maps to X. Every other id falls to
	 * default and is sent as Undef.
	 */
	String convertVATIdToMCVATName ( VATIdEnum VATId )
	{
		// Declarations
		String VATMCName;
		
		switch ( VATId )
		{
			case VATIdA:
			case VATIdB:
			case VATIdC:
			case VATIdD:
			case VATIdE:
			case VATIdF:
			case VATIdG:
			case VATIdH:
			{
				VATMCName = "";
				// The letter is derived from the ordinal: VATIdC has ordinal 2, giving 'A' + 2 =
				// 'C'. This holds only while A to H stay the first eight constants in order.
				VATMCName += ( char )( ( int )'A' + VATId.ordinal() );
				break;
			}
			case VATIdExcepted:
			{
				VATMCName = "X";
				break;
			}
			default:
			{
				VATMCName = "Undef";
				break;
			}
		}
		
		return VATMCName;
	}

	
	String convertMeasureUnitToMCMUName ( ItemMeasureUnitEnum itemMu )
	{
		// Declarations
		String itemMuMCName;
		
		switch ( itemMu )
		{
			case MEASURE_UNIT_PIECE:
			{
				itemMuMCName = "B";
				break;
			}
			case MEASURE_UNIT_KILOGRAM:
			{
				itemMuMCName = "K";
				break;
			}
			case MEASURE_UNIT_LITER:
			{
				itemMuMCName = "L";
				break;
			}
			case MEASURE_UNIT_GRAM:
			{
				itemMuMCName = "G";
				break;
			}
			case MEASURE_UNIT_METER:
			{
				itemMuMCName = "M";
				break;
			}
			case MEASURE_UNIT_PACK:
			{
				itemMuMCName = "P";
				break;
			}
			case MEASURE_UNIT_BAX:
			{
				itemMuMCName = "X";
				break;
			}
			default:
			{
				itemMuMCName = "N";
				break;
			}
		}
		
		return itemMuMCName;
	}

	
	String convertPayIdToMCPayName ( PaymentMethodIdEnum payId )
	{
		// Declarations
		String payIdName;
		
		switch ( payId )
		{
			case PAYMENT_METHOD_1:
			{
				payIdName = "CASH";
				break;
			}
			case PAYMENT_METHOD_2:
			{
				payIdName = "CEC";
				break;
			}
			case PAYMENT_METHOD_3:
			{
				payIdName = "CREDIT";
				break;
			}
			case PAYMENT_METHOD_4:
			{
				payIdName = "VOUCHER";
				break;
			}
			case PAYMENT_METHOD_AUX1:
			{
				payIdName = "AUX1";
				break;
			}
			case PAYMENT_METHOD_AUX2:
			{
				payIdName = "AUX2";
				break;
			}
			case PAYMENT_METHOD_AUX3:
			{
				payIdName = "AUX3";
				break;
			}		
			case PAYMENT_METHOD_AUX4:
			{
				payIdName = "AUX4";
				break;
			}
			default:
			{
				payIdName = "Undef";
				break;
			}
		}
		
		return payIdName;
	}

    /**
     * Only VALUE and PERCENTAGE produce wire text, ADJV and ADJP respectively. NONE adds nothing
     * to Sale and SalePack, though SubtotalAdjustment still sends the value.
     */
    public enum AdjustmentTypeEnum
    {
        ADJUSTMENT_NONE /**< No adjustment */,
        ADJUSTMENT_VALUE /**< Adjustment by value */,
        ADJUSTMENT_PERCENTAGE /**< Adjustment by percentage */;
    };


    /**
     * The UNDEFINED constants in this and the three enums below encode as Undef in the converters
     * that follow.
     */
    public enum PeriodicReportMediaTypeEnum
    {
        PERIODIC_REPORT_MEDIA_PRINTER /**< Raportul este scris pe imprimanta */,
        PERIODIC_REPORT_MEDIA_SDCARD /**< Raportul este scris in fisiere externe */,
        PERIODIC_REPORT_MEDIA_UNDEFINED /**< Eroare in timpul rularii comenzi */;
    }



    public enum PeriodicReportTypeEnum
    {
        PERIODIC_REPORT_BY_DATE /**< Raport periodic dupa data */,
        PERIODIC_REPORT_BY_Z_NO /**< Raport periodic dupa subtotaluri Z */,
        PERIODIC_REPORT_TYPE_UNDEFINED /**< Eroare in timpul rularii comenzi */;
    }


    public enum PeriodicReportSizeEnum
    {
        PERIODIC_REPORT_SUMARY /**< Raport sumar */,
        PERIODIC_REPORT_EXTENDED /**< Raport detaliat*/,
        PERIODIC_REPORT_SIZE_UNDEFINED /**< Eroare in timpul rularii comenzi */;
    }


    public enum JournalReportMediaTypeEnum
    {
        JOURNAL_REPORT_MEDIA_PRINTER /**< Raportul este scris pe imprimanta */,
        JOURNAL_REPORT_MEDIA_SDCARD /**< Raportul este scris in fisiere externe */,
        JOURNAL_REPORT_MEDIA_UNDEFINED /**< Eroare in timpul rularii comenzi */;
    }

        
    // Converters
    String convertReportTypeToMCReportTypeName(PeriodicReportTypeEnum reportType)
    {
        String reportName;
        
        switch (reportType)
        {
            case PERIODIC_REPORT_BY_DATE:
                reportName = "DATA";
                break;
                
            case PERIODIC_REPORT_BY_Z_NO:
                reportName = "NUMARZ";
                break;
                
            default:
                reportName = "Undef";
                break;
        }

        return reportName;
    }

    
    /**
     * XML_REPORT_BY_MONTH and XML_REPORT_TYPE_UNDEFINED both give Undef, because the device type
     * field only knows NUMARZ and DATA.
     */
    String convertXMLReportTypeToMCReportTypeName(XMLReportTypeEnum reportType)
    {
        String reportName;
        
        switch (reportType)
        {
            case XML_REPORT_BY_Z:
                reportName = "NUMARZ";
                break;
                
            case XML_REPORT_BY_DATE:
                reportName = "DATA";
                break;
                
            default:
                reportName = "Undef";
                break;
        }

        return reportName;
    }


    String convertReportSizeToMCReportSizeName(PeriodicReportSizeEnum reportSize)
    {
        String reportSizeName;
        
        switch (reportSize)
        {
            case PERIODIC_REPORT_SUMARY:
                reportSizeName = "SUMAR";
                break;
                
            case PERIODIC_REPORT_EXTENDED:
                reportSizeName = "EXTINS";
                break;
                
            default:
                reportSizeName = "Undef";
                break;
        }

        return reportSizeName;
    }

    
    String convertReportMediaToMCReportMediaName(PeriodicReportMediaTypeEnum mediaType)
    {
        String reportMediaTypeName;
        
        switch (mediaType)
        {
            case PERIODIC_REPORT_MEDIA_PRINTER:
                reportMediaTypeName = "PRINTER";
                break;

            case PERIODIC_REPORT_MEDIA_SDCARD:
                reportMediaTypeName = "SDCARD";
                break;

            default:
                reportMediaTypeName = "Undef";
                break;
        }
        
        return reportMediaTypeName;
    }


    String convertJournalMediaToMCJournalMediaName(JournalReportMediaTypeEnum mediaType)
    {
        String reportMediaTypeName;
        
        switch (mediaType)
        {
            case JOURNAL_REPORT_MEDIA_PRINTER:
                reportMediaTypeName = "PRINTER";
                break;

            case JOURNAL_REPORT_MEDIA_SDCARD:
                reportMediaTypeName = "SDCARD";
                break;

            default:
                reportMediaTypeName = "Undef";
                break;
        }
        
        return reportMediaTypeName;
    }


    /**
     * The returned name already ends with its '|', so callers append the value directly after it.
     * ADJUSTMENT_NONE returns an empty string and adds no field.
     */
    String convertAdjTypeToMCAdjName(AdjustmentTypeEnum adjType)
    {
        String adjName;
        
        switch(adjType)
        {
            case ADJUSTMENT_VALUE:
                adjName = "ADJV";
                adjName += "|";
                break;
            case ADJUSTMENT_PERCENTAGE:
                adjName = "ADJP";
                adjName += "|";
                break;
            default:
                adjName = "";
                break;
        }
        return adjName;
    }

    
    /**
     * Formats in the JVM's default time zone. A time of 13:05:09 yields 130509 as the first six
     * digits, followed by day, month and a two-digit year. A new SimpleDateFormat per call means
     * no instance is shared between threads.
     */
    String convertDateToFiscalFormat(Date dateTime)
    {
        DateFormat df = new SimpleDateFormat("HHmmssddMMyy");
        return df.format(dateTime);
    }


    String convertPrStartDateToFiscalFormat(Date dateTime)
    {
        // Digits are not pattern letters in SimpleDateFormat and print as written. The result is
        // therefore 000000 followed by ddMMyy, and the stop variant gives 235959 the same way.
        DateFormat df = new SimpleDateFormat("000000ddMMyy");
        return df.format(dateTime);
    }


    String convertPrStopDateToFiscalFormat(Date dateTime)
    {
        DateFormat df = new SimpleDateFormat("235959ddMMyy");
        return df.format(dateTime);
    }

    
    /**
     * Resets every flag that updatePrinterStatus can set. updateStatus always calls it first, so
     * each decoded reply replaces the previous printer state completely.
     */
    void ClearPrinterStatus()
    {
        PrinterStatus.Offline = false;
        PrinterStatus.CoverOpen = false;
        PrinterStatus.FrontSwitchPressed = false;
        PrinterStatus.PapperEnd = false;
        PrinterStatus.PapperNearEnd = false;
        PrinterStatus.Error = false;
        PrinterStatus.MechanicalError = false;
        PrinterStatus.CutterError = false;
        PrinterStatus.UnrecoverableError = false;
        PrinterStatus.RecoverableError = false;
    }

    
    /**
     * Also resets OperationTimedOut, SequenceError and CommunicationKeyError, which no status bit
     * sets, and BusyState, which only a busy frame sets. After any decoded reply, these reflect
     * only that reply.
     */
    void ClearSystemStatus()
    {
        SystemStatus.OperationTimedOut = false;
        SystemStatus.InvalidCustomerData = false;
        SystemStatus.FiscalDayIsOpen = false;
        SystemStatus.InvalidDateTime = false;
        SystemStatus.InvalidParameters = false;
        SystemStatus.ExecutionError = false;
        SystemStatus.IllegalOperation = false;
        SystemStatus.MathOverflow = false;
        SystemStatus.InvalidVATValues = false;
        SystemStatus.PowerFailDuringFiscalReceipt = false;
        SystemStatus.FiscalReceiptCanceled = false;
        SystemStatus.FiscalReceiptOpen = false;
        SystemStatus.NonFiscalReceiptOpen = false;
        SystemStatus.CommandError = false;
        SystemStatus.SystemBusy = false;
        SystemStatus.SequenceError = false;
        SystemStatus.JournalInitRequired = false;
        SystemStatus.FiscalMemoryError = false;
        SystemStatus.ZLocationsFull = false;
        SystemStatus.FewZLocations = false;
        SystemStatus.FiscalMemoryMissing = false;
        SystemStatus.RamResetEvent = false;
        SystemStatus.CustomerDisplayIsMissing = false;
        SystemStatus.FiscalMemoryChanged = false;
        SystemStatus.ZReportRequired = false;
        SystemStatus.FewVATLocations = false;
        SystemStatus.VATLocationsFull = false;
        SystemStatus.SystemIsFiscal = false;
        SystemStatus.ErrorOnLastZ = false;
        SystemStatus.PowerFailDurringLastZ = false;
        SystemStatus.ReadOnlySystem = false;
        SystemStatus.FewRRLocations = false;
        SystemStatus.RRLocationsFull = false;
        SystemStatus.JournalFileError = false;
        SystemStatus.CommunicationKeyError = false;
        SystemStatus.BusyState = ExtendedStatusEnum.AS_UNDEFINED;
    }


    /**
     * Command ids by name, holding the same two letters the methods above pass to getBytes. XX and
     * KK are reply ids that checkResponse recognizes, not commands.
     */
    private class MC_COMMAND
    {
        public static final String PRINT_X_REPORT = "XR";
        public static final String PRINT_Z_REPORT = "ZR";
        public static final String OPEN_FISCAL_RECEIPT = "DB";
        public static final String READ_TRANSACTION_STATUS = "SF";
        public static final String SALE = "VZ";
        public static final String TOTAL = "TO";
        public static final String CLOSE_FISCAL_RECEIPT = "IB";
        public static final String CANCEL_FISCAL_RECEIPT = "AB";
        public static final String SALE_PACK = "VD";
        public static final String PRINT_PERIODIC_REPORT = "PR";
        public static final String SUBTOTAL = "ST";
        public static final String SUBTOTAL_ADJUSTMENT = "AS";
        public static final String OPEN_NONFISCAL_RECEIPT = "DN";
        public static final String CLOSE_NONFISCAL_RECEIPT = "IN";
        public static final String FISCALIZE = "FS";
        public static final String SET_VAT_RATES = "SV";
        public static final String READ_VAT_RATES = "CV";
        public static final String SET_CUSTOMER_ADDRESS = "SA";
        public static final String READ_CUSTOMER_ADDRESS = "CA";
        public static final String SET_CUSTOMER_NAME = "SN";
        public static final String READ_CUSTOMER_NAME = "CN";
        public static final String SET_FISCAL_SERIES = "SS";
        public static final String READ_FISCAL_SERIES = "CS";
        public static final String SET_CUI = "SC";
        public static final String READ_CUI = "CC";
        public static final String SET_DATE_AND_TIME = "DT";
        public static final String READ_DATE_AND_TIME = "CD";
        public static final String PRINT_FREE_TEXT = "PL";
        public static final String REGISTER_INITIAL_AMOUNT = "NI";
        public static final String REGISTER_CASH_IN_OUT = "NC";
        public static final String DISPLAY_TEXT = "AD";
        public static final String READ_FISCAL_MEMORY_STATISTICS = "MF";
        public static final String READ_Z_REPORT = "CZ";
        public static final String READ_MEMORY_PAGE = "CP";
        public static final String OPEN_CASH_DRAWER = "DS";
        public static final String PRINT_TECHNICAL_REPORT = "RT";
        public static final String READ_FIRMWARE_VERSION = "VS";
        public static final String READ_DAILY_TOTALS = "TZ";
        public static final String READ_CASH_REPORT = "RN";
        public static final String READ_RECEIPT_TOTALS = "TB";
        public static final String READ_LAST_Z_NUMBER = "UZ";
        public static final String READ_RECEIPT_NUMBER = "NB";
        public static final String READ_AUXILIARY_PAY_METHODS = "CX";
        public static final String SET_AUXILIARY_PAY_METHODS = "SP";
        public static final String READ_STANDARD_PAY_METHODS = "CT";
        public static final String CLEAR_ERROR_FLAGS = "SE";
        public static final String DISPLAY_TIME = "AT";
        public static final String CHANGE_CUSTOMER_DATA = "SD";
        public static final String PRINT_CLIENT_FISCAL_CODE = "PF";
        public static final String READ_FACTORY_ID = "FR";
        public static final String SET_FACTORY_ID = "FI";
        public static final String PRINT_X_JOURNAL_REPORT_ROM = "XJ";
        public static final String PRINT_39_BARCODE = "PB";
        public static final String SET_NET_PARAMS = "TC";
        public static final String READ_NET_PARAMS = "GC";
        public static final String PRINT_JOURNAL_REPORT = "JX";
        public static final String PRINT_JOURNAL_INIT_REPORT = "JP";
        public static final String PRINT_CUSTOMER_ID_CHANGE_REPORT = "RA";
        public static final String COPY_JOURNAL_FILES_TO_EXTERNAL_SDC = "FC";
        public static final String GENERATE_XML_REPORTS = "SX";
        public static final String LOAD_DIGITAL_CERTIFICATE = "LC";
        public static final String GET_JOURNAL_STATUS = "JS";
        public static final String INIT_JOURNAL = "JI";
        public static final String MC_BUSY_FRAME_CMD = "XX";
        public static final String MC_INVALID_COMM_KEY_CMD = "KK";
        public static final String PRINT_JOURNAL_HASH_REPORT = "HR";
        public static final String GET_JOURNAL_HASH = "GH";
        public static final String OPEN_EXTERNAL_SD_FILE_TRANSFER = "EO";
        public static final String READ_EXTERNAL_SD_FILE_PAGE = "ER";
        public static final String CLOSE_EXTERNAL_SD_FILE_TRANSFER = "EC";
        public static final String SET_STATISTIC_CODE = "XS";
        public static final String READ_STATISTIC_CODE = "XC";
        public static final String SET_EXCHANGE_VAT_RATE = "XT";
        public static final String EXCHANGE_CURRENCY = "XZ";
        public static final String READ_EXCHANGE_Z_REPORT = "XM";
        public static final String CHANGE_EXCHANGE_CUSTOMER_DATA = "XD";
        public static final String READ_EXCHANGE_DAILY_TOTALS = "XL";

        public static final String SEND_MM_COMMAND = "MM";
        public static final String BEGIN_UPLOAD_RAM_FILE = "RB";
        public static final String UPLOAD_RAM_FILE_PAGE = "RU";
        public static final String END_UPLOAD_RAM_FILE = "RE";
        public static final String PROCESS_RAM_FILE = "RP";
        public static final String INIT_SERVER_COMM_TEST = "TS";
        public static final String GET_SERVER_COMM_STATUS = "CR";
    }


    /**
     * Decimal forms of the masks tested in updatePrinterStatus: 8 = 0x8, 1024 = 0x400, 8192 =
     * 0x2000 and 536870912 = 0x20000000.
     */
    private class PRINTER_STATUS_FLAGS
    {
        public static final int PRINTER_FLAG_OFFLINE = 8;
        public static final int PRINTER_FLAG_COVER_OPEN = 1024;
        public static final int PRINTER_FLAG_FEED = 2048;
        public static final int PRINTER_FLAG_OFFLINE_PAPER_END_ERROR = 8192;
        public static final int PRINTER_FLAG_ERROR = 16384;
        public static final int PRINTER_FLAG_MECHANICAL_ERROR = 262144;
        public static final int PRINTER_FLAG_CUTTER_ERROR = 524288;
        public static final int PRINTER_FLAG_UNRECOVERABLE_ERROR = 2097152;
        public static final int PRINTER_FLAG_RECOVERABLE_ERROR = 4194304;
        public static final int PRINTER_FLAG_PAPER_NEAREND = 67108864;
        public static final int PRINTER_FLAG_PAPER_END = 536870912;

    }

    /**
     * The same bit layout that updateSystemStatus tests. The trailing binary strings write out
     * each mask, so 0x200 is a 1 followed by nine zeros.
     */
    private class MC_STATUS_FLAGS
    {
        public static final int MC_FLAG_INVALID_CUSTOMER_DATA = 0x80;
        public static final int MC_FLAG_FISCAL_DAY_OPENED = 0x40;
        public static final int MC_FLAG_INVALID_DATE_TIME = 0x20;
        public static final int MC_FLAG_INVALID_PARAMS = 0x10;
        public static final int MC_FLAG_EXECUTION_ERROR = 0x8;
        public static final int MC_FLAG_ILLEGAL_OPERATION = 0x4;
        public static final int MC_FLAG_MATH_OVERFLOW = 0x2;
        public static final int MC_FLAG_INVALID_VAT = 0x1;
        public static final int MC_FLAG_POWER_FAIL_DURING_PRINT = 0x8000;// '1000000000000000'
        public static final int MC_FLAG_FISCAL_RECEIPT_CANCEL = 0x4000;  // '100000000000000'
        public static final int MC_FLAG_FILE_ERROR = 0x2000;             // '10000000000000'
        public static final int MC_FLAG_FISCAL_RECEIPT_OPEN = 0x1000;    // '1000000000000'
        public static final int MC_FLAG_NON_FISCAL_RECEIPT_OPEN = 0x800; // '100000000000'
        public static final int MC_FLAG_COMMAND_ERROR = 0x400;           // '10000000000'
        public static final int MC_FLAG_BUSY = 0x200;                    // '1000000000'
        public static final int MC_FLAG_INIT_JOURNAL = 0x100;            // '100000000'
        public static final int MC_FLAG_FISCAL_MEMORY_ERROR = 0x800000;  // '100000000000000000000000'
        public static final int MC_FLAG_Z_LOCATIONS_FULL = 0x400000;     // '10000000000000000000000'
        public static final int MC_FLAG_FEW_Z_LOCATIONS = 0x200000;      // '1000000000000000000000'
        public static final int MC_FLAG_FISCAL_MEMORY_MISSING = 0x100000;// '100000000000000000000'
        public static final int MC_FLAG_RAM_RESET = 0x80000;             // '10000000000000000000'
        public static final int MC_FLAG_DISPLAY_MISSING = 0x40000;       // '1000000000000000000'
        public static final int MC_FLAG_FISCAL_MEMORY_CHANGED = 0x20000; // '100000000000000000'
        /**
         * This bit, 0x10000, is the one updateSystemStatus stores as ZReportRequired, and
         * MC_FLAG_FILE_ERROR at 0x2000 is stored as JournalFileError.
         */
        public static final int MC_FLAG_24H_ELAPSED = 0x10000;           // '10000000000000000'
        /**
         * 0x80000000 is a legal int literal whose value is negative. Masking only tests the bit,
         * so the sign does not matter.
         */
        public static final int MC_FLAG_FEW_VAT_LOCATIONS = 0x80000000;  // '10000000000000000000000000000000'
        public static final int MC_FLAG_VAT_LOCATIONS_FULL = 0x40000000; // '1000000000000000000000000000000'
        public static final int MC_FLAG_FISCAL_PRINTER = 0x20000000;     // '100000000000000000000000000000'
        public static final int MC_FLAG_LAST_Z_ERROR = 0x10000000;       // '10000000000000000000000000000'
        public static final int MC_FLAG_LAST_Z_POWER_FAIL = 0x8000000;   // '1000000000000000000000000000'
        public static final int MC_FLAG_READ_ONLY_FISCAL_MEMORY = 0x4000000;//  '100000000000000000000000000'
        public static final int MC_FLAG_FEW_RAMR_LOCATIONS = 0x2000000;  // '10000000000000000000000000'
        public static final int MC_FLAG_RAMR_LOCATIONS_FULL = 0x1000000; // '1000000000000000000000000'
    }

    /**
     * The wire words the converters produce, collected by name. The three time formats are the
     * SimpleDateFormat patterns of convertDateToFiscalFormat and its start and stop variants.
     */
    private class MC_PROTOCOL_CONSTANTS
    {
        public static final String MC_FIELD_SEPARATOR = "|";
        public static final String MC_ADJUSTMENT_PERCENTAGE = "ADJP";
        public static final String MC_ADJUSTMENT_AMOUNT = "ADJV";
        public static final String MC_SPECIAL_TAX = "TS";
        public static final String MC_VATExcepted_NAME = "X";
        public static final String MC_UNDEFINED_FIELD = "Undef";
        public static final String MC_PAY1_NAME = "CASH";
        public static final String MC_PAY2_NAME = "CEC";
        public static final String MC_PAY3_NAME = "CREDIT";
        public static final String MC_PAY4_NAME = "VOUCHER";
        public static final String MC_PAY_AUX1_NAME = "AUX1";
        public static final String MC_PAY_AUX2_NAME = "AUX2";
        public static final String MC_PAY_AUX3_NAME = "AUX3";
        public static final String MC_PAY_AUX4_NAME = "AUX4";
        public static final String MC_REPORT_BY_Z = "NUMARZ";
        public static final String MC_REPORT_BY_DATE = "DATA";
        public static final String MC_REPORT_EXTENDED = "EXTINS";
        public static final String MC_REPORT_SUMARY = "SUMAR";
        public static final String MC_FISCAL_TIME_FORMAT = "HHmmssddMMyy";
        public static final String MC_PRSTART_FISCAL_TIME_FORMAT = "000000ddMMyy";
        public static final String MC_PRSTOP_FISCAL_TIME_FORMAT = "235959ddMMyy";
        public static final String MC_PAY_AUX_ENABLED = "1";
        public static final String MC_PAY_AUX_DISABLED = "0";
        public static final String MC_MEDIA_TYPE_PRINTER = "PRINTER";
        public static final String MC_MEDIA_TYPE_SDCARD = "SDCARD";
    }

    /**
     * The same codes the switch in ReadTransactionStatus matches, listed here in numeric order
     * rather than enum order.
     */
    private class MCTransactionStatusDescription
    {
        public static final String MC_NO_RECEIPT = "0";   // no receipt open
        public static final String MC_FISCAL_RECEIPT = "1"; // opened fiscal receipt
        public static final String MC_FISCAL_RECEIPT_TOTAL = "2" ; // subtotal
        public static final String MC_FISCAL_RECEIPT_CLOSE = "3" ; // closed fiscal receipt
        public static final String MC_NON_FISCAL_RECEIPT = "4";  // opened non fiscal receipt
    }


    /**
     * Decoded by position, through values()[n] in ReadTransactionStatus and in checkResponse's
     * busy branch, so the wire number is the ordinal: 0 is AS_UNDEFINED and 1 is AS_MONITOR.
     * Inserting or reordering constants changes how every reply is read. AS_UNDEFINED is also the
     * value ClearSystemStatus gives BusyState.
     */
    public enum ExtendedStatusEnum {
        AS_UNDEFINED,
        AS_MONITOR /**< Idle (monitor) */,
        AS_SERIAL_NUMBER_UNINITIALIZED /**< Aguarda initializare numar de serie */,
        AS_NON_FISCAL_RECEIPT /**< Desfasurare bon nefiscal */,
        AS_CANCEL_NON_FISCAL /**< Anulare bon nefiscal */,
        AS_FISCAL_RECEIPT /**< Desfasurare bon fiscal (in operatie sau subtotal) */,
        AS_FISCAL_RECEIPT_TOTAL /**< Subtotal bon */,
        AS_FISCAL_RECEIPT_END /**< Inchidere bon fiscal */,
        AS_FISCAL_RECEIPT_COMMIT /**< Salvare totaluri dupa inchidere fiscal receipt */,
        AS_DAILY_TOTALS_COMMIT /**< Salvare totaluri dupa inchidere raport Z */,
        AS_FISCAL_RECEIPT_CANCEL /**< Anulare bon fiscal */,
        AS_Z_REPORT_REQUIRED_INFO /**< Asteapta inchidere zi fiscala dupa 24 ore */,
        AS_Z_REPORT_REQUIRED /**< Asteapta inchidere zi fiscala dupa 24 ore si nu mai pot iesi din aceasta stare */,
        AS_Z_REPORT_PRINTING /**< Desfasurare raport Z */,
        AS_Z_REPORT_PRINTING_FINALIZE /**< Finalizare raport Z */,
        AS_Z_REPORT_PRINTING_FINISHED /**< Raport Z finalizat */,
        AS_Z_REPORT_CANCEL /**< Anulare raport Z */,
        AS_Z_REPORT_SAVING /**< Salvare rezumat in fiscal */,
        AS_Z_REPORT_SAVED /**< Rezumat salvat in memoria fiscala */,
        AS_X_REPORT_PRINTING /**< Desfasurare raport X */,
        AS_PERIODIC_REPORT_PRINTING /**< Desfasurare raport periodic */,
        AS_PERIODIC_REPORT_FILE_PRINTING /**< Desfasurare raport periodic extern */,
        AS_PERIODIC_REPORT_CANCEL /**< Anulare raport periodic */,
        AS_JOURNAL_HASH_REPORT_PRINTING /**< Desfasurare raport hash jurnal */,
        AS_LOGO_PRINTING /**< Desfasurare logo */,
        AS_VAT_RECEIPT_PRINTING /**< Desfasurare print cod fiscal client */,
        AS_TECHNICAL_REPORT_PRINTING /**< Desfasurare raport tehnic */,
        AS_X_JOURNAL_REPORT_PRINTING /**< Desfasurare raport X jurnal */,
        AS_X_JOURNAL_REPORT_CANCEL /**< Anulare raport X jurnal */,
        AS_JOURNAL_REPORT_PRINTING /**< Desfasurare raport jurnal */,
        AS_JOURNAL_REPORT_FILE_PRINTING /**< Desfasurare raport jurnal extern */,
        AS_JOURNAL_REPORT_CANCEL /**< Anulare raport jurnal */,
        AS_FISCALIZATION /**< In curs de fiscalizare */,
        AS_RAM_RESET_PRINTING /**< Resetare memorie volatila */,
        AS_RAM_RESET_DATE_TIME_REQUIRED /**< Se asteapta initializarea data si ora */,
        AS_JOURNAL_INIT_PRINT_MESSAGE /**< Se tiparesc textul pentru initializarea jurnalului */,
        AS_JOURNAL_INIT_REQUIRED /**< Se asteapta initializarea jurnalului */,
        AS_JOURNAL_INIT_PRINT_INFO /**< Se tipareste textul prin care se anunta ca s-a initializat jurnalul */,
        AS_JOURNAL_INIT_REPORT_PRINTING /**< Se tipareste raportul de initializare a jurnalului */,
        AS_JOURNAL_INIT_REPORT_CANCEL /**< Anulare raport de initializare jurnal */,
        AS_CUSTOMER_ID_CHANGE_REPORT_PRINTING /**< Se tipareste raportul de schimbare ID contribuabil */,
        AS_CUSTOMER_ID_CHANGE_REPORT_CANCEL /**< Anulare raport de schimbare ID contribuabil */,
        AS_JOURNAL_FILE_EXTERNAL_IF_COPY /**< Copiere fisiere jurnal */,
        AS_XML_REPORT_EXTERNAL_SAVE /**< Generare fisiere XML */,
        AS_DATE_TIME_REQUIRED_PRINTING /**< Scrie un text in memoria fiscala referitor la greseala facuta global data si ora */,
        AS_DATE_TIME_REQUIRED /**< Se asteapta initializarea data si ora */,
        AS_FILE_VOLUMES_FORMAT /**< Formatare --no name-- */,
        AS_READ_ONLY_INFO /**< Memorie fiscala plina, mesaj continuare */,
        AS_READ_ONLY /**< Memorie fiscala plina, fara scriere */,
        AS_DISPLAY_MISSING_INFO /**< Display lipsa */,
        AS_FISCAL_MEMORY_READY_INFO /**< Excutie comanda raport z, dar memoria fiscala nu a terminat formarea pachetului */,
        AS_FISCAL_MEMORY_MISSING_INFO /**< Modul fiscal lipsa */,
        AS_FISCAL_MEMORY_ERROR_INFO /**< Memorie defecta, o singura eroare */,
        AS_FISCAL_MEMORY_CHANGED_INFO /**< Schimbare memorie fiscala */,
        AS_FISCAL_SYSTEM_BLOCKED_INFO /**< Blocarea casei de marcat & return code */,
        AS_SYSTEM_FATAL_ERROR_INFO /**< Eroare fatala */,
        AS_FISCAL_SYSTEM_BLOCKED /**< Blocarea imprimantei fara return code */,
        AS_JOURNAL_RECEIPT_PRINTING;
    };
}
