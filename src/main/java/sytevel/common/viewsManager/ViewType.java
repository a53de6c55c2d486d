/*
 * Lists the screens the application can show; each constant names one view, and ViewsList compares
 * views by these constants when finding, fetching or removing them.
 */
package sytevel.common.viewsManager;

public enum ViewType 
{
    ABOUT,
    MAIN_MENU,
    MAIN_MENU_EUROPOS,
    ADMINISTRARE,
    SERVICE,
    SETTINGS,
    CONFIG_ELEMENTE_FISCALE,
    RAPOARTE,
    UTILITAR_STARI,
    RAPORT_PERIODIC,
    INREGISTRARE,
    SUME_SERTAR,
    METODE_DE_PLATA,
    LOADING,
    RAPORT_JURNAL_ELECRONIC,
    RAPORT_XML,
    VANZARI_POS,
    PRODUCTS,
    INPUT_DIALOG_BOX,
    LOGIN_VIEW,
    EUROPOSEXCHANGE,
    CURRENCIES,
    COUNTRIES,
    EXCHANGE_RATES,
    RAPOARTE_BNR,
    CERTIFICATE_ANAF
}
