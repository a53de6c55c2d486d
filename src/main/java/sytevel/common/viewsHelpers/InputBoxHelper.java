/*
 * Plain public fields carrying an input box result: the entered value, the chosen option, price
 * adjustments and the option list.
 */
package sytevel.common.viewsHelpers;

import java.util.List;

import sytevel.common.entities.PriceAdjustSubtotal;

public class InputBoxHelper {

	public double returnValue;
	public InputBoxOptionsEnum returnOptionPressed;
	public PriceAdjustSubtotal subtotalPriceAdjustment;
	public double itemPriceAdjustPercent;			
	public double itemPriceAdjustValue;	
	public List<InputBoxOption> options;

}
