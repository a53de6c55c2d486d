package sytevel.common.entities;

/**
 * One receipt line. Getters and setters only wrap the public fields, so writing a field directly
 * and calling a setter change the same state.
 */
public class Item implements IReceiptObject {


    public long id;
    public int position; //pozitie articol
    public double quantity; //cantitate articol
    public double price; //pret articol
    public double majRedProcentuala; //valoare majorare/reducere a pretului articolului (procentual)
    public double majRedValorica; //valoare majorare/reducere a pretului articolului (valoric)
    public double taxPrice;//valoare taxa
    public double cantitateFractionara; //cantitate fractionara
    public String description; //denumire articol
    public String um; //unitate masura
    public String vatCode; //Cod TVA
    public String taxName; //taxa specifica

    public boolean isPrinted; //articol imprimat
    /**
     * isFreeText, isComment and totalItemValue have no accessors and are reached only through the
     * fields.
     */
    public boolean isFreeText; //daca linia e de tip text liber
    public boolean isComment; //daca linia este de tip comentariu

    public String CIF; //cod date client
    public int isCIF; //daca se doreste afisarea codului CIF pe bon

    public double totalItemValue; //valoarea totala a unui item

    /**
     * Only isPrinted is set here. Strings stay null and numbers 0 until assigned.
     */
    public Item()
    {
        isPrinted=false;
    }

    public void SetPositionItem(int value)
    {
        position = value;
    }

    public int GetPositionItem()
    {
        return position;
    }

    public void SetQuantity(double value)
    {
        quantity = value;
    }

    public double GetQuantity()
    {
        return quantity;
    }

    public void SetSalePrice(double value)
    {
        price = value;
    }

    public double GetSalePrice()
    {
        return price;
    }

    /**
     * This pair reads and writes majRedProcentuala, the percentage adjustment.
     * SetDiscountValue/GetDiscountValue below use majRedValorica, the value adjustment.
     */
    public void SetDiscountIncreaseValue(double value)
    {
        majRedProcentuala = value;
    }

    public double GetDiscountIncreaseValue()
    {
        return majRedProcentuala;
    }

    public void SetDiscountValue(double value)
    {
        majRedValorica = value;
    }

    public double GetDiscountValue()
    {
        return majRedValorica;
    }

    public void SetTaxPrice(double value)
    {
        taxPrice = value;
    }

    public double GetTaxPrice()
    {
        return taxPrice;
    }

    public void SetCantitateFractionara(double value)
    {
        cantitateFractionara = value;
    }

    public double GetCantitateFractionara()
    {
        return cantitateFractionara;
    }

    /**
     * The product name is stored in description.
     */
    public void SetProductName(String value)
    {
        description = value;
    }

    public String GetProductName()
    {
        return description;
    }

    public void SetUM(String value)
    {
        um = value;
    }

    public String GetUM()
    {
        return um;
    }

    /**
     * The VAT code is stored in vatCode.
     */
    public void SetVatPos(String value)
    {
        vatCode = value;
    }

    public String GetVatPos()
    {
        return vatCode;
    }

    public void SetTaxName(String value)
    {
        taxName = value;
    }

    public String GetTaxName()
    {
        return taxName;
    }

    public void SetIsPrinted(boolean value)
    {
        isPrinted = value;
    }

    public boolean GetIsPrinted()
    {
        return isPrinted;
    }

    public void SetCIF(String value)
    {
        CIF = value;
    }

    public String GetCIF()
    {
        return CIF;
    }

    public void SetIsCIF(int value)
    {
        isCIF = value;
    }

    public int GetIsCIF()
    {
        return isCIF;
    }
}
