/*
 * Routes application messages to the log, to the SystemMessages history, and to a Swing dialog, a
 * response file, or both. The showErrMessage overloads all end in the four-argument form, which
 * first logs through LogMsg and then branches on Config.defTipMesajRaspuns (codes in MsgType). The
 * box helpers always show a dialog and record the text in SystemMessages with a trace, while
 * showMessageBox records only a trace and shows its dialog in every mode except file-only. Each
 * dialog gets a fresh JFrame as parent and HTML-wrapped text from formatMessage.
 */
package sytevel.common.messaging;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.entities.PrinterError;
import sytevel.common.filesProcessors.AtomicFileWriter;

public class Messanger {

	public static void showErrMessage(PrinterError printerError, int tipMesajDinamic) {
		showErrMessage(Messages.getMsg(printerError.GetMessage()), printerError.GetType(), tipMesajDinamic);
	}

	public static void showErrMessage(String msg, int tip, int tipMesajDinamic) {
		showErrMessage(msg, tip, Config.appTitle, tipMesajDinamic);
	}

	// 0=print messagebox; 1= print err.txt; 2=afiseaza ambele; 3=dinamic
	// locatie : numele componentei unde apare problema
	// tip: tipul mesajului (vezi MsgType)
	public static void showErrMessage(String msg, int tip, String location, int tipMesajDinamic) {
		
		// A blank message skips logging and output alike, so an unknown name that Messages.getMsg
		// turns into "" produces no effect.
		if (msg.trim().equals(""))
			return;

		// log mesaj
		LogMsg(msg, tip, location);

		// in functie de tip, afiseaza mesajul
		if (Config.defTipMesajRaspuns == 0) {
			JFrame frame = new JFrame();
			JOptionPane.showMessageDialog(frame, formatMessage(msg), Config.appTitle, JOptionPane.WARNING_MESSAGE);
		} else if (Config.defTipMesajRaspuns == 1) // 1- fisier
		{
			writeResponseMsgFile(msg, tip);
		} else if (Config.defTipMesajRaspuns == 2) // 2 - ambele
		{
			writeResponseMsgFile(msg, tip);
			JOptionPane.showMessageDialog(new JFrame(), formatMessage(msg), Config.appTitle,
					JOptionPane.WARNING_MESSAGE);
		} else if (Config.defTipMesajRaspuns == 3) // 3-dinamic
		{
			// In dynamic mode the caller picks the target: 1 shows a box, 2 writes the file, and
			// any other value only logs.
			if (tipMesajDinamic == MsgType.SHOW_IN_MSGBOX) // 1 - afiseaza in tip message box
			{
				JOptionPane.showMessageDialog(new JFrame(), formatMessage(msg), Config.appTitle,
						JOptionPane.WARNING_MESSAGE);
			} else if (tipMesajDinamic == MsgType.SHOW_IN_ERRTXT) // 2- afiseaza in fisier err
			{
				writeResponseMsgFile(msg, tip);
			}
		}
	}

	public static void showWarnMsgBox(String message) {

		SystemMessages.add("warn", message);
		JFrame frame = new JFrame();
		JOptionPane.showMessageDialog(frame, formatMessage(message), Config.appTitle,
				JOptionPane.WARNING_MESSAGE);
	}

	public static void showErrMsgBox(String message) {
		SystemMessages.add("error", message);
		JFrame frame = new JFrame();
		JOptionPane.showMessageDialog(frame, formatMessage(message), Config.appTitle,
				JOptionPane.ERROR_MESSAGE);
	}

	public static void showInfoMsgBox(String message) {
		SystemMessages.add("info", message);
		JFrame frame = new JFrame();
		JOptionPane.showMessageDialog(frame, formatMessage(message), Config.appTitle,
				JOptionPane.INFORMATION_MESSAGE);
	}
	
	public static void showMessageBox(String message, int type) {
		SystemMessages.addTrace(message);
		// Modes 0, 2 and 3 show the dialog; mode 1 (file only) records the trace without showing
		// anything.
		if (Config.defTipMesajRaspuns == MsgType.DEF_TIP_MESAJ_MSGBOX || Config.defTipMesajRaspuns == MsgType.DEF_TIP_MESAJ_AMBELE || Config.defTipMesajRaspuns == MsgType.DEF_TIP_MESAJ_DINAMIC) {
			JFrame frame = new JFrame();
			JOptionPane.showMessageDialog(frame, formatMessage(message), Config.appTitle, type);
		}
	}
	
//-----------------------------------------------------------------------------------------------
	private static void LogMsg(String msg, int tip, String location) {

		// Only WARN is logged as "warning"; every other code, including unknown ones, is logged as
		// an error. The SystemMessages entry is added without a trace.
		switch (tip) {
		case MsgType.WARN:
			LoggerRom.LogFile(location, "warning", msg);
			SystemMessages.add("warn", msg, false);
			break;
		default:
			LoggerRom.LogFile(location, "error", msg);
			SystemMessages.add("error", msg, false);
			break;
		}
	}
//-----------------------------------------------------------------------------------------------
	private static void writeResponseMsgFile(String msg, int tip) {

		// For example, tip 0 with message "X" gives "0\tX", written to ERR.TXT because 0 < WARN
		// (3); tip 3 goes to WARN.TXT.
		String content = tip + "\t" + msg;
		File file = null;

		if (tip < MsgType.WARN)
			file = new File(Config.workFolderPath + File.separator + "ERR.TXT");
		else
			file = new File(Config.workFolderPath + File.separator + "WARN.TXT");

		try {
			AtomicFileWriter.write(file, content);
		} catch (Exception ex) {			
			// A write failure is only logged, so callers never see the exception.
			LoggerRom.LogFile("writeFileErrTxt", "error", msg + ex.getMessage());
		}

	}
//-----------------------------------------------------------------------------------------------	
	public static String formatMessage(String message) {
		// Wrapping the text in HTML with a 200px paragraph makes JOptionPane wrap long messages
		// instead of drawing one wide line.
		String formattedMessage = "<html><body><p style='width: 200px;'>";

		formattedMessage += message; 
		formattedMessage += "</p></body></html>";

		return formattedMessage;
	}
}
