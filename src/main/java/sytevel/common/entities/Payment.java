/*
 * Represents one payment on a receipt: a one-letter type code, an amount and an optional position.
 * The type code drives two lookups, one to a JFiscalPrinter payment method id and one to a display
 * name. Both switch on type, so it must be non-null before either is called.
 */
package sytevel.common.entities;

import calnetro.JFiscalPrinter;

public class Payment implements IReceiptObject {
    public String type; //tipul platii
    public double value; //valoarea platii
    public int position;

    public Payment () {}

    public Payment(String paymentType, double value, int position)
    {
        this.type = paymentType;
        this.value = value;
        this.position = position;
    }

    /**
     * Position stays at 0 with this constructor.
     */
    public Payment(String paymentType, double value)
    {
        this.type = paymentType;
        this.value = value;
    }

    public void SetPaymentType(String value)
    {
        type = value;
    }

    public String GetPaymentType()
    {
        return type;
    }

    /**
     * C, E, N and A map to methods 1 to 4 and W maps to AUX1; any other code, including an empty
     * one, falls back to method 1, the same as C.
     */
    public JFiscalPrinter.PaymentMethodIdEnum GetPaymentTypeId()
    {
        switch (type)
        {
            case "C":
                return JFiscalPrinter.PaymentMethodIdEnum.PAYMENT_METHOD_1;
            case "E":
                return JFiscalPrinter.PaymentMethodIdEnum.PAYMENT_METHOD_2;
            case "N":
                return JFiscalPrinter.PaymentMethodIdEnum.PAYMENT_METHOD_3;
            case "A":
                return JFiscalPrinter.PaymentMethodIdEnum.PAYMENT_METHOD_4;
            case "W":
                return JFiscalPrinter.PaymentMethodIdEnum.PAYMENT_METHOD_AUX1;
            default:
                return JFiscalPrinter.PaymentMethodIdEnum.PAYMENT_METHOD_1; // implicit numerar
        }
    }

    /**
     * Covers the same codes as GetPaymentTypeId except W, which here gives NECUNOSCUT like any
     * unknown code.
     */
    public String getName()
    {
        switch (type)
        {
            case "C":
                return "NUMERAR";
            case "E":
                return "BON VALORIC";
            case "N":
                return "CREDIT";
            case "A":
                return "CARD";
            default:
                return "NECUNOSCUT";
        }
    }

    public void SetTotalPlata(double value)
    {
        this.value = value;
    }

    public double GetTotalPlata()
    {
        return value;
    }


}
