/*
 * Prints a currency exchange receipt on the fiscal printer, either from a ReceiptExchangeExtended
 * (Print) or from a ReceiptContainer parsed from the sales file (PrintFromFile). Both paths run
 * the same fixed sequence: open a fiscal receipt, header, client lines, exchange block, footer,
 * cashier, POS number, then close the receipt. Each step returns false on a printer failure, and
 * the sequence stops there with the fiscal receipt still open. An exception is logged and also
 * gives false. The receipt being printed is kept in a field, which the argument-less private
 * helpers read.
 */
package sytevel.application.europos.vanzari;

import sytevel.application.general.vanzari.PrintVanzari;
import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.entities.PrinterError;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.objects.ReceiptExchangeExtended;
import sytevel.common.printer.JPrinterFunctions;

public class PrintExchange {
	
	private PrintVanzari defaultPrint = new PrintVanzari();
	private ReceiptExchangeExtended receipt;
	private ReceiptContainer receiptFromFile;
	
	
	public PrintExchange() {
	}
	
	public boolean Print(ReceiptExchangeExtended pReceipt){
        // With the skip flag on or printer type -99 it reports success without touching the
        // printer, so callers go on as if the receipt had been printed.
        if (Config.isSkipPrintVanzariOn || Config.defTipImprimanta==-99) return true;
		SystemMessages.addTrace("PrintExchange: start tiparire bon");
		
    	// Stored before any printing so that the private helpers below, which take no arguments,
    	// read this receipt.
    	this.receipt = pReceipt;
        
		try{
            if (!openNewReceipt()) return false;
            if (!defaultPrint.printHeader()) return false;
            if (!printClientInfo()) return false;
            if (!printExchangeContainer()) return false;
            
            if (!defaultPrint.printFooter()) return false;
            if (!printSeller()) return false;
            if(!printPosNo()) return false;
            
            // The PrinterError passed here is not kept; a close failure shows only as the false
            // return.
            if(!JPrinterFunctions.CloseFiscalReceiptRT(new PrinterError())) return false;
    		SystemMessages.addTrace("PrintExchange: tiparire bon ok");
    		
            return true;

		} catch (Exception ex) {
			// An exception, for example a null client or country reached in printClientInfo, is
			// logged and turns into a false return.
			LoggerRom.error(ex);
		}
		return false;
		
	}

	/*
	 * numarator pos
	 */
	private boolean printPosNo(){
		if(!JPrinterFunctions.printFreeText("NUMAR POS: "+Config.defNRPOS)) return false;
		return true;
	}

	/*
	 * nou bon fiscal
	 */
	private boolean openNewReceipt(){
		if (!JPrinterFunctions.openFiscalReceipt()) return false;
		return true;
	}
	
	/*
	 * print sellerName
	 */
	private boolean printSeller(){
		if(!JPrinterFunctions.printFreeText("Casier: "+this.receipt.seller)) return false;
		return true;
	}

	/*
	 *  client data 
	 */
	private boolean printClientInfo(){
		String freeText="";
		// Null name parts print as the text null, because string concatenation does not throw on
		// them.
		freeText="Nume si prenume: "+ this.receipt.client.name+" "+this.receipt.client.surname; 
		if(!JPrinterFunctions.printFreeText(freeText)) return false;
		freeText="Tara: "+this.receipt.client.country.name; 
		if(!JPrinterFunctions.printFreeText(freeText)) return false;
		freeText="Act identitate: "+this.receipt.client.idType+" "+this.receipt.client.idSeries+" "+this.receipt.client.idNo; 
		if(!JPrinterFunctions.printFreeText(freeText)) return false;
		// Exactly one of the two boxes is marked, chosen by isResident.
		if(this.receipt.client.isResident){
			freeText="Rezident [X] Nerezident [ ]"; 
		}else{
			freeText="Rezident [ ] Nerezident [X]"; 
		}
		if(!JPrinterFunctions.printFreeText(freeText)) return false;
		return true;
	}
	

	/*
	 * print Currency Container
	 */
	private boolean printExchangeContainer(){
		// The whole exchange container of the receipt goes to the printer layer in one call.
		if (!JPrinterFunctions.printExchangeContainer(this.receipt.getExchangeContainer())) return false;
		return true;
	}
	
	/****************************************************************************/
	
    /*
	 * print VANZARI FILE
	 */
	public boolean PrintFromFile(ReceiptContainer rcv){
        // Same sequence and same skip rule as Print, but the client and seller text comes from the
        // fields of the file receipt.
        if (Config.isSkipPrintVanzariOn || Config.defTipImprimanta==-99) return true;
		SystemMessages.addTrace("PrintExchange: start tiparire bon");
		
    	this.receiptFromFile = rcv;
        
		try{
            if (!openNewReceipt()) return false;
            if (!defaultPrint.printHeader()) return false;
            if (!printClientInfoFromFile()) return false;
            if (!printExchangeContainerFromFile()) return false;
            
            if (!defaultPrint.printFooter()) return false;
            
            if (!printSellerFromfile()) return false;
            if(!printPosNo()) return false;
            
            if(!JPrinterFunctions.CloseFiscalReceiptRT(new PrinterError())) return false;
    		SystemMessages.addTrace("PrintExchange: tiparire bon ok");
    		
            return true;

		} catch (Exception ex) {
			LoggerRom.error(ex);
		}
		return false;
		
	}

	/*
	 * client data from file
	 */
	private boolean printClientInfoFromFile(){
		String freeText="";
		freeText="Nume si prenume: "+ this.receiptFromFile.customerName; 
		if(!JPrinterFunctions.printFreeText(freeText)) return false;
		freeText="Tara: "+this.receiptFromFile.customerCountry; 
		if(!JPrinterFunctions.printFreeText(freeText)) return false;
		// The file receipt has no separate series, so the ID type and the ID are joined by a
		// single space.
		freeText="Act identitate: "+this.receiptFromFile.customerIDType+" "+this.receiptFromFile.customerID; 
		if(!JPrinterFunctions.printFreeText(freeText)) return false;
		if(this.receiptFromFile.customerRezident){
			freeText="Rezident [X] Nerezident [ ]"; 
		}else{
			freeText="Rezident [ ] Nerezident [X]"; 
		}
		if(!JPrinterFunctions.printFreeText(freeText)) return false;
		return true;
	}
	

	/*
	 * print Currency Container from file
	 */
	private boolean printExchangeContainerFromFile(){
		// The file receipt is first converted by Utils.getExchangeContainer into the form
		// printExchangeContainer takes.
		if (!JPrinterFunctions.printExchangeContainer(Utils.getExchangeContainer(this.receiptFromFile))) return false;
		return true;
	}
	

	/*
	 * print sellerName
	 */
	private boolean printSellerFromfile(){
		if(!JPrinterFunctions.printFreeText("Casier: "+this.receiptFromFile.sellerName)) return false;
		return true;
	}

  

}
