/*
 * Keeps a lazily created singleton with two capped in-memory histories and a trace queue that is
 * persisted to the database in batches. add puts text into the short user list and, unless told
 * not to, also into the trace path. addTrace puts it into the long list and the trace queue. The
 * constructor starts a background writer, so the first getInstance call starts persistence, and
 * flushTrace writes whatever remains. The static methods synchronize on the class, and flushTrace
 * uses the same monitor.
 */
package sytevel.common.messaging;

import java.util.ArrayList;
import java.util.List;

import sytevel.application.GlobalVars;
import sytevel.common.Config;
import sytevel.database.entities.Trace;

public class SystemMessages {

	private static SystemMessages instance;
	private boolean newMessage;
	
	private static int maxLogSize = 25;
	private ArrayList<String> sysUserMessages = new ArrayList<>();

	private static int maxExtendedLogSize = 5000;
	private ArrayList<String> extendedSysMessages= new ArrayList<>();
	
	/**
	 * Batch size 10 is both the writer's trigger threshold and the most traces inserted per DAO
	 * call.
	 */
	private QueueBatchHandler<Trace> traceQueue = new QueueBatchHandler<Trace>(10);
	
	private SystemMessages() {
		newMessage = false;
		this.threadSaveTraceInDb();
	}
	
	public static synchronized SystemMessages getInstance() {
		if (instance == null)
			instance = new SystemMessages();
		
		return instance;
	}
	
	private void threadSaveTraceInDb(){
		// thread care scrie in baza de date trace-urile, pe loturi
        Thread thread = new Thread(new Runnable() {

	        @Override
	        public void run() 
	        {
	        	// Polls every 500 ms while GlobalVars.isRunning; traces are written only once 10
	        	// or more are queued, so a smaller remainder waits for flushTrace.
	        	while(GlobalVars.isRunning)
	        	{
	        		if (traceQueue.isBatchFull()) {
	        			List<Trace> traceBatch = traceQueue.getBatch();
	        			GlobalVars.database.query().getLogTraceDao().insert(traceBatch);
					}
	        		
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {;
					}
	        	}
	        }
        });
        thread.setName("thread-writeTraceInDb");
        thread.start();        		
	}
	
	public static synchronized void add(String message) {
		add("info", message);
	}
	
    public static synchronized void add(String type, String message){
    	getInstance().addUserSysMsg(type, message, true);
	}
    
    /**
     * Passing false keeps the text in the user list only; Messanger.LogMsg uses this so logged
     * errors do not become traces.
     */
    public static synchronized void add(String type, String message, boolean addTrace){
		getInstance().addUserSysMsg(type, message, addTrace);
	}

	private void addUserSysMsg(String type, String message, boolean addTrace) {
		newMessage = true;
		// Evicts the oldest entry when full, so the list holds at most 25 messages; the extended
		// list below does the same at 5000.
		if (sysUserMessages.size() == maxLogSize) {
			sysUserMessages.remove(0);
		}
		sysUserMessages.add(message);
		if (addTrace) {
			addTrace(type, message);
		}
	}
	
	public static synchronized void addTrace(String message) {
		addTrace("info", message);
	}
	
    public static synchronized void addTrace(String type, String message){
		getInstance().saveSystemTrace(type, message);
		if (Config.isTraceOn)
			System.out.println(type + "\t" + message);
	}

	private void saveSystemTrace(String type, String message) {
		if (extendedSysMessages.size() == maxExtendedLogSize) {
			extendedSysMessages.remove(0);
		}
		
		extendedSysMessages.add(message);
		traceQueue.add(new Trace(type, message));
	}
    
	public void flushTrace() {
		synchronized (SystemMessages.class) {
			// Drains in batches of up to 10 until empty. Holding the class monitor stops the
			// static add methods from adding entries during the flush.
			while (traceQueue.getSize() > 0)
			{
				GlobalVars.database.query().getLogTraceDao().insert(traceQueue.getBatch());
			}
			
			traceQueue.clear();
		}
	}
	
	public static synchronized String getTrace() {
		String formattedTraceMessages = getInstance().getFormattedMessges(getInstance().extendedSysMessages);
		return formattedTraceMessages;
	}

    public static synchronized boolean isNewMessage() {
    	return getInstance().newMessage;
    }
    
	public static synchronized String getUserMessages() {
		// Reading the messages clears the flag that isNewMessage reports, until the next add sets
		// it again.
		getInstance().newMessage = false;
		String formattedMessages = getInstance().getFormattedMessges(getInstance().sysUserMessages);
		return formattedMessages;
	}
    
    /**
     * Lists oldest first, one "- " line each: ["a","b"] gives "- a\r\n- b\r\n".
     */
    private String getFormattedMessges(ArrayList<String> messages) {
		String formattedMessages = "";
		for (int i=0; i<messages.size(); i++) {
			formattedMessages += "- " + messages.get(i);
			formattedMessages += "\r\n";
		}
		
		return formattedMessages;
    }

    private String getFormattedMessgesReversed(ArrayList<String> messages) {
		String formattedMessages = "";
		for (int i=(messages.size()-1); i>=0; i--) {
			formattedMessages += "- " + messages.get(i);
			formattedMessages += "\r\n";
		}
		
		return formattedMessages;
    }
}
