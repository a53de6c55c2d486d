/*
 * Drives the user administration screen: it loads users from the database into a cached list,
 * passes only the non-hidden ones to the view, and turns button events into validation, password
 * encryption and insert, update or delete calls. The addNewUser flag decides whether a save reads
 * a fresh user from the form or edits the selected one. The new-user event sets it, and cancel or
 * a successful save clears it. The cached list must be loaded before any save, because the
 * duplicate-name check, the first-user auto-login and the exit checks all read it.
 */
package sytevel.presenters;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

import sytevel.application.GlobalVars;
import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.security.Cryptography;
import sytevel.common.security.UserManager;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;
import sytevel.database.entities.User;
import sytevel.interfaces.IAdministrationView;
import sytevel.views.Dialogs;

public class AdministrationPresenter {
	IAdministrationView view;
	Cryptography crypt;
	/**
	 * Every user from the last loadUsers call, hidden ones included; it stays null until loadUsers
	 * runs, so saving, exiting and opening registration depend on that call coming first.
	 */
	List<User> users;
	boolean addNewUser;
	
	public AdministrationPresenter(IAdministrationView view) {
		this.view = view;
		crypt = new Cryptography();
		addNewUser = false;
	}
	
	public void loadUsers() {
		users = GlobalVars.database.query().getUsersDao().selectAll();
		List<User> viewableUsers = new ArrayList<>();
		for(User user : users) {
			// Hidden users stay in the cached list for the duplicate-name check but never reach
			// the view.
			if(!user.isHidden)
				viewableUsers.add(user);
		}
		view.setUserList(viewableUsers);
		view.clearUserInfo();
		view.allowUserInput(false);
	}
	
	public void eventNewUser() {
		SystemMessages.addTrace("AdminV: BTN: user nou");
		view.setSelectedUser(null);
		addNewUser = true;
		view.clearUserInfo();
		view.allowUserInput(true);
	}
	
	public void eventModifyUser() {
		SystemMessages.addTrace("AdminV: BTN: modifica user");
		User user = view.getSelectedUser();
		if(user != null)
			view.allowUserInput(true);
		else
			Messanger.showWarnMsgBox("Alegeti un utilizator!");
	}
	
	public void eventSaveUser() {
		SystemMessages.addTrace("AdminV: BTN: salveaza user");
		
		User user = new User();
		// A new user comes straight from the form; otherwise the selected user object is edited in
		// place with the form's values.
		if(addNewUser)
			user = view.getUser();
		else
			user = getModifiedCurrentUser();
		if(verifyUser(user)) {
			if(!user.isPassEncrypted) //pentru ca la modificare exista situatii cand parola nu trebuie reencriptata
				user = encryptUserPassword(user);
			saveUserToDb(user);
		}
	}
	
	private User getModifiedCurrentUser() {
		User currentUser = view.getSelectedUser();
		User modifiedUserData = view.getUser();
		currentUser.name = modifiedUserData.name;
		currentUser.setRights(modifiedUserData.getRights());
		// The form shows eight asterisks in place of a saved password, so getting that text back
		// means the password was not changed. The stored encrypted value is kept and copied into
		// confirmedPassword so the equality check in verifyUser passes, and isPassEncrypted keeps
		// it from being encrypted a second time.
		if(modifiedUserData.password.equals("********")) {
			currentUser.confirmedPassword = currentUser.password;
			currentUser.isPassEncrypted = true;
		} else {
			currentUser.password = modifiedUserData.password;
			currentUser.confirmedPassword = modifiedUserData.confirmedPassword;
			currentUser.isPassEncrypted = false;
		}
		return currentUser;
	}
	
	/**
	 * Replaces the plain password with its encrypted form on the same object; on failure it logs,
	 * shows an error and returns null, which saveUserToDb then treats as a failed save.
	 */
	private User encryptUserPassword(User user) {
		try {
			user.password = crypt.encrypt(user.password);
			return user;
		} catch (Exception e) {
			LoggerRom.LogFile("eventSaveUser", "error", Utils.getMessageAndStackTrace(e));
			Messanger.showErrMsgBox("Utilizatorul nu a putut fi salvat. Va rugam sa reincercati.");
			return null;
		}
	}
	
