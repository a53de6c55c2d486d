/*
 * Carries the outcome of an operation: a success flag, a message with a numeric type, an optional
 * return value, a printer error and an exception. Every constructor first calls initDefaults, so
 * any field it does not take starts as success true, an empty message, type 0, a null value and
 * exception, and a fresh empty PrinterError.
 */
package sytevel.common.entities;

public class ActionResult {
    public boolean isSucces;

    public String message;

    public int messageType;

    public Object returnValue;
    public PrinterError printerError;

    public ActionResult()
    {
        initDefaults();
    }

    public ActionResult(boolean isSucces)
    {
        initDefaults();
        this.isSucces = isSucces;
    }

    public ActionResult(boolean isSucces, String message, int messageType)
    {
        initDefaults();
        this.isSucces = isSucces;
        this.message = message;
        this.messageType = messageType;
    }
    public ActionResult(boolean isSucces, String message, int messageType, Object returnValue)
    {
        initDefaults();
        this.isSucces = isSucces;
        this.message = message;
        this.messageType = messageType;
        this.returnValue = returnValue;
    }

    public ActionResult(boolean isSucces, Object returnValue)
    {
        initDefaults();
        this.isSucces = isSucces;
        this.returnValue = returnValue;
    }

    private void initDefaults()
    {
        printerError = new PrinterError();
        isSucces = true;
        message = "";
        messageType = 0;
        returnValue = null;
        exception = null;
    }

    /**
     * Replaces the current printer error with a new one holding the given message and type, and
     * returns that same object so the caller can read or change it.
     */
    public PrinterError setGetPrinterError(String message, byte tip)
    {
        printerError = new PrinterError();
        printerError.SetMessage(message);
        printerError.SetType(tip);
        return printerError;
    }

    public Exception exception;
}
