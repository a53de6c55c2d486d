package sytevel.application.europos.vanzari;

/*containerul cu datele pt crearea bonului*/
public class ReceiptContainer {
	public String customerName; //denumire client
	public String customerCountry;
	public String customerIDType; //Buletin, Pasaport, etc
	public String customerID; //serie si numar buletin
	public boolean customerRezident;
	public double customerIncomeAmount; //venitul adus
	public String currencySymbol; //simbolul valutei
	public double uni;
	public double exchangeRate;
	public double comisionPercent;
	public double comisionValue;
	public double customerPayedAmount; //RON platiti de client
	public String buySell; //tip tranzactie
	public String sellerName; //operator
	public double nationalBankRate;
	public double nationalBankRateEuro; //rata BNR in EUR
}
