/*
 * Holds a printer error message, a byte type code and a timeout flag.
 */
package sytevel.common.entities;

public class PrinterError
{
    String message;
    byte type;
    public boolean isTimeout;

    public PrinterError()
    {
        message="";
        type=0;
        isTimeout = false;
    }

    /**
     * The Byte is unboxed, so a null type throws NullPointerException; isTimeout is left at its
     * default false.
     */
    public PrinterError (String message, Byte type)
    {
        this.message = message;
        this.type = type;
    }

    public String GetMessage()
    {
        return message;
    }

    public void SetMessage(String value)
    {
        message = value;
    }

    public byte GetType()
    {
        return type;
    }

    public void SetType(byte value)
    {
        type = value;
    }
}
