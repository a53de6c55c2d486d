/*
 * Runs as a command that handles the VANZARI.TXT sales file in the configured work folder while
 * that file exists. It checks the fiscal printer state, loads the receipt header and footer,
 * parses the file into a ReceiptContainer, prints it through PrintExchange and stores it in the
 * database. A second instance created in readAndProcessVanzare does the parsing: procesFile reads
 * the characters, splits them into lines on CR LF and maps fixed line positions to receipt fields.
 * After a successful print the file moves to BonOK under a timestamped name; a failure moves it to
 * BonERR and cancels an open fiscal receipt. start returns FINISHED whatever the outcome.
 */
package sytevel.application.europos.vanzari;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

import calnetro.JFiscalPrinter;

import sytevel.application.GlobalVars;
import sytevel.application.general.GeneralFunctions;
import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.entities.ListIntegers;
import sytevel.common.entities.PrinterError;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.objects.ReceiptExchangeExtended;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.printer.JPrinterGlobal;
import sytevel.common.txtcommands.CmdStatus;
import sytevel.common.txtcommands.CommandType;
import sytevel.common.txtcommands.ICommand;

public class ReadEuroSaleFile implements ICommand {

	/**
	 * procesFile looks this name up inside Config.workFolderPath, while processLineByLine opens
	 * the bare name relative to the process working directory.
	 */
	String cmdFileName = "VANZARI.TXT";
	File fileVanzari;
	
	private PrintExchange printHandler;
	
    public ReadEuroSaleFile()
    {
    	// Resolved once at construction, so a later change to Config.workFolderPath is not seen by
    	// this instance.
    	fileVanzari = new File(Config.workFolderPath + File.separator+ cmdFileName);
    	printHandler = new  PrintExchange();
    }
    
	@Override
	public CommandType getType() {
		return CommandType.VANZARIEXCHANGE;
	}

	@Override
	public boolean canStart() {
		// The command is ready only while the sales file is present, so moving it to an archive
		// folder stops canStart from returning true for it.
		if (Utils.fileExists(fileVanzari)) {
			return true;
		}
		return false;
	}

	@Override
	public int start() {
		
        SystemMessages.addTrace("procesare: "+" " + cmdFileName);
        
        
        // If the printer checks fail, the file goes straight to BonERR without being parsed or
        // printed.
        if(canProcessVanzari())
        {
        	setReceiptHeaderAndFooter();
        	
        	readAndProcessFiles();
        } else { 
        	//move file to BonERR
        	handleFilesOnFinish(1);
        }
			
        SystemMessages.addTrace("->final procesare: "+" " + cmdFileName);
        return CmdStatus.FINISHED;
	}

	private void readAndProcessFiles() {
		{
			// On failure the file is moved before the receipt is cancelled. After a successful
			// print, a failed move shows a message and waits until the file is gone from the work
			// folder, so the printed receipt is not printed again.
			if (readAndProcessVanzare())
			{
				if(!handleFilesOnFinish(0)) {
					Messanger.showErrMessage(Messages.getMsg("ERR_MOVE_VANZARI_OK"), 3, 2);
					while (fileVanzari.exists()) {
						try {
							Thread.sleep(500);
						} catch (Exception ex) {}
					}
				}
			} else 
			{
				handleFilesOnFinish(1);
				cancelCurrentReceipt();
			}
		}

	}
	
	private void cancelCurrentReceipt() {
		SystemMessages.addTrace("POS EXCHANGE: BTN: anuleaza bon");
		ActionResult ret = JPrinterFunctions.checkIfExistsOpenReceipt();
		// returnValue is cast to Integer. Only the values 1 and 2 lead to a cancel; an
		// unsuccessful check or any other value leaves the printer as it is.
		if(ret.isSucces && (((Integer)ret.returnValue).intValue() == 1 || ((Integer)ret.returnValue).intValue() == 2))
		{
			JPrinterFunctions.cancelFiscalReceipt();
			SystemMessages.addTrace("POS EXCHANGE: Se anuleaza bonul curent.");
		}
	}


