/*
 * Names the four application variants the program can run as.
 */
package sytevel.application;

public enum ApplicationType {
	ROMPOS_TEXT, EUROPOS, BITPOS_ROMPOS, ROMPOS_CUSTOM;
}