	private void saveUserToDb(User user) {
		boolean result = false;
		if(user != null) {
			// Names are stored upper-cased with a fixed English locale so the result does not
			// depend on the machine's default locale, and the duplicate check in verifyUser
			// compares against this form.
			user.name = user.name.toUpperCase(Locale.ENGLISH);
			// An id of 0 marks a user not yet in the database, so it is inserted; any other id is
			// updated.
			if(user.id == 0)
				result = GlobalVars.database.query().getUsersDao().insert(user);
			else
				result = GlobalVars.database.query().getUsersDao().update(user);
		}
		if(result) {
			Messanger.showInfoMsgBox("Utilizatorul a fost salvat cu succes.");
			// Must run before loadUsers, because autoLoginIfFirstUser recognises a first user by
			// the cached list still being empty from before this save.
			handleAutologinsIfNecessary(user);
			loadUsers();
			addNewUser = false;
			SystemMessages.addTrace( "S-a creat utilizatorul: " + user.name);
		} else {
			Messanger.showErrMsgBox("Utilizatorul nu a putut fi salvat. Va rugam sa reincercati.");		
		}
	}

	private void handleAutologinsIfNecessary(User user) {//intai autologarea primului user creat
		if(!autoLoginIfFirstUser(user))//altfel, daca s-a salvat user-ul curent, acesta se relogheaza
			if(user.name.equals(GlobalVars.currentUser.name) || (user.id != 0 && user.id == GlobalVars.currentUser.id))
				reLogInCurrentUser(user);
	}
	
	//relogheaza user-ul curent dupa ce datele lui au fost modificate
	private void reLogInCurrentUser(User user) {
		try {
			SystemMessages.addTrace("AdminV: user curent modificat, se relogheaza automat");
			user.password = crypt.decrypt(user.password); //refoloseste parola din baza de date
			UserManager.getInstance().loginUser(user);
		} catch (Exception ex) {
			// A failed relogin is only logged; the save itself has already succeeded by this
			// point.
			LoggerRom.error(ex);
		}
	}
	
	//lista de useri a fost incarcata inainte de salvare; daca este goala, user-ul salvat este primul si se logheaza automat
	private boolean autoLoginIfFirstUser(User user) {
		if(users.isEmpty()) {
			try {
				SystemMessages.addTrace("AdminV: autologare prin parametrii");
				user.password = crypt.decrypt(user.password); //refoloseste parola din baza de date
				UserManager.getInstance().loginUser(user);
				Messanger.showInfoMsgBox("Sunteti acum logat ca: " + user.name);
				view.refreshCurrentUser();
				return true;
			} catch (Exception e) {
				LoggerRom.error(e);
				return false;
			}
		} else 
			return false;
	}

	/**
	 * Runs the checks in a fixed order and stops at the first failure with a warning. For example,
	 * a new user with name ana, password abc and a matching confirmation passes the empty-field
	 * and reserved-name checks but is rejected by the four-character minimum.
	 */
	private boolean verifyUser(User user) {
		if(user == null)
			return false;
		if(user.name.equals("")) {
			Messanger.showWarnMsgBox("Numele nu este completat!");
			return false;
		}
		if(user.name.toUpperCase(Locale.ENGLISH).equals("SERVICEMASTER")) {
			Messanger.showWarnMsgBox("Numele este invalid! Alegeti alt nume.");
			return false;
		}
		if(user.password.equals("")) {
			Messanger.showWarnMsgBox("Parola nu este completata!");
			return false;
		}
		
		if(user.confirmedPassword.equals("")) {
			Messanger.showWarnMsgBox("Confirmati parola!");
			return false;
		}
		
		if(user.password.length() < 4) {
			Messanger.showWarnMsgBox("Parola trebuie sa aiba minim 4 caractere!");
			return false;
		}
		
		if(!user.password.equals(user.confirmedPassword)) {
			Messanger.showWarnMsgBox("Parola din campul confirma este diferita din cea din campul parola!");
			return false;
		}
		
		if(user.password.equals("********")) { //textul afisat in locul parolei salvate nu poate fi folosit ca parola
			Messanger.showWarnMsgBox("Parola este invalida. Alegeti o alta parola!");
			return false;
		}
		if(user.getRights().isEmpty()) {
			Messanger.showWarnMsgBox("Utilizatorul nu are nici un drept! Trebuie sa alegeti minim un drept de acces.");
			return false;
		}
		// The name is checked against all users including hidden ones, except the edited user
		// itself. Input is upper-cased to match the stored form.
		for(User existingUser: users) {
			if(existingUser.id != user.id && user.name.toUpperCase(Locale.ENGLISH).equals(existingUser.name)) {
				Messanger.showWarnMsgBox("Acest utilizator exista deja. Alegeti un alt nume de utilizator.");
				return false;
			}
		}
		
		return mandatoryVerifications(user);
	}
	
