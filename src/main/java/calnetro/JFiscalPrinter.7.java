package calnetro;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import calnetro.containers.PrinterStatusContainer;
import calnetro.containers.SystemStatusContainer;

public class JFiscalPrinter
{
    /**
     * Shared by every instance; both Clear methods write through these, so they must be assigned
     * before either is called.
     */
    public static PrinterStatusContainer PrinterStatus;
    public static SystemStatusContainer SystemStatus;
        
    /**
     * Twelve lettered VAT rates, then one for exempt items and one for no rate chosen.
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
    
    public enum AdjustmentTypeEnum
    {
        ADJUSTMENT_NONE,
        ADJUSTMENT_VALUE,
        ADJUSTMENT_PERCENTAGE         
    };
    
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

    public enum PaymentMethodIdEnum
    {
        PAYMENT_METHOD_1,
        PAYMENT_METHOD_2,
        PAYMENT_METHOD_3,
        PAYMENT_METHOD_4,
        PAYMENT_METHOD_AUX1,
        PAYMENT_METHOD_AUX2,
        PAYMENT_METHOD_AUX3,
        PAYMENT_METHOD_AUX4,
        PAYMENT_METHOD_UNDEFINED
    }

    public enum PeriodicReportMediaTypeEnum
    {
        PERIODIC_REPORT_MEDIA_PRINTER,
        PERIODIC_REPORT_MEDIA_SDCARD,
        PERIODIC_REPORT_MEDIA_UNDEFINED
    }

    public enum PeriodicReportTypeEnum
    {
        PERIODIC_REPORT_BY_DATE,
        PERIODIC_REPORT_BY_Z_NO,
        PERIODIC_REPORT_TYPE_UNDEFINED
    }
    
    public enum PeriodicReportSizeEnum
    {
        PERIODIC_REPORT_SUMARY,
        PERIODIC_REPORT_EXTENDED,
        PERIODIC_REPORT_SIZE_UNDEFINED
    }
    
    public enum JournalReportMediaTypeEnum
    {
        JOURNAL_REPORT_MEDIA_PRINTER,
        JOURNAL_REPORT_MEDIA_SDCARD,
        JOURNAL_REPORT_MEDIA_UNDEFINED
    }

    public enum XMLReportTypeEnum
    {
        XML_REPORT_BY_Z,
        XML_REPORT_BY_DATE,
        XML_REPORT_TYPE_UNDEFINED,
        XML_REPORT_BY_MONTH
    }
        
    // Converters
    String convertReportTypeToMCReportTypeName(PeriodicReportTypeEnum reportType)
    {
        String reportName;
        
        // Switching on a null enum throws NullPointerException; every converter here has this
        // rule. Values without a case, including UNDEFINED, become "Undef".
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
    
    String convertXMLReportTypeToMCReportTypeName(XMLReportTypeEnum reportType)
    {
        String reportName;
        
        // XML_REPORT_BY_MONTH has no case here, so it maps to "Undef" just as
        // XML_REPORT_TYPE_UNDEFINED does.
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

    String convertAdjTypeToMCAdjName(AdjustmentTypeEnum adjType)
    {
        String adjName;
        
        // A set adjustment returns its tag with the "|" separator already appended.
        // ADJUSTMENT_NONE returns an empty string, so a caller can prepend the result without
        // checking the type.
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
    
    String convertDateToFiscalFormat(Date dateTime)
    {
        // The output is time first, then date: 24-hour clock and two-digit year, twelve digits in
        // all. For example, 14:05:09 on day 07 of month 03 gives "140509" + "0703" + the year's
        // last two digits. A new formatter is built on each call because SimpleDateFormat is not
        // thread-safe. It uses the JVM default time zone.
        DateFormat df = new SimpleDateFormat("HHmmssddMMyy");
        return df.format(dateTime);
    }

    String convertPrStartDateToFiscalFormat(Date dateTime)
    {
        // The digit '0' is not a pattern letter, so "000000" is copied literally. The date's own
        // time is ignored and every start value reads as midnight. For example, day 05 of month 03
        // gives "000000" + "0503" + yy.
        DateFormat df = new SimpleDateFormat("000000ddMMyy");
        return df.format(dateTime);
    }

    String convertPrStopDateToFiscalFormat(Date dateTime)
    {
        // Same as the start format, but the literal "235959" makes the range run to the last
        // second of the stop day.
        DateFormat df = new SimpleDateFormat("235959ddMMyy");
        return df.format(dateTime);
    }
    
    void ClearPrinterStatus()
    {
        // Resets only the ten flags listed here. Any other field of the container keeps its value.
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
        // BusyState is an enum rather than a flag, so it is reset to AS_UNDEFINED instead of
        // false.
        SystemStatus.BusyState = ExtendedStatusEnum.AS_UNDEFINED;
    }
    

    
}
