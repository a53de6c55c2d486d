/*
 * Lets several POS instances run side by side but refuses any that would clash, using the .ipp
 * session files in one folder as a shared heartbeat. canRunInstance first tests this instance's
 * own file for a live writer by reading its timestamp twice. If the file is stale it is deleted,
 * and then every .ipp file is scanned for a shared database, work folder or printer port. After a
 * successful check the caller starts the writer thread, which rewrites the file with a fresh
 * timestamp about every two seconds while GlobalVars.isRunning holds; closeInstance then deletes
 * it.
 */
package sytevel.common.instances;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import sytevel.application.GlobalVars;
import sytevel.application.general.CmdUtils;
import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.filesProcessors.GeneralFileReader;

public class MultiInstanceHandler {
	
	private File runningFile;
	private File directory;
	private String errorMessage;
	private GeneralFileReader fileReader;
	private boolean instanceIsValid;
	/**
	 * Written as the seventh line of the session file and shown to the user of a conflicting
	 * instance.
	 */
	private String userName=System.getProperty("user.name");
	
	
	public MultiInstanceHandler(File file){
		this.runningFile = file;
		this.fileReader = new GeneralFileReader();
		this.directory = file.getParentFile();
		this.instanceIsValid = false;
	}

	/**
	 * An exception leaves instanceIsValid unchanged and sets errorMessage, which InstancesManager
	 * displays when the result is false.
	 */
	public boolean canRunInstance() {
		
		try {
			if(runningFile.exists()) {
				if(this.verifyIfSameNrPosIsRunning() ) {
					this.instanceIsValid = false;
					return this.instanceIsValid;
				}else {
					// An unchanged timestamp means no live instance writes this file, so the stale
					// file is removed before the folder scan.
					runningFile.delete();
				}
			}
			
			if(this.noConflictsWithOtherInstances() == true) {
				this.instanceIsValid = true;
			}
			
		} catch(Exception ex) {
			this.errorMessage="Eroare verificare instante multiple! Verificati daca exista alta instanta deja deschisa. Mesaj eroare: " + ex.getMessage();
			LoggerRom.error(ex);
		}

		return this.instanceIsValid;
	}

