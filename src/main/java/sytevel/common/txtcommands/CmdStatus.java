/*
 * Integer status codes for text commands: FINISHED 0, NOT_EXECUTED 1.
 */
package sytevel.common.txtcommands;

public class CmdStatus {	
		public static int NOT_EXECUTED = 1;
		
		public static int FINISHED = 0;
}
