/*
 * Holds one receipt's items, payments, subtotal adjustments and print texts, and works out its
 * totals. getReceiptTotal prices each item, adds it to its VAT group in totalsTva, then applies
 * subtotal adjustments in list order, each of which reads and updates those group sums. The
 * payment methods call getReceiptTotal again, so totalsTva is rebuilt on each call.
 * prepareNewReceipt resets the state between receipts, and calculateTotals copies the computed
 * values into the public total fields.
 */
package sytevel.common.entities;

import java.util.ArrayList;
import java.util.List;

import sytevel.common.Config;
import sytevel.common.PublicSymbols;
import sytevel.common.Utils;

public class ReceiptEntity 
{
	public ReceiptEntity()
	{
        barcode = new BarcodeContainer();
		headerDescriptionList = new ArrayList<String>();
		footerDescriptionList = new ArrayList<String>();
		fileLines = new ArrayList<String>();
		receiptObjects = new ArrayList<IReceiptObject>();
		printed = false;
		clientFiscalCode = "";
		seller = "";
		totalsTva = new ReceiptTvaTotals();
	}
	
	public String generalHeader1 = "";
	public String generalHeader2 = "";
	public String generalHeader3 = "";
	public String generalFooter1 = "";
	public String generalFooter2 = "";
	public String clientFiscalCode = "";
	public String seller = "";
	
	public BarcodeContainer barcode;
	
	public List<IReceiptObject> receiptObjects;
	public List<Item> items = new ArrayList<Item>();
	public List<Payment> payments = new ArrayList<Payment>();
	public List<PriceAdjustSubtotal> priceAdjustmentSubTotal = new ArrayList<PriceAdjustSubtotal>();
	/**
	 * Never initialised in this class, so it stays null until a caller assigns it.
	 */
	public List<String> textNefiscal;
	public List<String> headerDescriptionList;
	public List<String> footerDescriptionList;
	public List<String> fileLines;
	
	public double totalReceiptValue;
	public double totalChangeValue;
	public double totalPaidValue;
	public double totalLeftToPayValue;
	public double totalPaidCash;
	public double totalPaidCard;
	public double totalPaidCEC;
	public double totalPaidCredit;	
	public int receipt_no;
	public boolean printed;
	
	/**
	 * Rebuilt from scratch by each getReceiptTotal call, so its values reflect only the latest
	 * computation.
	 */
	public ReceiptTvaTotals totalsTva;
	
