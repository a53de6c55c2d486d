/*
 * Lifecycle contract for application variants: start, assets, commands, exit, and printer reset.
 */
package sytevel.application;

public interface IApplication {

	public void start();

	public void setApplicationAssets();

	public void setApplicationCommands();

	public void exit();

	public boolean resetPrinterConnection();

}
