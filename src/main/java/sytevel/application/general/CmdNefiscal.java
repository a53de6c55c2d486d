/*
 * Prints a non-fiscal receipt from the lines of NEFISCAL.TXT, with an optional barcode from
 * BARCODE.TXT, and stores every attempt in the database. start builds a new NonFiscalReceipt in
 * GlobalVars.nonFiscalReceipt, and the helper methods read and update that shared object: items,
 * barcode, printed and receiptNo. After a print attempt, the barcode file is deleted and the
 * command file is moved into BonOK or BonERR. NBON.TXT receives the printer's last receipt number
 * only after a successful print. The receipt is inserted into the database on every path,
 * including parse and barcode failures.
 */
package sytevel.application.general;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sytevel.application.GlobalVars;
import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.entities.BarcodeContainer;
import sytevel.common.filesProcessors.AtomicFileWriter;
import sytevel.common.filesProcessors.NonFiscalReceiptFileReader;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.txtcommands.CmdStatus;
import sytevel.common.txtcommands.CommandType;
import sytevel.common.txtcommands.ICommand;
import sytevel.database.entities.NonFiscalReceipt;

/**
 * Procesare comanda NEFISCAL
 * 
 */
public class CmdNefiscal implements ICommand {

	String cmdFileName = "NEFISCAL.TXT";

	File fileBarcode;
	/**
	 * canStart sets this field again, and handleFilesOnFinish moves this same File.
	 */
	File fileNefiscal = new File(Config.workFolderPath 
			+ File.separator + cmdFileName);
	
	public CommandType getType() {
		return CommandType.NEFISCAL;
	}

	@Override
	public boolean canStart() {
		fileNefiscal = new File(Config.workFolderPath
				+ File.separator + cmdFileName);

		if(fileNefiscal.exists() && !fileNefiscal.isDirectory())
			return true;
		else return false;
	}

	@Override
	public int start() {
		// The reader gets the path built from the current work folder.
		NonFiscalReceiptFileReader fileReader = new NonFiscalReceiptFileReader(Config.workFolderPath + File.separator + cmdFileName);
		
		// On a parse failure, a new empty receipt is stored. After a successful read a new
		// receipt is created with the file content.
		if(!fileReader.readFile()) {
			//sterge fisierul cu barcode - daca exista
			handleFilesOnFinish(false);
			GlobalVars.nonFiscalReceipt = new NonFiscalReceipt();
			GlobalVars.database.query().insertNonFiscalReceipt(GlobalVars.nonFiscalReceipt);
			return CmdStatus.FINISHED;
		}
		//success parsare fisier
		GlobalVars.nonFiscalReceipt = new NonFiscalReceipt();
		GlobalVars.nonFiscalReceipt.items = fileReader.getFileContent();
		
		// On failure the stored receipt has its items but no barcode and is not printed. Both
		// files stay in the work folder.
		if(!readBarcode()){
			GlobalVars.database.query().insertNonFiscalReceipt(GlobalVars.nonFiscalReceipt);
			//nu are rost sa mai incerce sa tipareasca
			return CmdStatus.FINISHED;
		}
		
		boolean printOk = printNonFiscalReceipt();
		if(printOk){
			scrieNrBon();
			SystemMessages.addTrace("NEFISCAL: tiparit ok");
		}
		
		
		// A failed print sends the command file to BonERR; the barcode file is deleted in both
		// cases.
		handleFilesOnFinish(printOk);
		
		// The insert comes last so that the stored record carries the printed flag and the
		// receiptNo set during printing.
		GlobalVars.database.query().insertNonFiscalReceipt(GlobalVars.nonFiscalReceipt);
		return CmdStatus.FINISHED;
	}
	
