/*
 * Reads the figures for a given date: an operations summary plus purchase and sale transactions,
 * each returned as one aggregate object of its own type.
 */
package sytevel.database.accessObjects;

import java.util.Date;

import sytevel.common.objects.BnrCumparariNerezidenti;
import sytevel.common.objects.BnrOperatiuni;
import sytevel.common.objects.BnrVanzariNerezidenti;

public interface IBnrRaportDao 
{
    BnrOperatiuni               getOperatiuni(Date date);
    BnrCumparariNerezidenti     getTanzactiiCumparare(Date date);
    BnrVanzariNerezidenti       getTanzactiiVanzare(Date date);
}
