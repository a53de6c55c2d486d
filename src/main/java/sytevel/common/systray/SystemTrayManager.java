/*
 * Installs one icon in the desktop system tray, with a tooltip taken from Config and a popup menu
 * that PopupMenuManager builds for the given application type. createSystemTray fills the static
 * systemTray and trayIcon fields, which removeTrayIcon reads later, so removal only has an effect
 * after a creation has set both fields.
 */
package sytevel.common.systray;

import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.net.URL;

import javax.swing.ImageIcon;

import sytevel.application.ApplicationType;
import sytevel.common.Config;
import sytevel.common.LoggerRom;

public class SystemTrayManager {
	public static SystemTray systemTray;
	public static TrayIcon   trayIcon;
	
	private static SystemTrayManager sysTrayRomposInstance = null;
	
	
	private SystemTrayManager() {  }
	
	private static SystemTrayManager getInstance() {
		if (sysTrayRomposInstance == null)
			return new SystemTrayManager();
		else
			return sysTrayRomposInstance;
	}
	
	public static void removeTrayIcon() {		
		if(systemTray != null && trayIcon != null) {
			systemTray.remove(trayIcon);
		}
	}
	
	public static boolean createSystemTray(ApplicationType applicationType)
	{
		// Returns false only when the platform has no tray; a failure while adding the icon is
		// printed and logged, and the method still returns true.
		if (!SystemTray.isSupported())
			return false;
		
		systemTray = SystemTray.getSystemTray();
		
		trayIcon = getInstance().getTrayImage();
		
		PopupMenu popupMenu = getInstance().getSysTrayPopupMenu(applicationType);
	    			
		trayIcon.setPopupMenu(popupMenu);
		
		try {
			systemTray.add(trayIcon);
		} catch (Exception e) {
			e.printStackTrace();
			
			LoggerRom.LogFile("SystemTray", "error", e.getMessage());
		}
		
		return true;
	}
	
	private TrayIcon getTrayImage()
	{
		URL imageLocation = getInstance().getClass().getResource("/Images/Icon.gif");
		ImageIcon imageIcon = new ImageIcon(imageLocation);
		TrayIcon icon = null;
		
		// In multi-POS mode the POS number goes into the tooltip: appTitle "Casa" with defNRPOS 2
		// gives "Casa (2)".
		if(Config.isMultiPos)
			icon = new TrayIcon(imageIcon.getImage(), Config.appTitle + " (" + Config.defNRPOS + ")"); // tooltip text.
		else
			icon = new TrayIcon(imageIcon.getImage(), Config.appTitle); // tooltip text.
	    icon.setImageAutoSize(true);
	    
	    return icon;
	}
	
	private PopupMenu getSysTrayPopupMenu(ApplicationType applicationType) {	
		PopupMenu popup = new PopupMenu();
		PopupMenuManager popManager = new PopupMenuManager();
		
		// BITPOS_ROMPOS goes to getBitPosPopUpMenu, which builds the same items as the default
		// menu.
		switch(applicationType) {
			case EUROPOS: popup = popManager.getEuroposPopUpMenu(popup);
			break;
			case BITPOS_ROMPOS: popup = popManager.getBitPosPopUpMenu(popup);
			break;
			default:
				popup = popManager.getDefaultPopUpMenu(popup);
		}
		
		return popup;
	}
}