	private boolean readAndProcessVanzare()
	{
		// Parsing on a new instance keeps this object's xlist and stringlist empty across runs.
		// The parsed receipt is then copied into rcv of this instance, which printReceipt uses.
		ReadEuroSaleFile parser = new ReadEuroSaleFile();
		PrinterError PrintError = new PrinterError();
		// procesFile reports a file it cannot read, such as one with too few lines, by returning
		// false.
		if (parser.procesFile(PrintError))
		 {
			try {
				rcv = parser.receipt;
				boolean printOk = true;
 
				printOk = printReceipt();
				if (!printOk)
				{
					// The fixed message about other currencies appears only when all three printer
					// status flags are set together; otherwise the printer's current error is
					// shown.
					if ( JFiscalPrinter.SystemStatus.InvalidParameters &&
							JFiscalPrinter.SystemStatus.IllegalOperation &&
							JFiscalPrinter.SystemStatus.ExecutionError)
					{
						Messanger.showErrMessage("Nu se mai pot tranzactiona alte tipuri de valute! "
								+ "Daca doriti sa tranzactionati o noua valuta efectuati un raport Z!",
								0, 2);
					} else
					{
						Messanger.showErrMessage(JPrinterFunctions.CurrentError, 2);
					}
					
					
					// On a print failure, cancelling happens here and again in readAndProcessFiles
					// after the file is moved. The second call cancels only if a receipt is still
					// reported open.
					cancelCurrentReceipt();
					return false;
				} 
				else if (Config.isOpenDrawerAfterSale)
				{
					    // The drawer opens only after a successful print. A drawer failure is
					    // shown, but the sale still counts as done.
					    PrinterError err = new PrinterError();
			            if (!JPrinterFunctions.OpenDrawer(err)) 
			            {
			            	String errorMessage = Messages.getMsg(JPrinterFunctions.CurrentError.GetMessage());
			            	Messanger.showErrMessage(errorMessage, JPrinterFunctions.CurrentError.GetType(), 2);
			            };
				}
				try {
					// A database failure is only logged, so the method still returns true and the
					// file still goes to BonOK.
					GlobalVars.database.query().getReceiptsExchangeDao().insert(new ReceiptExchangeExtended(rcv));
				} catch (Exception dbEx) {
					LoggerRom.error(dbEx);
				}

				return true;

			} catch (Exception e) {
				// Any other exception after parsing returns false, which sends the file to BonERR
				// even if a receipt may already have printed.
				LoggerRom.error(e);
				return false;
			}
		} else
		{
			return false;
		}

	}


	/**
	 * Relies on rcv having been set by readAndProcessVanzare; printing is delegated entirely to
	 * PrintFromFile.
	 */
	public boolean printReceipt() {
	    return printHandler.PrintFromFile(this.rcv);
	}

	/*
	 * Check errors before reading the receipt
	 */
	private boolean canProcessVanzari()
	{
		// Printer type -99 skips all printer checks, matching PrintExchange, which then prints
		// nothing.
		if (Config.defTipImprimanta==-99) return true;
        
        // A needed Z report or a failed VAT rate check both fall to the else branch and show the
        // printer's current error. The date and time check runs only when both of those pass.
        if(!GlobalVars.GlobalPrinter.IsRaportZNeeded() && GlobalVars.GlobalPrinter.CheckVatRates())
        {
        	if(!GlobalVars.GlobalPrinter.isDateTimeOk())
        	{	
        		Messanger.showErrMessage(Messages.getMsg("MSG1_02"), 1, 2);
        		return false;
        	} else 
        	{
        		return true;
        	}
        	
        } else 
        {
        	Messanger.showErrMessage(Messages.getMsg(JPrinterGlobal.CurrentError.GetMessage()), JPrinterGlobal.CurrentError.GetType(), 2);
        	return false;
        }
		
	}

