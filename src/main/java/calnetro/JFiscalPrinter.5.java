package calnetro;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

import calnetro.communication.MC_REC_FRAME;
import calnetro.communication.MC_SEND_FRAME;
import calnetro.communication.TransportLayer;
import calnetro.containers.ExchangeContainer;
import calnetro.containers.ExchangeDailyTotalsContainer;
import calnetro.containers.ExchangeZReportContainer;
import calnetro.containers.JournalStatusContainer;
import calnetro.containers.NetParamsContainer;
import calnetro.containers.PassIntByRefference;
import calnetro.containers.ResponseObject;
import calnetro.containers.SystemStatusContainer;
import calnetro.containers.TransactionStatusContainer;
import calnetro.containers.XMLReportContainer;
import calnetro.containers.XMLReportResponse;

// This file shows one section of the JFiscalPrinter class. The section holds commands that
// read and write journal, factory, network, customer and currency data, exchange reports,
// and the generation and transfer of exchange XML report files.
// Members used here and declared in other sections:
//   public boolean ReadTransactionStatus(TransactionStatusContainer transactionStatus)
//   public boolean GenerateXMLReports(XMLReportContainer xmlReport)
//   public ResponseObject transferExternalFile(String externalFileName, String outFilePath)
//   private boolean getExchangeZReportsIntervalFromMonth(Date date, PassIntByRefference startZNo, PassIntByRefference stopZNo)
//   boolean checkResponse(MC_SEND_FRAME sendFrame, MC_REC_FRAME recFrame)
public class JFiscalPrinter {
    TransportLayer transportLayer;
    public static SystemStatusContainer SystemStatus;

    public enum JournalStatus {
        JS_OK,
        JS_UNINITIALIZED,
        JS_WRONG_ID,
        JS_ALMOST_FULL,
        JS_FULL,
        JS_CLOSED,
        JS_DISK_NOT_MOUNTED,
        JS_ERROR;

        /**
         * Maps the printer's numeric journal code to a constant. Any other code returns null, not
         * an exception.
         */
        public static JournalStatus fromInteger(int x) {
            switch (x) {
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
                default:
                    return null;
            }
        }
    }

