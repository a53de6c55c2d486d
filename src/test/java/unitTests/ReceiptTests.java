/*
 * Unit tests for ReceiptEntity totals: each test fills a fresh receipt with items, subtotal
 * adjustments or payments built by the helpers, then compares getReceiptTotal(2),
 * getTotalAmountPaid() or totalReceiptValue after calculateTotals() with a value computed by hand.
 * The expected values fix the arithmetic. A percentage item adjustment scales its line, and a
 * value item adjustment is added to the unit price before it is multiplied by the quantity.
 * Subtotal adjustments are applied one after another, in list order, to the running total.
 */
package unitTests;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

import sytevel.common.PublicSymbols;
import sytevel.common.Utils;
import sytevel.common.entities.Item;
import sytevel.common.entities.Payment;
import sytevel.common.entities.PriceAdjustSubtotal;
import sytevel.common.entities.ReceiptEntity;

public class ReceiptTests {

    /**
     * Recreated by setUp before every test, so items, subtotals and payments never carry over from
     * one test to the next.
     */
    ReceiptEntity receipt;

    @Before
    public void setUp(){
        receipt = new ReceiptEntity();
    }

    /**
     * Overload with a pack size of 0.0, used by every test except the pharmacy one.
     */
    public Item getTestItem(double price, double quantity, double priceAdjustment, String priceAdjustmentType, double specialTax){
        return getTestItem(price, quantity, priceAdjustment, priceAdjustmentType, specialTax, 0.0);
    }


    /**
     * Any type other than "p", including "" and "v", stores the adjustment as a value amount; the
     * type must not be null, since equals is called on it. packSize goes into
     * cantitateFractionara.
     */
    public Item getTestItem(double price, double quantity, double priceAdjustment, String priceAdjustmentType, double specialTax, double packSize){

        Item item = new Item();
        if(priceAdjustmentType.equals("p")){
            item.majRedProcentuala = priceAdjustment;
            item.majRedValorica = 0;
        }
        else {
            item.majRedProcentuala = 0;
            item.majRedValorica = priceAdjustment;
        }
        item.price = price;
        item.quantity = quantity;
        item.description="TestItem";
        item.vatCode="A";
        item.taxName="TestTax";
        item.taxPrice = specialTax;

        item.cantitateFractionara = packSize;

        return item;
    }

    /**
     * Same "p"-or-anything-else mapping as getTestItem, but onto the MajRedType of a subtotal
     * adjustment.
     */
    public PriceAdjustSubtotal getTestMajRedSubtotal(double priceAdjustment, String priceAdjustmentType){
        PriceAdjustSubtotal majred = new PriceAdjustSubtotal();
        majred.majRed_value = priceAdjustment;
        // The test items are all VAT "A", the group that ReceiptFileProcessor gives a subtotal
        // adjustment when its line names none.
        majred.vat_type = "A";
        if(priceAdjustmentType.equals("p")){
            majred.majRed_type = PublicSymbols.MajRedType.PROCENTUALA;
        }
        else {
            majred.majRed_type = PublicSymbols.MajRedType.VALORICA;
        }
        return majred;
    }

    public Payment getTestPayment(double paidValue, String payMethod){
        Payment payment = new Payment();
        payment.value = paidValue;
        payment.type = payMethod;
        return payment;
    }

    @Test
    public void totalBonValOkWithNoMajRed(){

        receipt.items.add(getTestItem(10, 5, 0, "", 0));

        double total = receipt.getReceiptTotal(2);

        // 10 × 5 with no adjustments gives 50.
        Assert.assertEquals(50, total, 0 );

    }
    @Test
    public void totalBonValOkWithItemMajPercentage(){

        receipt.items.add(getTestItem(10, 5, 10, "p",0));

        double total = receipt.getReceiptTotal(2);

        // 10% on the 10 × 5 = 50 line gives 55.
        Assert.assertEquals(55, total, 0 );

    }

    @Test
    public void totalBonValOkWithItemMajValue(){

        receipt.items.add(getTestItem(10, 5, 1, "v",0));

        double total = receipt.getReceiptTotal(2);

        // A value adjustment of 1 raises the unit price to 11, and 11 × 5 = 55, so it counts per
        // unit, not once per line.
        Assert.assertEquals(55, total, 0 );

    }

