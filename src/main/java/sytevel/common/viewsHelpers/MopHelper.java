/*
 * Carries a receipt total, change remainder and amount left to pay as three public, non-final
 * doubles that callers read or reassign directly.
 */
package sytevel.common.viewsHelpers;

/**
 * Used for showing the totals receipt/changeRemainder/totalLeftToPay
 */
public class MopHelper {
	public double totalReceiptValue = 0;
	public double changeRemainder = 0;
	public double totalLeftToPay = 0;

	/**
	 * Stores each argument as given, with no check for sign, zero or consistency between the three
	 * values.
	 */
	public MopHelper(double totalReceiptValue, double changeRemainder, double totalLeftToPay) {
		this.totalReceiptValue = totalReceiptValue;
		this.changeRemainder = changeRemainder;
		this.totalLeftToPay = totalLeftToPay;
	}
}
