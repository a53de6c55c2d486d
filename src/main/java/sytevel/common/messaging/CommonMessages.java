/*
 * Holds two public static, non-final message strings that any code may read or reassign.
 */
package sytevel.common.messaging;

public class CommonMessages {

	public static String MsgAtentie = "Atentie!";
	public static String MsgInterfataMinimizata = "Interfata a fost minimizata. Pentru a face vanzari inchideti interfata aplicatiei."; 
}
