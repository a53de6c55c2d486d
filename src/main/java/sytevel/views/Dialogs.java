package sytevel.views;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import sytevel.MainClass;
import sytevel.common.Config;
import sytevel.common.messaging.Messanger;

/**
 * Static helpers for modal confirmation dialogs.
 */
public class Dialogs {
	
	/**
	 * Shows alert to confirm application exit
	 */
	public static void showExitDialog() {
		// A new frame that is never shown serves as the parent.
		JFrame parent = new JFrame();
		int closeResponse = JOptionPane.showConfirmDialog(
				parent, "Doriti sa iesiti din program?", Config.appTitle,
				JOptionPane.YES_NO_OPTION);
		parent.dispose();
		
		// Any answer but Yes, including closing the dialog, keeps the application running.
		if (closeResponse == JOptionPane.YES_OPTION)
			MainClass.ExitApp();
	}
	
	
	/**
	 * Shows Yes/No dialog with message parsed to fit dialog.
	 * @param msg message to show
	 * @return Yes = JOptionPane.YES_OPTION = 0<br>
	 * No = JOptionPane.NO_OPTION = 1
	 */
	public static int showYesNoDialog(String msg) {
		String formattedMsg = Messanger.formatMessage(msg);
		JFrame parent = new JFrame();
		int answear = JOptionPane.showConfirmDialog(parent, formattedMsg, Config.appTitle,
				JOptionPane.YES_NO_OPTION);
		parent.dispose();
		// Returns CLOSED_OPTION (-1) when the dialog is closed without an answer.
		return answear;	
	}
}
