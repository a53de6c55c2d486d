/*
 * Numeric codes: message severity bytes, with WARN above the three error levels so a "tip < WARN"
 * test picks errors, the Config.defTipMesajRaspuns output modes, and the per-call dynamic targets.
 */
package sytevel.common.messaging;

public class MsgType {
	
	public static final byte WARN = 3;
	public static final byte ERR_LVL1 = 0;
	public static final byte ERR_LVL2 = 1;
	public static final byte ERR_FATAL = 2;

	public static final int DEF_TIP_MESAJ_MSGBOX = 0; 
	public static final int DEF_TIP_MESAJ_SCRIE_ERR_TXT = 1; 
	public static final int DEF_TIP_MESAJ_AMBELE = 2; 
	public static final int DEF_TIP_MESAJ_DINAMIC = 3; 

	public static final int SHOW_IN_MSGBOX = 1;	
	public static final int SHOW_IN_ERRTXT = 2;		
}
