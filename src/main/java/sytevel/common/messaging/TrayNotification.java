/*
 * Shows a balloon message on the system tray icon, defaulting to INFO. It returns silently when
 * Config disables tray notifications or reports the tray as unsupported. Otherwise it records the
 * text in SystemMessages with a trace before trying to display it. A missing
 * SystemTrayManager.trayIcon raises an exception that is caught and logged, like any display
 * failure, so callers never receive an exception.
 */
package sytevel.common.messaging;

import java.awt.TrayIcon;

import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.systray.SystemTrayManager;

/**
 * Display information message on system tray
 */
public class TrayNotification {

	public enum TrayNotificationType {
		INFO, WARNING, ERROR
	}
	
	public static void show(String message){
		show(message, TrayNotificationType.INFO);
	}
	
	public static void show(String message, TrayNotificationType messageType){

		if (!Config.isTrayNotificationsOn)
			return;
        
    	if (!Config.isSystemTraySupported){
    		return;
    	}
		
    	SystemMessages.add(message);
    	
    	try{
			//check the trayIcon
			if(SystemTrayManager.trayIcon == null)
				throw new NullPointerException("trayIcon was not initialized!");
			
			// Maps each TrayNotificationType to the TrayIcon.MessageType of the same name, under
			// Config.appTitle.
			switch (messageType)
			{
				case INFO:  SystemTrayManager.trayIcon.displayMessage(Config.appTitle, message, TrayIcon.MessageType.INFO); break;
				case WARNING: SystemTrayManager.trayIcon.displayMessage(Config.appTitle, message, TrayIcon.MessageType.WARNING); break;
				case ERROR: SystemTrayManager.trayIcon.displayMessage(Config.appTitle, message, TrayIcon.MessageType.ERROR); break;
				default: SystemTrayManager.trayIcon.displayMessage(Config.appTitle, message, TrayIcon.MessageType.INFO); break;
			}
		}
		catch(Exception ex){
			LoggerRom.error(ex);	
		}
	}
}