    @Test
    public void totalBonValOkWithItemAndTotalMajPercentage(){

        receipt.items.add(getTestItem(10, 5, 10, "p",0));
        receipt.priceAdjustmentSubTotal.add(getTestMajRedSubtotal(10,"p"));

        double total = receipt.getReceiptTotal(2);

        Assert.assertEquals(60.5, total, 0 );
    }

    @Test
    public void totalBonValOkWithItemAndTotalMajValue(){

        receipt.items.add(getTestItem(10, 5, 1, "v", 0));
        receipt.priceAdjustmentSubTotal.add(getTestMajRedSubtotal(10,"v"));

        double total = receipt.getReceiptTotal(2);

        // A subtotal value adjustment is added once: 55 + 10 = 65.
        Assert.assertEquals(65, total, 0 );
    }

    @Test
    public void totalBonValOkWithMajCombinations1(){

        receipt.items.add(getTestItem(10, 5, 1, "v", 0));
        receipt.priceAdjustmentSubTotal.add(getTestMajRedSubtotal(10,"p"));

        double total = receipt.getReceiptTotal(2);

        // (10 + 1) × 5 = 55, then × 1.10 = 60.5.
        Assert.assertEquals(60.5, total, 0 );

    }

    @Test
    public void totalBonValOkWithMajCombinations2(){

        receipt.items.add(getTestItem(10, 5, 10, "p", 0));
        receipt.priceAdjustmentSubTotal.add(getTestMajRedSubtotal(10, "v"));

        double total = receipt.getReceiptTotal(2);

        // 10 × 5 × 1.10 = 55, then + 10 = 65.
        Assert.assertEquals(65, total, 0 );

    }

    @Test
    public void totalBonValOkWithMajRedCombinations1(){

        receipt.items.add(getTestItem(10, 5, -10, "p", 0));
        receipt.priceAdjustmentSubTotal.add(getTestMajRedSubtotal(10, "v"));

        double total = receipt.getReceiptTotal(2);

        // 10% off 50 gives 45, plus 10 gives 55.
        Assert.assertEquals(55, total, 0 );

    }

    @Test
    public void totalBonValOkWithMajRedCombinations2(){

        receipt.items.add(getTestItem(10, 5, -1, "v", 0));
        receipt.priceAdjustmentSubTotal.add(getTestMajRedSubtotal(10, "p"));

        double total = receipt.getReceiptTotal(2);

        // (10 − 1) × 5 = 45, then × 1.10 = 49.5.
        Assert.assertEquals(49.5, total, 0 );

    }

    @Test
    public void totalBonValOkComplex1(){

        receipt.items.add(getTestItem(10, 5, -1, "v", 0));
        receipt.items.add(getTestItem(10, 3, 10, "p", 0));
        receipt.priceAdjustmentSubTotal.add(getTestMajRedSubtotal(10, "p"));
        receipt.priceAdjustmentSubTotal.add(getTestMajRedSubtotal(5, "v"));

        double total = receipt.getReceiptTotal(2);

        Assert.assertEquals(90.8, total, 0 );

    }

    @Test
    public void totalBonValOkComplex2(){

        receipt.items.add(getTestItem(10, 5, -1, "v", 0));
        receipt.items.add(getTestItem(10, 3, 10, "p", 0));
        receipt.items.add(getTestItem(10, 1, -5, "v", 0));
        receipt.priceAdjustmentSubTotal.add(getTestMajRedSubtotal(10, "p"));
        receipt.priceAdjustmentSubTotal.add(getTestMajRedSubtotal(5, "v"));
        receipt.priceAdjustmentSubTotal.add(getTestMajRedSubtotal(-10, "p"));

        double total = receipt.getReceiptTotal(2);

        Assert.assertEquals(86.67, total, 0 );

    }

    @Test
    public void totalBonValOkComplex3(){

        receipt.items.add(getTestItem(9.59, 5.61, -1.09, "p", 0));
        receipt.items.add(getTestItem(4.01, 3.99, 5.66, "p", 0));
        receipt.priceAdjustmentSubTotal.add(getTestMajRedSubtotal(0.98, "p"));

        double total = receipt.getReceiptTotal(2);

        // With fractional prices, quantities and percentages, the comparison uses a delta of
        // 0.00001 instead of requiring an exact match.
        Assert.assertEquals(70.81, total, 0.00001 );

    }

