/*
 * Four constants whose ordinals 0–3 match MsgType's DEF_TIP_MESAJ values.
 */
package sytevel.common.messaging;

public enum TipMesaje {
	Messagebox,Fisier_ERR,Ambele,Dinamic
}
