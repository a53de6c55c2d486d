package sytevel.application.general.vanzari;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import sytevel.application.GlobalVars;
import sytevel.application.general.GeneralFunctions;
import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.entities.BarcodeContainer;
import sytevel.common.entities.PrinterError;
import sytevel.common.entities.ReceiptEntity;
import sytevel.common.filesProcessors.AtomicFileWriter;
import sytevel.common.filesProcessors.ReceiptFileProcessor;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.printer.JPrinterGlobal;
import sytevel.common.txtcommands.CmdStatus;
import sytevel.common.txtcommands.CommandType;
import sytevel.common.txtcommands.ICommand;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;

public class CmdVanzari implements ICommand {
	
	String cmdFileName = "VANZARI.TXT";
	File fileVanzari;
	File fileBarcode;
	File fileDescriere;
	PrintVanzari printVanzari;
	ReceiptFileProcessor vanzariParser;
	
	public CmdVanzari(){
		printVanzari = new PrintVanzari();
		vanzariParser = new ReceiptFileProcessor(Config.workFolderPath + File.separator + cmdFileName);
		
		fileVanzari = new File(Config.workFolderPath + File.separator + cmdFileName);
	}

	@Override
	public CommandType getType() {
		return CommandType.VANZARI;
	}

	@Override
	public boolean canStart() {
		//we can start if the file exists
		if (Utils.fileExists(fileVanzari)){
			return true;
		}
		return false;
	}

	@Override
	public int start() {
		if (canProcessVanzari()){
			GlobalVars.receipt = new ReceiptEntity();
			readAndProcessFiles(); //single start point for reading and processing all needed files
			// The receipt is inserted even when readAndProcessFiles stopped early, since that
			// method reports nothing back.
			GlobalVars.database.query().insertReceipt(GlobalVars.receipt);//save the receipt info to DB
		}
		else{
			handleFilesOnFinish(1);
			SystemMessages.addTrace("error","Vanzari: eroare procesare");
		}
		
		// Always FINISHED, on success and on failure alike.
		return CmdStatus.FINISHED;
	}
	
	private void readAndProcessFiles(){
		//read needed info
		if(!readGenerale()){
			handleFilesOnFinish(1); return;
		}
		if(!readBarcode()){
			handleFilesOnFinish(1); return;
		}
		if(!readDescriere()){
			handleFilesOnFinish(1); return;
		}
		if (readAndProcessVanzare()){//readAndProcessVanzare will read the vanzari file, process the receipt by printing, update GlobalVars.receipt with receipt info
			scrieNrBon();
			
			boolean fileMoved = handleFilesOnFinish(0);
			// After the seven failed move attempts in tryToMoveFile, this loop only ends when
			// VANZARI.TXT is gone from the work folder, so the command thread blocks until
			// something else removes it.
			if (!fileMoved){ //attempt to move to OK archive folder the vanzari file failed, and did it with few retries
				Messanger.showErrMessage(Messages.getMsg("ERR_MOVE_VANZARI_OK"), Byte.parseByte("2"), 2);
				//wait until the vanzari file is removed from the work folder
				while (fileVanzari.exists()){
					try{
						Thread.sleep(500);
					}
					catch (Exception ex){}
				}
			}
			SystemMessages.addTrace("Vanzari: bon ok");
		}
		else{
			//one possible scenario of getting here is that, the resulting receipt has negative value, because of discounts, user input or adjustments
			handleFilesOnFinish(1);
			//cancel the receipt if one was opened on the fiscal printer
			cancelCurrentReceipt();
		}
	}
	
	private void cancelCurrentReceipt(){
		//cancel receipt only when a bon is opened
		ActionResult result = JPrinterFunctions.checkIfExistsOpenReceipt();
		// Only a successful check returning 1 or 2 leads to a cancel. Any other value, or a failed
		// check, leaves the printer untouched.
		if (result.isSucces
				&& (((int) result.returnValue == 1)
									|| ((int) result.returnValue == 2)))
		{//invoke cancelFiscalReceipt
			JPrinterFunctions.cancelFiscalReceipt();
		}
	}
	
	private boolean canProcessVanzari() {
		//read/refresh printer configuration
		if (!GlobalVars.GlobalPrinter.IsRaportZNeeded()
				&& GlobalVars.GlobalPrinter.readPrinterVatRates()){
			if (!GlobalVars.GlobalPrinter.isDateTimeOk()) {
				Messanger.showErrMessage(Messages.getMsg("MSG1_02"), Byte.parseByte("1"), 2);
				return false;
			}
			//test printer TVA before any file processing
			if(!GeneralFunctions.testTVA(2)){
				return false;
			}
			return true;
		}
		else{
			Messanger.showErrMessage(Messages.getMsg(JPrinterGlobal.CurrentError.GetMessage()) , JPrinterGlobal.CurrentError.GetType(), 2);
		}
		return false;
	}
	
