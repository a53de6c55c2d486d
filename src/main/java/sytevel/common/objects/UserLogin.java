/*
 * Pairs a user entity with a stay-logged-in flag that defaults to false.
 */
package sytevel.common.objects;

import sytevel.database.entities.UserEntity;

public class UserLogin {
    public UserEntity user = new UserEntity();
    public boolean remainLoggedIn = false;
}
