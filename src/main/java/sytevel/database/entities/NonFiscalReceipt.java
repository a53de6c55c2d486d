/*
 * Non-fiscal receipt data: a number, a printed flag that starts false, item text lines and a
 * barcode, with the list and barcode created empty for each instance.
 */
package sytevel.database.entities;

import java.util.ArrayList;

import sytevel.common.entities.BarcodeContainer;

public class NonFiscalReceipt {

    public int receiptNo;
    public boolean printed = false;
    public ArrayList<String> items = new ArrayList<String>();
    public BarcodeContainer barcode = new BarcodeContainer();
}
