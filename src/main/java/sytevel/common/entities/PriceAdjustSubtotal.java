/*
 * Describes a subtotal price adjustment on a receipt: its kind as a PublicSymbols.MajRedType
 * value, the adjustment amount and a VAT type code. No defaults are set, so the kind and VAT type
 * start null and the amount 0 until assigned.
 */
package sytevel.common.entities;

import sytevel.common.PublicSymbols;

public class PriceAdjustSubtotal implements IReceiptObject {
    public PublicSymbols.MajRedType majRed_type;//tipul majorarii/reducerii
    public double majRed_value;//valoarea majorarii/reducerii
    public String vat_type; //tipul cotei TVA

    public void SetMajRedType(PublicSymbols.MajRedType value)
    {
        majRed_type = value;
    }

    public PublicSymbols.MajRedType GetMajRedType()
    {
        return majRed_type;
    }

    public void SetMajRedValue(double value)
    {
        majRed_value = value;
    }

    public double GetMajRedValue()
    {
        return majRed_value;
    }

    public void SetVatType(String value)
    {
        vat_type = value;
    }

    public String GetVatType()
    {
        return vat_type;
    }

}