	private boolean readGenerale() {
		boolean resultOk = GeneralFunctions.readGenerale();
		if(!resultOk){
			Messanger.showErrMessage(Messages.getMsg("ERR_READ_GENERALE"), Byte.parseByte("0"), 2);
			return false;
		}
		GlobalVars.receipt.headerDescriptionList.addAll(Config.ReceiptHeader.getReceiptHeaders());
		GlobalVars.receipt.footerDescriptionList.addAll(Config.ReceiptFooter.getReceiptFooters());
		return true;
	}
	
	private boolean readDescriere() {
		fileDescriere = new File(Config.workFolderPath + File.separator + "DESCRIERE.TXT");
		ActionResult result = GeneralFunctions.readDescriere(fileDescriere);
		if (!result.isSucces){
			Messanger.showErrMessage(Messages.getMsg("ERR_READ_DESCRIERE"), Byte.parseByte("0"), 2);
			return false;
		}
		//add the description lines to the receipt header
		GlobalVars.receipt.headerDescriptionList.addAll((ArrayList) result.returnValue);
		return true;
	}

	private boolean readBarcode() {
		fileBarcode = new File(Config.workFolderPath + File.separator + "BARCODE.TXT");
		ActionResult result = GeneralFunctions.readBarcode(fileBarcode);
		if (!result.isSucces){
			Messanger.showErrMessage(Messages.getMsg("ERR_READ_BARCODE"), Byte.parseByte("0"), 2);
			return false;
		}
		GlobalVars.receipt.barcode = (BarcodeContainer) result.returnValue;
		return true;
	}
	
