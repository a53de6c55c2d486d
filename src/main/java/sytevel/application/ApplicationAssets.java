/*
 * Lazily loads and caches Swing icons from the classpath under /Images, one static field per icon.
 * Each getter reads its resource on the first call and returns that same instance afterwards.
 * Application variants can replace the two logos through the setters, and a replacement wins
 * whether it comes before or after the first get.
 */
package sytevel.application;

import javax.swing.ImageIcon;

public class ApplicationAssets {

	public static enum Asset {
		logoTitle, logoFull;
	}

	/**
	 * Null until first requested or replaced; getLogoTitle fills it from the default resource.
	 */
	private static ImageIcon logoTitle = null;
	private static ImageIcon logoFull = null;

	private static ImageIcon printerConnOn = null;
	private static ImageIcon printerConnOff = null;

	/**
	 * The first call builds the icon and later calls return the cached object, so every caller
	 * shares one instance.
	 */
	public static ImageIcon getLogoTitle() {
		if (logoTitle == null)
			logoTitle = new ImageIcon(ApplicationAssets.class.getResource("/Images/LogoTitleRompos.png"));
		return logoTitle;
	}

	public static ImageIcon getLogoFull() {
		if (logoFull == null)
			logoFull = new ImageIcon(ApplicationAssets.class.getResource("/Images/LogoFullRompos.png"));
		return logoFull;
	}

	/**
	 * A null argument is ignored, so the field keeps its current icon or still lazy-loads the
	 * default.
	 */
	public static void setLogoTitle(ImageIcon image) {
		if (image != null)
			logoTitle = image;
	}

	public static void setLogoFull(ImageIcon image) {
		if (image != null)
			logoFull = image;
	}

	public static ImageIcon getPrinterConnOn() {
		if (printerConnOn == null)
			printerConnOn = new ImageIcon(ApplicationAssets.class.getResource("/Images/iconOn.png"));
		return printerConnOn;
	}

	public static ImageIcon getPrinterConnOff() {
		if (printerConnOff == null)
			printerConnOff = new ImageIcon(ApplicationAssets.class.getResource("/Images/iconOff.png"));
		return printerConnOff;
	}

}
