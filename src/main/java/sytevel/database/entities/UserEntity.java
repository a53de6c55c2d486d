/*
 * User row with a rights list; hasRight matches only the exact id, with no catch-all value, and
 * throws NullPointerException if rights was never set.
 */
package sytevel.database.entities;

import java.util.List;

/**
 * Clasa entitate pentru utilizator
 */
public class UserEntity {

    public long id;
    public String name;
    public String password;
    public List<Integer> rights;
    public String insert_date;
    public String update_date;

    public boolean hasRight(int rightId) {

        for (int right : rights) {
            if (right == rightId) {
                return true;
            }
        }
        return false;
    }
}
