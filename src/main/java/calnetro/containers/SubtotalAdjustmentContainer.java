/*
 * Holds a VAT id, adjustment type and value; the constructor presets the VAT id to undefined and
 * the type to no adjustment.
 */
package calnetro.containers;

import calnetro.JFiscalPrinter;

public class SubtotalAdjustmentContainer {
		public JFiscalPrinter.VATIdEnum VATId;
		public JFiscalPrinter.AdjustmentTypeEnum adjustmentType;
		public String adjustmentValue;
		
		public SubtotalAdjustmentContainer() {
			super();
			VATId = JFiscalPrinter.VATIdEnum.VATIdUndefined;
			adjustmentType = JFiscalPrinter.AdjustmentTypeEnum.ADJUSTMENT_NONE;//default
		}
	}
