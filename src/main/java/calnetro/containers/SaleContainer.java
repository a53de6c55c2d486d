package calnetro.containers;

import calnetro.JFiscalPrinter;

/**
 * quantity uses three decimal places, for example 1.500, while price uses two, for example 4.99.
 */
public class SaleContainer {
	/**
	 * Non-fiscal ASCII description of the product.
	 */
	public String productDescription;
	/**
	 * The type of the tax attached to the sale
	 */
	public JFiscalPrinter.VATIdEnum VATId;
	/**
	 * The quantity to be sold. Represented in .000 as decimal
	 */
	public String quantity;
	/**
	 * The item unit of measure. Free text (ascii 32-127)
	 */
	public String itemMeasureUnit;
	/**
	 * Product price. Represented in .00 as decimal
	 */
	public String price;
	/**
	 *  Type of the adjustment associated with that item
	 */
	public JFiscalPrinter.AdjustmentTypeEnum adjustmentType;
	/**
	 *  Value of the adjustment associated with that item
	 */
	public String adjustmentValue;
	
	/**
	 * Indicates if a special tax is attached to the sale.
	 */
	public boolean specialTaxFlag;
	/**
	 * The name/description of the special tax attached to the sale.
	 */
	public String specialTaxName;
	
	/**
	 * The value of the special tax attached to the sale.
	 */
	public String specialTaxValue;
	//********************Constructors & Generator methods ********************** 
	
	public SaleContainer() {
		super();
		// VAT id starts undefined so an unset rate differs from a real one.
		this.VATId = JFiscalPrinter.VATIdEnum.VATIdUndefined;
		// No adjustment by default; adjustmentValue stays null until set.
		this.adjustmentType = JFiscalPrinter.AdjustmentTypeEnum.ADJUSTMENT_NONE;//default
		specialTaxFlag = false;
	}
}
