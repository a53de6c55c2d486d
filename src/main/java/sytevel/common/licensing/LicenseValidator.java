/*
 * Activates the application from a key the user enters. Validate normalises the key, decodes it
 * with ComputerInfo.decryptRealKey and compares the result with the machine key from
 * ComputerInfo.GeneratePrimaryKey. Only after a match does it write the key to the registry value
 * that ComputerInfo.checkActivation reads on later starts, then reads the value back to confirm
 * the write.
 */
package sytevel.common.licensing;

import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.messaging.Messanger;
import sytevel.windows.WinRegistry;

public class LicenseValidator {
    
    
    
    public boolean Validate(String licenceKey)
    {
        try{    
            String realkey = "";
            String primaryKey = "";
            String key = "";

            long[] arrModules = new long[24];
            
            PassDateByRefference validationDate=new PassDateByRefference();
           
                
            // Dashes, spaces and case are normalised so the key can be typed in groups; this
            // normalised form is what gets stored.
            realkey = licenceKey;
            realkey = realkey.replaceAll("-", "");
            realkey = realkey.replaceAll(" ", "");
            realkey = realkey.trim();
            realkey = realkey.toUpperCase();


            // Fewer than 25 characters can never hold the machine key; longer keys that still
            // decode too short fail in the decode attempt below.
            if (realkey.length() < 25){
                Messanger.showErrMessage("Cheie incorecta", 1, 1);
                return false;
            }
            
            try{
            primaryKey = ComputerInfo.decryptRealKey(realkey, validationDate, arrModules);
            }catch (Exception e){
                Messanger.showErrMessage("Cheie incorecta", 1, 1);
                return false;
            }
         
          
            // A null machine key makes toUpperCase throw, which the outer catch reports as an
            // error message.
            key = ComputerInfo.GeneratePrimaryKey(LicensingApplicationType.ROMPOS_TEXT).toUpperCase();
            if(!primaryKey.toUpperCase().equals(key)){
                Messanger.showErrMessage("Cheie incorecta", 1, 1);
                return false;
            }
                 
            
            if (!createRomposRegistryKey()){
                Messanger.showErrMessage("Inregistrarea aplicatiei nu s-a realizat ! Porniti aplicatia cu drepturi de administrator.",1,1);
                return false;
            }
            
            // HKEY_LOCAL_MACHINE, vederea 32-bit a registrului
            WinRegistry.writeStringValue(-2147483646, "SOFTWARE\\ROMPOS2000\\ID", "ID", realkey, 512);
            String registryKey = WinRegistry.readString(-2147483646, "SOFTWARE\\ROMPOS2000\\ID", "ID", 512);
            
            // The read-back is compared case-insensitively; a null read throws and is handled by
            // the outer catch.
            if (!registryKey.equalsIgnoreCase(realkey)) {
             Messanger.showErrMessage("Inregistrarea aplicatiei nu s-a realizat ! Porniti aplicatia cu drepturi de administrator.",1,1);
             return false;
            }
           
            
            Messanger.showInfoMsgBox("Aplicatia a fost activata. Va multumim pentru alegerea dumneavoastra!");
            return true;
        }
        catch (Exception e){
            LoggerRom.LogFile("Validate", "error", Utils.getMessageAndStackTrace(e));
            Messanger.showErrMessage(e.toString(),1,1);
            return false;
        }   
    
    }
    
    
    /**
     * Returns true when the ID value is already readable; otherwise it creates the key under a
     * path chosen by the JVM data model property, the WOW6432Node path for a 64-bit JVM and the
     * plain path for a 32-bit one. An unknown or missing property, or any exception, returns
     * false.
     */
    public boolean createRomposRegistryKey()
    {   
    
    try{
    String result = WinRegistry.readString(-2147483646, "SOFTWARE\\ROMPOS2000\\ID", "ID", 512);
    if (result!= null) return true;    
    if (System.getProperty("sun.arch.data.model").equals("64")){ WinRegistry.createKey(-2147483646, "SOFTWARE\\WOW6432Node\\ROMPOS2000\\ID"); return true; }
    else if (System.getProperty("sun.arch.data.model").equals("32")){ WinRegistry.createKey(-2147483646, "SOFTWARE\\ROMPOS2000\\ID"); return true; }
    else return false;
    }catch (Exception e){return false;}
    
       
    }
}
