package sytevel.application.general;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import calnetro.containers.DateTimeContainer;

import sytevel.application.ApplicationType;
import sytevel.application.GlobalVars;
import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.entities.BarcodeContainer;
import sytevel.common.entities.PrinterError;
import sytevel.common.entities.TvaEntity;
import sytevel.common.entities.TvaList;
import sytevel.common.filesProcessors.BarcodeFileReader;
import sytevel.common.filesProcessors.DescriptionFileReader;
import sytevel.common.filesProcessors.ReadGeneralFile;
import sytevel.common.filesProcessors.VatFileReader;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.printer.JPrinterGlobal;

/**
 * Clasa cu functii/actiuni comune folosite in cadrul aplicatiei
 */
public class GeneralFunctions {
	
	/**
	 * Citeste fisierul DESCRIERE.TXT
	 * @param fisier fisier citit
	 * @return actionResult
	 */
	public static ActionResult readDescriere(File fisier) {
		
		SystemMessages.addTrace("citire DESCRIERE.TXT");
		
		ActionResult actionResult = new ActionResult(true);
		actionResult.returnValue = new ArrayList<String>();
		
		// nu primeste fisierul ca parametru, il creez eu din config
		if (fisier == null) {
			fisier = new File(Config.workFolderPath + File.separator + "DESCRIERE.TXT");
		}
		
		// A missing file is still a success with an empty list. An unreadable file fails, also
		// with an empty list.
		if (fisier.exists()) {
			if (fisier.canRead()) {
				
				DescriptionFileReader parser = new DescriptionFileReader(fisier.getPath());
				parser.processLineByLine();
				
				// actualizez lista
				actionResult.returnValue = parser.listText;
				
			} else {
				// fisier nu poate fi citit
				actionResult.isSucces = false;
			}	
		} else {
			// fisierul nu exista,dar nu stop procesul
			actionResult.isSucces = true;
		}
		
		return actionResult;
	}
	
	
	/**
	 * Citeste fisierul BARCODE.TXT
	 * @param fisier fisier citit
	 * @return actionResult
	 */
	public static ActionResult readBarcode(File fisier) {
		
		SystemMessages.addTrace("citire BARCODE.TXT");
		
		ActionResult actionResult = new ActionResult(true);
		BarcodeContainer barcodeContainer = new BarcodeContainer();
		actionResult.returnValue = barcodeContainer;
		
		// nu primeste fisierul ca parametru, il creez eu din config
		if (fisier == null) {
			fisier = new File(Config.workFolderPath + File.separator + "BARCODE.TXT");
		}
		
		if (fisier.exists()) {
			if (fisier.canRead()) {
				
				BarcodeFileReader fileReader = new BarcodeFileReader(fisier);
				// The reader's own ActionResult replaces the default one. The empty
				// BarcodeContainer is returned only when the file is missing or unreadable.
				actionResult = fileReader.getBarcodeContainerFromFile();
				
			} else {
				// fisier nu poate fi citit
				actionResult.isSucces = false;
			}	
		} else {
			// fisierul nu exista,dar nu stop procesul
			actionResult.isSucces = true;
		}
		
		return actionResult;
	}
		

	
	
	/**
	 * Citirea fisierului "GENERALE.TXT"
	 * @return boolean
	 */
	public static boolean readGenerale() {
		SystemMessages.addTrace("citire GENERALE.TXT");
	
		//verific daca fisierul exista
		File generaleTxt = new File(Config.currentPath + File.separator + "GENERALE.TXT");
		// A missing GENERALE.TXT returns true and leaves the receipt header and footer untouched.
		if (generaleTxt.exists() && !generaleTxt.isDirectory()) {
			
			// citesc fisierul
			String fisGenerale = Config.currentPath + File.separator + "GENERALE.TXT";
			ReadGeneralFile parser = new ReadGeneralFile(fisGenerale);
			
			try {
				parser.processLineByLine();
				
				// The header and footer are assigned only after the whole parse succeeds, so a
				// parse exception changes none of them.
				Config.ReceiptHeader.header1 = parser.GHeader1;
				Config.ReceiptHeader.header2 = parser.GHeader2;
				Config.ReceiptHeader.header3 = parser.GHeader3;
				
				Config.ReceiptFooter.footer1 = parser.GFooter1;
				Config.ReceiptFooter.footer2 = parser.GFooter2;
			} catch (Exception e) {
				LoggerRom.error(e);
				return false;
			}
		}
		
		return true;
	}


