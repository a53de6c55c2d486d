/*
 * Decides at startup whether this process may run, and cleans up on exit, through a session file
 * whose location is fixed once in the constructor. The constructor builds the file path, checks
 * that its folder can be written, and gives the same File to both a single-instance handler and a
 * multi-instance handler. Config.isMultiPos chooses which handler answers canRunApplication and
 * closeInstance, so both calls use the same mode. When the start is refused, the user sees a
 * message box.
 */
package sytevel.common.instances;

import java.io.File;
import java.util.Locale;

import sytevel.common.Config;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;

public class InstancesManager {

	/**
	 * Created on the first getInstance call; every later call returns that same object.
	 */
	private static InstancesManager instance = null;
	/**
	 * Wait between two reads of a session file; it is longer than milisToSignal, so a live writer
	 * rewrites the file at least once in between (3200 > 2000).
	 */
	protected static final int milisToCheck = 3200;
	protected static final int milisToSignal = 2000;
	
	private String sessionInfoFileName; 
	private String defaultPath;
	private String alternatePath;
	private File runningFile;
	private SingleInstanceHandler siHandler;
	private MultiInstanceHandler miHandler;

	public static InstancesManager getInstance() {

		if(instance == null){
			instance = new InstancesManager();
		}
		return instance;
		
	}
	
	private InstancesManager() {
		
		if(Config.isMultiPos){
			// In multi-POS mode each instance gets its own file, e.g. defNRPOS 3 gives
			// sessionInfo.3.ipp; every name ends in .ipp, the suffix the handlers scan for.
			sessionInfoFileName =  new StringBuilder("sessionInfo.").append(Config.defNRPOS).append(".ipp").toString();
		}else{
			sessionInfoFileName =  "sessionInfo.ipp";
		}
		
		// Session file path: OS folder first, work folder as fallback
		String systemFolder=this.getOsSessionFolder();
		this.defaultPath = systemFolder + File.separator +".IPosPrinter" + File.separator + sessionInfoFileName;
		this.alternatePath = Config.workFolderPath + File.separator + sessionInfoFileName;
		
		// The work folder is tried only when the OS folder cannot be written and systemFolder is
		// not the empty string; otherwise runningFile keeps the default path.
		if(!this.initRunningFile(this.defaultPath)){
			if(!systemFolder.equals("")){
				this.initRunningFile(this.alternatePath);
			}
		}
		this.siHandler=new SingleInstanceHandler(runningFile);
		this.miHandler=new MultiInstanceHandler(runningFile);
	}
	
	private String getOsSessionFolder(){
		String os=System.getProperty("os.name").toLowerCase(Locale.ENGLISH);
		// "xp" is tested before "windows" because an XP name such as "windows xp" also contains
		// "windows".
		if(os.contains("xp")){
			return "C:\\Documents and Settings\\All Users\\Application Data"; 
		}else if(os.contains("windows")){
			return System.getenv("PUBLIC") + File.separator + "AppData";
		}else{
			// LINUX and etc.
			return System.getProperty("user.home");
		}
	}
	
	private boolean initRunningFile(String filePath) {
		try{
			runningFile=new File(filePath);
			// Write access is probed by creating and deleting check.tmp next to the session file;
			// runningFile is already assigned, so it keeps this path even when an exception from
			// any step returns false.
			File checkRightsFile=new File(runningFile.getParentFile()+File.separator+"check.tmp");
			checkRightsFile.getParentFile().mkdirs();
            checkRightsFile.createNewFile();
            checkRightsFile.delete();
			return true;
		} catch(Exception ex){
			return false;
		}
	}
	
	public boolean canRunApplication() {
		if (Config.isMultiPos) {
			return canRunMultiInstanceApp();
		} else {
			return canRunSingleInstanceApp();
		}
	}

	public void closeInstance() {
		if(Config.isMultiPos){
			miHandler.closeInstance();
		}else{
			siHandler.closeInstance();
		}
	}

	private boolean canRunMultiInstanceApp() {
		if(miHandler.canRunInstance()){
			SystemMessages.addTrace("Instanta noua pornita: "+ Config.defNRPOS);
            // The heartbeat thread starts only after a successful check, so a refused instance
            // never writes a session file.
            miHandler.startInstanceThread();
            return true;
		}else{
			if(Config.defTipInterfata == 1){
				Messanger.showErrMessage(miHandler.getErrorMessage(), 2, 2);
			}else {
				Messanger.showInfoMsgBox(miHandler.getErrorMessage());
			}
			return false;
		}
	}

	private boolean canRunSingleInstanceApp(){
		if(siHandler.canRunInstance()){
			SystemMessages.addTrace("nici o alta instanta a aplicatiei detectata");
			return true;
		}else{
			if(Config.defTipInterfata == 1){
				Messanger.showErrMessage("Aplicatia deja ruleaza!", 2, 2);
			}else {
				Messanger.showInfoMsgBox("Aplicatia deja ruleaza!");
			}
			return false;
		}
	}
}