	/**
	 * Leaves footerDescriptionList, textNefiscal, receipt_no and the generalHeader and
	 * generalFooter texts as they are; only the fields reset below start over.
	 */
	public void prepareNewReceipt() 
	{
		items = new ArrayList<Item>();
		payments = new ArrayList<Payment>();
		priceAdjustmentSubTotal = new ArrayList<PriceAdjustSubtotal>();
		this.barcode = new BarcodeContainer();
		headerDescriptionList = new ArrayList<String>();
		fileLines = new ArrayList<String>();
		receiptObjects = new ArrayList<IReceiptObject>();
		printed = false;
		totalReceiptValue = 0;
		totalPaidValue = 0;
		totalLeftToPayValue = 0;
		totalChangeValue = 0;
		totalPaidCash = 0;
		totalPaidCard = 0;
		totalPaidCEC = 0;
		totalPaidCredit = 0;	
		this.clientFiscalCode = "";
		this.seller = "";
		totalsTva = new ReceiptTvaTotals();
	}
	/**
	 * Uses 4 decimals, the same precision the payment helpers pass to getReceiptTotal.
	 */
	public void calculateTotals()
	{
		this.calculateTotals(4);
	}
	/**
	 * Each getter recomputes from items and payments, so the stored fields are only as fresh as
	 * the last call here.
	 */
	public void calculateTotals(int decimalPrecision)
	{		
		this.totalReceiptValue = Utils.round(this.getReceiptTotal(decimalPrecision), decimalPrecision);
		this.totalPaidValue = Utils.round(this.getTotalAmountPaid(), decimalPrecision);
		this.totalLeftToPayValue = Utils.round(this.getTotalLeftToPay(), decimalPrecision);
		this.totalChangeValue = Utils.round(this.getChangeRemainder(), decimalPrecision);
	}
	/**
	 * Negative quantities count as products too; only exact zero is skipped.
	 */
	public boolean hasProducts() {
		for(Item item : items)
		{
			if (item.quantity != 0) {
				return true;
			}
		}
		return false;
	}
	public double getReceiptTotal(int decimalPrecision)
	{
		double totalDePlata = 0;  
		this.totalsTva = new ReceiptTvaTotals();
        
		// Zero-quantity items are skipped, so they add nothing to the total or to any VAT group.
		for(Item item : this.items)
		{
			if (item.quantity != 0)
			{				
				double itemTotalPrice = this.getItemTotalPrice(item, 4);
                totalDePlata += itemTotalPrice;
				// The null check is needed because a switch on a null String throws a
				// NullPointerException.
				if (item.vatCode != null)
                {
					this.setTvaTotals(item, itemTotalPrice);
                }
			}
		}    
           
        // Subtotal adjustments run after all items, because percentage adjustments read the
        // finished VAT group sums.
        totalDePlata = this.applyMajRedForTotal(totalDePlata);
        return Utils.round(totalDePlata, decimalPrecision );
	}
	public double getItemTotalPrice(Item item, int decimalPrecision)
	{
		double totalItemPrice = 0;   
		// A negative price marks a storno line, and price modifiers are then negated so they grow
		// the line's magnitude.
		boolean isStorno = (item.price < 0);
		if (item.cantitateFractionara == 0)
        {
			// Example: price 7, quantity 3 gives 21.00.
			totalItemPrice = Utils.round(item.price * item.quantity, 2);
        }
        else
        {
            //exemplu: pret 7, dar am luat doar 3.15, dar conform ex. sunt 3 bucati
            // deci trb sa ajung la 3 x 7 = 21
			totalItemPrice = Utils.round(item.price * item.cantitateFractionara / item.quantity, 2);
        }
		
		// adaugare price modifiers la item total price
        if (item.majRedProcentuala != 0)
        {
        	// Example: price -7, quantity 3, 5 percent: base -21, modifier round(7*3*5/100) =
        	// 1.05, negated, giving -22.05.
        	if (item.cantitateFractionara == 0) 
        	{
        		double priceModAmount =  Utils.round(Math.abs(item.price) * item.quantity * item.majRedProcentuala  / 100, 2);
        		totalItemPrice += (isStorno) ?  priceModAmount * -1 : priceModAmount;
        	}
            else
            {
                //pret 7, dar sunt 3.15 bucati, iar rezultatul inmultit cu nr bucati = 3, deci:
                // 3 x 7 = 21, care cu proc (ex. 5%) = 1.05, deci 21 plus procent = 22.05
            	double priceModAmount = Utils.round(Math.abs(item.price) * item.cantitateFractionara / item.quantity * item.majRedProcentuala / 100, 2); 
            	totalItemPrice += (isStorno) ?  priceModAmount * -1 : priceModAmount;
            }	
        }
        else if (item.majRedValorica != 0)
        {
        	if (item.cantitateFractionara == 0)
        	{
        		double priceModAmount = Utils.round(item.quantity * item.majRedValorica, 2);
        		totalItemPrice += (isStorno) ?  priceModAmount * -1 : priceModAmount;
        	}
            else
            {
            	double priceModAmount = Utils.round(item.cantitateFractionara / item.quantity * item.majRedValorica, 2);
            	totalItemPrice += (isStorno) ?  priceModAmount * -1 : priceModAmount;
            }
        }
        return totalItemPrice;
	}
	/**
	 * Codes other than A to H fall through the switch and are added to no group.
	 */
	public void setTvaTotals(Item item, double itemTotalPrice)
	{
		switch (item.vatCode) 
        {
			case "A":
				this.totalsTva.totalTvaA += itemTotalPrice;
				break;
			case "B":
				this.totalsTva.totalTvaB += itemTotalPrice;
				break;
			case "C":
				this.totalsTva.totalTvaC += itemTotalPrice;
				break;
			case "D":
				this.totalsTva.totalTvaD += itemTotalPrice;
				break;
			case "E":
				this.totalsTva.totalTvaE += itemTotalPrice;
				break;
			case "F":
				this.totalsTva.totalTvaF += itemTotalPrice;
				break;
			case "G":
				this.totalsTva.totalTvaG += itemTotalPrice;
				break;
			case "H":
				this.totalsTva.totalTvaH += itemTotalPrice;
				break;
        }
	}
	
