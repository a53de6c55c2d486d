/*
 * Builds the AWT items for the system tray popup; each call returns a new MenuItem, and any
 * listener it has runs on click. The navigation items share one pattern: do nothing while the top
 * view in ViewManager's views list is METODE_DE_PLATA, require a right or a login through
 * UserManager, close any visible views, open the target view, then show a tray notice when
 * GlobalVars.isWorkerOn is set. The other items carry only a label and no listener, and show the
 * debug, pre-activated or multi-POS state.
 */
package sytevel.common.systray;

import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import sytevel.application.ApplicationType;
import sytevel.application.GlobalVars;
import sytevel.common.Config;
import sytevel.common.Utils;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.TrayNotification;
import sytevel.common.security.UserManager;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;
import sytevel.views.Dialogs;

public class PopupMenuItems {
	
	/**
	 * The listener reads Config.tipAplicatie at click time, not when the item is built, so EUROPOS
	 * opens MAIN_MENU_EUROPOS and every other type opens MAIN_MENU.
	 */
	public MenuItem getMenuItemOpenMainView() {
		MenuItem ShowItem = new MenuItem("Meniu principal");
		  ShowItem.addActionListener(new ActionListener() {
			    public void actionPerformed(ActionEvent e) {
			    	// Because of the && short-circuit, peek on the views list runs only when some
			    	// view is visible; while the payment-methods view is on top, a click only
			    	// shows a message box and changes nothing.
			    	if (ViewManager.getInstance().isAnyViewVisible() && 
			    			ViewManager.getInstance().viewsList.peek().getViewType() == ViewType.METODE_DE_PLATA) {
			    		
						Messanger.showInfoMsgBox("Fereastra - METODE DE PLATA - este deschisa. Introduceti metodele de plata si apasati OK!");
			    		return;
			    	}
			    	
			    	// Right 0 is checked here; when it fails, no view is closed or opened, but the
			    	// worker notice below still runs because it sits outside this block.
			    	if (UserManager.getInstance().hasRightOrRequireLogin(0)) {
				    	// close all views
				    	if (ViewManager.getInstance().isAnyViewVisible())
				    		ViewManager.getInstance().closeAllViews();
				    	
				    	// display main view and its components
							if (Config.tipAplicatie == ApplicationType.EUROPOS)	
								ViewManager.getInstance().openView(ViewType.MAIN_MENU_EUROPOS);
							else
								ViewManager.getInstance().openView(ViewType.MAIN_MENU);
			    	}
			    	
					  if (GlobalVars.isWorkerOn) {
							TrayNotification.show("Procesarea fisierelor este suspendata.", TrayNotification.TrayNotificationType.INFO);
						}
			    }
			  });	
		  return ShowItem;
	}
	

	public MenuItem getMenuItemExit() {
		MenuItem item = new MenuItem("Inchide aplicatia");
		  item.addActionListener(new ActionListener() {
			    public void actionPerformed(ActionEvent e) {
			    	if (ViewManager.getInstance().isAnyViewVisible() && 
			    			ViewManager.getInstance().viewsList.peek().getViewType() == ViewType.METODE_DE_PLATA){
			    		
			    		Messanger.showInfoMsgBox("Fereastra - METODE DE PLATA - este deschisa. Introduceti metodele de plata si apasati OK!");
			    		return;
			    	}
			    	
			        Dialogs.showExitDialog();
			    }
			  });	
		  
		  return item;
	}
	
	public MenuItem getMenuItemOpenPos() {
		MenuItem item = new MenuItem("Vanzari");
		  item.addActionListener(new ActionListener() {
			    public void actionPerformed(ActionEvent e) {
			    	// The printer date check comes first, so a failed check stops the click before
			    	// the payment-window test or any login prompt.
			    	if (! Utils.checkPrinterDate())
						return;
			    	
			    	if (ViewManager.getInstance().isAnyViewVisible() && 
			    			ViewManager.getInstance().viewsList.peek().getViewType() == ViewType.METODE_DE_PLATA){
			    		
			    		Messanger.showInfoMsgBox("Fereastra - METODE DE PLATA - este deschisa. Introduceti metodele de plata si apasati OK!");
			    		return;
			    	} 
			    	
			    	// Right 4 gates the sales view; if it is refused, the current views stay open.
			    	if (! UserManager.getInstance().hasRightOrRequireLogin(4))
						return;
					
					//close all views
			    	if (ViewManager.getInstance().isAnyViewVisible())
			    		ViewManager.getInstance().closeAllViews();
					
					//load pos form
					ViewManager.getInstance().loadView(ViewType.MAIN_MENU);
					// MAIN_MENU goes to loadView rather than openView before VANZARI_POS is
					// opened.
					ViewManager.getInstance().openView(ViewType.VANZARI_POS);
					
					if (GlobalVars.isWorkerOn) {
						TrayNotification.show("Procesarea fisierelor este suspendata.", TrayNotification.TrayNotificationType.INFO);
					}
			    }
			  });	
		  
		  return item;
	}
	
	public MenuItem getMenuItemDebug() {
		// This item has a label and no listener, so clicking it does nothing.
		MenuItem item = new MenuItem("<<TestMode>>");
		
		return item;
	}
	
	public MenuItem getMenuItemPreActivated() {
		MenuItem item = new MenuItem("- PREACTIVATA -");
		
		return item;
	}
	
	public MenuItem getMenuItemOpenPosExchange() {
		MenuItem item = new MenuItem("Schimb valutar");
		  item.addActionListener(new ActionListener() {
			    public void actionPerformed(ActionEvent e) {
			    	// Right 4 is the only check before the exchange view replaces any visible
			    	// views.
			    	if (! UserManager.getInstance().hasRightOrRequireLogin(4))
						return;
					//close all views
			    	if (ViewManager.getInstance().isAnyViewVisible())
			    		ViewManager.getInstance().closeAllViews();
					
					//load pos form
					ViewManager.getInstance().loadView(ViewType.MAIN_MENU_EUROPOS);
					ViewManager.getInstance().openView(ViewType.EUROPOSEXCHANGE);
					
					if (GlobalVars.isWorkerOn) {
						TrayNotification.show("Procesarea fisierelor este suspendata.", TrayNotification.TrayNotificationType.INFO);
					}
			    }
			  });	
		  
		  return item;
	}
	
	public MenuItem getMenuItemOpenCurrencies() {
		MenuItem item = new MenuItem("Valute");
		  item.addActionListener(new ActionListener() {
			    public void actionPerformed(ActionEvent e) {
			    	// Currencies use right 6, a different right from the sales and exchange items.
			    	if (! UserManager.getInstance().hasRightOrRequireLogin(6))
						return;
					//close all views
			    	if (ViewManager.getInstance().isAnyViewVisible())
			    		ViewManager.getInstance().closeAllViews();
					
					//load currencies view
					ViewManager.getInstance().loadView(ViewType.MAIN_MENU_EUROPOS);
					ViewManager.getInstance().openView(ViewType.CURRENCIES);
					
					if (GlobalVars.isWorkerOn) {
						TrayNotification.show("Procesarea fisierelor este suspendata.", TrayNotification.TrayNotificationType.INFO);
					}
			    }
			  });	
		  
		  return item;
	}
	
	public MenuItem getMenuItemInstanceNo() {
		// The POS number is read once, when the item is built: Config.defNRPOS 3 gives the label
		// "-- Nr POS: 3 --", and a later change to defNRPOS does not update it.
		MenuItem item = new MenuItem("-- Nr POS: " + Config.defNRPOS + " --");
		
		return item;
	}
}