	//----------------------------------------------------------------------------//	
	
	/**
	 * citeste fisierul TVA.TXT
	 * @return boolean success/insuccess 
	 */
	public static boolean testTVA() { 
		// The no-argument overload shows its messages with display type 1.
		return testTVA(1);
	}
	
	/**
	 * citeste fisierul TVA.TXT
	 * @return boolean success/insuccess 
	 */
	public static boolean testTVA(int msgType) { 

		// verific daca pathul nu e gol
		if ("".equals(Config.currentPath)) { 
			return false;
		}
		
		// tipImprimanta -99 sau europos = nu verific
		if (Config.defTipImprimanta == -99 || Config.tipAplicatie == ApplicationType.EUROPOS) {
			return true;
		}		
		
		
		// citire tva din fisier
		SystemMessages.addTrace("Tva: testare - citire cote");
		
		
		File tvaTxt = new File(Config.currentPath + File.separator + "TVA.TXT");
			
		if (tvaTxt.exists() && !tvaTxt.isDirectory()) { 
			
			// citire tva.txt
			boolean isReadTxt = readTvaFile(msgType);
			// TVA.TXT must be loaded into tvaList before the printer rates are read and compared.
			// If the file read fails, the printer is never queried.
			if(!isReadTxt) {
				return false;
			}
			
			// citire cote din imprimanta
			boolean isReadPrinter = JPrinterGlobal.Printer.ReadVATRates(JPrinterGlobal.vatRatesPrinter);
			if (!isReadPrinter) {
				Messanger.showErrMessage(Messages.getMsg("ERR_READ_VAT_PRINTER"), 1, msgType);
				return false;
			}
			
			// comparare cote
			boolean isOk = isTvaOk(msgType);									
			if (!isOk) {
				return false;
			}
			
			// all ok
			return true;
			
		} else {
			
			// fisisser TVA.TXT nu exista
			Messanger.showErrMessage(Messages.getMsg("MSG1_03"), 2, msgType);
			return false;
			
		} // if txt
		
	}
	
	
	/**
	 * citeste fisierul TVA.TXT
	 * @param msgType - tipul de afisare a mesajelor de eroare
	 * @return boolean success
	 */
	private static boolean readTvaFile(int msgType) {

		VatFileReader parser = new VatFileReader(Config.currentPath + File.separator + "TVA.TXT");  // read VAT file
		
		ActionResult actionResult = parser.processLineByLine(msgType);
		if (actionResult.isSucces) {
			GlobalVars.tvaList = (TvaList)actionResult.returnValue;
			return true;
		}
		else {
			// On failure tvaList keeps its previous value, and isReadTvaError is only ever set
			// here, never cleared.
			GlobalVars.isReadTvaError = true;
			return false;
		}
	}

	
	/**
	 * Verifica daca cotele din TVA.TXT si imprimanta sunt la fel
	 * @return boolean success/insuccess
	 */
	private static boolean isTvaOk(int msgType) {
		
		SystemMessages.addTrace("Tva: verificare");
		
		// verific daca sunt cote diferite
		boolean isDiff = isDiffTva();
		// The value loop only walks the file's entries, so extra rates in the printer pass it. The
		// count check that follows catches that case. Both failures set isVatDifference, and only
		// a full pass clears it.
		if (isDiff == true) {
			
			// cote diferite
			Messanger.showErrMessage(Messages.getMsg("MSG1_06"), 2, msgType);
			GlobalVars.isVatDifference = true;
			return false;
			
		}  
		
		// verif daca nr cote din txt  != cu nr cote din imprimanta
		if (GlobalVars.tvaList.getAll().size() != JPrinterGlobal.vatRatesPrinter.VATRatesNumber) {
			
			// nr cote diferit
			Messanger.showErrMessage(Messages.getMsg("ERR_VAT_NUMBERS_DIFF"), 1, msgType);
			GlobalVars.isVatDifference = true;
			return false;
			
		}
		
		// verificarea cotelor a reusit fara erori
		SystemMessages.addTrace("Tva: Ok");
		GlobalVars.isVatDifference = false;
		return true;
		
	}
	
	
	/**
	 * verifica daca cotele TVa din imprimanta sunt diferite de cele din TVA.TXT
	 * adica verificarea se face dupa valoare, in ordinea cotelor
	 * @return boolean - true daca au fost gasite dif
	 */
	private static boolean isDiffTva() {
		
        boolean result = false;
        
        int idx = 0;
        for (TvaEntity tva : GlobalVars.tvaList.getAll()) {
			
            try	{
            	
                double dec = 0;
                String printerTVA = "";	
                	
                 printerTVA = JPrinterGlobal.vatRatesPrinter.VATRate[idx];
                 dec = Utils.getDouble(printerTVA);
                 // Rates are compared by position. The first file entry is checked against
                 // VATRate[0], the second against VATRate[1], and so on. For example, file rates
                 // 19, 9, 5 match only if the printer holds "19", "9", "5" in that same order.
                 if (tva.Value != dec) {
                     result = true;
                     break;
                 }
                 // idx advances only after a match, because any mismatch breaks out of the loop
                 // first.
                 idx++;
            }
             catch	( Exception e) {
             	
                 // Any exception here counts as a difference. That includes the printer holding
                 // fewer rates than the file, which makes VATRate[idx] run past the array, and a
                 // rate string that Utils.getDouble rejects.
                 result = true;
                 LoggerRom.error(e);
                 break;
             }
        }
                
        return result;
		
	}
	
	