    @Test
    public void totalBonValOkComplex4(){

        receipt.items.add(getTestItem(9.59, 5.61, -1.09, "p", 0));
        receipt.items.add(getTestItem(4.01, 3.99, 5.66, "p", 0));
        receipt.items.add(getTestItem(154864.08, 4, 0, "", 0));
        receipt.items.add(getTestItem(2100.51, 56.78, 0, "", 0));
        receipt.items.add(getTestItem(564870.08, 3297.05, -1.99, "p", 0));
        receipt.items.add(getTestItem(1224564.35, 1987, -78.12, "p", 0));
        receipt.priceAdjustmentSubTotal.add(getTestMajRedSubtotal(-99.58, "p"));

        double total = receipt.getReceiptTotal(2);

        // Large prices and quantities with a −99.58% subtotal adjustment; the expected total has
        // two decimals.
        Assert.assertEquals(9905565.78, total, 0.00001 );

    }

    @Test
    public void totalBonValOkDecimalQuantity(){

        receipt.items.add(getTestItem(10, 5.50, -1, "v", 0));
        receipt.items.add(getTestItem(10, 1.9515, 0, "", 0));
        receipt.items.add(getTestItem(10, 6.4, -50, "p", 0));

        double total = receipt.getReceiptTotal(2);

        // Lines (10 − 1) × 5.5 = 49.5, 10 × 1.9515 = 19.515 and 10 × 6.4 × 0.5 = 32 sum to
        // 101.015; the total goes through Utils.round before it is compared with 101.02.
        Assert.assertEquals(101.02, Utils.round(total,2), 0.00001 );
    }

    @Test
    public void totalBonValOkDecimalQuantityAndMajRed(){

        receipt.items.add(getTestItem(10, 5.50, -1, "v", 0));
        receipt.items.add(getTestItem(10, 1.9515, 0, "", 0));
        receipt.items.add(getTestItem(10, 6.4, -50, "p", 0));

        receipt.priceAdjustmentSubTotal.add(getTestMajRedSubtotal(-10.55, "p"));
        receipt.priceAdjustmentSubTotal.add(getTestMajRedSubtotal(-1.65, "v"));
        receipt.priceAdjustmentSubTotal.add(getTestMajRedSubtotal(10.95, "p"));

        double total = receipt.getReceiptTotal(2);

        // Same three lines as the previous test, with three subtotal adjustments applied in turn
        // to their fractional total.
        Assert.assertEquals(98.43, total, 0.00001 );
    }

    @Test
    public void totalPaidIsOk(){

        receipt.payments.add(getTestPayment(10.45, "C"));
        receipt.payments.add(getTestPayment(45, "N"));
        receipt.payments.add(getTestPayment(1.05, "A"));
        receipt.payments.add(getTestPayment(0, "E"));

        double totalPaid = receipt.getTotalAmountPaid();

        // 10.45 + 45 + 1.05 + 0 = 56.5; the zero payment adds nothing.
        Assert.assertEquals(56.5, totalPaid, 0.00001);
    }

    @Test
    public void totalLeftToPayIsOk(){

        receipt.items.add(getTestItem(10, 5, -50, "p", 0));
        receipt.items.add(getTestItem(25, 1 , -5, "v", 0));
        receipt.items.add(getTestItem(5, 1, 0, "", 0));
        receipt.priceAdjustmentSubTotal.add(getTestMajRedSubtotal(-10.55, "p"));

        receipt.payments.add(getTestPayment(5.5, "C"));
        receipt.payments.add(getTestPayment(15, "N"));
        receipt.payments.add(getTestPayment(4.5, "A"));
        receipt.payments.add(getTestPayment(0, "E"));

        double totalPaid = receipt.getTotalAmountPaid();

        // Only the payments enter this value: 5.5 + 15 + 4.5 + 0 = 25, whatever the items and
        // subtotal adjustment are.
        Assert.assertEquals(25, totalPaid, 0.00001);
    }

    @Test
    public void isPharmacyReceiptTotalOk(){

        receipt.items.add(getTestItem(2.9, 1, -5, "p", 0 , 2));
        receipt.items.add(getTestItem(1.5, 1 , -5, "p", 0 ,6));

        // calculateTotals fills totalReceiptValue: 2.9 × 2 × 0.95 = 5.51 plus 1.5 × 6 × 0.95 =
        // 8.55 gives 14.06, so the pack size multiplies the line like a quantity.
        receipt.calculateTotals();

        Assert.assertEquals(14.06, receipt.totalReceiptValue, 0.01);
    }
}
