package sytevel.common;

/**
 * Symbols shared by the whole application. The enum names are shown or stored as they are, and
 * the order of the constants sets their ordinals.
 */
public class PublicSymbols
{

    /** Subtotal adjustment by percentage or by value. */
    public enum MajRedType
    {
        PROCENTUALA,
        VALORICA
    }

    /** Exchange receipt type; the value is the operation_type stored in ReceiptsExchange. */
    public enum ExchangeOperationType
    {
        VANZARE(0),
        CUMPARARE(1);

        private final int value;

        ExchangeOperationType(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }

    /** Identity document of an exchange customer; the name is stored and printed. */
    public enum IdentityCard
    {
        BULETIN,
        PASAPORT
    }

    public enum CashRegisterOperationType
    {
        SetInitialCash,
        CashIn,
        CashOut
    }

    public enum CashDrawerOperations
    {
        None,
        CashInit,
        CashIn,
        CashOut
    }

    public enum ViewFormState
    {
        View,
        CreateNew,
        ModifyExisting
    }

    public enum InterfaceZoom
    {
        Oprit,
        Mic,
        Mediu,
        Mare
    }

    public enum Theme
    {
        Implicit,
        Negru,
        Albastru,
        AlbastruInchis
    }

    /** User rights, by the id that User.hasRight checks. */
    public static class UserRight
    {
        private static final String[] RIGHT_NAMES = { "Deschidere aplicatie", "Operatii imprimanta", "Service",
                "Rapoarte", "Vanzare", "Administrare", "Produse", "Curs valutar", "Tari", "Valute", "Rapoarte BNR" };

        public static String getRightName(int rightId)
        {
            if (rightId < 0 || rightId >= RIGHT_NAMES.length)
                return "";
            return RIGHT_NAMES[rightId];
        }
    }
}
