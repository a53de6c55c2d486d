package sytevel.database;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sytevel.common.LoggerRom;

/**
 * Converts between Java dates and the date text used in the SQLite database.
 */
public class SqlUtils 
{
    
    /**
     * These formats are shared static SimpleDateFormat instances, which are not thread-safe. Use
     * them from one thread at a time. The fixed locale keeps the output independent of the system
     * default.
     */
    public static SimpleDateFormat sqlLiteDateTimeFormat       = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    public static SimpleDateFormat sqlLiteDateFormat           = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    public static SimpleDateFormat userViewDateFormat          = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
    
    
    
    /**
     * return current date and time;
     * format yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDateTime()
    {
        String date;
        
        date = sqlLiteDateTimeFormat.format(new Date());
        
        return date;
    }
    
    
    /**
     * return current date and set the time to 23:59:59
     * used to bring all the data from the given date
     * @return 
     */
    public static String getCurrentDate()
    {
        // Returns the yyyy-MM-dd pattern followed by 23:59:59, so the value acts as an inclusive
        // end of the day in datetime comparisons.
        String date;
        date = sqlLiteDateFormat.format(new Date());
        date = date + " 23:59:59";   // by adding this, we specify the time as the end of the day, so we can make sure we collect all the date from the day
                                    // this has no impact when we need date:date comparation, only impact when we need compute date:date.datetime logic; 
        
        return date;
    }
    
    
    /**
     * return an Java date object from the given SQLLite formatted date
     * @param time
     * @return
     * @throws ParseException 
     */
    public static Date getDate(String time) throws ParseException
    {
        // Input must include the time part. A date-only string such as yyyy-MM-dd throws
        // ParseException.
        Date date = sqlLiteDateTimeFormat.parse(time);
        
        return date;
    }
    
    /**
     * return the given java date formatted as SQLLIte date
     */
    public static String getFormattedDate(Date date)
    {
        String time = sqlLiteDateTimeFormat.format(date);
        
        return time;
    }
    
    
    /**
     * DateFormat accepts a Date or a Number of epoch milliseconds. Any other type throws
     * IllegalArgumentException.
     */
    public static String getFormattedDate(Object date)
    {
        String time = sqlLiteDateTimeFormat.format(date);
        
        return time;
    }
    
    
    public static String getUserFormattedDate(String sqlLiteDate)
    {
        String userDate = "";
        
        try 
        {
            // Only the leading yyyy-MM-dd is parsed and any trailing time text is ignored, so both
            // stored forms give dd/MM/yyyy.
            Date date = sqlLiteDateFormat.parse(sqlLiteDate);
            
            userDate = userViewDateFormat.format(date);
        } catch (ParseException ex) {
            // On a parse failure the error is logged and an empty string is returned.
            LoggerRom.error(ex);
        }
        
        return userDate;
    }
}