    /**
     * Fills journalStatus from the "JS" reply: status code, total space, available space. Returns
     * false on a null container, a rejected command or an unparseable reply.
     */
    public boolean GetJournalStatus(JournalStatusContainer journalStatus) {

        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
        sendFrame.cmdId = "JS".getBytes(Charset.forName("US-ASCII"));
    
        if (journalStatus == null)
            return false;

        sendFrame.data = new byte[0];
        MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        if (checkResponse(sendFrame, recFrame)) {
            try {
                String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
                // The reply is ASCII text cut to dataLen, since the data buffer can be longer than
                // the reply. Pattern.quote is needed because a bare "|" is regex alternation and
                // would split between every character. Each reply starts with "|", so paramList[0]
                // is always empty and fields start at index 1.
                String[] paramList = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"));
                // A status code outside 0..7 gives a null journalStatus, but the method still
                // returns true.
                journalStatus.journalStatus = JournalStatus.fromInteger(Integer.parseInt(paramList[1]));
                journalStatus.totalSpace = Long.parseLong(paramList[2]);
                journalStatus.availableSpace = Long.parseLong(paramList[3]);
                // On a parse failure, fields already written stay in the caller's container; only
                // the false return reports the failure.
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

    public boolean SetFactoryId(String factoryId) {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
        sendFrame.cmdId = "FI".getBytes(Charset.forName("US-ASCII"));

        // Arguments are framed as "|value|". A value that contains "|" shifts every later field on
        // the printer side. Characters outside ASCII are sent as '?'.
        String factoryIdLine = "|";
        factoryIdLine += factoryId;
        factoryIdLine += "|";

        sendFrame.data = factoryIdLine.getBytes(Charset.forName("US-ASCII"));        
        MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        return checkResponse(sendFrame, recFrame);
    }

    public boolean ReadFactoryId(StringBuilder factoryId) {

        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
        sendFrame.cmdId = "FR".getBytes(Charset.forName("US-ASCII"));
        sendFrame.data = new byte[0];
        
        MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        if (checkResponse(sendFrame, recFrame)) {
            String parameters = new String(recFrame.data, Charset.forName("US-ASCII"));
            String[] paramList = parameters.substring(0, recFrame.dataLen).split(Pattern.quote("|"));
            
            try {
                // A reply with no field after the leading "|" throws here and yields false.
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

    public boolean Print39Barcode(String barcodeText, int height, boolean printText) {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
        sendFrame.cmdId = "PB".getBytes(Charset.forName("US-ASCII"));
        
        String barcodeCmdString = "|";
        
        barcodeCmdString += barcodeText;
        barcodeCmdString += "|";        
        barcodeCmdString += String.valueOf(height);
        barcodeCmdString += "|";

        if (printText) {
            // The printText flag travels as "1" or "0".
            barcodeCmdString += "1";
        } else {
            barcodeCmdString += "0";
        }
        
        barcodeCmdString += "|";

        sendFrame.data = barcodeCmdString.getBytes(Charset.forName("US-ASCII"));
        MC_REC_FRAME recFrame = transportLayer.SendCommandToFiscalPrinter(sendFrame);
        return checkResponse(sendFrame, recFrame);
    }

    public boolean SetNetParams(NetParamsContainer params) {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
        String setNetParamsString = "|";
        
        sendFrame.cmdId = "TC".getBytes(Charset.forName("US-ASCII")); 
        
        // The field order ip, mask, gateway, dns, hostname must match the order ReadNetParams
        // reads back. A null field is sent as the text "null".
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
                
                // Fewer than five fields throws ArrayIndexOutOfBoundsException, which is caught
                // and yields false.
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

    public boolean ExchangeCurrency(ExchangeContainer exchangeContainer) {
        MC_SEND_FRAME sendFrame = new MC_SEND_FRAME();
        sendFrame.cmdId = "XZ".getBytes(Charset.forName("US-ASCII"));

        String exchangeLine = "|";

        // The transaction type is sent as its numeric code. The other fields go as their string
        // form, so their format is set by the caller.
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
     * Asks for Z report ZReportNo of the exchange module. The reply must hold eight fields in the
     * order read below, or false is returned.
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
                
                // The stamp is time then date with a two-digit year, e.g. "134502250324" is
                // 13:45:02 on 25 Mar 2024. SimpleDateFormat places "yy" within 80 years before and
                // 20 after the current date.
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
                
                // The fiscal day start is an optional 14th field. split drops trailing empty
                // strings, so a reply ending "...|totalVAT|" has only 13 entries, and the length
                // test prevents an out-of-range index. The empty check covers an empty field that
                // is not last.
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

    public enum XMLDownloadResultEnum {
        XML_TRANSFER_OK,
        XML_GENERATE_ERROR,
        XML_TRANSFER_ERROR,
        XML_TIMEDOUT,
        XML_ERROR,
        UNKNOWN
    }
    
    public enum XMLReportTypeEnum {
        XML_REPORT_BY_Z,
        XML_REPORT_BY_DATE,
        XML_REPORT_TYPE_UNDEFINED,
        XML_REPORT_BY_MONTH
    }

    public enum FileTransferResultEnum {
        FILE_TRANSFER_OK,
        FILE_TRANSFER_TIMEDOUT,
        FILE_TRANSFER_NO_FILE,
        FILE_TRANSFER_COULD_NOT_CREATE_FILE,
        FILE_TRANSFER_PRINTER_BUSY,
        FILE_TRANSFER_ERROR
    }

    //GENERATE AND TRANSFER ONLY SIGNED Z REPORTS OF THE EXCANGE MODULE
    public XMLReportResponse GenerateAndTransferExchangeXMLFiles(XMLReportContainer xmlReport, String outDirectoryPath) {
        XMLReportResponse result = new XMLReportResponse();
        StringBuilder nui = new StringBuilder();
        String externalFileName; 
        String savedFileName; 
        String monthPathInfo = "";
        
        // XML_ERROR stays the result if the factory ID cannot be read or the month has no Z range.
        result.xmlDownloadResult = XMLDownloadResultEnum.XML_ERROR;
        
        if ((outDirectoryPath == null) || outDirectoryPath.isEmpty())
            outDirectoryPath = "";
        else
            outDirectoryPath += "\\";

        // Month mode is turned into a Z-number range, and the caller's xmlReport is changed in
        // place. Its start and stop numbers are set and its type becomes XML_REPORT_BY_Z.
        if (xmlReport.xmlReportType == XMLReportTypeEnum.XML_REPORT_BY_MONTH) {
            PassIntByRefference startZNo = new PassIntByRefference();
            PassIntByRefference stopZNo = new PassIntByRefference();
            
            if (!getExchangeZReportsIntervalFromMonth(xmlReport.reportingMonth, startZNo, stopZNo))
                return result;
            
            xmlReport.startZNo = startZNo.x;
            xmlReport.stopZNo = stopZNo.x;
            // Date.getYear is years since 1900 and getMonth is zero-based, so March 2024 gives
            // "2024_3\" with no zero padding.
            monthPathInfo = String.valueOf(xmlReport.reportingMonth.getYear() + 1900) + "_" + String.valueOf(xmlReport.reportingMonth.getMonth() + 1) + "\\";
            xmlReport.xmlReportType = XMLReportTypeEnum.XML_REPORT_BY_Z;
        }

        // The factory ID names the output folder and prefixes every saved file, so nothing is
        // generated without it.
        if (ReadFactoryId(nui)) {
            if (GenerateXMLReports(xmlReport)) {
                TransactionStatusContainer transactionStatus = new TransactionStatusContainer();
                // Set before waiting so that a timeout during generation is what the caller sees.
                result.xmlDownloadResult = XMLDownloadResultEnum.XML_TIMEDOUT;

                // Wait for transaction to end
                do {
                    // The return value is ignored. The loop relies on this call refreshing the
                    // static SystemStatus, which every instance shares.
                    ReadTransactionStatus(transactionStatus);
                } while (SystemStatus.SystemBusy && !SystemStatus.OperationTimedOut);
                
                if (!SystemStatus.OperationTimedOut) {
                    // An empty range (startZNo > stopZNo) transfers nothing and leaves isSucces
                    // false.
                    for (int i = xmlReport.startZNo; i <= xmlReport.stopZNo; i++) {
                        // The device-side name is unpadded while the saved name is padded to four
                        // digits. For Z 7, "A4201_7.p7s" is saved as "<nui>_Z0007.p7s" under
                        // outDirectoryPath\<nui>\<month>\.
                        externalFileName = "A4201_" + String.valueOf(i) + ".p7s";
                        savedFileName = nui + "_Z" + String.format("%04d", i) + ".p7s";
                        ResponseObject ret = transferExternalFile(externalFileName, outDirectoryPath + nui + "\\" + monthPathInfo + savedFileName);
                        
                        if (ret.isSucces) {
                            result.isSucces = true;
                            result.xmlDownloadResult = XMLDownloadResultEnum.XML_TRANSFER_OK;
                        } else {
                            result.xmlDownloadResult = XMLDownloadResultEnum.XML_TRANSFER_ERROR;
                            // A timeout is reported separately from other transfer errors.
                            if (ret.retValue == FileTransferResultEnum.FILE_TRANSFER_TIMEDOUT)
                                result.xmlDownloadResult = XMLDownloadResultEnum.XML_TIMEDOUT;
                            break;
                        }
                    }

                    // The summary file A4200 is fetched after the Z files, and its outcome sets
                    // the final result.
                    if (result.isSucces) {
                        result.isSucces = false;
                        externalFileName = "A4200.p7s";
                        savedFileName = "A4200_" + nui + ".p7s";
                        ResponseObject ret = transferExternalFile(externalFileName, outDirectoryPath + nui + "\\" + monthPathInfo + savedFileName);
                        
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
}
