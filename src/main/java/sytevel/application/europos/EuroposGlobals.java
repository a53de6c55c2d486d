/*
 * Process-wide currency list, empty until EuroposApp.loadData replaces it at normal startup.
 */
package sytevel.application.europos;

import java.util.ArrayList;
import java.util.List;

import sytevel.database.entities.Currency;

public class EuroposGlobals {
	
	public static List<Currency> currencies = new ArrayList<Currency>();

}
