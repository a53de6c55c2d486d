/*
 * Holds one parsed exchange-rate row in public fields; date and time default to the moment the
 * object is created.
 */
package sytevel.application.europos.rate;

import java.util.Date;

public class ExchangeRateContainer {
	
	public String currencyName;
	public String currencySymbol;
	public Date currencyDate = new Date();
	public Date currencyTime = new Date();
	public double exchangeRateBuy;
	public double exchangeRateSell;
	public double uni;
	public double exchangeRateBNR;
	public double exchangeComissionPercent;

}
