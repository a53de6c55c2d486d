/*
 * One VAT rate entry: its group, its value and whether it is enabled.
 */
package sytevel.common.entities;

public class TvaEntity 
{
	public enum TvaType 
	{
		TvaA,
		TvaB,
		TvaC,
		TvaD,
		TvaE,
		TvaF,
		TvaG,
		TvaH
	}
	public TvaType Type = null;
	public double Value = 0;
	public boolean isEnabled = false;
}
