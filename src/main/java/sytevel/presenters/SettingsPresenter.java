package sytevel.presenters;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;

import sytevel.MainClass;
import sytevel.application.ApplicationType;
import sytevel.application.GlobalVars;
import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.filesProcessors.AtomicFileWriter;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;
import sytevel.database.SqlUtils;
import sytevel.database.entities.LogCommandsEntity;
import sytevel.database.entities.LogEntity;
import sytevel.database.entities.Setting;
import sytevel.database.entities.Trace;
import sytevel.interfaces.ISettingsView;
import sytevel.views.Dialogs;
import sytevel.views.LoadingDialogView;
import sytevel.windows.WinRegistry;
import sytevel.windows.WindowsUtils;

/**
 * Handles the settings screen: the startup-with-OS registry entry, saving the configuration file,
 * deleting old data, the database backup and the log export.
 */
public class SettingsPresenter {

	ISettingsView view;

	public SettingsPresenter(ISettingsView view) {
		this.view = view;
	}

	/**
	 * Verifica daca exista in registry intrarea de pornire odata cu windows-ul.
	 */
	public boolean isStartupWithOsOn() {
		try {
			String regValue = WinRegistry.readString(-2147483647, "Software\\Microsoft\\Windows\\CurrentVersion\\Run",
					"IPosPrinterAutorun", 0);
			// Only the presence of the autorun value is checked, not whether its command matches
			// what startupWithOs writes.
			if (regValue != null) {
				return true;
			} else {
				return false;
			}
		} catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ex) {
			LoggerRom.LogFile("startupWithOs", "error", Utils.getMessageAndStackTrace(ex));
			return false;
		}
	}

	/**
	 * Starteaza la pornirea windows-ului - porneste launcher-ul. Foloseste si
	 * param {@code -noLoadScr} pentru a nu afisa loading screen.
	 */
	public boolean startupWithOs(boolean startWithOs) {
		SystemMessages.addTrace("Settings: BTN: startupOs");
		try {
			// The launcher check runs before both enabling and disabling, so a missing
			// Launcher.exe also blocks removing the autorun entry.
			if (!existsLauncher()) {
				Messanger.showErrMessage(Messages.getMsg("ERR_MISSING_LAUNCHER"), 0, 1);
				return false;
			}
			if (startWithOs) {
				// The empty quoted string is the window title argument of "start", so the quoted
				// install folder after it is not taken as the title. /d makes the install folder
				// the working directory of Launcher.exe, and -noLoadScr skips the loading screen.
				String autoRunValue = "cmd /c start \"\" /d \"" + Config.currentPath + "\" Launcher.exe -noLoadScr";
				WinRegistry.writeStringValue(-2147483647, "Software\\Microsoft\\Windows\\CurrentVersion\\Run",
						"IPosPrinterAutorun", autoRunValue, 0);
			} else {
				WinRegistry.deleteValue(-2147483647, "Software\\Microsoft\\Windows\\CurrentVersion\\Run",
						"IPosPrinterAutorun", 0);
			}
		} catch (Exception ex) {
			Messanger.showErrMessage(Messages.getMsg("ERR_STARTUP_WITH_OS"), 0, 1);
			LoggerRom.LogFile("startupWithOs", "error", Utils.getMessageAndStackTrace(ex));
			return false;
		}
		SystemMessages.addTrace("Setare modificata startupWithOs: " + startWithOs);
		return true;
	}

	/**
	 * Verifica daca exista fisierul care porneste aplicatia = launcher.exe.
	 * 
	 * @return {@code True} daca exista.
	 */
	private boolean existsLauncher() {
		File launcher = new File(Config.currentPath + File.separator + "Launcher.exe");
		if (launcher.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Save settings.
	 */
	public void saveSettings() {
		SystemMessages.addTrace("Settings: BTN: Salveaza");
		int res = Dialogs.showYesNoDialog(
				"Pentru aplicarea setarilor aplicatia trebuie repornita. Doriti sa aplicati setarile?");
		// Only an explicit "no" (1) cancels the save.
		if (res == 1) {
			return;
		}

		// Every key written here must already exist in Config.configurationFile. Values are only
		// staged in memory until writeConfigurationFile succeeds.
		Config.configurationFile.get("comPort").value = view.getComport();

		Config.configurationFile.get("multiplu").value = view.getMultiplu();
		Config.configurationFile.get("tipMesaj").value = String.valueOf(view.getMessagesType());

		Config.configurationFile.get("titlu").value = view.getTitle();
		Config.configurationFile.get("ipAdress").value = view.getIp();

		Config.configurationFile.get("errorLang").value = String.valueOf(view.getLanguage());

		Config.configurationFile.get("nrPos").value = view.getPosNo();
		Config.configurationFile.get("pos").value = String.valueOf(view.getIsPos());
		Config.configurationFile.get("um").value = view.getUm();

		Config.configurationFile.get("tipImprimanta").value = String.valueOf(view.getPrinterConnectionType());

		Config.configurationFile.get("suspendareProces").value = view.getSuspendareProces();

		Config.configurationFile.get("reportsPath").value = view.getXmlReportsPath();
		Config.configurationFile.get("notificariTray").value = String.valueOf(view.getTrayNotifications());

		Config.configurationFile.get("folderPath").value = view.getWorkFolder();
		Config.configurationFile.get("databasePath").value = view.getDatabaseLocation();

		Config.configurationFile.get("posStartup").value = view.getOpenPosOnStartup();
		Config.configurationFile.get("fullscreen").value = view.getIsFullscreen();
		Config.configurationFile.get("legacyMode").value = view.getIsLegacyMode();
		Config.configurationFile.get("legacyIgnoreZeroPaymentMethod").value = view.getIsLegacyIgnoreZeroPaymentMethod();
		Config.configurationFile.get("deschideSertarDupaBon").value = view.getIsOpenDrawerAfterSale();

		Config.configurationFile.get("legacyRspSume").value = view.getIsMakeRspSumeOnError();

		Config.configurationFile.get("zoomInterfata").value = view.getInterfaceZoom();
		Config.configurationFile.get("temaGrafica").value = view.getInterfaceTheme();

		Config.configurationFile.get("ziAutoGenerareXml").value = view.getXmlAutoGenerateDay();

		if (Config.writeConfigurationFile()) {
			SystemMessages.addTrace("Setari: S-au salvat setarile aplicatiei.");
			int res2 = Dialogs.showYesNoDialog(
					"Setarile au fost salvate cu succes. Pentru a aplica noile setari inchideti si reporniti aplicatia. Doriti sa inchideti aplicatia acum?");
			if (res2 == 0) {
				MainClass.ExitApp();
			} else {
				// The file is re-read before any view is rebuilt, so the new views pick up the
				// saved values. The settings view is reopened so the user stays on this screen.
				Config.readConfigurationFile();
				ViewManager.getInstance().closeAllViews();

				// The main menu variant depends on the application type read just above.
				if (Config.tipAplicatie == ApplicationType.EUROPOS) {
					ViewManager.getInstance().loadView(ViewType.MAIN_MENU_EUROPOS);
				} else {
					ViewManager.getInstance().loadView(ViewType.MAIN_MENU);
				}
				ViewManager.getInstance().loadView(ViewType.SERVICE);
				ViewManager.getInstance().openView(ViewType.SETTINGS);
			}
		} else {
			Messanger.showInfoMsgBox(
					"Eroare ! Setarile nu au fost modificate cu succes. Verificati configurarile.");
		}
	}

	/**
	 * Sterge datele din baza de date pana la data aleasa.
	 */
	public void eventDeleteOldData(Object value) {
		SystemMessages.addTrace("Settings: BTN: Sterge date vechi");
		int result = Dialogs.showYesNoDialog(
				"Atentie! in functie de volumul de date aceasta operatiune poate dura intre cateva secunde si zeci de minute. Doriti sa continuati?");
		// 0 -> yes; 1 -> no;
		if (result == 0) {
			try {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
				// The chosen value is formatted and parsed back, which drops milliseconds. The
				// value must be something SimpleDateFormat can format, such as a Date or a Number;
				// anything else throws and ends in the generic catch below.
				String date = df.format(value);
				Date chosenDate = df.parse(date);
				Date currentDate = new Date();
				// A date equal to now passes this check, but it is then stopped by the 30-day
				// rule.
				if (!chosenDate.after(currentDate)) {
					if (verifyIfDeletingTooRecentData(chosenDate, currentDate)) {
						deleteOldData(date);
					}
				} else {
					Messanger.showWarnMsgBox(
							"Data aleasa este mai mare sau egala decat data curenta. Operatiune abandonata.");
					return;
				}
			} catch (Exception e) {
				Messanger.showErrMsgBox("Eroare! Operatiunea nu a putut fi executata.");
				LoggerRom.LogFile("eventDeleteOldData", "error", Utils.getMessageAndStackTrace(e));
			}
		}
	}

	/**
	 * Verifica cu certitudine ca se nu se stearga date prea recente.
	 * 
	 * @return {@code True} - daca E ok de sters date mai vechi.
	 */
	private boolean verifyIfDeletingTooRecentData(Date chosenDate, Date currentDate) {
		long timeDifference = getDifferenceDays(chosenDate, currentDate);
		// Anything under 30 whole days is refused without a second prompt. From 30 days on, the
		// user still has to confirm, and the prompt shows the day count.
		if (timeDifference < 30) {
			Messanger.showWarnMsgBox("Nu se pot sterge datele mai noi de 30 de zile. Alegeti o alta data.");
			return false;
		}
		int dr = Dialogs.showYesNoDialog("Ati ales sa stergeti datele mai vechi de " + String.valueOf(timeDifference)
				+ " de zile. Este recomandat sa pastrati datele cel putin 90 de zile. Doriti sa continuati?");
		if (dr == 1) { // 1 -> no
			Messanger.showInfoMsgBox("Stergerea datelor nu s-a efectuat.");
			return false;
		}
		return true;
	}

	/**
	 * Sterge datele vechi.
	 * 
	 * @param date
	 *            - data pana la care se face stergerea.
	 */
	private void deleteOldData(String date) {
		// The query runs on the calling thread. The loading dialog is shown for its duration and
		// disposed before the result message.
		LoadingDialogView.show(view.getView());
		boolean resultOk = GlobalVars.database.query().deleteOldRecords(date);
		LoadingDialogView.disposeDialog();
		if (resultOk) {
			Messanger.showInfoMsgBox("Operatiune realizata cu succes. Datele au fost sterse.");
		} else {
			Messanger.showErrMsgBox("Eroare! Operatiunea nu a putut fi executata.");
		}
	}

	/**
	 * Get the differences days - intre 2 date.
	 */
	private long getDifferenceDays(Date d1, Date d2) {
		long diff = d2.getTime() - d1.getTime();
		// Whole days, truncated toward zero. For example, 29 days and 23 hours gives 29, so that
		// date is still refused by the 30-day rule.
		return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
	}

	/**
	 * Event when pushing backup db button.
	 */
	public void eventCreateDbBackup() {
		SystemMessages.addTrace("Settings: BTN: backup BD");
		int result = Dialogs.showYesNoDialog("Doriti sa creati o copie de rezerva a bazei de date? ");
		// 0 -> yes, 1 -> no
		if (result == 0) {
			File bak = getFileLocation();
			if (bak != null) {
				Messanger.showInfoMsgBox(
						"Copia de rezerva este in curs de creare. Veti primi notificare cand operatia s-a terminat.");
				createDbBackupInBackground(bak);
			}
		}
	}

	/**
	 * Creates the thread to backup db in background. ZIP the db file and create a
	 * backup = copy of the current db.
	 * 
	 * @param bak
	 *            - the zip file to hold the data.
	 */
	private void createDbBackupInBackground(final File bak) {
		// The zip runs off the calling thread. The user is told it has started before this is
		// called, and is told the result from inside the thread.
		Thread bkThread = new Thread(new Runnable() {
			@Override
			public void run() {
				File dbFile = new File(Config.databasePath);
				createBackup(bak, dbFile);
			}
		});
		bkThread.setName("thread-backupDb");
		bkThread.start();
	}

	/**
	 * Backup the database.
	 * 
	 * @param zipFile - the zip file.
	 * @param dbFile - the current file.
	 */
	private void createBackup(File zipFile, File dbFile) {
		try {
			Utils.zip(zipFile, dbFile);
			Messanger.showInfoMsgBox("Operatiune realizata cu succes. S-a creat copia de rezerva: "
					+ zipFile.getName());
		} catch (IOException e) {
			Messanger.showErrMsgBox("Eroare! Operatiunea nu a putut fi executata.");
		}
	}

	/**
	 * Creaza fereastra copy file pentru a alege locatia unde sa scrie fisierul.
	 * 
	 * @return fisierul ales.
	 */
	private File getFileLocation() {
		File path = null;
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File(Config.currentPath));
		chooser.setDialogTitle("Alegeti calea si numele fisierului.");
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if (chooser.showOpenDialog(view.getView()) == JFileChooser.APPROVE_OPTION) {
			path = chooser.getSelectedFile();
			// The .zip extension is added only when the name contains ".zip" nowhere. A name like
			// "backup.zip.old" is kept as typed.
			if (!path.getName().contains(".zip")) {
				// adauga extensia .zip daca lipseste
				path = new File(path.getAbsolutePath() + ".zip");
			}
		}
		// Null when the dialog is cancelled. Callers skip the operation in that case.
		return path;
	}

	/**
	 * Event call when button logsBackup is pressed in UI.
	 */
	public void eventCreateLogsBackup() {
		// Both dates are formatted once and reused for the prompt and for all three log selects.
		String startDate = SqlUtils.getFormattedDate(view.getLogsStartDate());
		String stopDate = SqlUtils.getFormattedDate(view.getLogsStopDate());
		// 0 -> yes, 1 -> no
		int result = Dialogs.showYesNoDialog(
				"Doriti sa extrageti logurile dintre datele: " + startDate + " si " + stopDate + " ?");
		if (result == 0) {
			File zipFile = getFileLocation();
			if (zipFile != null) {
				Messanger.showInfoMsgBox("Se extrag logurile aplicatiei. Veti primi notificare cand operatia s-a terminat.");
				extractAppLogsInBackground(zipFile, startDate, stopDate);
			}
		}
	}

	/**
	 * Extract the app logs in background.
	 * Creates a thread that request the data from database and after ZIP the
	 * results.
	 * 
	 * @param zipFile
	 *            - the zip file to hold the results.
	 * @param startDate
	 *            - start date.
	 * @param stopDate
	 *            - stop date.
	 */
	private void extractAppLogsInBackground(final File zipFile, final String startDate, final String stopDate) {
		// The queries, file writes and zip all run on this thread. The success or error message is
		// shown once extractAppLogs returns.
		Thread extractLogsThread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (extractAppLogs(zipFile, startDate, stopDate)) {
					Messanger.showInfoMsgBox(
							"Operatiune realizata cu success. Logurile au fost extrase in fisierul: "
									+ zipFile.getName());
				} else {
					Messanger.showErrMsgBox("Eroare! Operatiunea nu a putut fi executata.");
				}
			}
		});
		extractLogsThread.setName("thread-extractAppLogs");
		extractLogsThread.start();
	}

	/**
	 * Extract logurile aplicatiei si zipeaza logurile cerute.
	 * 
	 * @param zipFile
	 *            - fisierul unde se salveaza logurile
	 * @param startDate
	 *            - data inceput.
	 * @param stopDate
	 *            - data sfarsit.
	 * @return True - daca s-au extract cu succes logurile in zip.
	 */
	private boolean extractAppLogs(File zipFile, String startDate, String stopDate) {
		File errLogFile;
		File traceLogFile;
		File cmdLogFile;
		File versionFile;
		File configFile;
		File runLogFile;
		File settingsFile;

		File configFileCopy;
		File runLogFileCopy;

		// Flush before querying, since the trace select below reads from the database.
		SystemMessages.getInstance().flushTrace();
		List<Trace> traceLogs = GlobalVars.database.query().getLogTraceDao().select(startDate, stopDate);
		List<LogEntity> errLogs = GlobalVars.database.query().getLogDao().select(startDate, stopDate);
		List<LogCommandsEntity> cmdLogs = GlobalVars.database.query().getLogCommandsDao().select(startDate, stopDate);
		// Settings are exported in full, without the date range.
		List<Setting> settings = GlobalVars.database.query().getSettingsDao().selectAll();

		String traceLogFileContent = getTraceLogsFileContent(traceLogs);
		String errLogsFileContent = getErrLogsFileContent(errLogs);
		String cmdLogsFileContent = getCmdLogsFileContent(cmdLogs);
		String versionFileContent = getVersionFileContent();
		String settingsFileContent = getSettingsFileContent(settings);

		errLogFile = new File(Config.currentPath + File.separator + "Log.txt");
		traceLogFile = new File(Config.currentPath + File.separator + "LogTrace.txt");
		cmdLogFile = new File(Config.currentPath + File.separator + "LogCommands.txt");
		versionFile = new File(Config.currentPath + File.separator + "LogVersion.txt");
		configFile = new File(Config.currentPath + File.separator + "Config.txt");
		runLogFile = new File(Config.currentPath + File.separator + "RunLog.TXT");
		settingsFile = new File(Config.currentPath + File.separator + "Settings.txt");

		configFileCopy = new File(Config.currentPath + File.separator + "bakConfig.txt");
		runLogFileCopy = new File(Config.currentPath + File.separator + "bakRunLog.txt");

		AtomicFileWriter.write(errLogFile, errLogsFileContent);
		AtomicFileWriter.write(traceLogFile, traceLogFileContent);
		AtomicFileWriter.write(cmdLogFile, cmdLogsFileContent);
		AtomicFileWriter.write(versionFile, versionFileContent);
		AtomicFileWriter.write(settingsFile, settingsFileContent);
		List<File> filesList = new ArrayList<>();
		filesList.add(errLogFile);
		filesList.add(traceLogFile);
		filesList.add(cmdLogFile);
		filesList.add(versionFile);
		filesList.add(configFileCopy);
		filesList.add(runLogFileCopy);
		filesList.add(settingsFile);

		// Config.txt and RunLog.txt are zipped as copies under other names, so the originals are
		// never deleted by the finally block below. A failed copy aborts the export before any zip
		// is made, and the files written so far are deleted all the same.
		try {
			AtomicFileWriter.copy(configFile, configFileCopy);
			AtomicFileWriter.copy(runLogFile, runLogFileCopy);
			Utils.zipFiles(zipFile, filesList);
		} catch (IOException e) {
			return false;
		} finally {
			errLogFile.delete();
			traceLogFile.delete();
			cmdLogFile.delete();
			versionFile.delete();
			configFileCopy.delete();
			runLogFileCopy.delete();
			settingsFile.delete();
		}
		return true;
	}

	/**
	 * Get the settings file content for export options;
	 * @param settings - the list of app settings.
	 * @return the file content.
	 */
	private String getSettingsFileContent(List<Setting> settings) {
		StringBuilder sb = new StringBuilder();
		for (Setting s : settings) {
			// One line per setting: name, value and enabled flag, separated by tabs.
			sb.append(s.name).append(":\t ").append(s.value).append("\t enabled: ").append(s.enabled);
			sb.append(System.lineSeparator());
		}
		return sb.toString();
	}

	/**
	 * Get Version File content.
	 * 
	 * @return String - the content of the version file to be extracted in LogVersion.txt
	 */
	private String getVersionFileContent() {
		StringBuilder sb = new StringBuilder();
		sb.append("app\t: 1.2.9.0");
		sb.append(System.lineSeparator());
		sb.append("db\t: ").append(GlobalVars.database.version.major).append(".")
				.append(GlobalVars.database.version.minor);
		sb.append(System.lineSeparator());
		sb.append("os\t: ");
		sb.append(System.lineSeparator());
		String osName = System.getProperty("os.name");
		sb.append("name: ").append(osName).append(System.lineSeparator());
		// Locale.ENGLISH keeps the lower-casing independent of the default locale. Windows gets
		// its version and edition from WindowsUtils, other systems get os.version.
		if (osName.toLowerCase(Locale.ENGLISH).contains("windows")) {
			sb.append("version: ").append(WindowsUtils.getVersion()).append(" ").append(WindowsUtils.getEdition());
		} else {
			sb.append("version: ").append(System.getProperty("os.version"));
		}
		sb.append(System.lineSeparator());
		// The JVM data model, typically "32" or "64".
		sb.append("arch: ").append(System.getProperty("sun.arch.data.model"));
		sb.append(System.lineSeparator());
		sb.append("java: ");
		sb.append(System.getProperty("java.version"));
		return sb.toString();
	}

	/**
	 * Get CMD log content.
	 * 
	 * @param cmdLogs
	 *            - list of CMD logs to write in file.
	 * @return String - the content of the CMD logs to be written inside LogCommands.txt
	 */
	private String getCmdLogsFileContent(List<LogCommandsEntity> cmdLogs) {
		StringBuilder sb = new StringBuilder();
		for (LogCommandsEntity l : cmdLogs) {
			sb.append(l.insert_date + "\t");
			sb.append(l.type + "\t");
			sb.append(l.status);
			sb.append(System.lineSeparator());
		}
		return sb.toString();
	}

	/**
	 * Get error log content.
	 * 
	 * @param errLogs
	 *            - list of error logs to write
	 * @return String - the content of the errors - to be written in Log.txt
	 */
	private String getErrLogsFileContent(List<LogEntity> errLogs) {
		StringBuilder sb = new StringBuilder();
		for (LogEntity l : errLogs) {
			// Error lines separate type and message with a space and a tab.
			sb.append(l.insert_date + "\t");
			sb.append(l.type + " \t");
			sb.append(l.message);
			sb.append(System.lineSeparator());
		}
		return sb.toString();
	}

	/**
	 * Get the trace content file.
	 * 
	 * @param traceLogs
	 *            - list of traces to extract
	 * @return String - the content of the trace to be added in LogTrace.txt
	 */
	private String getTraceLogsFileContent(List<Trace> traceLogs) {
		StringBuilder sb = new StringBuilder();
		for (Trace t : traceLogs) {
			// Each trace line ends with a tab before the line separator.
			sb.append(t.insert_date + "\t");
			sb.append(t.type + "\t");
			sb.append(t.message + "\t");
			sb.append(System.lineSeparator());
		}
		return sb.toString();
	}
}
