/*
 * Holds printer condition flags as public booleans, all starting false except Offline.
 */
package calnetro.containers;

public class PrinterStatusContainer {
		public boolean Offline;
		public boolean CoverOpen;
		public boolean FrontSwitchPressed;
		public boolean PapperEnd;
		public boolean PapperNearEnd;
		public boolean Error;
		public boolean MechanicalError;
		public boolean CutterError;
		public boolean UnrecoverableError;
		public boolean RecoverableError;
		
		public PrinterStatusContainer() {
			super();
			// Offline starts true, so a container that is never filled in reads as an offline
			// printer.
			Offline = true;
		}
	}
