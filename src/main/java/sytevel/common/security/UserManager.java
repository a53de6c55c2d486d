/*
 * Keeps the logged-in user in GlobalVars.currentUser and decides, from users read through the
 * users DAO, whether the application may open and who may reach administration. It is a lazily
 * created singleton. At startup, requireUserLogin either offers to create a temporary user that
 * holds right 5 and opens administration, when no visible user holds right 0, or shows the login
 * dialog and exits if that fails. loginUserFromCommand checks credentials passed as parameters and
 * exits the application on a mismatch or an error. Right checks read currentUser, and
 * hasRightOrRequireLogin falls back to LoginView.
 */
package sytevel.common.security;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import sytevel.MainClass;
import sytevel.application.GlobalVars;
import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.PublicSymbols;
import sytevel.common.Utils;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;
import sytevel.database.entities.User;
import sytevel.views.Dialogs;
import sytevel.views.LoginView;

public class UserManager {
    
    private static UserManager instance;
    /**
     * Used to decrypt stored passwords so they can be compared with the plain text supplied.
     */
    private Cryptography crypto = new Cryptography();
    
    private UserManager() {
    }
    
    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }
    
    public void loginUserFromCommand(String username, String password) {
        try{
            User user = GlobalVars.database.query().getUsersDao().select(username);
            if (user == null) {
                sendResponseAndExit("Username sau parola incorecta.");
            }

            // The comparison is exact and case-sensitive, through String.equals on the decrypted
            // value.
            String userPass = crypto.decrypt(user.password);
            if (!userPass.equals(password)) {
                sendResponseAndExit("Username sau parola incorecta.");
            }

            // Right 0 is the same right that requireUserLogin demands before the application may
            // open.
            if (!user.hasRight(0)) {
                sendResponseAndExit("Utilizatorul nu are drepturile necesare.");
            }
            
            GlobalVars.currentUser = user;

            SystemMessages.addTrace("UsrM: logare prin parametrii, user: " + user.name);   
        } catch (Exception e) {
            LoggerRom.LogFile("loginUser", "error", Utils.getMessageAndStackTrace(e));
            sendResponseAndExit("Eroare la logare.");
        }
    }
    
    private void sendResponseAndExit(String message) {
        Messanger.showErrMessage(message, 2, 2);
        MainClass.ExitApp();
    }

    public void openAdministrationView() {
        // When no visible user holds right 5, administration opens without a login so that such a
        // user can be created; otherwise the current user must hold the right or log in.
        if (!anyUserHasRight(5)) {
            Messanger.showWarnMsgBox("Atentie! Nu exista nici un utilizator cu drepturi de administrare. Creati un utilizator cu drepturi de administrare!");
            ViewManager.getInstance().openViewAndCloseCurrent(ViewType.ADMINISTRARE);
        } else {
            if (hasRightOrRequireLogin(5)) {
                ViewManager.getInstance().openViewAndCloseCurrent(ViewType.ADMINISTRARE);
            }
        }
    }
    
    public void requireUserLogin() {
        if (GlobalVars.currentUser == null) {
            // Hidden users do not count here, because anyUserHasRight filters them out.
            if (!anyUserHasRight(0)) {
                createNewUserDialog();
            } else {
                if (!hasRightOrRequireLogin(0)) {
                    MainClass.ExitApp();
                }
            }
        }
    }
    
    /**
     * Returns false on an empty user table; hidden users are dropped before the rights are tested.
     */
    public boolean anyUserHasRight(int rightId) {
        List<User> users = GlobalVars.database.query().getUsersDao().selectAll();
        if (users.isEmpty()) {
            return false;
        }
        
        List<User> visibleUsers = new ArrayList();
        for (User user : users) {
            if (!user.isHidden) {
                visibleUsers.add(user);
            }
        }
        
        for (User user : visibleUsers) {
            if (user.hasRight(rightId)) {
                return true;
            } else {
                continue;
            }
        }    
        return false;
    }
    
    /**
     * Same filtering as anyUserHasRight, but it skips the user whose id matches exceptedUser, so
     * it is true only if some other visible user holds the right.
     */
    public boolean anyUserHasRightExcept(User exceptedUser, int rightId) {
        List<User> users = GlobalVars.database.query().getUsersDao().selectAll();
        if (users.isEmpty()) {
            return false;
        }
        
        List<User> visibleUsers = new ArrayList();
        for (User user : users) {
            if (!user.isHidden) {
                visibleUsers.add(user);
            }
        }
        
        for (User user : visibleUsers) {
            if (user.id == exceptedUser.id) {
                continue;
            }
            if (user.hasRight(rightId)) {
                return true;
            }
        }    
        return false;
    }

    /**
     * Unlike the two checks above, this count includes hidden users.
     */
    public int getCountUsersWithRight(int rightId) {
        List<User> users = GlobalVars.database.query().getUsersDao().selectAll();
        if (users.isEmpty()) {
            return 0;
        }
        
        int count = 0;
        for (User user : users) {
            if (user.hasRight(rightId)) {
                count++;
            }
        }    
        return count;
    }
    
    
    /**
     * In absenta unui user se va propune crearea unui user.
     */
    private void createNewUserDialog() {
        int result = Dialogs.showYesNoDialog("Atentie! Nu exista nici un utilizator ce poate deschide aplicatia. Doriti sa creati unul acum? ");
        // A result of 0 is taken as consent; any other answer shows an error and exits the
        // application.
        if (result == 0) {
            createTemporaryUser();
            ViewManager.getInstance().loadView(ViewType.MAIN_MENU);
            ViewManager.getInstance().openView(ViewType.ADMINISTRARE);
        } else {
            Messanger.showErrMsgBox("Aplicatia nu poate porni fara utilizator!");
            LoggerRom.LogFile("createNewUserDialog","warning", "No user with open app access exists.");
            MainClass.ExitApp();
        }
    }
    
    /**
     * Se creeaza un user temporar cu drept de administrare.
     */
    private void createTemporaryUser() {
        SystemMessages.addTrace("UsrM: creare user temporar");
        User tempUser = new User();
        tempUser.name = "Utilizator temporar";
        // The temporary user is only set as current and is not stored through the DAO here.
        tempUser.addRight(5);
        loginUser(tempUser);
    }
    
    public boolean hasRightOrRequireLogin(int requiredRight) {
        if (hasRight(requiredRight)) {
            return true;
        }
        SystemMessages.addTrace("UsrM: user nu are dreptul: " + PublicSymbols.UserRight.getRightName(requiredRight) + " - afisare login.");
        JFrame frame = new JFrame(Config.appTitle);
        // The result is whatever LoginView reports; the dialog gets a new frame titled with
        // Config.appTitle.
        if (LoginView.showDialog(frame, requiredRight)) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns false when nobody is logged in.
     */
    public boolean hasRight(int requiredRight) {
        if (GlobalVars.currentUser != null) {
            if (GlobalVars.currentUser.hasRight(requiredRight)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Afiseaza dialogul de logare pentru schimbarea utilizatorului.
     */
    public void changeUser() {
        JFrame frame = new JFrame(Config.appTitle);
        // The dialog's result is ignored; any change of user happens inside LoginView.
        LoginView.showDialog(frame, -1);
    }
    
    /**
     * Logheaza un utilizator.
     */
    public void loginUser(User user) {
        // Replaces the current user without checking rights; callers check before calling.
        GlobalVars.currentUser = user;
        SystemMessages.addTrace("UsrM: S-a logat user: " + user.name);
    }
}
