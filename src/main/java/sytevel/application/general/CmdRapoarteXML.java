package sytevel.application.general;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Scanner;

import calnetro.JFiscalPrinter;
import calnetro.containers.XMLReportContainer;

import sytevel.common.Config;
import sytevel.common.GlobalMethods;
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

/**
 * Comanda pentru generarea unor rapoarte XML
 * 
 *
 */

public class CmdRapoarteXML implements ICommand {

	String cmdFileName = "RAPXML.TXT";
	String cmdResponseFileName = "RASPRAPXML.TXT";

    /**
     * Built once per instance from Config.workFolderPath.
     */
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

	/* (non-Javadoc)
	 * @see sytevel.common.txtcommands.ICommand#start()
	 */
	@Override
	public int start() {
		
        SystemMessages.addTrace("procesare " + cmdFileName);
		
        ActionResult result = new ActionResult();
        
        
        // An unreadable or malformed parameter file is deleted as well, so it is not picked up
        // again on the next poll.
        result = readFile(cmdFile);
        if (!result.isSucces)
        {   //afisam eroarea si iesim
        	Messanger.showErrMessage(result.message, 0, 2);
        	cmdFile.delete();
            return CmdStatus.FINISHED;
        }
        
        //avem parametrii cititi si parsati - executam comanda
        XMLReportContainer paramsContainer = (XMLReportContainer)result.returnValue;
        
        
        // The empty response file is the only success signal. The command file is deleted either
        // way.
        boolean res = execXMLReport(paramsContainer);
        if (res) {
        	//salvez un fisier vid
        	CmdUtils.createEmptyResponseFile(this.cmdResponseFileName);
        	
        } else {
        	SystemMessages.addTrace("Eroare generare fisiere XML ! ");
        }
        
		cmdFile.delete();
		
        SystemMessages.addTrace("-> final procesare " + cmdFileName);
        return CmdStatus.FINISHED;

	}

	/* (non-Javadoc)
	 * @see sytevel.common.txtcommands.ICommand#getType()
	 */
	@Override
	public CommandType getType() {

		return CommandType.COPIERE_JURNAL_PE_SD;
	}

	
	//citim fisierul cu parametrii
	private ActionResult readFile(File file)
	{
		ActionResult result = new ActionResult(false);

		
		//apelam parsarea
		result = parseFile(file);
		
		return result;
		
	}
	
	/**
	 * The first line holds tab-separated fields. "0", start Z, stop Z gives a report by Z range.
	 * Any other type followed by a month as two-digit month, dot, four-digit year gives a monthly
	 * report. A tab or a line break separates fields. Missing fields throw NoSuchElementException
	 * and are reported as a wrong structure.
	 */
	private ActionResult parseFile(File file)
	{
	   	ActionResult result = new ActionResult(false);

	   	XMLReportContainer xmlParams = new XMLReportContainer();
	   	
		Scanner scanner = null;
		try
		{
			
			scanner = new Scanner(file);
			scanner.useDelimiter("\t|\r?\n");
			
	        //parametrii sunt separati prin tab
	        if ( scanner.hasNextLine())
	        {  
	        	// Any value other than 0, including negatives, selects the monthly report.
	        	int type = Integer.parseInt(scanner.next());

	    	   	//tipul 0 = raport pe interval de Z, altfel raport pe luna calendaristica
	    	   	if (type == 0 ) {
		   	   	xmlParams.xmlReportType = JFiscalPrinter.XMLReportTypeEnum.XML_REPORT_BY_Z;
		   	   	xmlParams.startZNo  = Integer.parseInt(scanner.next());
		   	   	xmlParams.stopZNo = Integer.parseInt(scanner.next());
	    	   	} else {
	    	   		xmlParams.xmlReportType = JFiscalPrinter.XMLReportTypeEnum.XML_REPORT_BY_MONTH;
	    	   		DateFormat df = new SimpleDateFormat("MM.yyyy", Locale.ENGLISH);
	    	   		xmlParams.reportingMonth  = df.parse(scanner.next());
	    	   		
	    	   		xmlParams.reportingMonth = GlobalMethods.setGetDateTime(xmlParams.reportingMonth, 0, 0, 0);
	    	   		
	    	   	}
		   	   	

		   	   	result.returnValue = xmlParams;
		   	   	result.isSucces = true;
	        	
	        } else
	        	result.message = "Fisierul " + cmdFileName + " este gol.";
	        
			scanner.close();
	        
		} catch (Exception ex) {
			
			if (scanner != null)
				scanner.close();
			
			LoggerRom.LogFile("CmdCopiereJurnalPeSd.parseFile", "error", Utils.getMessageAndStackTrace(ex));
			
			result.message = "Eroare citire fisier " +  cmdFileName + " structura incorecta.";
		} 		
		
		return result;
		
	}	
	
	private boolean execXMLReport(XMLReportContainer paramsContainer) {
		
		try
		{
			
			// Reports go into an "XML" subfolder of Config.reportsPath, created if absent. If a
			// plain file already has that name, the command stops with an error.
			File xmlPath = new File(Config.reportsPath + File.separator + "XML"); 
			if (!xmlPath.exists()) 
				xmlPath.mkdirs();
				else
					if (!xmlPath.isDirectory()) {
						Messanger.showErrMessage("Calea setata pentru salvarea fisierelor XML este invalida!", 0, 2);
						return false;
					}
			
			
			ActionResult result = JPrinterFunctions.generateXMLReportAndTransfer(paramsContainer,xmlPath.getPath());
			if	(result.isSucces) {
				return true;
			} else {
				
				//afisez mesajul in functie de tipul de raspuns obtinut
				JFiscalPrinter.XMLDownloadResultEnum res = (JFiscalPrinter.XMLDownloadResultEnum)result.returnValue;
				//verificam daca avem un mesaj de eroare de la imprimanta
				if (!result.printerError.GetMessage().equals("")) {
					Messanger.showErrMessage(Messages.getMsg(result.printerError.GetMessage()), result.printerError.GetType(), 2);
					return false;
				}
				
				   // With no printer message and a null result value, this switch throws and the
				   // catch returns false.
				   switch (res) {
				    
				      case XML_TRANSFER_ERROR:
				    	  Messanger.showErrMessage(Messages.getMsg("ERR_XML_TRANSFER"), result.printerError.GetType(), 2);
				         break;
				      case XML_TIMEDOUT: 
				    	  Messanger.showErrMessage(Messages.getMsg("ERR_XML_TIMEOUT"), result.printerError.GetType(), 2);
				     	 break;
				      case XML_ERROR:
				    	 Messanger.showErrMessage(Messages.getMsg("ERR_XML_GENERATE"), result.printerError.GetType(), 2);
				         break;
				      // Other result values show nothing and fall through to false.
				      default:
				         break;

				   }
				   
			}
			
			return false;
			
		}
		catch (Exception ex) {
			
			LoggerRom.LogFile("execXMLReport", "error", Utils.getMessageAndStackTrace(ex));
			return false;
		}
		
		
	}
}