	/**
	 * Returneaza numarul ultimului bon fiscal
	 * @return numarul bonului sau -1 la eroare
	 */
	public static int getLastReceiptNo() {
		
		ActionResult result = JPrinterFunctions.getFiscalReceiptNo();
		if (result.isSucces) {
			return (int)result.returnValue;
		} else {
			Messanger.showErrMessage(Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage()), JPrinterFunctions.CurrentError.GetType(), 2); 
			// -1 is the error value. Callers must check for it before using the number as a
			// receipt number.
			return -1;
		}
	}
	
	/**
	 * Returneaza numarul ultimului bon nefiscal
	 * @return numarul bonului sau -1 la eroare
	 */
	public static int getLastNonFsicalReceiptNo() {
		
		ActionResult result = JPrinterFunctions.getNonFiscalReceiptNo();
		if (result.isSucces) {
			return (int)result.returnValue;
		} else {
			Messanger.showErrMessage(Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage()), JPrinterFunctions.CurrentError.GetType(), 2); 
			return -1;
		}
	}	
	
	/**
	 * Sincronizeaza data si ora din imprimanta cu data din calculator
	 */
	public static void syncDateTimeWithPrinter() {
		
		ActionResult res = JPrinterFunctions.readDateTime(); 
		if (res.isSucces) {
			Date printerDate = ((DateTimeContainer)res.returnValue).dataCurenta;		
			// The seconds difference is truncated before abs is taken. A printer 3 minutes off
			// (180 s) is rewritten, while one 3 hours off (10800 s) or 60 s off is left alone.
			Date pcDate = new  Date();
			
			// differenta in secinde
			long diffSeconds = Math.abs((printerDate.getTime() - pcDate.getTime()) / 1000);
			
			// data din imprimanta difera de cea din calculator cu mai mult de 1 min
			// but data se sincronizeaza DOAR daca ora difera cu mai putin de 2 ore; 
			// se face verificarea asta pt a preveni modificarea accidentala a datei din imprimanta 
			if (diffSeconds > 60 && diffSeconds < 60*60*2) { 				
				PrinterError err = new PrinterError();
				// The printer receives a new Date taken at write time, not pcDate.
				JPrinterFunctions.WriteDateTime(err, new Date());
			}
		}
	}
	

}
