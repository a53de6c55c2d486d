/*
 * One running sum per VAT group A to H, filled by ReceiptEntity.
 */
package sytevel.common.entities;

public class ReceiptTvaTotals 
{
	public double totalTvaA = 0;
	public double totalTvaB = 0;
	public double totalTvaC = 0;
	public double totalTvaD = 0;
	public double totalTvaE = 0;
	public double totalTvaF = 0;
	public double totalTvaG = 0;
	public double totalTvaH = 0;
}
