/*
 * Answers a printer-status request signalled by STATUSP.TXT in the configured work folder.
 * canStart checks for that file, and start reads the printer status and turns each flag into a
 * "Name=value" line in statusList. It then writes those lines to RASPSTATUSP.TXT and deletes the
 * request file. parseStatus and the buildStatus overloads fill statusList; start replaces it first
 * and writeResponse reads it afterwards, so calls must run in that order. The static
 * getPrinterStatus repeats the read-and-parse on a fresh instance and returns the lines without
 * touching any file.
 */
package sytevel.application.general;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import calnetro.containers.SystemStatusContainer;

import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.txtcommands.CmdStatus;
import sytevel.common.txtcommands.CommandType;
import sytevel.common.txtcommands.ICommand;

/**
 * Comanda pentru citirea starii imprimantei
 * 
 *
 */

public class CmdPrinterStatus implements ICommand
{

    String cmdFileName = "STATUSP.TXT";
    String cmdResponseFileName = "RASPSTATUSP.TXT";
    ArrayList<String> statusList = new ArrayList<String>();

    /**
     * Resolved once, when the object is built, from Config.workFolderPath at that moment; a later
     * change to that path does not move this instance's file.
     */
    File cmdFile = new File(Config.workFolderPath + File.separator + cmdFileName);

    @Override
    public CommandType getType()
    {
	return CommandType.STATUS_PRINTER;
    }

    @Override
    public boolean canStart()
    {
	if (Utils.fileExists(cmdFile))
	    return true;

	return false;
    }

    @Override
    public int start()
    {
	// Starting from a new list keeps a second start on the same instance from appending a second
	// set of lines after the first.
	statusList = new ArrayList<String>();
	SystemMessages.addTrace("procesare: " + cmdFileName);

	ActionResult result = JPrinterFunctions.getPrinterStatus();

	try
	{
	    // The cast and the field reads in parseStatus throw if the printer call did not return a
	    // SystemStatusContainer or returned null. The catch then shows an error and returns,
	    // writing no response and leaving the command file in place, so canStart keeps returning
	    // true.
	    parseStatus((SystemStatusContainer) result.returnValue);
	} catch (Exception ex)
	{
	    Messanger.showErrMessage("Eroare preluare si parsare status", Byte.parseByte("0"), 2);
	    SystemMessages.addTrace("->final procesare: " + cmdFileName);
	    return CmdStatus.FINISHED;
	}

	// scriem in fisierul de raspuns
	writeResponse();
	cmdFile.delete();
	SystemMessages.addTrace("->final procesare: " + cmdFileName);
	return CmdStatus.FINISHED;

    }

    /**
     * An existing response file is replaced. An IOException is only logged, so start still deletes
     * the request file and returns FINISHED even if the response was not fully written.
     */
    private void writeResponse()
    {
	File responseFile = new File(Config.workFolderPath + File.separator + cmdResponseFileName);
	BufferedWriter bw = null;

	if (responseFile.exists())
	    responseFile.delete();

	try
	{
	    bw = new BufferedWriter(new FileWriter(responseFile));
	    for (String line : statusList)
	    {
		bw.write(line);
		bw.newLine();
	    }
	    bw.flush();
	} catch (IOException ex)
	{
	    LoggerRom.LogFile("writeResponse", "error", Utils.getMessageAndStackTrace(ex));
	} finally
	{ // always close the file
	    // bw stays null when the FileWriter could not be opened, which is why close is guarded.
	    if (bw != null)
		try
		{
		    bw.close();
		} catch (IOException ioe2)
		{
		    ;
		} // just ignore it
	} // end try/catch/finally

    }