    /**
     * Adjustments are applied in list order, each on the running total left by the previous one.
     */
    private double applyMajRedForTotal(double currentTotalValue) {
    	double adjustedTotalPrice = currentTotalValue;
        for(PriceAdjustSubtotal majRed : this.priceAdjustmentSubTotal)
        {
            adjustedTotalPrice = this.applyMajRedSubtotal(majRed, adjustedTotalPrice);
        }
        return adjustedTotalPrice;
    }
    private double applyMajRedSubtotal(PriceAdjustSubtotal majRed, double totalPrice) 
    {
    	double adjustedTotalPrice = totalPrice;
        // The percentage applies to the matching VAT group sum. The sign comes from majRed_value
        // and the size from getMajRed.
        if (majRed.majRed_type == PublicSymbols.MajRedType.PROCENTUALA) 
        {
            // Example: group B sum 100, majRed_value -10: getMajRed gives 10, the total 150
            // becomes 140, and group B becomes 90.
            if (majRed.majRed_value < 0) 
            {
                adjustedTotalPrice -= this.getMajRed(majRed);
            }
            else
            {
                adjustedTotalPrice += this.getMajRed(majRed);
            }
        }
        else if (majRed.majRed_type == PublicSymbols.MajRedType.VALORICA) 
        {
            // A fixed-value adjustment is added with its own sign.
            adjustedTotalPrice += majRed.majRed_value;
        }
        adjustedTotalPrice = Utils.round(adjustedTotalPrice, 6);  
        // The adjustment stays in its VAT group, as on the printer, so a later percentage on the
        // same group applies to the adjusted sum.
        Item groupAdjustment = new Item();
        groupAdjustment.vatCode = majRed.vat_type;
        if (groupAdjustment.vatCode != null)
        {
            // Only the difference is added, so the group sum moves by exactly the amount the total
            // moved.
            this.setTvaTotals(groupAdjustment, adjustedTotalPrice - totalPrice);
        }
        return adjustedTotalPrice;
    }
    /**
     * Returns the unsigned amount: the group sum times the absolute percentage, or 0 for a VAT
     * code outside A to H.
     */
    private double getMajRed(PriceAdjustSubtotal majRed) 
    {
        double ret = 0;
        switch (majRed.vat_type) 
        {
			case "A":
				ret = this.totalsTva.totalTvaA * (Math.abs(majRed.majRed_value) / 100);
				break;
			case "B":
				ret = this.totalsTva.totalTvaB * (Math.abs(majRed.majRed_value) / 100);
				break;
			case "C":
				ret = this.totalsTva.totalTvaC * (Math.abs(majRed.majRed_value) / 100);
				break;
			case "D":
				ret = this.totalsTva.totalTvaD * (Math.abs(majRed.majRed_value) / 100);
				break;
			case "E":
				ret = this.totalsTva.totalTvaE * (Math.abs(majRed.majRed_value) / 100);
				break;
			case "F":
				ret = this.totalsTva.totalTvaF * (Math.abs(majRed.majRed_value) / 100);
				break;
			case "G":
				ret = this.totalsTva.totalTvaG * (Math.abs(majRed.majRed_value) / 100);
				break;
			case "H":
				ret = this.totalsTva.totalTvaH * (Math.abs(majRed.majRed_value) / 100);
				break;
        }
        return ret;
    }
	
	/**
	 * Each per-type field is overwritten rather than summed, so with two card payments
	 * totalPaidCard keeps only the later one. Types other than C, N, E and A count only toward the
	 * returned sum.
	 */
	public double getTotalAmountPaid()
	{
		double totalPaid = 0;
        double totalReceiptValue = this.getReceiptTotal(4);
		for(Payment p : this.payments)
		{
			totalPaid += p.GetTotalPlata();
			if (p.GetPaymentType().equals("C")) {
				this.totalPaidCash = getPaidAmount(p, totalReceiptValue, totalPaid);
			} else if (p.GetPaymentType().equals("N")) {
				this.totalPaidCredit = getPaidAmount(p, totalReceiptValue, totalPaid);
			} else if (p.GetPaymentType().equals("E")) {
				this.totalPaidCEC = getPaidAmount(p, totalReceiptValue, totalPaid);
			} else if (p.GetPaymentType().equals("A")) {
				this.totalPaidCard = getPaidAmount(p, totalReceiptValue, totalPaid);
			}
		}
		return totalPaid; 
	}
	/**
	 * totalPaidSoFar already includes this payment's GetTotalPlata(), because the caller adds it
	 * before calling here.
	 */
	private double getPaidAmount(Payment p, double totalReceiptValue, double totalPaidSoFar) {
		if (p.value == 0)
            // tip datorie: in=0 consideram ca se achita restul din factura
			return (totalReceiptValue - totalPaidSoFar); 
		else 
			return p.GetTotalPlata();
	}
    
