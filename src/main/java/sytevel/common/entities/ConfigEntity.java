/*
 * Groups configuration values as public string fields, one per setting, such as comPort, ipAdress,
 * tipImprimanta, folderPath and databasePath. The constructor sets every field to an empty string,
 * so none is null until a caller assigns it.
 */
package sytevel.common.entities;

public class ConfigEntity
{
    public String comPort;
    public String multiplu;
    public String tipInterfata;
    public String tipMesaj;
    public String titlu;
    public String ipAdress;
    public String errorLang;
    public String nrPos;
    public String isPos;
    public String unitateDeMasura;
    public String mop;
    public String tipImprimanta;
    public String tipAplicatie;
    public String suspendareProces;
    public String caleLansareProces;
    public String notificariTray;
    public String folderPath;
    public String databasePath;
    public String showPosOnStartup;
    public String fullscreen;

    public ConfigEntity()
    {
        comPort = "";
        multiplu = "";
        tipInterfata = "";
        tipMesaj = "";
        titlu = "";
        ipAdress = "";
        errorLang = "";
        nrPos="";
        isPos="";
        unitateDeMasura="";
        mop="";
        tipImprimanta="";
        tipAplicatie="";
        suspendareProces="";
        caleLansareProces="";
        notificariTray="";
        folderPath="";
        databasePath="";
        showPosOnStartup="";
        fullscreen="";
    }


}
