/*
 * Records one message in three places, in this order: a trace through SystemMessages.addTrace, a
 * LogEntity row inserted through the database log DAO, and a line appended to RunLog.TXT in
 * Config.currentPath. All three steps share one try block, so an exception in an earlier step
 * skips the later ones and is reported through java.util.logging at SEVERE. The error overloads
 * all pass through LogFile with level "error"; those taking an exception log its message and stack
 * trace.
 */
package sytevel.common;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import sytevel.application.GlobalVars;
import sytevel.common.messaging.SystemMessages;
import sytevel.database.entities.LogEntity;

public class LoggerRom {
	
	public static void LogFile(String location, String level, String msg) {
		try{
                    SystemMessages.addTrace(level, msg);
                    GlobalVars.database.query().getLogDao().insert(new LogEntity(0, msg));
                    
                    
                    String path = Config.currentPath;
                    // Each line starts with day/month/year and 24-hour time, with English locale
                    // settings.
                    DateFormat DF = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
                    File f = new File(path + File.separator + "RunLog" + ".TXT");
                    if (!f.exists()) {
                        f.createNewFile();
                    }
                    // Opens the file in append mode, so each call adds to the end of the file
                    // instead of replacing it.
                    BufferedWriter output = new BufferedWriter(new FileWriter(f, true));
                    // Level matching is case-sensitive and any unknown level is written as INFO;
                    // error("x") produces "<time>; Location: ; ERROR: x".
                    switch (level) {
                            case "error":
                                    output.append(DF.format(new Date()) + "; Location: " + location + "; ERROR: " + msg);
                                    output.newLine();
                                    break;
                            case "info":
                                    output.append(DF.format(new Date()) + "; Location: " + location + "; INFO: " + msg);
                                    output.newLine();
                                    break;
                            case "warning":
                                    output.append(DF.format(new Date()) + "; Location: " + location + "; WARNING: " + msg);
                                    output.newLine();
                                    break;
                            default:
                                    output.append(DF.format(new Date()) + "; Location: " + location + "; INFO: " + msg);
                                    output.newLine();
                                    break;
                    }
                    // Closing flushes the buffered line to the file.
                    output.close();                        
                } catch (Exception ex) {
                    Logger.getLogger(LoggerRom.class.getName()).log(Level.SEVERE, null, ex);
                }
        }
        
        public static void error(String message) {
        	LogFile("", "error", message);
        }
        
        public static void error(String location, Exception ex) {
        	LogFile(location, "error", Utils.getMessageAndStackTrace(ex));
        }
        
        public static void error(Exception ex) {
        	LogFile("", "error", Utils.getMessageAndStackTrace(ex));
        }
}