	public double getChangeRemainder()
	{
		double rest = 0;
		double totalPaid = this.getTotalAmountPaid();
		double totalReceipt = this.getReceiptTotal(4);
		// Change is never negative; underpayment yields 0.
		if (totalPaid > totalReceipt)  
		{
			rest = totalPaid - totalReceipt;
		}
		return rest;
	}
	public double getTotalLeftToPay()
	{
		double leftToPay = 0;
		leftToPay = this.getReceiptTotal(4) - this.getTotalAmountPaid();
		// Sub-cent residue and overpayment both clamp to 0, for example 100 - 99.995 = 0.005 gives
		// 0.
		if (leftToPay < 0.01)
		{
			leftToPay = 0;
		}
		return leftToPay; 
	}
	/**
	 * Matches on id without breaking, so every matching entry gets the added quantity, capped at
	 * the configured limit, and the new price. A new item is appended with position equal to its
	 * list index, and its own quantity is not capped.
	 */
	public void addItemOrIncreaseQuantity(Item item)
	{
		boolean added = false;
		for(Item i : this.items)
		{
			if (i.id == item.id)
			{
				i.quantity += item.quantity;
				if (i.quantity > Config.PRODUCT_QUANTITY_UPPER_LIMIT)
				{
					i.quantity = Config.PRODUCT_QUANTITY_UPPER_LIMIT;
				}
				i.price = item.price;
				added = true;
			}
		}
		if (!added)
		{
			item.position = this.items.size();
			this.items.add(item);
		}
	}
	public void addPayment(Payment payment) 
    {
        // position must equal the list index, because removePayment uses it to locate the entry.
        payment.position = this.payments.size();
        this.payments.add(payment);
    }
	public void removePayment(Payment payment) 
    {
		if (payment != null)
		{
			// After the removal, the loop renumbers the remaining payments so their positions
			// match their indexes again.
			this.payments.remove(payment.position);
			for(int paymIndex = 0; paymIndex < this.payments.size(); paymIndex++) 
            {
	            Payment reindexPayment = this.payments.get(paymIndex);
	            reindexPayment.position = paymIndex;
            }
		}
    }
	public void removeItem(Item itemToRemove) 
    {
		if (itemToRemove != null)
		{
			// Relies on position matching the index, which addItemOrIncreaseQuantity and this
			// renumbering loop keep.
			this.items.remove(itemToRemove.position);
			for(int itemIndex=0;itemIndex<this.items.size();itemIndex++) 
            {
	            Item itemReindex = this.items.get(itemIndex);
	            itemReindex.position = itemIndex;
            }
		}
    }
	
	/**
	 * Returns the live list, and the cast throws if a caller has assigned a List that is not an
	 * ArrayList.
	 */
	public ArrayList<Item> getItems() {
		return (ArrayList<Item>)this.items;
	}
	public ArrayList<Payment> getPayments() {
		return (ArrayList<Payment>)this.payments;
	}
	/**
	 * Sums the raw value field, not GetTotalPlata(), for every payment whose type is not C. With
	 * the margin, the non-cash sum may exceed the total by up to the configured allowance before
	 * this returns true.
	 */
	public boolean isOverpaidWithNonCash(boolean allowMarginForError) {
		double totalReceiptValue = this.getReceiptTotal(4);
		double paidValueWithNonCash = 0;
		
		for(Payment p : this.payments)
		{
			if(!p.type.equals("C"))
			{
				paidValueWithNonCash += p.value;
			}
		}
		if(allowMarginForError) {
			if(paidValueWithNonCash > totalReceiptValue + Config.OVERPAID_WITH_NON_CASH_MAX_ALLOWED)
			{
				return true;
			}
		} else if(paidValueWithNonCash > totalReceiptValue)
		{
			return true;
		}
		return false;
	}

	/**
	 * Exact, case-sensitive match on the type code.
	 */
	public boolean hasPayment(String type) {
		for(Payment p : this.payments)
		{
			if(p.type.equals(type))
			{
				return true;
			}
		}
		return false;
	}
}