	/**
	 * sterg fisierul cu barcode si mut fisierul de comanda in BonOK sau BonERR
	 */
	private void handleFilesOnFinish(boolean isOk){
		try{
			if(fileBarcode!=null && fileBarcode.exists())
				fileBarcode.delete();
		
			//move la fisierul cu comanda
			String currentDate = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.ENGLISH).format(new Date());
			File destination = null;
			if(isOk)
				destination = new File(Config.workFolderPath + File.separator + "BonOK" + File.separator + "Bon_Nefiscal_" + currentDate + ".TXT");
			else
				destination = new File(Config.workFolderPath + File.separator + "BonERR" + File.separator + "Bon_Nefiscal_" + currentDate + ".TXT");
			
			AtomicFileWriter.move(fileNefiscal, destination);
		}catch(IOException e){
			//in caz de exception stergem fisierul
			fileNefiscal.delete();
			LoggerRom.LogFile("moveNefiscal", "error", Utils.getMessageAndStackTrace(e));
		}
	}
	
	/**
	 * This must run after GlobalVars.nonFiscalReceipt has been created, because it writes the
	 * barcode into that receipt. It also sets fileBarcode for later deletion.
	 */
	public boolean readBarcode(){
		fileBarcode = new File(Config.workFolderPath 
				+ File.separator + "BARCODE.TXT");
		
		ActionResult result = GeneralFunctions.readBarcode(fileBarcode);
		if (!result.isSucces) {
			Messanger.showErrMessage(
					Messages.getMsg("ERR_READ_BARCODE"),
					Byte.parseByte("0"), 2);
			/*in cazul in care exista problema la citirea barcode-ului
			 * lasam fisierele in working folder si nu tiparim
			 */
			return false;
		}
		GlobalVars.nonFiscalReceipt.barcode = (BarcodeContainer) result.returnValue;
		return true;
	}
	
	/**
	 * Items are printed as free text in order. An item that trims to "$" ends the current receipt:
	 * the barcode is printed, the receipt is closed and a new one is opened. For example, the
	 * items A, $, B give one receipt with A and the barcode, then a second receipt with B and the
	 * barcode. printed becomes true only when every step passes; any failure shows CurrentError
	 * and returns false.
	 */
	private boolean printNonFiscalReceipt(){
		// If opening fails, a close is tried to clear a receipt left open, and the receipt is
		// opened again when that close succeeds.
		if (!JPrinterFunctions.openNonFiscalReceipt()) {
			Messanger.showErrMessage(JPrinterFunctions.CurrentError, 2);
			if (!JPrinterFunctions.closeNonFiscalReceipt()) {
				Messanger.showErrMessage(JPrinterFunctions.CurrentError, 2);
				return false;
			}
			if (!JPrinterFunctions.openNonFiscalReceipt()) {
				Messanger.showErrMessage(JPrinterFunctions.CurrentError, 2);
				return false;
			}
		}
		for (String item : GlobalVars.nonFiscalReceipt.items) {
			if (item.trim().equals("$")) {
				if(!printBarcode())
					return false;
				if (!JPrinterFunctions.closeNonFiscalReceipt()) {
					Messanger.showErrMessage(JPrinterFunctions.CurrentError, 2);
					return false;
				}
				if (!JPrinterFunctions.openNonFiscalReceipt()) {
					Messanger.showErrMessage(JPrinterFunctions.CurrentError, 2);
					return false;
				}
			} else {
				if (!JPrinterFunctions.printFreeText(item)) {
					Messanger.showErrMessage(JPrinterFunctions.CurrentError, 2);
					return false;
				}
			}
			
		}
		//print barcode
		if(!printBarcode())
			return false;
		//closeReceipt
		if (!JPrinterFunctions.closeNonFiscalReceipt()) {
			Messanger.showErrMessage(JPrinterFunctions.CurrentError, 2);
			return false;
		}
		GlobalVars.nonFiscalReceipt.printed = true;
		return true;
	}
	
	private boolean printBarcode(){
		// Empty barcode text means nothing is printed, but the step still counts as a success.
		if("".equals(GlobalVars.nonFiscalReceipt.barcode.getBarcodeText()))
			return true;
		ActionResult result = JPrinterFunctions.printBarcode(GlobalVars.nonFiscalReceipt.barcode);
		// The receipt is closed here so that the printer is not left with it open; the false
		// result stops the print loop.
		if (!result.isSucces) {
			Messanger.showErrMessage(JPrinterFunctions.CurrentError, 2);
			if (!JPrinterFunctions.closeNonFiscalReceipt()) {
				Messanger.showErrMessage(JPrinterFunctions.CurrentError, 2);
			}
			return false;
		}
		
		return true;
	}
	
	/**
	 * Scriere nr. bon in fisierul NBON.TXT
	 */
	private void scrieNrBon(){
		try{
			int receiptNo = GeneralFunctions.getLastNonFsicalReceiptNo();
			if(receiptNo!=-1){
				GlobalVars.nonFiscalReceipt.receiptNo = receiptNo;
				File fileBon = getFileBon();
				writeToFileBon(fileBon, GlobalVars.nonFiscalReceipt.receiptNo);
			}
		}catch(IOException ex){
			LoggerRom.error(ex);
		}
	}
	
	/**
	 * Any existing NBON.TXT is deleted and an empty one is created before it is written.
	 */
	private File getFileBon() throws IOException{
		File fileBon = new File(Config.workFolderPath
				+ File.separator + "NBON.TXT");
		if (fileBon.exists() && !fileBon.isDirectory())
			fileBon.delete();
		fileBon.createNewFile();
		return fileBon;
	}
	
	private void writeToFileBon(File fileBon, int nrBon) throws IOException{
		String content = Integer.toString(nrBon);
		// The file holds only the decimal number, for example "1234".
		AtomicFileWriter.write(fileBon, content);
	}
}
