package sytevel.presenters;

import java.awt.event.KeyEvent;
import java.util.Locale;

import sytevel.application.GlobalVars;
import sytevel.common.LoggerRom;
import sytevel.common.PublicSymbols;
import sytevel.common.Utils;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.security.Cryptography;
import sytevel.common.security.UserManager;
import sytevel.database.entities.User;
import sytevel.interfaces.ILoginView;

public class LoginPresenter {

    private ILoginView view; //interfata view-ului

    private Cryptography crypto;

    /*
    Drepturi necesare pentru a se permite
    accesul in sistem, setate in 'setupLogin'
     */
    private int requiredAccessRole;

    /*
    Constructor
    */
    public LoginPresenter(ILoginView view) {
        this.view = view;

        //creaza obiect pentru criptare
        crypto = new Cryptography();

    }

    /*
    Pregatire view login system
    */
    public void setupLogin(int requiredAccessRole) {

        //salvam gradul de acces necesar
        this.requiredAccessRole = requiredAccessRole;

        if (requiredAccessRole == 0)//Login fara inregistrare
        {
            //dezactiveaza optiunea de auto-remember
            view.setRemainLoggedInEnabled(false);

            //seteaza ca selectat
            view.setRemainLoggedInSelected(true);

            //nu indica drepturile necesare (scoate mesajul de drepturi necesare)
            view.setRequiredRights("");

        } else if (requiredAccessRole == -1) //Login in caz de forta majora, cu reinregistrare
        {
            //seteaza ca selectat
            view.setRemainLoggedInSelected(true);

            //nu indica drepturile necesare (scoate mesajul de drepturi necesare)
            view.setRequiredRights("");
        } else {
            String reqRightText = "Drept necesar: " + PublicSymbols.UserRight.getRightName(requiredAccessRole);

            //indica in UI drepturile necesare
            view.setRequiredRights(reqRightText);

            //seteaza ca deselectat
            view.setRemainLoggedInSelected(false);
        }
    }

    /*
    Handle key presses
     */
    public void handleKeyEvent(KeyEvent key) {
        //check for Enter pressed
        if (key.getKeyCode() == 10) {
            eventValidateCredentials();
        }
    }

	/*
	===================================================================================================
									EVENT 'Ok'
	===================================================================================================
	*/

    public void eventValidateCredentials() {

        SystemMessages.addTrace("Login: BTN: Ok");

        //setup try catch block
        try {
            //step 1: get data

            String username = view.getUsername().toUpperCase(Locale.ENGLISH);
            String password =  new String(view.getPassword());

            //Check first if user exist in db
            //GET user Data
            User user = (User) GlobalVars.database.query().getUsersDao().select(username);
            if (user == null) {
                Messanger.showWarnMsgBox("Nume de utilizator sau parola gresite.");
                return;
            }

            //Decrypt db stored pass
            String userPass = crypto.decrypt( user.password );

            //VERIFY USERNAME & PASSWORD

            if (userPass.equals(password) == false) {
                Messanger.showWarnMsgBox("Nume de utilizator sau parola gresite.");
                return;
            }

            //Check access rights
            if (this.requiredAccessRole != -1) {

                //check user rights
                if (user.hasRight(this.requiredAccessRole) == false) {
                    Messanger.showWarnMsgBox("Acest utilizator nu are drepturile necesare.");
                    return;
                }

            }

            //OK, utilizatorul are acces

            //LOG IN USER
            if (this.view.getRemainedLoggedIn()) {
                Messanger.showInfoMsgBox("Utilizatorul " + user.name + " s-a logat cu succes !");
                UserManager.getInstance().loginUser( user );
            } else {
                SystemMessages.add("Login: S-a permis accesul de catre: " + username +
                        " pentru: " + PublicSymbols.UserRight.getRightName(this.requiredAccessRole));
            }

            //OK
            //Close the View
            returnResult(true);
        } catch (Exception ex) {
            Messanger.showErrMessage("Eroare validare utilizator", 1, 1);
            LoggerRom.LogFile("login", "error", Utils.getMessageAndStackTrace(ex));
        }
    }

	/*
	===================================================================================================
									EVENT 'Anuleaza'
	===================================================================================================
	*/

    public void eventCancel() {
        SystemMessages.addTrace("Login: BTN: Anuleaza");

        returnResult(false);
    }

    /*
    ===================================================================================================
	HELPERS
	===================================================================================================
	*/

    /*
    Close view
    */
    public void returnResult(boolean result) {
        //setam valoarea proprietatii care este returnata
        view.returnResult(result);
    }
}
