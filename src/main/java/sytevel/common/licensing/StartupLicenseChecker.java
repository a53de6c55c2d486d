/*
 * Decides at startup whether the application may run. A successful license check is cached in
 * GlobalVars.isActivated; a failed one leads to an offer to register.
 */
package sytevel.common.licensing;

import javax.swing.JOptionPane;

import sytevel.MainClass;
import sytevel.application.GlobalVars;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;
import sytevel.views.Dialogs;

public class StartupLicenseChecker {

    /**
     * After the first success, later calls skip the license check and set isPreActivatedForClients
     * instead. A failed check clears the flag and shows the registration prompt before returning
     * false.
     */
    public static boolean appIsRegistred(){   
        if (GlobalVars.isActivated){
            GlobalVars.isPreActivatedForClients=true;
            return true;
        }
       
        if (ComputerInfo.checkActivation()){
            GlobalVars.isActivated=true;
            SystemMessages.addTrace("aplicatia este inregistrata");
            return true;      
        }else {
            GlobalVars.isActivated=false;
            showRegisterAppDialog();
            return false;
        }  
    }
    
    /**
     * Yes opens the registration view; any other dialog result exits the application.
     */
    private static void showRegisterAppDialog() {   
        int dialogResult = Dialogs.showYesNoDialog("Doriti sa inregistrati acum aplicatia?");
        if (dialogResult == JOptionPane.YES_OPTION) {
            ViewManager.getInstance().openView(ViewType.INREGISTRARE); 
        } else {
            MainClass.ExitApp();
        }
    }

}