    /**
     * On a parse failure it shows the error and returns whatever lines were added before the
     * exception, which may be none.
     */
    public static ArrayList<String> getPrinterStatus()
    {
	CmdPrinterStatus cmdStatus = new CmdPrinterStatus();

	ActionResult result = JPrinterFunctions.getPrinterStatus();

	try
	{
	    cmdStatus.parseStatus((SystemStatusContainer) result.returnValue);
	} catch (Exception ex)
	{
	    Messanger.showErrMessage("Eroare preluare si parsare status", Byte.parseByte("0"), 2);

	}
	return cmdStatus.getStatus();
    }

    /**
     * Adds 35 lines in a fixed order, BusyState first as its toString text and the rest as
     * booleans; an exception part-way keeps the lines already added.
     */
    private void parseStatus(SystemStatusContainer ssc)
    {
	buildStatus("BusyState", ssc.BusyState.toString());
	buildStatus("OperationTimedOut", ssc.OperationTimedOut);
	buildStatus("FiscalDayIsOpen", ssc.FiscalDayIsOpen);
	buildStatus("InvalidCustomerData", ssc.InvalidCustomerData);
	buildStatus("InvalidDateTime", ssc.InvalidDateTime);
	buildStatus("InvalidParameters", ssc.InvalidParameters);
	buildStatus("ExecutionError", ssc.ExecutionError);
	buildStatus("IllegalOperation", ssc.IllegalOperation);
	buildStatus("MathOverflow", ssc.MathOverflow);
	buildStatus("InvalidVATValues", ssc.InvalidVATValues);
	buildStatus("PowerFailDuringFiscalReceipt", ssc.PowerFailDuringFiscalReceipt);
	buildStatus("FiscalReceiptCanceled", ssc.FiscalReceiptCanceled);
	buildStatus("NonFiscalReceiptOpen", ssc.NonFiscalReceiptOpen);
	buildStatus("CommandError", ssc.CommandError);
	buildStatus("SystemBusy", ssc.SystemBusy);
	buildStatus("SequenceError", ssc.SequenceError);
	buildStatus("FiscalMemoryError", ssc.FiscalMemoryError);
	buildStatus("ZLocationsFull", ssc.ZLocationsFull);
	buildStatus("FewZLocations", ssc.FewZLocations);
	buildStatus("FiscalMemoryMissing", ssc.FiscalMemoryMissing);
	buildStatus("RamResetEvent", ssc.RamResetEvent);
	buildStatus("CustomerDisplayIsMissing", ssc.CustomerDisplayIsMissing);
	buildStatus("FiscalMemoryChanged", ssc.FiscalMemoryChanged);
	buildStatus("ZReportRequired", ssc.ZReportRequired);
	buildStatus("FewVATLocations", ssc.FewVATLocations);
	buildStatus("VATLocationsFull", ssc.VATLocationsFull);
	buildStatus("SystemIsFiscal", ssc.SystemIsFiscal);
	buildStatus("ErrorOnLastZ", ssc.ErrorOnLastZ);
	buildStatus("PowerFailDurringLastZ", ssc.PowerFailDurringLastZ);
	buildStatus("ReadOnlySystem", ssc.ReadOnlySystem);
	buildStatus("FewRRLocations", ssc.FewRRLocations);
	buildStatus("RRLocationsFull", ssc.RRLocationsFull);
	buildStatus("JournalFileError", ssc.JournalFileError);
	buildStatus("CommunicationKeyError", ssc.CommunicationKeyError);
	buildStatus("JournalInitRequired", ssc.JournalInitRequired);
    }

    private void buildStatus(String parName, String parVal)
    {
	String crtStr = parName + "=" + parVal;
	statusList.add(crtStr);
    }

    /**
     * Concatenation renders the boolean as true or false, so ("SystemBusy", false) yields
     * "SystemBusy=false".
     */
    private void buildStatus(String parName, boolean parVal)
    {
	String crtStr = parName + "=" + parVal;
	statusList.add(crtStr);
    }

    /**
     * Returns the list object itself; because start assigns a new list rather than clearing this
     * one, a reference taken earlier keeps the old lines.
     */
    public ArrayList<String> getStatus()
    {
	return statusList;
    }

}
