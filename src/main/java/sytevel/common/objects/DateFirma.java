/*
 * Company identity shown in report headers; its package-private fields are filled by
 * OpenOperatiuni in this package.
 */
package sytevel.common.objects;

public class DateFirma {

    String denumireFirma;
    String cui;
    String codStatistic;
    String Adresa;

    public DateFirma() {
    }

}