	private boolean readAndProcessVanzare() {
		//the reading from VANZARI.TXT lines is done here and at the end of this function will print the sale
		if (!readVanzariFileAndSetReceipt()){
			return false;
		}
		
		if (Config.defMOP == 1) {
			userInputMop();
		}
		if(!printVanzari.print()){//POS print cmd
			Messanger.showErrMessage(Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage()), JPrinterFunctions.CurrentError.GetType(), 2);
			return false;
		}
		if(Config.isOpenDrawerAfterSale){
			SystemMessages.addTrace("Se deschide sertarul !");
			PrinterError err = new PrinterError();
			if(!JPrinterFunctions.OpenDrawer(err)){
				String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
				Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 2);
			}
		}
		return true;
	}

	private boolean readVanzariFileAndSetReceipt() {
		ActionResult result = vanzariParser.readAndProcessFile(GlobalVars.receipt);
		if (!result.isSucces){
			Messanger.showErrMessage(Messages.getMsg(result.printerError.GetMessage()),
					result.printerError.GetType(), 2);
			return false;
		}
		//setting values up
		SystemMessages.addTrace("citire bon ok");
		ReceiptEntity newReceipt = (ReceiptEntity) result.returnValue;
		// These assignments replace the header and footer lists and the barcode filled in by
		// readGenerale, readDescriere and readBarcode. Those entries survive only if the parser
		// carries them over from the receipt passed to it.
		GlobalVars.receipt.fileLines = newReceipt.fileLines;
		GlobalVars.receipt.headerDescriptionList = newReceipt.headerDescriptionList;
		GlobalVars.receipt.footerDescriptionList = newReceipt.footerDescriptionList;
		GlobalVars.receipt.items = newReceipt.items;
		GlobalVars.receipt.priceAdjustmentSubTotal = newReceipt.priceAdjustmentSubTotal;
		GlobalVars.receipt.payments = newReceipt.payments;
		GlobalVars.receipt.clientFiscalCode = newReceipt.clientFiscalCode;
		GlobalVars.receipt.receiptObjects = newReceipt.receiptObjects;
		GlobalVars.receipt.barcode = newReceipt.barcode;
		
		GlobalVars.receipt.calculateTotals();//calculates the total values of the receipt
		
		// A negative total is rejected here, before anything is printed. The caller then archives
		// the file as an error and cancels any open receipt.
		if (GlobalVars.receipt.totalReceiptValue < 0){
			Messanger.showErrMessage(Messages.getMsg("ERR_RECEIPT_VALUE_NEGATIVE"), 0, 2);
			return false;
		}
		return true;
	}

	private void userInputMop(){
		//let the user choose the payment methods
		ViewManager.getInstance().openView(ViewType.METODE_DE_PLATA);
		GlobalVars.receipt.calculateTotals();
	}
	
	
	private boolean handleFilesOnFinish(int moveLocationId) {
		//manage to move VANZARI.TXT to proper archive folder (one of BonOK or BonErr folders) 
		//and delete the rest of input files
		String currentDate = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.ENGLISH).format(new Date());
		
		makeArchiveDirsIfNotExist();
		
		boolean isFileMoved = false;
		//move VANZARI.TXT to the appropriate dir
		if (moveLocationId == 0){//BonOK 
			// scrieNrBon has already stored the new number in GlobalVars.receiptsNo, so the OK
			// archive name carries this receipt's number. Swapping the order would name the file
			// after the previous receipt.
			isFileMoved = tryToMoveFile(fileVanzari, 
					Config.workFolderPath + File.separator + "BonOK" + File.separator + "Bon_" + GlobalVars.receiptsNo + "_" +  currentDate + ".TXT");			
		}
		else{//move VANZARI.TXT to BonERR
			//in legacy mode the file is not moved to the error folder
			if (!Config.isLegacyMode){
				// On failure scrieNrBon never ran, so the name uses the last stored number plus
				// one.
				isFileMoved = tryToMoveFile(fileVanzari, 
						Config.workFolderPath + File.separator + "BonERR" + File.separator + "Bon_" + (GlobalVars.receiptsNo + 1) + "_" + currentDate + ".TXT");
			}
		}
		//delete BARCODE.TXT
		if (fileBarcode != null && fileBarcode.exists()) {
			fileBarcode.delete();
		}
		//delete DESCRIERE.TXT
		if (fileDescriere != null && fileDescriere.exists()) {
			fileDescriere.delete();
		}
		
		return isFileMoved;
	}
	
	private void makeArchiveDirsIfNotExist(){
		//create archive dirs if they don't exists
		File bonOK = new File(Config.workFolderPath + File.separator + "BonOK");
		File bonERR = new File(Config.workFolderPath + File.separator + "BonERR");
		if (!bonOK.exists()){
			// mkdir creates a single level only, so the work folder must already exist. A failure
			// here shows up later as a failed move.
			bonOK.mkdir();
		}
		if (!bonERR.exists()){
			bonERR.mkdir();
		}
	}

	private boolean tryToMoveFile(File fileToMove, String newLocation){
		// One first try plus six retries: seven moves in all, with a 500 ms pause after each
		// failure. That is about 3.5 s before it gives up.
		int numberOfRetries = 6;
		while (!moveFile(fileToMove, newLocation)){
			try {
				Thread.sleep(500);
			} catch (Exception e) {
				LoggerRom.error(e);
			}
			if (numberOfRetries <= 0){
				return false;
			}
			numberOfRetries--;
		}
		return true;
	}
	
	private boolean moveFile(File fileToMove, String newLocation) {
		boolean result = false;
		try {
			// REPLACE_EXISTING overwrites an archive file of the same name. Names only differ by
			// receipt number and a timestamp to the second.
			Files.move(Paths.get(fileToMove.getPath()), Paths.get(newLocation), StandardCopyOption.REPLACE_EXISTING);
			result = true;
		} catch (IOException e) {
			LoggerRom.error("Failed to move vanzari file to : " + newLocation, e);
			return false;
		}
		return result;
	}
	
	private void scrieNrBon() {
		try {
			int nrBon = GeneralFunctions.getLastReceiptNo();
			// The number is set in GlobalVars before BON.TXT is written, so the archive name uses
			// it even if the write fails. An IOException is only logged.
			GlobalVars.receiptsNo = nrBon;
			GlobalVars.receipt.receipt_no = nrBon;
			final File fileBon = getFileBon();
			writeToFileBon(fileBon,nrBon);
		} catch (IOException ex) {
			LoggerRom.error(ex);
		}
	}
	
	private File getFileBon() throws IOException {
		final File fileBon = new File(Config.workFolderPath + File.separator + "BON.TXT");
		// An existing BON.TXT file is deleted and recreated empty before the atomic write.
		if (fileBon.exists()&& !fileBon.isDirectory()) {// delete fileBon if it is a file
			fileBon.delete();
		}
		fileBon.createNewFile();
		return fileBon;
	}

	private void writeToFileBon(File fileBon, int nrBon) throws IOException {
		String content = Integer.toString(nrBon);
		AtomicFileWriter.write(fileBon,content);
	}
	
}
