/*
 * Enforces a single running copy of the application by holding an exclusive lock on its session
 * file for the life of the process. canRunInstance takes the lock and then examines the other .ipp
 * files in the folder. A file whose first line changes over milisToCheck belongs to a live
 * multi-POS instance and refuses the start, while unchanged files are deleted as stale. The lock
 * and the file are kept until closeInstance releases and deletes them.
 * Config.isMultipleInstancesOn skips the whole check.
 */
package sytevel.common.instances;

import java.io.File;
import java.io.FilenameFilter;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Locale;

import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.filesProcessors.GeneralFileReader;

public class SingleInstanceHandler {
	private File runningFile;
	private RandomAccessFile randomAccessFile;
	private FileLock fileLock;
	private boolean instanceIsValid;
	private GeneralFileReader fileReader;
	
	public SingleInstanceHandler(File file){
		this.runningFile = file;
		this.instanceIsValid = false;
		this.fileReader = new GeneralFileReader();
	}
	
	public boolean canRunInstance(){
		if(Config.isMultipleInstancesOn){
			// On this path no lock is taken and instanceIsValid stays false, so a later
			// closeInstance does nothing.
			return true;
		}
		
		try {
			if (this.validateSingleInstance()) { 
				this.instanceIsValid = true;
			} else {
				this.instanceIsValid = false;
			}
		} catch (Exception ex) {
			LoggerRom.error(ex);
		}

		return this.instanceIsValid;
	}

	private boolean multipleInstancesRunning() throws Exception{
		
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.toLowerCase(Locale.ENGLISH).endsWith(".ipp");
            }
        };
        
        File directory = runningFile.getParentFile();
        File[] sessionsFilesList=directory.listFiles(filter);
        if(sessionsFilesList.length==0){
        	return false;
        }
        
    	ArrayList<String> sessinInfoFirstRead = new ArrayList<String>();
    	ArrayList<String> sessinInfoSecondRead = new ArrayList<String>();
    	ArrayList<File> otherSessionFiles = new ArrayList<File>();
        
        for(File f : directory.listFiles(filter)) {
        	// This process's own file is left out because it holds that file's lock rather than
        	// rewriting a heartbeat in it.
        	if(!f.getName().equals(runningFile.getName())){
	        	ArrayList<String> fLines = (ArrayList<String>) fileReader.readFileLines(f);
	        	// An empty file reads as an empty first line, as in MultiInstanceHandler.
	        	sessinInfoFirstRead.add(fLines.isEmpty() ? "" : fLines.get(0));
	        	otherSessionFiles.add(f);
        	}
		}
        
        if(sessinInfoFirstRead.isEmpty()){
        	return false;
        }
        
        Thread.sleep(InstancesManager.milisToCheck);
        
        for(File f : directory.listFiles(filter)) {
        	if(!f.getName().equals(runningFile.getName())){
	        	ArrayList<String> fLines = (ArrayList<String>) fileReader.readFileLines(f);
	        	sessinInfoSecondRead.add(fLines.isEmpty() ? "" : fLines.get(0));
        	}
		}
        
        // Entries are matched by position in the two listings; the first changed stamp returns
        // true at once, and each unchanged file checked before it is deleted.
        for (int i=0;i<sessinInfoFirstRead.size();i++) {
        	if(!sessinInfoFirstRead.get(i).equals(sessinInfoSecondRead.get(i))){
        		return true; 
        	}else{
        		//DELETE SESION FILE
        		otherSessionFiles.get(i).delete();
        	}
        }
        
        return false;
	}
	
	private boolean validateSingleInstance() {
		try {
	        randomAccessFile = new RandomAccessFile(runningFile, "rw");
	        // tryLock returns null when another program holds an overlapping lock, meaning another
	        // copy already owns the file; a lock obtained here stays held in fileLock until
	        // closeInstance.
	        fileLock = randomAccessFile.getChannel().tryLock();
	 
	        if (fileLock == null) {
	            return false;
	        }else{
	        	if(multipleInstancesRunning()){
		        	fileLock.release();
		            randomAccessFile.close();
		            // On a conflict the lock and the file are given up, so this refused copy
		            // leaves no session file behind.
		            runningFile.delete();
		            return false;
	        	}
	        }

	        return true;
	        
	    } catch (Exception e) {
			LoggerRom.error("Unable to create and/or lock file: " + runningFile.getName(), e);
			return false;
		}
	}

	public void closeInstance() {
		try {
			if (this.instanceIsValid) {
				// The lock is released and the stream closed before the delete, so the file is
				// removed only after nothing holds it.
				fileLock.release();
				randomAccessFile.close();
				runningFile.delete();
			}
		} catch (Exception ex) {
			LoggerRom.error("Unable to release or delete lock file: " + runningFile.getName(), ex);
		}
	}


}
