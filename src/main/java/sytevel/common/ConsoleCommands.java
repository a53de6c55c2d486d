/*
 * Runs an interactive console that reads one command line at a time from standard input and
 * carries it out until the application stops running. start builds the prompt and then calls
 * process in a loop while GlobalVars.isRunning stays true. process matches each line against fixed
 * command names. Commands either flip shared flags (GlobalVars.isWorkerOn,
 * Config.isSkipPrintVanzariOn), call printer and CommandsManager helpers, or pass any other text
 * containing "query" to runQuery, which runs SQL through GlobalVars.database. Most feedback goes
 * through SystemMessages.addTrace, while help and printer-status print straight to System.out.
 */
package sytevel.common;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Scanner;

import sytevel.MainClass;
import sytevel.application.GlobalVars;
import sytevel.application.general.CmdPrinterStatus;
import sytevel.common.entities.ActionResult;
import sytevel.common.entities.PrinterError;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterFunctions;
import sytevel.common.txtcommands.CommandType;
import sytevel.common.txtcommands.CommandsManager;

public class ConsoleCommands {
	/**
	 * Prompt text that process prints before each read; start must set it before process runs.
	 */
	static String applicationCommandLine;
	/**
	 * Shared Scanner over System.in, created only when still null and closed once the loop in
	 * start ends.
	 */
	public static Scanner input = null;
	
	public static void start(){
		if (input == null) {
			input = new Scanner(System.in);
		}
		// Titles longer than 14 characters are cut, so a 17-character title "ABCDEFGHIJKLMNOPQ"
		// gives the prompt "ABCDEFGHIJKLMN>".
		if (Config.appTitle.length() > 14){
			applicationCommandLine = String.format("%s",Config.appTitle.substring(0, 14)) + ">";
		}else{
			applicationCommandLine = String.format("%s",Config.appTitle) + ">";
		}
		// GlobalVars.isRunning is only read here, so the loop ends when other code clears it;
		// closing the Scanner afterwards also closes System.in.
		while (GlobalVars.isRunning) {
			process();
		}
		input.close();
	}
	
