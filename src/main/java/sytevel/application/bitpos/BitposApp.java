/*
 * Runs the Bitpos variant by forwarding start, exit, command setup and printer reset to one owned
 * SyteVelApp. The only behaviour of its own is installing Bitpos logos into ApplicationAssets,
 * which the wrapped app then reads like any other logo.
 */
package sytevel.application.bitpos;

import javax.swing.ImageIcon;

import sytevel.application.ApplicationAssets;
import sytevel.application.IApplication;
import sytevel.application.rompos.SyteVelApp;
import sytevel.common.messaging.SystemMessages;

/**
 * Bitpos variant: delegates every call to a SyteVelApp and only swaps in its own logos.
 */
public class BitposApp implements IApplication {
	/**
	 * Created along with each BitposApp, and it holds all the running state the forwarded calls
	 * use.
	 */
	SyteVelApp rompos = new SyteVelApp();

	public BitposApp() {
		SystemMessages.addTrace("aplicatie: Bitpos");
	}

	@Override
	public void start() {
		rompos.start();
	}

	@Override
	public void setApplicationAssets() {
		// Both icons are freshly constructed and never null, so the setters always replace the
		// default logos.
		ApplicationAssets.setLogoTitle(new ImageIcon(ApplicationAssets.class.getResource("/Images/LogoTitleBitpos.png")));
		ApplicationAssets.setLogoFull(new ImageIcon(ApplicationAssets.class.getResource("/Images/LogoFullBitpos.png")));
	}

	@Override
	public void exit() {
		rompos.exit();
	}

	@Override
	public void setApplicationCommands() {
		rompos.setApplicationCommands();
	}

	@Override
	public boolean resetPrinterConnection() {
		// Resetting returns whatever setPrinter(false) on the wrapped app reports.
		return rompos.setPrinter(false);
	}
}
