/*
 * Starts the application in one of two modes chosen by Config.defTipInterfata: a single-run mode
 * that runs the defined text commands and then ends the process, or a normal mode that sets up the
 * tray, requires login, starts background work and opens views. It reuses initializeApp,
 * checkRunPreConditions, startWorkInBackground and setPrinter from GeneralApp. In normal mode the
 * order of calls matters: the tray result stored first decides which views open last.
 */
package sytevel.application.rompos;

import javax.swing.ImageIcon;

import sytevel.ApplicationInfo;
import sytevel.application.ApplicationAssets;
import sytevel.application.GlobalVars;
import sytevel.application.IApplication;
import sytevel.application.general.GeneralApp;
import sytevel.common.Config;
import sytevel.common.Utils;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.messaging.TrayNotification;
import sytevel.common.security.UserManager;
import sytevel.common.systray.SystemTrayManager;
import sytevel.common.txtcommands.CommandType;
import sytevel.common.txtcommands.CommandsManager;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;

public class SyteVelApp extends GeneralApp implements IApplication {

	public SyteVelApp() {
		SystemMessages.addTrace("aplicatie: SyteVel");
	}

	@Override
	public void start() {
		// A value of 1 selects single-run mode; any other value, including 0, starts normally.
		if (Config.defTipInterfata == 1) {
			startSingleRunMode();
		} else {
			startNormally();
		}
	}

	@Override
	public void setApplicationAssets() {
		ApplicationAssets.setLogoTitle(new ImageIcon(ApplicationAssets.class.getResource("/Images/LogoTitleRompos.png")));
		ApplicationAssets.setLogoFull(new ImageIcon(ApplicationAssets.class.getResource("/Images/LogoFullRompos.png")));
	}

	private void startSingleRunMode() {
		SystemMessages.addTrace("mod de lucru: single-run");
		initializeApp();
		checkRunPreConditions();
		// Every command defined for the application runs here, so setApplicationCommands must
		// already have registered them.
		CommandsManager.execAllCommandsAsDefined();
		// Ends the JVM with status 0 right after the commands finish, so no views or background
		// work are ever started in this mode.
		System.exit(0);
	}

	private void startNormally() {
		SystemMessages.addTrace("mod de lucru: normal");
		// The tray result is stored in Config so that openInterfaceIfPossible can choose between
		// opening the main menu and relying on the tray.
		Config.isSystemTraySupported = SystemTrayManager.createSystemTray(Config.tipAplicatie);
		ApplicationInfo.createAppInfoFile();
		initializeApp();
		checkRunPreConditions();
		// Login runs before openPosIfSet, which reads GlobalVars.currentUser.
		UserManager.getInstance().requireUserLogin();
		startWorkInBackground();
		openInterfaceIfPossible();
	}

	private void openInterfaceIfPossible() {
		// Without a tray the main menu window is the only way into the application, so it is
		// opened before the POS check.
		if (!Config.isSystemTraySupported) {
			ViewManager.getInstance().openView(ViewType.MAIN_MENU);
			openPosIfSet();
		} else {
			openPosIfSet();
		}
	}

	private void openPosIfSet() {
		if (Config.isPos && Config.showPosOnStartup) {
			// Only users holding right 4 get the POS view at startup; all others see the
			// background notice instead.
			if (GlobalVars.currentUser.hasRight(4)) {
				ViewManager.getInstance().loadView(ViewType.MAIN_MENU);
				// The sales view opens only when Utils.checkPrinterDate returns true; otherwise
				// only the main menu is loaded.
				if (Utils.checkPrinterDate()) {
					ViewManager.getInstance().openView(ViewType.VANZARI_POS);
				}
			} else {
				TrayNotification.show("Aplicatia a pornit. Aceasta ruleaza in fundal.",
						TrayNotification.TrayNotificationType.INFO);
			}
		} else {
			TrayNotification.show("Aplicatia a pornit. Aceasta ruleaza in fundal.",
					TrayNotification.TrayNotificationType.INFO);
		}
	}

	@Override
	public void exit() {
		SystemTrayManager.removeTrayIcon();
	}

	@Override
	public void setApplicationCommands() {
		CommandsManager.defineCommand(CommandType.RAPORT_Z);
		CommandsManager.defineCommand(CommandType.DISPLAY_TEXT);
		CommandsManager.defineCommand(CommandType.RAPORT_X);
		CommandsManager.defineCommand(CommandType.SERTAR);
		CommandsManager.defineCommand(CommandType.RAPORT_PERIODIC_MFJE2018);
		CommandsManager.defineCommand(CommandType.SUME);
		CommandsManager.defineCommand(CommandType.FUNCTII);
		CommandsManager.defineCommand(CommandType.VANZARI);
		CommandsManager.defineCommand(CommandType.NEFISCAL);
		CommandsManager.defineCommand(CommandType.CERTIFICAT_DIGITAL);
		CommandsManager.defineCommand(CommandType.COPIERE_JURNAL_PE_SD);
		CommandsManager.defineCommand(CommandType.RAPORT_INITIALIZARE);
		CommandsManager.defineCommand(CommandType.INITIALIZARE_JURNAL);
		CommandsManager.defineCommand(CommandType.RAPOARTE_XML);
		CommandsManager.defineCommand(CommandType.RAPORT_DATE_IDENTIFICARE);
		CommandsManager.defineCommand(CommandType.RAPORT_HASH);
		CommandsManager.defineCommand(CommandType.RAPORT_JURNAL_X);
		CommandsManager.defineCommand(CommandType.STATUS_PRINTER);
		CommandsManager.defineCommand(CommandType.EXIT_APP);
		CommandsManager.defineCommand(CommandType.RUN_SQL_SCRIPT);
		CommandsManager.defineCommand(CommandType.DAILY_TOTALS);
		// GET_WARNINGS is registered as a cascade paired with DEFAULT_CMD, unlike the single
		// definitions above.
		CommandsManager.defineCascadeCommand(CommandType.GET_WARNINGS, CommandType.DEFAULT_CMD);
	}

	@Override
	public boolean resetPrinterConnection() {
		// Passes false to the inherited setPrinter and returns its result unchanged.
		return setPrinter(false);
	}
}
