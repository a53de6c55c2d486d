package sytevel.common.exceptions;

/**
 * Checked exception with no message, so callers must catch or declare it and can tell it apart
 * only by its type.
 */
public class InvalidProductName extends Exception
{
    /**
     * Creates a new instance of <code>InvalidProductName</code> without detail
     * message.
     */
    public InvalidProductName()
    {
    }
}
