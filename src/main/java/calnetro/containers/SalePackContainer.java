package calnetro.containers;

import calnetro.JFiscalPrinter;

/**
 * Like SaleContainer, but sells packs: packSize is integer text up to 127, and soldUnits is the
 * quantity sold.
 */
public class SalePackContainer {
		/**
		 * Non-fiscal ASCII description of the product.
		 */
		public String productDescription;
		/**
		 * The type of the tax attached to the sale
		 */
		public JFiscalPrinter.VATIdEnum VATId;
		/**
		 * The size of the package to be sold. Interger value up to 127.
		 */
		public String packSize;
		/**
		 * The quantity to be sold.
		 */
		public String soldUnits;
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
		
		public SalePackContainer() {
			super();
			// VAT id starts undefined and adjustment starts as none. Special tax stays off unless
			// the flag is set.
			this.VATId = JFiscalPrinter.VATIdEnum.VATIdUndefined;
			this.adjustmentType = JFiscalPrinter.AdjustmentTypeEnum.ADJUSTMENT_NONE;//default
			specialTaxFlag = false;
		}
	}