	private boolean noConflictsWithOtherInstances() throws IOException {
		
		FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.toLowerCase(Locale.ENGLISH).endsWith(".ipp");
            }
        };
        

		// A file with fewer than 7 lines is read again after a write period, since a live instance
		// may be rewriting it. Files still empty are then deleted, and incomplete ones are skipped.
		// Conflicts are checked in this order: same database, same work folder, then same printer
		// type with the same COM port (type 0) or the same IP (type 1).
		for(File f : directory.listFiles(filter)) {
			ArrayList<String> fLines = (ArrayList<String>) fileReader.readFileLines(f);

			if(fLines.size() < 7) {
				try {
					Thread.sleep(InstancesManager.milisToCheck);
				} catch(InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new IOException(e);
				}
				// A file deleted during the wait is treated as empty.
				fLines = f.exists() ? (ArrayList<String>) fileReader.readFileLines(f) : new ArrayList<String>();
			}

			if(fLines.size() < 7){
				if(fLines.isEmpty()) {
					f.delete();
				}
				continue;
			}
			
			// Line indices follow writeSessionInfo: 1 database path, 2 work folder, 3 printer
			// type, 4 COM port, 5 IP address, 6 user name.
			if(fLines.get(1).equals(Config.databasePath) ) {
				this.errorMessage = "O alta instanta cu aceeasi baza de date deja ruleaza! User: " + fLines.get(6);
				return false;
			} else if(fLines.get(2).equals(Config.workFolderPath) ) {
				this.errorMessage = "O alta instanta cu acelasi director de lucru deja ruleaza! User: " + fLines.get(6); 
				return false;
			} else if(fLines.get(3).equals(String.valueOf(Config.defTipImprimanta)) ) {
				 
				if(Config.defTipImprimanta == 0 && fLines.get(4).equals(String.valueOf(Config.comPort)) ) {
					this.errorMessage = "O alta instanta cu acelasi port COM al imprimantei deja ruleaza! User: " + fLines.get(6); 
					return false;
				} else if(Config.defTipImprimanta == 1 && fLines.get(5).equals(String.valueOf(Config.printerIpAddress)) ) {
					this.errorMessage = "O alta instanta cu acelasi IP al imprimantei deja ruleaza! User: " + fLines.get(6); 
					return false;
				}
			}			
		}
		return true;
	}

	private boolean verifyIfSameNrPosIsRunning() {
		ArrayList<String> firstReadLines = new ArrayList<String>();
		ArrayList<String> secondReadLines = new ArrayList<String>();
		
		try {
			CmdUtils.waitWhileFileIsInUse(runningFile);
			firstReadLines = (ArrayList<String>) fileReader.readFileLines(runningFile);
			Thread.sleep(InstancesManager.milisToCheck);	
			CmdUtils.waitWhileFileIsInUse(runningFile);
			secondReadLines = (ArrayList<String>) fileReader.readFileLines(runningFile);
		} catch(Exception e) {
			if(e instanceof InterruptedException) {
				Thread.currentThread().interrupt();
			}
			// Failures are rethrown unchecked, so canRunInstance's catch turns them into
			// errorMessage.
			throw new RuntimeException(e);
		}
		
		String firstStamp = firstReadLines.isEmpty() ? "" : firstReadLines.get(0);
		String secondStamp = secondReadLines.isEmpty() ? "" : secondReadLines.get(0);
		if(firstStamp.equals(secondStamp))
			return false;
			
		// Index 6 holds the user name; it is left blank when the second read has fewer than seven
		// lines.
		this.errorMessage = "O alta instanta cu acelasi numar pos deja ruleaza! Fiecare instanta trebuie sa aiba un nrPos unic. User: " + (secondReadLines.size() > 6 ? secondReadLines.get(6) : ""); 
		return true;
	}
	
	public void startInstanceThread() {
		Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                // writeSessionInfo sleeps milisToSignal after each write, which paces this loop to
                // roughly one rewrite every two seconds.
                while(GlobalVars.isRunning) {
                	writeSessionInfo();
                }
            }
        });
        
        thread.setName("thread-singleInstance");
        thread.start();
	}
	
	protected void writeSessionInfo() {
		try{
			if(!runningFile.exists()) {
				runningFile.getParentFile().mkdirs();
				runningFile.createNewFile();
			}
			
			// Passing false opens the file for overwrite, so each pass replaces the seven lines
			// instead of appending to them.
			BufferedWriter output = new BufferedWriter(new FileWriter(runningFile, false));  
			output.append(this.getCurrentDateFormattedString() + System.lineSeparator());
			output.append(Config.databasePath + System.lineSeparator());
			output.append(Config.workFolderPath + System.lineSeparator());
			output.append(Config.defTipImprimanta + System.lineSeparator());
			output.append(Config.comPort	 + System.lineSeparator());
			output.append(Config.printerIpAddress + System.lineSeparator());
			output.append(this.userName);
		    output.close();
		    Thread.sleep(InstancesManager.milisToSignal);	
		} catch(Exception e) {
			LoggerRom.error(e);
		}
	}
	
	private String getCurrentDateFormattedString() {	
		Date currentDate = new Date();
		DateFormat format = getDateFormat();
		String dateString = format.format( currentDate );	
		return dateString;
	}  
	
	private DateFormat getDateFormat()	{
		 // Seconds are the finest unit, which is why readers must wait more than one write period
		 // to see a change.
		 return new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH );
	}
	
	public String getErrorMessage(){
		return this.errorMessage;
	}

	public void closeInstance() {
		try {
			// Only an instance that passed canRunInstance deletes the file, so a refused instance
			// never removes the file of the instance it clashed with.
			if(this.instanceIsValid) {
				runningFile.delete();	
			}
		} catch (Exception e) {
			//IGNORE
		}
	}
	
}
