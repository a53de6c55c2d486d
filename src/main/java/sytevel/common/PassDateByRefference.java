package sytevel.common;

import java.util.Date;

/**
 * Field d stays null until a called method sets it.
 */
public class PassDateByRefference {
	
	// Container pentru o data care poate fi modificata in metoda apelata si citita apoi de apelant
	public Date d;
}
