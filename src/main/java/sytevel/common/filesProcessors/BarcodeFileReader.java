/*
 * Loads barcode print settings from a tab-separated text file into a BarcodeContainer and hands it
 * back inside an ActionResult. getBarcodeContainerFromFile creates a fresh container and then
 * calls readFile. readFile splits the whole file into tab tokens and passes them to parseFile,
 * which fills the container from the first three. Any exception while reading or parsing is logged
 * and reported as isSucces false.
 */
package sytevel.common.filesProcessors;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Scanner;

import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.entities.ActionResult;
import sytevel.common.entities.BarcodeContainer;

/**
 * Citeste fisierul cu setarile codului de bare (valori separate prin tab)
 */
public class BarcodeFileReader 
{
    /**
     * The file is fixed at construction. The container is replaced on every call, so a container
     * returned earlier is not changed by a later read.
     */
    private File bcFile;
    private BarcodeContainer bcContainer;

    public BarcodeFileReader(String filePath)
    {
        bcFile = new File(filePath);
    }    
    
    public BarcodeFileReader(File file)
    {
        bcFile = file;
    }

    public ActionResult getBarcodeContainerFromFile()
    {
        ActionResult result = new ActionResult();

        bcContainer = new BarcodeContainer();

        // On failure, returnValue is never assigned here, so callers must check isSucces before
        // using it.
        if (readFile())
        {        
            result.isSucces = true;
            result.returnValue = bcContainer;
        }
        else
        {
            result.isSucces = false;
        }
        
        return result;
    }

    /* ===== PRIVATE ===== */
    private boolean readFile()
    {
        BufferedReader reader;
        Scanner scanner = null;
        
        try
        {
            reader = new BufferedReader(new FileReader(bcFile));
            scanner = new Scanner(reader);
            // Only tabs split tokens, so line breaks stay inside them. "ABC\t50\t1\r\n" gives
            // "ABC", "50" and "1\r\n". Tokens after the third are read but ignored.
            scanner.useDelimiter("\t");

            ArrayList<String> valuesRead = new ArrayList<String>();
            
            while (scanner.hasNext())
            {
                valuesRead.add(scanner.next());
            }
            
            if (parseFile(valuesRead))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception ex)
        {
            LoggerRom.LogFile("BarcodeFileReader.readFile", "error", Utils.getMessageAndStackTrace(ex));
            
            return false;
        }
        finally
        {
            // Closing the Scanner also closes the BufferedReader and FileReader it wraps, so only
            // the scanner needs closing.
            if (null != scanner)
            {
                scanner.close();
            }
        }
    }
    
    private boolean parseFile(ArrayList<String> valuesRead)
    {
        try
        {
            // A file with fewer than three tokens throws IndexOutOfBoundsException here, and the
            // catch below turns it into false.
            bcContainer.setBarcodeText(valuesRead.get(0));
            int heightValue = Utils.getIntOrDefault(valuesRead.get(1));
            bcContainer.setBarcodeHeight(heightValue);

            // Only an exact "0" (ignoring a trailing line break) turns printing off; any other third
            // value turns it on.
            if (valuesRead.get(2).replaceAll("[\\r\\n]+$", "").equals("0"))
            {
                bcContainer.setPrintText(false);
            }
            else
            {
                bcContainer.setPrintText(true);
            }

            return true;
        }
        catch (Exception ex)
        {
            LoggerRom.LogFile("BarcodeFileReader.parseFile", "error", Utils.getMessageAndStackTrace(ex));
            
            return false;
        }
    }
}
