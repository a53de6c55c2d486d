package sytevel.application.general;

import java.io.File;
import java.util.Scanner;

import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.txtcommands.CmdStatus;
import sytevel.common.txtcommands.CommandType;
import sytevel.common.txtcommands.ICommand;
import sytevel.common.viewsHelpers.GenericReportHelper;

/** Comanda pentru generarea raportului hash
 * 
 *
 */

public class CmdRaportHash implements ICommand {

	
	/**
	 * The command file holds a tab-separated start Z and stop Z on its first line.
	 */
	String cmdFileName = "RAPHASH.TXT";
	String cmdResponseFileName = "RASPRAPHASH.TXT";

	
    File cmdFile = new File(Config.workFolderPath + File.separator + cmdFileName);

	/* (non-Javadoc)
	 * @see sytevel.common.txtcommands.ICommand#canStart()
	 */
	@Override
	public boolean canStart() {
		if (Utils.fileExists(cmdFile))
			return true;

		return false;
	}

	@Override
	public int start() {

        SystemMessages.addTrace("procesare " + cmdFileName);
		
        ActionResult result = new ActionResult();
        
        //citim parametrii comenzii
        result = readFile(cmdFile);
        // A parse failure also deletes the command file, so the same bad input is not retried.
        if (!result.isSucces) {
        	//afisam eroarea si iesim
            Messanger.showErrMessage(result.message, 0, 2);
 
        	cmdFile.delete();
            return CmdStatus.FINISHED;
        }
        
        //avem parametrii cititi si parsati - executam comanda
        GenericReportHelper paramsContainer = (GenericReportHelper)result.returnValue;
        
        // The Z numbers go to the printer as read; no range or order check happens here.
        result = JPrinterFunctions.printJournalHashReport(paramsContainer.zStart,paramsContainer.zStop);
        if (result.isSucces)
        	//salvam fisierul de raspuns
        	CmdUtils.createEmptyResponseFile(cmdResponseFileName);
        else
        	Messanger.showErrMessage(Messages.getMsg(result.printerError.GetMessage()), result.printerError.GetType(), 2);
        
        
		// Deleted whether the report succeeded or not; only RASPRAPHASH.TXT marks success.
		cmdFile.delete();
		
        SystemMessages.addTrace("-> final procesare " + cmdFileName);
        
        return CmdStatus.FINISHED;
	}

	@Override
	public CommandType getType() {

		return CommandType.RAPORT_HASH;
	}

	
	
	
	//citim fisierul cu parametrii
	private ActionResult readFile(File certFile)
	{
		ActionResult result = new ActionResult(false);

		
		//apelam parsarea
		result = parseFile(certFile);
		
		return result;
		
	}
	
	/**
	 * A tab separates fields, and a line break after the stop Z ends that token. A non-numeric
	 * field makes parseInt fail. A missing field throws NoSuchElementException. Both end as a
	 * wrong-structure message.
	 */
	private ActionResult parseFile(File certFile)
	{
	   	ActionResult result = new ActionResult(false);

	   	GenericReportHelper paramsContainer = new GenericReportHelper();
	   	
		Scanner scanner = null;
		try
		{
			
			scanner = new Scanner(certFile);
			scanner.useDelimiter("\t|\r?\n");
			
	        //parametrii sunt separati prin tab: Z de start si Z de final
	        if ( scanner.hasNextLine())
	        {  
		   	   	paramsContainer.zStart  = Integer.parseInt(scanner.next());
		   	   	paramsContainer.zStop = Integer.parseInt(scanner.next());

		   	   	result.returnValue = paramsContainer;
		   	   	result.isSucces = true;
	        	
	        } else
	        	result.message = "Fisierul " + cmdFileName + " este gol.";
	        
			scanner.close();
	        
		} catch (Exception ex) {
			
			if (scanner != null)
				scanner.close();
			
			LoggerRom.LogFile("CmdRaportHash.parseFile", "error", Utils.getMessageAndStackTrace(ex));
			
			result.message = "Eroare citire fisier " +  cmdFileName + " structura incorecta.";
		} 		
		
		return result;
		
	}

	
}
