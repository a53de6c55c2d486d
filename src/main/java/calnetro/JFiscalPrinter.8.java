package calnetro;

import java.util.Date;

public class JFiscalPrinter {
    /**
     * ADJUSTMENT_VALUE and ADJUSTMENT_PERCENTAGE pair by name with the tokens MC_ADJUSTMENT_AMOUNT
     * "ADJV" and MC_ADJUSTMENT_PERCENTAGE "ADJP".
     */
    public enum AdjustmentTypeEnum
    {
        ADJUSTMENT_NONE /**< No adjustment */,
        ADJUSTMENT_VALUE /**< Adjustment by value */,
        ADJUSTMENT_PERCENTAGE /**< Adjustment by percentage */;
    };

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
     * These constant holders are inner, non-static classes. Before Java 16 they may declare static
     * fields only because each one is a compile-time constant. A static field with a non-constant
     * initializer, or a static method, will not compile there on older language levels. Constant
     * values are also inlined into the classes that read them, so changing one means recompiling
     * those classes. Every command code here is two characters and unique within this class.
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
        /**
         * "TS" is also the value of MC_PROTOCOL_CONSTANTS.MC_SPECIAL_TAX, so the two letters alone
         * do not tell which of the two is meant.
         */
        public static final String INIT_SERVER_COMM_TEST = "TS";
        public static final String GET_SERVER_COMM_STATUS = "CR";
    }

    /**
     * Each value is a single bit written in decimal. 8 is bit 3, 1024 bit 10, 2048 bit 11, 8192
     * bit 13, 16384 bit 14, 262144 bit 18, 524288 bit 19, 2097152 bit 21, 4194304 bit 22, 67108864
     * bit 26 and 536870912 bit 29. None overlap, so several can be tested in one word with &.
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
     * Each flag is a single bit, and together they use all 32 bits of an int exactly once:
     * 0x1–0x80, 0x100–0x8000, 0x10000–0x800000 and 0x1000000–0x80000000. Values can be ORed and
     * tested with & without overlap, but no bit is left for a new flag in an int.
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
        public static final int MC_FLAG_24H_ELAPSED = 0x10000;           // '10000000000000000'
        /**
         * 0x80000000 does not fit in a positive int, so this constant is negative
         * (Integer.MIN_VALUE). Test it with (status & flag) != 0, because a check such as > 0 is
         * false for it. Widening it to long sign-extends it to 0xFFFFFFFF80000000.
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
    private class MC_PROTOCOL_CONSTANTS
    {
        /**
         * "|" is a regular-expression metacharacter. Splitting on it with String.split needs "\\|"
         * or Pattern.quote; otherwise every single character becomes its own field.
         */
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
        /**
         * Twelve digits with no separators, the time before the date and a two-digit year. A time
         * of 14:05:09 gives the leading "140509", followed by six ddMMyy digits.
         */
        public static final String MC_FISCAL_TIME_FORMAT = "HHmmssddMMyy";
        /**
         * The time part is the fixed text 000000 rather than pattern letters, so a value built
         * from it always names 00:00:00 of its day.
         */
        public static final String MC_PRSTART_FISCAL_TIME_FORMAT = "000000ddMMyy";
        /**
         * The time part is fixed at 235959, so the stop bound reaches the last second of its day.
         */
        public static final String MC_PRSTOP_FISCAL_TIME_FORMAT = "235959ddMMyy";
        /**
         * Auxiliary payment methods are switched on and off by the text "1" or "0", not by a
         * boolean.
         */
        public static final String MC_PAY_AUX_ENABLED = "1";
        public static final String MC_PAY_AUX_DISABLED = "0";
        public static final String MC_MEDIA_TYPE_PRINTER = "PRINTER";
        public static final String MC_MEDIA_TYPE_SDCARD = "SDCARD";
    }
    /**
     * The codes run 0–4 in a different order from TransactionStatusEnum. The non-fiscal receipt is
     * "4" here but ordinal 1 there, so the enum's ordinal() is not the code.
     */
    private class MCTransactionStatusDescription
    {
        public static final String MC_NO_RECEIPT = "0";   // no receipt open
        public static final String MC_FISCAL_RECEIPT = "1"; // opened fiscal receipt
        public static final String MC_FISCAL_RECEIPT_TOTAL = "2" ; // subtotal
        public static final String MC_FISCAL_RECEIPT_CLOSE = "3" ; // closed fiscal receipt
        public static final String MC_NON_FISCAL_RECEIPT = "4";  // opened non fiscal receipt
    }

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

    /**
     * The explicit ids equal the current ordinals 0–2. Use getValue() for the numeric code, which
     * stays fixed even if the constants are reordered.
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

    public enum FileTransferResultEnum
    {
        FILE_TRANSFER_OK /**< Citirea s-a facut cu succes */,
        FILE_TRANSFER_TIMEDOUT /**< Citirea sfisierului a expirat din cauza unei erori de comunicatie*/,
        FILE_TRANSFER_NO_FILE /**< Fisierul nu exista */,
        FILE_TRANSFER_COULD_NOT_CREATE_FILE /**< Fisierul nu a putut fi create pe calculator */,
        FILE_TRANSFER_PRINTER_BUSY /**< Comanda nu a putut fi procesata deoarece imprimanta este ocupata*/,
        FILE_TRANSFER_ERROR /**< Eroare in timpul citiri fisierului din cauza unei defectiuni */
    }

    public enum ItemMeasureUnitEnum
    {
        MEASURE_UNIT_NONE,
        MEASURE_UNIT_PIECE,
        MEASURE_UNIT_KILOGRAM,
        MEASURE_UNIT_LITER,
        MEASURE_UNIT_GRAM,
        MEASURE_UNIT_METER,
        MEASURE_UNIT_PACK,
        MEASURE_UNIT_BAX;
    };

    public enum JournalReportMediaTypeEnum
    {
        JOURNAL_REPORT_MEDIA_PRINTER /**< Raportul este scris pe imprimanta */,
        JOURNAL_REPORT_MEDIA_SDCARD /**< Raportul este scris in fisiere externe */,
        JOURNAL_REPORT_MEDIA_UNDEFINED /**< Eroare in timpul rularii comenzi */;
    }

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
     * Ordinals 0–3 are the standard methods and 4–7 the auxiliary ones. This follows the order of
     * MC_PAY1_NAME–MC_PAY4_NAME and MC_PAY_AUX1_NAME–MC_PAY_AUX4_NAME.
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

    public enum PeriodicReportMediaTypeEnum
    {
        PERIODIC_REPORT_MEDIA_PRINTER /**< Raportul este scris pe imprimanta */,
        PERIODIC_REPORT_MEDIA_SDCARD /**< Raportul este scris in fisiere externe */,
        PERIODIC_REPORT_MEDIA_UNDEFINED /**< Eroare in timpul rularii comenzi */;
    }

    public enum PeriodicReportSizeEnum
    {
        PERIODIC_REPORT_SUMARY /**< Raport sumar */,
        PERIODIC_REPORT_EXTENDED /**< Raport detaliat*/,
        PERIODIC_REPORT_SIZE_UNDEFINED /**< Eroare in timpul rularii comenzi */;
    }


    public enum PeriodicReportTypeEnum
    {
        PERIODIC_REPORT_BY_DATE /**< Raport periodic dupa data */,
        PERIODIC_REPORT_BY_Z_NO /**< Raport periodic dupa subtotaluri Z */,
        PERIODIC_REPORT_TYPE_UNDEFINED /**< Eroare in timpul rularii comenzi */;
    }

    /**
     * Ids start at 1, so getValue() is ordinal() + 1. RAM_FILE_SERVER_PROFILE is 2, not 1.
     */
    public enum RAM_FILES_TYPE {
        RAM_FILE_ANAF_CERTIFICATE(1), RAM_FILE_SERVER_PROFILE(2);
        private final int id;
        RAM_FILES_TYPE(int value){
            id = value;
        }
        public int getValue(){return id;}
    };

    public enum TransactionStatusEnum
    {
        NO_RECEIPT_OPEN /**< No receipt open*/,
        NON_FISCAL_RECEIPT_OPEN /**< Opened non fiscal receipt */,
        FISCAL_RECEIPT_OPEN /**< Opened fiscal receipt */,
        FISCAL_RECEIPT_TOTAL /**< Fiscal receipt in subtotal */,
        FISCAL_RECEIPT_CLOSE /**< Fiscal receipt closing */;
    }

    /**
     * The twelve rates A–L take ordinals 0–11. VATIdExcepted is 12 and pairs by name with
     * MC_VATExcepted_NAME "X", and VATIdUndefined is 13.
     */
    public enum VATIdEnum
    {
        VATIdA, VATIdB,VATIdC,VATIdD,VATIdE,VATIdF,VATIdG,VATIdH,VATIdI,VATIdJ,VATIdK,
        VATIdL, VATIdExcepted, VATIdUndefined;
    }

    public enum XMLDownloadResultEnum
    {
        XML_TRANSFER_OK /**< Citirea s-a facut cu succes */,
        XML_GENERATE_ERROR /**< Eroare in timpul generari XML rapoartelor */,
        XML_TRANSFER_ERROR /**< Eroare in timpul transferari fisierului */,
        XML_TIMEDOUT /**< Citirea fisierului a expirat din cauza unei erori de comunicatie*/,
        XML_ERROR /**< Eroare in timpul citiri XML-ului */,
        UNKNOWN;
    }

    public enum XMLReportTypeEnum
    {
        XML_REPORT_BY_Z /**< Raport XML dupa numarul subtotalului Z */,
        XML_REPORT_BY_DATE /**< Raport XML dupa data */,
        XML_REPORT_TYPE_UNDEFINED /**< Eroare in timpul rularii comenzi */,
        /**
         * It is declared after XML_REPORT_TYPE_UNDEFINED, so its ordinal is 3 and the first three
         * ordinals keep their values.
         */
        XML_REPORT_BY_MONTH /**< Raport XML dupa luna */;
    }
}