	//dreptul 5 = administrare, dreptul 0 = deschiderea aplicatiei
	private boolean mandatoryVerifications(User user) {
		// Saving is allowed when some other user keeps the right or the saved user has it, so
		// taking the administration right away from the only administrator is refused.
		if(!UserManager.getInstance().anyUserHasRightExcept(user, 5) && !user.hasRight(5)) {
			Messanger.showWarnMsgBox("Operatie nepermisa! Trebuie sa existe cel putin un utilizator cu drepturi de administrare.");
			return false;
		}
		if(!UserManager.getInstance().anyUserHasRightExcept(user, 0) && !user.hasRight(0)) {
			Messanger.showWarnMsgBox("Operatie nepermisa! Trebuie sa existe cel putin un utilizator cu drepturi de deschidere a aplicatiei.");
			return false;
		}
		return true;
	}
	
	public void eventDeleteUser() {
		SystemMessages.addTrace("AdminV: BTN: sterge user");
		User user = view.getSelectedUser();
		if(user == null)
			return;
		
		int result = Dialogs.showYesNoDialog("Doriti sa stergeti utilizatorul " + user.name + " ?");
		if(result == JOptionPane.YES_OPTION) {
			// The rights check runs only after the deletion has been confirmed.
			if(canDelete(user))
				deleteUserFromDb(user);
		}
	}

	private void deleteUserFromDb(User user) {
		boolean deleteOk = GlobalVars.database.query().getUsersDao().delete(user);
		if(deleteOk) {
			Messanger.showInfoMsgBox("Utilizatorul " + user.name + " a fost sters cu succes.");
			loadUsers();
		} else {
			Messanger.showErrMsgBox("A aparut o eroare la stergerea utilizatorului. Va rugam sa reincercati.");
		}
	}

	/**
	 * Unlike mandatoryVerifications, the deleted user's own rights do not count here, so some
	 * other user must hold each right.
	 */
	private boolean canDelete(User user) {
		if(!UserManager.getInstance().anyUserHasRightExcept(user, 5)) {
			Messanger.showWarnMsgBox("Operatie nepermisa! Trebuie sa existe cel putin un utilizator cu drepturi de administrare.");
			return false;
		}
		if(!UserManager.getInstance().anyUserHasRightExcept(user, 0)) {
			Messanger.showWarnMsgBox("Operatie nepermisa! Trebuie sa existe cel putin un utilizator cu drepturi de deschidere a aplicatiei.");
			return false;
		}
		return true;
	}

	public void eventCancel() {
		SystemMessages.addTrace("AdminV: BTN: anuleaza");
		view.allowUserInput(false);
		// Refills the form from the selected user, discarding unsaved edits; right after
		// eventNewUser this is null, since that event cleared the selection.
		User user = view.getSelectedUser();
		view.setUser(user);
		addNewUser = false;
	}

	public void eventUserSelected() {
		User user = view.getSelectedUser();
		view.setUser(user);
	}

	public void eventExit() {
		SystemMessages.addTrace("AdminV: BTN: inapoi");
		if(verifyRequiredUsers()) {
			ViewManager.getInstance().closeViewAndOpenPrevious();
		}
	}
	
	public void eventOpenRegisterApp() {
		if(verifyRequiredUsers()) {
			ViewManager.getInstance().openViewAndCloseCurrent(ViewType.INREGISTRARE);
		}
	}
	
	/**
	 * Leaving the screen requires at least one user in the cached list and, among all users, at
	 * least one holder of each of rights 5 and 0.
	 */
	private boolean verifyRequiredUsers() {
		if(users.isEmpty()) {
			Messanger.showWarnMsgBox("Operatie nepermisa! Trebuie sa creati intai un utilizator!");
			return false;
		}
		if(!UserManager.getInstance().anyUserHasRight(5)) {
			Messanger.showWarnMsgBox("Operatie nepermisa! Trebuie sa existe cel putin un utilizator cu drepturi de administrare!");
			return false;
		}
		if(!UserManager.getInstance().anyUserHasRight(0)) {
			Messanger.showWarnMsgBox("Operatie nepermisa! Trebuie sa existe cel putin un utilizator cu drepturi de deschidere a aplicatiei!");
			return false;
		}
		return true;
	}
}
