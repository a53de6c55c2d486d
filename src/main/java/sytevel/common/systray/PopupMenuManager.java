package sytevel.common.systray;

import java.awt.PopupMenu;

import sytevel.application.GlobalVars;
import sytevel.common.Config;

/**
 * Fills a given PopupMenu. Each method adds to the same object it is passed and returns that
 * object.
 */
public class PopupMenuManager {
	private PopupMenuItems items = new PopupMenuItems();

	/**
	 * Builds exactly the same menu as the default one.
	 */
	public PopupMenu getBitPosPopUpMenu(PopupMenu popup) {
		popup = getDefaultPopUpMenu(popup);
		
		return popup;
	}
	
	public PopupMenu getDefaultPopUpMenu(PopupMenu popup) {
		// Special items come first, then the optional POS item, then the basic items.
		popup = getSpecialPopUpMenuItems(popup);
		
		if(Config.isPos)
			popup.add(items.getMenuItemOpenPos());
		
		popup = getBasicItems(popup);

		
		return popup;
	}
	
	/**
	 * Each special item is followed by its own separator. With none enabled, nothing is added.
	 */
	public PopupMenu getSpecialPopUpMenuItems(PopupMenu popup) {
		//adds needed menu items for debugging
		if (Config.isDebugMode) {
			popup.add(items.getMenuItemDebug());
			popup.addSeparator();
		}
		
		//adds needed menu items if the application is pre-activated
		if (GlobalVars.isPreActivatedForClients) {
			popup.add(items.getMenuItemPreActivated());
			popup.addSeparator();
		}
		
		//adds needed menu items if pos is in multipos mode
		if(Config.isMultiPos) {
			popup.add(items.getMenuItemInstanceNo());
			popup.addSeparator();
		}
		return popup;
	}
	
	public PopupMenu getBasicItems(PopupMenu popup) {
		//adds all menus items
		popup.addSeparator();
			popup.add(items.getMenuItemOpenMainView());
		popup.addSeparator();
		popup.add(items.getMenuItemExit());
		
		return popup;
	}
	
	/**
	 * The same layout as the default menu, with the exchange item in place of the sales item.
	 */
	public PopupMenu getEuroposPopUpMenu(PopupMenu popup) {
		popup = getSpecialPopUpMenuItems(popup);
		
		if(Config.isPos) 
			popup.add(items.getMenuItemOpenPosExchange());
		
		popup = getBasicItems(popup);

		return popup;
	}
}
