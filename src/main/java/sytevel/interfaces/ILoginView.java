/*
 * Contract for the login dialog: it reads the username, the password as a char array and the
 * remain-logged-in choice, and receives the login result.
 */
package sytevel.interfaces;

public interface ILoginView {
    public String getUsername();
    public char[] getPassword();
    public boolean getRemainedLoggedIn();

    public void returnResult(boolean result);
    public void setRemainLoggedInEnabled(boolean enabled);
    public void setRemainLoggedInSelected(boolean selected);
    public void setRequiredRights(String requiredRights);
}
