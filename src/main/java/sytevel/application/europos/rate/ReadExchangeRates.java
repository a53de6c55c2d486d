/*
 * Reads a UTF-8 text file of exchange rates, one currency per line, and collects each line as an
 * ExchangeRateContainer in exchangeList. processLineByLine opens the file with a Scanner and hands
 * each line to processLine. processLine splits the line on tabs into exchangeFileLine and fills a
 * container from the columns in a fixed order. Any exception while reading shows message MSG1_04
 * and is logged, and exchangeList keeps the lines added before it.
 */
package sytevel.application.europos.rate;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Scanner;

import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.entities.PrinterError;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;

public class ReadExchangeRates
{
    //constructor
    public ReadExchangeRates(String fileName)
    {
        // Only stores the path; nothing is read until processLineByLine is called.
        this.fFilePath  = Paths.get(fileName);
    }
    
    public boolean procesFile(PrinterError error)
    {
    	return true;
    }

    //PUBLIC
    /** Template method that calls {@link #processLine(String)}.  */
    public final void processLineByLine() {
      Scanner scanner =null;
      try{
	      try {
	    	  scanner = new Scanner(fFilePath, ENCODING.name());
	        
	        String text = null;
	
	        //we read a whole line
	        while (scanner.hasNextLine()) {
	          text = scanner.nextLine();
	          processLine(text);
	        }
	      }  
	      finally {
	        // Closes the scanner whether the loop ends normally or by an exception; the null check
	        // covers a failure inside the Scanner constructor.
	        if(scanner != null) scanner.close();
	      }
      } catch (Exception ex) {
    	  // Any exception thrown out of processLine, such as a line with too few columns, also
    	  // lands here and stops the remaining lines from being read.
    	  Messanger.showErrMessage(Messages.getMsg("MSG1_04"), 2, 1); 
    	  LoggerRom.LogFile("Citire VALUTE.TXT", "error", ex.getMessage());
      }
    }

    //PROTECTED
    /**
    * Take a tab separated line and add the exchange rate it describes
    * to {@link #exchangeList}.
    */
    protected void processLine(String aLine)
    {
    	Scanner scanner = new Scanner(aLine);
      	scanner.useDelimiter("\t");
      	// A fresh list is made for every line, so after reading it holds only the columns of the
      	// last processed line.
      	exchangeFileLine = new ArrayList<String>();
      	          
        while (scanner.hasNext()){
            String value = scanner.next();
            exchangeFileLine.add(value);
        }
        scanner.close();
        ExchangeRateContainer exCon = new ExchangeRateContainer();
        int i=0;
        //valuta name
        exCon.currencyName  = exchangeFileLine.get(i); i++;
        exCon.currencySymbol  = exchangeFileLine.get(i); i++;
        try {
        	//valuta data
            exCon.currencyDate  =  new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(exchangeFileLine.get(i++));
            //valuta time 
            exCon.currencyTime  =  new SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(exchangeFileLine.get(i++));
		} catch (Exception ex) {
			// continue with the buy column, which follows date and time
			i = 4;
			// The message is shown once for each line whose date or time fails to parse, and the
			// line is still added. If the date fails, currencyTime keeps its construction-time
			// default.
			Messanger.showErrMessage(Messages.getMsg("MSG1_04"), 2, 1); 
			LoggerRom.LogFile("Citire Valute.TXT", "error", ex.getMessage());
		}
        
        // Columns 4 to 8 are read as doubles. A line with fewer than nine columns throws
        // IndexOutOfBoundsException here, which ends the whole file read in processLineByLine.
        exCon.exchangeRateBuy = Utils.getDoubleOrDefault(exchangeFileLine.get(i)); i++;
        exCon.exchangeRateSell = Utils.getDoubleOrDefault(exchangeFileLine.get(i)); i++;
        exCon.uni = Utils.getDoubleOrDefault(exchangeFileLine.get(i)); i++;
        exCon.exchangeRateBNR = Utils.getDoubleOrDefault(exchangeFileLine.get(i)); i++;
        exCon.exchangeComissionPercent = Utils.getDoubleOrDefault(exchangeFileLine.get(i)); i++;
        
        exchangeList.add(exCon);
    }


    private final Path fFilePath;
    private final static Charset ENCODING = StandardCharsets.UTF_8;
    public ArrayList<String> exchangeFileLine;
    /**
     * Accumulates across calls, so running processLineByLine twice appends the file's rows a
     * second time.
     */
    public ArrayList<ExchangeRateContainer> exchangeList = new ArrayList<ExchangeRateContainer>();

}
