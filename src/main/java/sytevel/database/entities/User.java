/*
 * User account data whose access is decided by a list of numeric rights. hasRight matches the
 * exact id, or any id when the list holds -2. Right 5 marks an administrator: addRight sets
 * isAdmin when 5 is added but never clears it, while setRights recomputes isAdmin from the new
 * list, so a list holding -2 also makes the user admin.
 */
package sytevel.database.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * Clasa entitate pentru utilizator
 */
public class User {

    public long id = 0;
    public String name;
    public String password;
    public String confirmedPassword;
    public boolean isAdmin;
    public boolean isHidden;
    public boolean isPassEncrypted;
    private List<Integer> rights = new ArrayList<Integer>();
    public String insert_date;
    public String update_date;

    public User() {
        isAdmin = false;
        isHidden = false;
        isPassEncrypted = false;
    }

    public boolean hasRight(int rightId) {

        // dreptul -2 le include pe toate
        for (int right : rights) {
            if (right == rightId || right == -2) {
                return true;
            }
        }
        return false;
    }

    public void addRight(int rightId) {
        rights.add(rightId);

        // dreptul 5 este de administrator
        if (rightId == 5) {
            isAdmin = true;
        }
    }

    public void setRights(List<Integer> rights) {
        // Keeps the caller's list itself, so later changes to that list alter this user's rights
        // without updating isAdmin; a null list makes hasRight throw.
        this.rights = rights;

        if (hasRight(5)) {
            isAdmin = true;
        }
        else {
            isAdmin = false;
        }
    }

    public List<Integer> getRights() {
        return rights;
    }
}
