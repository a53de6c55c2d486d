/*
 * Selects which transport LinkLayer builds: a TCP socket or a serial port.
 */
package calnetro.communication;

public enum LINK_TYPE {
     LINK_ETHERNET,
     LINK_SERIAL 
}
