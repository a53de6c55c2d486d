package sytevel.common.viewsHelpers;

import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import sytevel.application.ApplicationAssets;
import sytevel.application.GlobalVars;
import sytevel.common.Config;
import sytevel.common.viewsManager.ViewManager;
import sytevel.views.Dialogs;

/**
 * Common elements methods for setting their properties depending on system
 * configuration
 * 
 */
public class ViewHelper {
	// app default screen settings
	public static Rectangle jframeDefaultSize = new Rectangle(0, 0, 720, 600);
	/**
	 * Shared by every frame passed to setDefaultProperties, so a change affects all of them.
	 */
	private static boolean isCenteredOnScreen = true;
	private static boolean isResizable = false;

	/**
	 * Set default properties for a jframe window
	 * 
	 * @param jframeView
	 *            a JFrame
	 */
	public static void setDefaultProperties(JFrame jframeView) {

		// setting screen default size
		jframeView.setBounds(jframeDefaultSize);

		// center the window on the screen
		if (isCenteredOnScreen) {
			// A null parent centers on the screen; this runs after setBounds so the final size is
			// used.
			jframeView.setLocationRelativeTo(null);
		}

		// Behavior on close icon pressed:
		// if SystemTray Supported, hide to tray, otherwise do nothing here
		// (the closing is handled by the window listener)
		if (Config.isSystemTraySupported) {
			// With a tray, closing only hides the frame and the listener from setDefaultEvents
			// closes all views; without one, nothing closes until the exit dialog decides.
			jframeView.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		} else {
			jframeView.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		}

		// resize enabled / disabled
		jframeView.setResizable(isResizable);

		setTitleUser(jframeView);
	}

	/**
	 * The user, date and POS parts are added only when currentUser is set, because
	 * getCurrentUsername dereferences it.
	 */
	public static void setTitleUser(JFrame jframeView) {
		if (GlobalVars.currentUser != null) {
			String title = Config.appTitle + getCurrentUsername() + getCurrentDate() + getCurrentPosNo();

			if (GlobalVars.isPreActivatedForClients) {
				title += " [ VERSIUNE PREACTIVATA A NU SE COMERCIALIZA ]";
			}

			jframeView.setTitle(title);
		} else {
			String title = Config.appTitle;

			if (GlobalVars.isPreActivatedForClients) {
				title += " [ VERSIUNE PREACTIVATA A NU SE COMERCIALIZA ]";
			}

			jframeView.setTitle(title);
		}
	}

	private static String getCurrentPosNo() {
		String posNo = " [Nr POS: " + Config.defNRPOS + " ]";
		return posNo;
	}

	/**
	 * Requires GlobalVars.currentUser to be non-null.
	 */
	public static String getCurrentUsername() {
		String user = " [Utilizator: " + GlobalVars.currentUser.name + " ]";
		return user;
	}

	public static String getCurrentDate() {
		// The date is read when this is called, so the title shows the date of the last
		// setTitleUser call.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		String currentDate = " [Data: " + sdf.format(new Date()) + " ] ";
		return currentDate;
	}

	/**
	 * Events for a jframe window: On closing
	 * 
	 * @param jframeView
	 *            a JFrame
	 */
	public static void setDefaultEvents(JFrame jframeView) {
		jframeView.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent windowEvent) {
				if (Config.isSystemTraySupported) {
					ViewManager.getInstance().closeAllViews();
				} else {

					Dialogs.showExitDialog();
				}
			}

			@Override
			public void windowIconified(WindowEvent evt) {
			}
		});
	}

	/**
	 * Take and set the default icon to a window
	 * 
	 * @param jframeView
	 *            a JFrame
	 */
	public static void setDefaultIcon(JFrame jframeView) {
		// getResource returns null when the image is not on the classpath.
		URL icoPath = ViewHelper.class.getResource("/Images/Icon.gif");
		ImageIcon imgicon = new ImageIcon(icoPath);
		jframeView.setIconImage(imgicon.getImage());
	}

	/**
	 * Get and set the especified asset
	 * 
	 * @param component
	 *            a Label
	 */
	public static void setImageIconAsset(JLabel component, ApplicationAssets.Asset assetType) {
		// icons can be : Asset - Icon

		switch (assetType) {
		case logoTitle:
			component.setIcon(ApplicationAssets.getLogoTitle());
			break;
		case logoFull:
			component.setIcon(ApplicationAssets.getLogoFull());
			break;
		// Any other asset leaves the label's icon unchanged.
		default:
			break;
		}
	}

	/**
	 * Set the default icon for all dialogs and views
	 * 
	 * @param jdialog
	 */
	public static void setDefaultIcon(JDialog jdialog) {
		URL icoPath = ViewHelper.class.getResource("/Images/Icon.gif");
		ImageIcon imgicon = new ImageIcon(icoPath);
		jdialog.setIconImage(imgicon.getImage());
	}

}