	private static void process(){
		try {
			// Waits 500 ms before each prompt; an interrupt only prints a stack trace and the pass
			// continues.
			Thread.sleep(500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		System.out.print(applicationCommandLine);
		String command = ""; 
		// hasNextLine blocks until a line arrives; once input has ended, the pass returns after
		// printing the prompt.
		if (input.hasNextLine()) {
			 command = input.nextLine();
			 
			 // Matching is exact and case-sensitive, so "Help" or "help " with a trailing space is
			 // not a command.
			 switch (command) {
			 case "help":
				 help();
				 return;
			 case "cls":
				 try {
					// Uses "cmd /c cls" on Windows and "clear" elsewhere. Where the tool is missing,
					// start throws IOException and only a trace is written.
					new ProcessBuilder(Config.operatingSystem.contains("windows") ? new String[] { "cmd", "/c", "cls" }
							: new String[] { "clear" }).inheritIO().start().waitFor();
				} catch (InterruptedException | IOException e) {
					SystemMessages.addTrace("nu se poate sterge consola: " + e);
				} 
				return;
			 // Both names go to workerState, which checks the exact text again to pick the new
			 // state.
			 case "process-off":
			 case "process-on":
				 workerState(command);
				 return;
			 case "process-all":
			 case "process-vanzari":
				 processFiles(command);
				 return;
			 case "check-printer-errors":
				 checkPrinterErrors();
				 return;
			 case "update-printer-status":
				 clearPrinterErrors();
				 return;
			 case "skip-print-vanzari":
				 handleSkipVanzari();
				 return;
			 case "printer-status":
				 handlePrinterStatusCmd();
				 return;
			 case "exit":
				 MainClass.ExitApp();
			 }
			 // Any text not matched above that contains "query" anywhere is sent to runQuery;
			 // everything else is traced as an invalid command.
			 if (command.contains("query")) {
				 runQuery(command);
			 }else {
				 SystemMessages.addTrace("comanda invalida: " + command.toString());
			 }
		}
	}
	
	/**
	 * Every occurrence of "query" is removed, not just the first, so "query select 1" becomes "
	 * select 1" before it runs.
	 */
	public static void runQuery(String command) {
		String query = command.replace("query", "");
		SystemMessages.addTrace("rulare query: " + query);
		try {
			// The statement kind is found by case-insensitive substring, checked in this order.
			// Text that starts with "select" runs as a select even when a name in it holds
			// "update", and text matching none only produces the trace above.
			if (!query.trim().toLowerCase(Locale.ENGLISH).startsWith("select") &&
					(query.toLowerCase(Locale.ENGLISH).contains("insert") ||
					query.toLowerCase(Locale.ENGLISH).contains("update") ||
					query.toLowerCase(Locale.ENGLISH).contains("delete"))) {
				//action queries
				GlobalVars.database.query().runQueryUpdate(GlobalVars.database.getConnection(), query);
				// Reached only when the update call returns without throwing an SQLException.
				SystemMessages.addTrace("..success");
			}else if (query.toLowerCase(Locale.ENGLISH).contains("select")){
				//select queries
				ResultSet rs = GlobalVars.database.query().runQuerySelect(GlobalVars.database.getConnection(), query);
				SystemMessages.addTrace("..success");
				if (rs != null) {
					try {
						ResultSetMetaData meta = rs.getMetaData();
						int columnsCount = meta.getColumnCount();
						StringBuilder builderColNames = new StringBuilder();
						for (int col=1; col<=columnsCount; col++) {
							builderColNames.append(meta.getColumnName(col));
							builderColNames.append("\t");
						}
						SystemMessages.addTrace(builderColNames.toString());
						// Caps the rows written to the trace at 100; the header line with column
						// names, separated by tabs, is written first.
						int maxRows = 100;
						while (rs.next() && maxRows > 0) {
							maxRows--;
							StringBuilder builder = new StringBuilder();
							for (int col=1; col<=columnsCount; col++) {
								Object value = rs.getObject(col);
								builder.append(String.valueOf(value));
								builder.append("\t");
							}
							SystemMessages.addTrace(builder.toString());
						}
					} finally {
						// Closes the result set even when reading a row throws.
						rs.close();
					}
				}else {
					SystemMessages.addTrace("..nu exista rezultate. ResultSet null.");
				}
			}

		}catch(SQLException e) {
			// SQL failures are traced with their message and not rethrown, so the console loop
			// keeps running.
			SystemMessages.addTrace("..eroare query: " + e.getMessage());
		}
	}
	
	private static void handlePrinterStatusCmd() {
		// Prints each status line returned by CmdPrinterStatus straight to standard output.
		ArrayList<String> sysStatusList = CmdPrinterStatus.getPrinterStatus();
		for (String status : sysStatusList) {
			System.out.println(status);
		}
	}

	private static void handleSkipVanzari() {
		// Allowed only when Config.isDebugMode is set; otherwise an error trace is written and
		// nothing changes.
		if (!Config.isDebugMode) {
			SystemMessages.addTrace("error", "comanda valida doar in modul de test. Porniti aplicatia cu argumentul \"-test\"");
			return;
		}
		// Each call flips the flag, so running the command twice restores the previous setting.
		if (Config.isSkipPrintVanzariOn) {
			Config.isSkipPrintVanzariOn = false;
			SystemMessages.addTrace("skip-print-vanzari = OFF . Procesarea se face normal.");
		}else {
			Config.isSkipPrintVanzariOn = true;
			SystemMessages.addTrace("skip-print-vanzari = ON . Fisierul va fi procesat dar vanzarile nu se vor mai printa.");
		}
	}

	private static void clearPrinterErrors() {
		SystemMessages.addTrace("se actualizeaza statusul imprimantei: ");
		// Runs the pre-check first and then CheckPrint with a new PrinterError and 0, in that
		// order.
		JPrinterFunctions.preCheckPrinerErrors();
		JPrinterFunctions.CheckPrint(new PrinterError(), 0);
	}

	private static void checkPrinterErrors() {
		ActionResult result = JPrinterFunctions.checkPrinterErrors();
		// On failure, the error's message is used as the key for Messages.getMsg.
		if (result.isSucces) {
			SystemMessages.addTrace("Imprimanta nu indica erori.");
		}else {
			SystemMessages.addTrace("Eroare:");
			SystemMessages.addTrace("Tip: " + result.printerError.GetType());
			SystemMessages.addTrace("Msg: " + Messages.getMsg(result.printerError.GetMessage()));
		}
	}

	private static void workerState(String command) {
		// Sets GlobalVars.isWorkerOn; any other text leaves it unchanged.
		if (command.equals("process-off")) {
			SystemMessages.addTrace("worker = OFF . Procesarea tuturor fisierelor a fost suspendata.");
			GlobalVars.isWorkerOn = false;
		}else if (command.equals("process-on")){
			SystemMessages.addTrace("worker = ON. Procesarea tuturor fisierelor a fost reluata.");
			GlobalVars.isWorkerOn = true;
		}
	}

	private static void processFiles(String command) {
		if (command.equals("process-all")) {
			SystemMessages.addTrace("procesare toate tipurile de fisiere o singura data");
			CommandsManager.execAllCommandsAsDefined();
		}else if (command.equals("process-vanzari")) {
			SystemMessages.addTrace("procesare vanzari");
			// Any exception from the single sales run is traced with its stack trace so the
			// console loop survives it.
			try {
				CommandsManager.execCommand(CommandType.VANZARI);
			} catch (Exception e) {
				SystemMessages.addTrace(Utils.getMessageAndStackTrace(e));
			}
		}
	}

	private static void help() {
		System.out.println(Config.appTitle + "| Comenzi consola:");
		System.out.println(pad("process-off") + " -Suspenda procesarea fisierelor in modul automat");
		System.out.println(pad("process-on") + " -Porneste procesarea fisierelor in modul automat");
		System.out.println(pad("process-all") + " -Proceseaza totate fisierele de comanda o singura data");
		System.out.println(pad("process-vanzari") + " -Proceseaza fisierul de vanzari o singura data");
		System.out.println(pad("check-printer-errors") + " -Verifica si afiseaza daca imprimanta indica vreo eroare");
		System.out.println(pad("update-printer-status") + " -Reactualizeaza statusul imprimantei");
		System.out.println(pad("skip-print-vanzari") + " -Proceseaza fisierul VANZARI.TXT fara a printa.");
		System.out.println(pad("printer-status") + " -Afiseaza starile de sistem ale imprimantei");
		System.out.println(pad("cls") + " -Sterge tot textul din consola");
		System.out.println(pad("exit") + " -Inchide aplicatia");
	}
	
	/**
	 * Left-justifies the name to a width of 20, so "cls" is followed by 17 spaces; longer names
	 * stay as they are, and the input is returned unchanged if formatting throws.
	 */
	private static String pad(String str) {
		String newStr = str;
		try {
			newStr = String.format("%-20s", str);
		}catch(Exception e) {}
		return newStr;
	}
}
