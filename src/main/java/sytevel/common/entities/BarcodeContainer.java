/*
 * Holds a barcode's text, its height and whether the text is printed, and keeps them in range
 * through checkValues. That check runs in the full constructor, in setBarcodeHeight and in
 * getBarcodeText, so the text read back is always cut to 12 characters even when setBarcodeText
 * stored more.
 */
package sytevel.common.entities;

public class BarcodeContainer
{
    private String barcodeText;
    private int barcodeHeight;
    private boolean printText;

    public BarcodeContainer()
    {
        barcodeText = "";
        barcodeHeight = 5;
        printText = false;
    }

    public BarcodeContainer(String barcodeText, int barcodeHeight, boolean printText)
    {
        this.barcodeText = barcodeText;
        this.barcodeHeight = barcodeHeight;
        this.printText = printText;

        checkValues();
    }

    /**
     * Clamping here also overwrites the stored text, not just the returned copy.
     */
    public String getBarcodeText() {
        checkValues();
        return barcodeText;
    }

    public void setBarcodeText(String barcodeText) {
        this.barcodeText = barcodeText;
    }

    public int getBarcodeHeight() {
        return barcodeHeight;
    }

    public void setBarcodeHeight(int barcodeHeight) {
        this.barcodeHeight = barcodeHeight;
        checkValues();
    }

    public boolean isPrintText() {
        return printText;
    }

    public void setPrintText(boolean printText) {
        this.printText = printText;
    }

    /**
     * Examples: a height of 0 becomes 1 and 25 becomes 20; a 15-character text keeps only its
     * first 12.
     */
    private void checkValues()
    {
        if (barcodeHeight<1)
        {
            barcodeHeight = 1;
        }
        else if (barcodeHeight>20)
        {
            barcodeHeight=20;
        }

        if (barcodeText.length()>12) // textul codului de bare are cel mult 12 caractere
        {
            barcodeText = barcodeText.substring(0,12);
        }
    }
}
