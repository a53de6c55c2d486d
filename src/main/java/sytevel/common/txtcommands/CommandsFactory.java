/*
 * Maps each CommandType to a new ICommand implementation through one switch, so every call returns
 * a fresh object and no instance is shared between commands. Most types map to a Cmd class in the
 * general package, while FUNCTIIEXCHANGE and VANZARIEXCHANGE map to classes in the europos
 * package.
 */
package sytevel.common.txtcommands;

import java.security.InvalidParameterException;

import sytevel.application.europos.fctFile.ExchangeFctFunctions;
import sytevel.application.europos.vanzari.ReadEuroSaleFile;
import sytevel.application.general.CmdCertificatDigital;
import sytevel.application.general.CmdCopiereJurnalPeSd;
import sytevel.application.general.CmdDailyTotals;
import sytevel.application.general.CmdDisplayText;
import sytevel.application.general.CmdExitApp;
import sytevel.application.general.CmdInitializareJurnal;
import sytevel.application.general.CmdNefiscal;
import sytevel.application.general.CmdPrinterStatus;
import sytevel.application.general.CmdRapoarteXML;
import sytevel.application.general.CmdRaportDateIdentificare;
import sytevel.application.general.CmdRaportHash;
import sytevel.application.general.CmdRaportInitializare;
import sytevel.application.general.CmdRaportPeriodic;
import sytevel.application.general.CmdRaportX;
import sytevel.application.general.CmdRaportXJurnal;
import sytevel.application.general.CmdRaportZ;
import sytevel.application.general.CmdSertar;
import sytevel.application.general.CmdSqlScriptRunner;
import sytevel.application.general.CmdSume;
import sytevel.application.general.CmdWarnings;
import sytevel.application.general.fctFile.CmdFunctii;
import sytevel.application.general.vanzari.CmdVanzari;

public class CommandsFactory {
	/**
	 * A null commandType makes the switch itself throw NullPointerException before any case is
	 * tested.
	 */
	public ICommand getImplementation(CommandType commandType) {
		switch (commandType) {
		case RAPORT_Z: 
			return new CmdRaportZ();
		case RAPORT_X: 
			return new CmdRaportX();
		case DISPLAY_TEXT:
			return new CmdDisplayText();
		case VANZARI:
			return new CmdVanzari();
		case NEFISCAL:
			return new CmdNefiscal();
		case SERTAR:
			return new CmdSertar();
		case SUME:
			return new CmdSume();
		case FUNCTII:
			return new CmdFunctii();
		case CERTIFICAT_DIGITAL:
			return new CmdCertificatDigital();
		case COPIERE_JURNAL_PE_SD:
			return new CmdCopiereJurnalPeSd();
		case RAPORT_INITIALIZARE:
			return new CmdRaportInitializare();
		case INITIALIZARE_JURNAL:
			return new CmdInitializareJurnal();
		case RAPOARTE_XML:
			return new CmdRapoarteXML();
		case RAPORT_DATE_IDENTIFICARE:
			return new CmdRaportDateIdentificare();
		case RAPORT_HASH:
			return new CmdRaportHash();
		case RAPORT_JURNAL_X: 
			return new CmdRaportXJurnal();
		case RAPORT_PERIODIC_MFJE2018: 
			return new CmdRaportPeriodic();
		case STATUS_PRINTER:
			return new CmdPrinterStatus();
		case GET_WARNINGS: 
			return new CmdWarnings();
		case FUNCTIIEXCHANGE: 
			return new ExchangeFctFunctions();
		case VANZARIEXCHANGE:
			return new ReadEuroSaleFile();
		case EXIT_APP:
			return new CmdExitApp();
		case RUN_SQL_SCRIPT:
			return new CmdSqlScriptRunner();
		case DAILY_TOTALS:
			return new CmdDailyTotals();
		// Any CommandType constant without a case here fails with InvalidParameterException
		// carrying its name, such as "Command type is not defined: X" for a constant X, so a new
		// type needs a case here before it can run.
		default:
			throw new InvalidParameterException("Command type is not defined: " + commandType.name());
		}
	}
}
