/*
 * Groups nested enums whose constants are the fixed choices for state, VAT type, file type,
 * language, message type and printer connection type.
 */
package sytevel.common.viewsHelpers;

public class ComboBoxesEnums
{

    public enum State
    {
        ON,
        OFF
    }

    public enum VatTypes
    {
        A,
        B,
        C,
        D,
        E,
        F,
        G,
        H,
        /**
         * Follows the eight single-letter types, so its ordinal is 8.
         */
        EXCEPTAT;

    }

    public enum fileType
    {
        Certificat_digital,
        Profil_functionare_AMEF;
    }

    public enum Language
    {
        ROMANA,
        ENGLEZA;
    }

    public enum MessageType
    {
        MESSAGEBOX,
        FISIER,
        AMBELE,
        DINAMIC;
    }

    public enum PrinterConnectionType
    {
        SERIAL,
        TCP_IP;
    }
}
