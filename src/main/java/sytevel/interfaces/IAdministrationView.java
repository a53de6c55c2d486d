/*
 * Contract for the user administration screen: it shows the user list, exposes the selected and
 * edited user, and enables or clears the input fields.
 */
package sytevel.interfaces;

import java.util.List;

import sytevel.database.entities.User;

public interface IAdministrationView {
    public void setUserList(List<User> users);
    public User getSelectedUser();
    public void setSelectedUser(User user);
    public void allowUserInput(boolean allow);
    public User getUser();
    public void setUser(User user);
    public void refreshCurrentUser();
    public void clearUserInfo();
}
