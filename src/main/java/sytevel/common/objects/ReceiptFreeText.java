/*
 * Wraps one piece of free text so it can act as a receipt object.
 */
package sytevel.common.objects;

import sytevel.common.entities.IReceiptObject;

public class ReceiptFreeText implements IReceiptObject {
    public String value;

    public ReceiptFreeText() { }

    public ReceiptFreeText(String text) {
        value = text;
    }
}