	/**
	 * @param opType 0 -> success,
	 *               1 -> error
	 * 
	 */
	private boolean handleFilesOnFinish(int opType)
	{
		// The name has one-second resolution. Two files archived in the same second get the same
		// name, and REPLACE_EXISTING in moveFile overwrites the earlier one.
		String currentDate = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.ENGLISH)
				.format(new Date());
		makeArchiveDirsIfNotExist();
		boolean isFileMoved = false;
		
		// Any opType other than 0 is treated as an error and goes to BonERR.
		if(opType == 0)
		{
			//move to BonOK
			isFileMoved =tryToMoveFile(fileVanzari, Config.workFolderPath+File.separator+"BonOK" + File.separator + "Bon_" + currentDate +".TXT");
		} else 
		{
			//move to BonERR
			isFileMoved = tryToMoveFile(fileVanzari, Config.workFolderPath+File.separator+"BonERR" + File.separator + "Bon_" + currentDate +".TXT");
		}
		
		return isFileMoved;
	}

	private void makeArchiveDirsIfNotExist() 
	{
		File bonOK = new File(Config.workFolderPath+File.separator+"BonOK");
		File bonERR = new File(Config.workFolderPath+File.separator+"BonERR");
		
		// mkdir creates only the last directory level, so the work folder must already exist. Its
		// result is ignored, and a failure shows up later as a failed move.
		if(!bonOK.exists()) bonOK.mkdir();
		if(!bonERR.exists()) bonERR.mkdir();
		
	}


	
	private boolean tryToMoveFile(File fileToMove, String newLocation)
	{
		// Worked count: the first attempt plus six retries gives up to seven move attempts, each
		// failure followed by a 500 ms pause. That is about 3.5 seconds before it gives up with
		// false.
		int retries = 6;
		while(!moveFile(fileToMove, newLocation))
		{
			try {
				Thread.sleep(500);
			} catch(Exception ex)
			{
				
			}
			if(retries > 0)
			{
				retries--;
			} else 
			{
				return false;
			}
		}
		
		return true;
	}

	
	
	private boolean moveFile(File fileToMove, String newLocation) 
	{
		boolean result = false;
		
		try {
			// REPLACE_EXISTING lets the move overwrite a same-named file in the archive folder.
			// Only IOException is turned into a false result.
			Files.move(Paths.get(fileToMove.getPath()), 
				Paths.get(newLocation), StandardCopyOption.REPLACE_EXISTING);
			result = true;
		} catch (IOException e) {
			LoggerRom.LogFile("moveFile", "error", "Failed to move vanzari file to : "+newLocation); 
			result = false;
		}
		
		return result;
	}



	
	/**
	 * Copies three header and two footer lines from Config into the shared GlobalVars.receipt
	 * after GeneralFunctions.readGenerale has run.
	 */
	private void setReceiptHeaderAndFooter()
	{
        GeneralFunctions.readGenerale();
        GlobalVars.receipt.generalHeader1 = Config.ReceiptHeader.header1;
		GlobalVars.receipt.generalHeader2 = Config.ReceiptHeader.header2;
		GlobalVars.receipt.generalHeader3 = Config.ReceiptHeader.header3;
		GlobalVars.receipt.generalFooter1 = Config.ReceiptFooter.footer1;
		GlobalVars.receipt.generalFooter2 = Config.ReceiptFooter.footer2;
	}
	
	
	
	public boolean procesFile(PrinterError error)
    {
    	try {
			// Characters are appended to the instance field xlist, which is never cleared;
			// readAndProcessVanzare calls this on a new instance each time.
			FileInputStream fis = new FileInputStream(Config.workFolderPath+File.separator+cmdFileName);
			InputStreamReader isr;
			try {
				isr = new InputStreamReader(fis,"UTF8");
			    int x=0;
			    while (x!=-1) 
			    {
			    	x = isr.read();
			    	if(x!=-1)
			    	{    			
			    		ListIntegers ls=new ListIntegers();
				    	ls.AsciCode = x;
				    	ls.Character = (char) x;
				    	xlist.add(ls);
			    	}
			    	
			    }
			    
			    isr.close();
			    fis.close();
			    String s = "";
			    // split on CR LF; BEL characters become '$'
			    for (int i=0; i<xlist.size(); i++)
			    {
			      int current = xlist.get(i).AsciCode;
			      // Example: A CR LF B gives the lines "A" and "B". The CR flushes "A" because LF
			      // follows, and the LF is dropped by the check in the i!=0 branch. A lone CR is
			      // dropped without ending the line, and a lone LF stays inside the line.
			      if(current == 13)
			      {
			    	  if( i+1 < xlist.size())
			    	  {
			    			int next = xlist.get(i+1).AsciCode;
			    			if(next == 10) 
			    			{
			    				stringlist.add(s);
			    				s = "";
			    			}
			    	  }
			      } else if(current == 7)
			      {
			    	xlist.get(i).Character = '$';  
			    	s = s + xlist.get(i).Character ;
			      } else if(i!=0)
			      {
			    	  if(xlist.get(i-1).AsciCode != 13 || xlist.get(i).AsciCode != 10)
			    	  {
			    		  s = s + xlist.get(i).Character ;
			    	  } 
			      } else
			      { 
			    	  s = s + xlist.get(i).Character ;
			      }
			      
			    }
			    
			    // Text after the last CR LF becomes the final line, so a file ending in CR LF gets
			    // an extra empty line at the end.
			    stringlist.add(s);
			    
			    for (int i=0; i<stringlist.size(); i++)
			    {
			    	// Every line passes through processFileLine before any field is assigned; the
			    	// first line that fails ends parsing with false.
			    	if(!processFileLine(stringlist.get(i), error)) return false;
			    }
			    
			    receipt = new ReceiptContainer();
			    
			    // Line layout: 0 name, 1 country, 2 ID type, 3 ID number, 4 resident flag, 6
			    // income amount, then 7 to 14 symbol, uni, rate, commission percent, commission
			    // value, paid amount, buy/sell, seller. At least 15 lines are needed; fewer throws
			    // IndexOutOfBoundsException, reported below as a read error.
			    int i=0;
			    receipt.customerName = stringlist.get(i);i++;
			    receipt.customerCountry = stringlist.get(i);i++;
			    receipt.customerIDType = stringlist.get(i);i++;
			    receipt.customerID = stringlist.get(i);i++;
			    receipt.customerRezident = stringlist.get(i).equals("X");i++;
			    //line 5 is skipped
			    receipt.customerIncomeAmount = Utils.getDoubleOrDefault(stringlist.get(i+1));i+=2;
			    receipt.currencySymbol =  stringlist.get(i++);
			    receipt.uni = Utils.getInt(stringlist.get(i++));
			    receipt.exchangeRate = Utils.getDoubleOrDefault(stringlist.get(i++));
			    receipt.comisionPercent = Utils.getDoubleOrDefault(stringlist.get(i++));
			    receipt.comisionValue = Utils.getDoubleOrDefault(stringlist.get(i++));
			    receipt.customerPayedAmount = Utils.getDoubleOrDefault(stringlist.get(i++));
			    receipt.buySell = stringlist.get(i++);
			    receipt.sellerName = stringlist.get(i++);
			    
			} catch (UnsupportedEncodingException ex) {
				// Every failure branch sets the same message key MSG2_05 and type 2, so a caller
				// cannot tell which step failed.
				LoggerRom.LogFile("ReadVanzariFile", "error", ex.getMessage());
				error.SetMessage("MSG2_05");
				error.SetType(Byte.parseByte("2"));
				return false;		
			} catch (IOException ex) {
				LoggerRom.LogFile("ReadVanzariFile", "error", ex.getMessage());
				error.SetMessage("MSG2_05");
				error.SetType(Byte.parseByte("2"));
				return false;
			} catch (ParseException | IndexOutOfBoundsException ex) {
				LoggerRom.LogFile("ReadVanzariFile", "error", ex.getMessage());
				error.SetMessage("MSG2_05");
				error.SetType(Byte.parseByte("2"));
				return false;
			}
    	} catch (FileNotFoundException ex) {
			LoggerRom.LogFile("ReadVanzariFile", "error", ex.getMessage());
			error.SetMessage("MSG2_05");
			error.SetType(Byte.parseByte("2"));
			return false;
		}
    	
    	return true;
    	
    }
        
    //protected
    /**
    * Scan the tokens of a single line; reports a read error
    * through the given PrinterError if scanning fails.
    */
    protected boolean processFileLine(String aLine, PrinterError error)
    {
    	String value = null;
    	try{
	    	Scanner scanner = new Scanner(aLine);
	      	
	      	while (scanner.hasNext()){
	            value = scanner.next();
	      	}
	        scanner.close();
	        
	        // Any line, including an empty one, passes; false comes only from an exception while
	        // scanning.
	        return true;
			
    	} catch (Exception ex) {
			LoggerRom.LogFile("ReadVanzariFile", "error", ex.getMessage());
			error.SetMessage("MSG2_05");
			error.SetType(Byte.parseByte("2"));
			return false;
		}
    	
        
      
    }


    //PUBLIC
    /** Reads the command file and splits it into lines.  */
    public final void processLineByLine() {
    	try {
			// Opens cmdFileName relative to the process working directory rather than
			// Config.workFolderPath. It appends to the same xlist and stringlist fields that
			// procesFile uses.
			FileInputStream fis = new FileInputStream(cmdFileName);
			InputStreamReader isr;
			try {
				isr = new InputStreamReader(fis,"UTF8");
			    int x=0;
			    while (x!=-1) 
			    {
			    	x = isr.read();
			    	if(x!=-1)
			    	{    			
			    		ListIntegers ls=new ListIntegers();
				    	ls.AsciCode = x;
				    	ls.Character = (char) x;
				    	xlist.add(ls);
			    	}
			    	
			    }
			    fis.close();
			    String s = "";
			    // Same CR LF splitting and BEL-to-'$' rule as in procesFile.
			    for (int i=0; i<xlist.size(); i++)
			    {
			      int current = xlist.get(i).AsciCode;
			      if(current == 13)
			      {
			    	  if( i+1 < xlist.size())
			    	  {
			    			int next = xlist.get(i+1).AsciCode;
			    			if(next == 10) 
			    			{
			    				stringlist.add(s);
			    				s = "";
			    			}
			    	  }
			      } else if(current == 7)
			      {
			    	xlist.get(i).Character = '$';  
			    	s = s + xlist.get(i).Character ;
			      } else if(i!=0)
			      {
			    	  if(xlist.get(i-1).AsciCode != 13 || xlist.get(i).AsciCode != 10)
			    	  {
			    		  s = s + xlist.get(i).Character ;
			    	  } 
			      } else
			      { 
			    	  s = s + xlist.get(i).Character ;
			      }
			      
			    }
			    // Errors here are only logged; unlike procesFile, nothing is reported back and no
			    // receipt is built from the lines.
			    stringlist.add(s);
			} catch (UnsupportedEncodingException ex) {
				LoggerRom.LogFile("ReadVanzariFile", "error", ex.getMessage());
			} catch (IOException ex) {
				LoggerRom.LogFile("ReadVanzariFile", "error", ex.getMessage());
			}
    	} catch (FileNotFoundException ex) {
			LoggerRom.LogFile("ReadVanzariFile", "error", ex.getMessage());
		}
    	
    }

    /**
     * Every character read, as code plus char; BEL entries are rewritten to '$' during splitting.
     */
    private ArrayList<ListIntegers> xlist = new ArrayList<ListIntegers>();
    /**
     * Lines from the split, in file order; their index positions map to receipt fields in
     * procesFile.
     */
    private ArrayList<String> stringlist = new ArrayList<String>();
    
    /**
     * Created only after every line has passed processFileLine. If the file has too few lines it
     * is left partly filled and procesFile returns false.
     */
    private ReceiptContainer receipt;
    /**
     * The receipt copied from the parsing instance; printReceipt prints this one.
     */
    private ReceiptContainer rcv;
}
