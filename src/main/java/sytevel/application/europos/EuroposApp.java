/*
 * Europos variant built on GeneralApp. start chooses one of two modes from Config.defTipInterfata.
 * Single-run mode initializes, checks preconditions, executes the defined text commands and then
 * ends the JVM. Normal mode creates the tray, writes the app info file, loads exchange currencies,
 * requires a login, starts background work and possibly opens the exchange view.
 * setApplicationCommands declares which commands CommandsManager may execute, and exit only
 * removes the tray icon.
 */
package sytevel.application.europos;

import javax.swing.ImageIcon;

import sytevel.ApplicationInfo;
import sytevel.application.ApplicationAssets;
import sytevel.application.GlobalVars;
import sytevel.application.IApplication;
import sytevel.application.general.GeneralApp;
import sytevel.common.Config;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.messaging.TrayNotification;
import sytevel.common.security.UserManager;
import sytevel.common.systray.SystemTrayManager;
import sytevel.common.txtcommands.CommandType;
import sytevel.common.txtcommands.CommandsManager;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;

public class EuroposApp extends GeneralApp implements IApplication {

	public EuroposApp() {
		SystemMessages.addTrace("aplicatie: Europos");
	}

	@Override
	public void start() {
		// Only the value 1 selects single-run; every other value starts normally.
		if (Config.defTipInterfata == 1)
			startSingleRunMode();
		else
			startNormally();
	}

	private void startSingleRunMode() {
		SystemMessages.addTrace("mod de lucru: single-run");
		initializeApp();
		checkRunPreConditions();
		CommandsManager.execAllCommandsAsDefined();
		// The process ends here with status 0 whatever the commands did. No tray icon was created
		// on this path.
		System.exit(0);
	}

	private void startNormally() {
		SystemMessages.addTrace("mod de lucru: normal");
		// The result is stored in Config so later code knows whether tray notifications are
		// available.
		Config.isSystemTraySupported = SystemTrayManager.createSystemTray(Config.tipAplicatie);
		ApplicationInfo.createAppInfoFile();
		initializeApp();
		// Currencies are loaded before login and background work, so EuroposGlobals.currencies is
		// filled when the exchange view opens.
		loadData();
		checkRunPreConditions();
		UserManager.getInstance().requireUserLogin();
		startWorkInBackground();
		openPosIfSetAndPossible();
	}

	private void loadData() {
		EuroposGlobals.currencies = GlobalVars.database.query().getCurrenciesDao().selectAllEligibleForExchange();
	}

	private void openPosIfSetAndPossible() {
		if (Config.isPos && Config.showPosOnStartup) {
			// The exchange view opens only when POS mode and show-on-startup are set and the user
			// has right 4. In every other case the same tray notice is shown.
			if (GlobalVars.currentUser.hasRight(4))
			{			
				// The main menu view is loaded before the exchange view is opened on top of it.
				ViewManager.getInstance().loadView(ViewType.MAIN_MENU_EUROPOS);
				ViewManager.getInstance().openView(ViewType.EUROPOSEXCHANGE);				
			}
			else
				TrayNotification.show("Aplicatia a pornit. Aceasta ruleaza in fundal.", TrayNotification.TrayNotificationType.INFO);					
		} else
			TrayNotification.show("Aplicatia a pornit. Aceasta ruleaza in fundal.", TrayNotification.TrayNotificationType.INFO);
	}

	@Override
	public void setApplicationAssets() {
		ApplicationAssets.setLogoTitle(new ImageIcon(ApplicationAssets.class.getResource("/Images/LogoTitleEuropos.png")));
		ApplicationAssets.setLogoFull(new ImageIcon(ApplicationAssets.class.getResource("/Images/LogoFullEuropos.png")));
	}

	@Override
	public void exit() {
		SystemTrayManager.removeTrayIcon();
	}

	@Override
	public void setApplicationCommands() {
		CommandsManager.defineCommand(CommandType.FUNCTIIEXCHANGE);
		CommandsManager.defineCommand(CommandType.VANZARIEXCHANGE);
		CommandsManager.defineCommand(CommandType.CERTIFICAT_DIGITAL);
		CommandsManager.defineCommand(CommandType.COPIERE_JURNAL_PE_SD);
		CommandsManager.defineCommand(CommandType.RAPORT_INITIALIZARE);
		CommandsManager.defineCommand(CommandType.INITIALIZARE_JURNAL);
		CommandsManager.defineCommand(CommandType.RAPORT_DATE_IDENTIFICARE);
		CommandsManager.defineCommand(CommandType.RAPORT_HASH);
		CommandsManager.defineCommand(CommandType.RAPORT_JURNAL_X);
		CommandsManager.defineCommand(CommandType.STATUS_PRINTER);
		CommandsManager.defineCommand(CommandType.EXIT_APP);
		CommandsManager.defineCommand(CommandType.RUN_SQL_SCRIPT);
		// GET_WARNINGS is the only command registered as a cascade, linked to DEFAULT_CMD.
		CommandsManager.defineCascadeCommand(CommandType.GET_WARNINGS, CommandType.DEFAULT_CMD);

	}

	@Override
	public boolean resetPrinterConnection() {
		// Uses the inherited setPrinter with false and returns its result.
		return setPrinter(false);
	}

	
	

}
