/*
 * Stores user accounts in Users and their granted rights in UsersRights, with one row per user and
 * right id. Reads fetch the user rows first and then each user's right ids, adding them through
 * addRight. insert and update write the user row and its rights in one transaction. They roll back
 * on failure and restore auto-commit in finally. Statements are closed by hand as each one is
 * replaced, and closeStatement in finally closes the last. Errors are logged and reported as an
 * empty list, null or false.
 */
package sytevel.database.sqllite.dataAccessObjects;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.database.SqlUtils;
import sytevel.database.accessObjects.IDao;
import sytevel.database.entities.User;

public class UsersDao extends BaseDao implements IDao<User> {

    @Override
    public List<User> selectAll() {
        List<User> users = new ArrayList<>();
        String sql = "SELECT id, username, password, admin, hidden, insert_date, update_date " +
                      "FROM Users";
        // Declared outside the try so the finally block can close whichever statement is current
        // when an exception interrupts.
        PreparedStatement st = null;
        try{
            st = connection.prepareStatement(sql);
            ResultSet rsUsers =  st.executeQuery();
            while(rsUsers.next()) {
                User user = getUserFromResultSet(rsUsers);
                users.add(user);
            }
            st.close();
            // Rights are loaded with one query per user, after all user rows have been read into
            // the list.
            sql = "SELECT right_id FROM UsersRights WHERE user_id = ?";
            for (User user:users){
                st  = connection.prepareStatement(sql);
                st.setLong(1,user.id);
                ResultSet rsRights = st.executeQuery();

                while (rsRights.next()){
                    user.addRight(rsRights.getInt(1));
                }
                st.close();
            }

        }catch(Exception ex){
            LoggerRom.LogFile("selectAll users","error", Utils.getMessageAndStackTrace(ex));
        }finally{
            closeStatement(st);
        }
        return users;
    }
    @Override
    public User select(Object... params) {
        User user = null;
        PreparedStatement st = null;
        try{
            // With no arguments the method returns null without touching the database.
            if(params == null || params.length == 0)
                return null;
            // Only the first argument is used, and it must be a String. Any other type raises a
            // ClassCastException, which is logged, and null is returned.
            String name = (String)params[0];
            // Upper-cased with Locale.ENGLISH so the result does not depend on the default locale,
            // such as the Turkish dotted i. For example, "admin" is looked up as "ADMIN".
            name = name.toUpperCase(Locale.ENGLISH);

            String sql = "SELECT id, username, password, admin, hidden, insert_date, update_date FROM Users WHERE username = ?";
            st = connection.prepareStatement(sql);
            st.setString(1,name);
            ResultSet rs =  st.executeQuery();
            // Only the first matching row is used. When none matches, user stays null and is
            // returned after finally.
            if(rs.next()) {
                user = getUserFromResultSet(rs);
                st.close();
                sql = "SELECT right_id FROM UsersRights WHERE user_id = ?";
                st  = connection.prepareStatement(sql);
                st.setLong(1,user.id);
                ResultSet rsRights = st.executeQuery();
                while (rsRights.next()){
                    user.addRight(rsRights.getInt(1));
                }
                return user;
            }
        }catch(Exception ex){
            LoggerRom.LogFile("select user","error", Utils.getMessageAndStackTrace(ex));
        }finally{
            closeStatement(st);
        }
        return user;
    }

    @Override
    public boolean insert(User obj) {
        String sql = "INSERT INTO Users (username, password, admin, hidden, insert_date, update_date) VALUES (?,?,?,?,?,?)";
        PreparedStatement st = null;
        try{
            // The user row and its rights rows share one transaction, so a failed rights insert
            // also removes the new user.
            connection.setAutoCommit(false);
            st = connection.prepareStatement(sql);
            String currentDate  = SqlUtils.getCurrentDateTime();
            st.setString(1,obj.name);
            st.setString(2,obj.password);
            st.setBoolean(3,obj.isAdmin);
            st.setBoolean(4,obj.isHidden);
            st.setString(5,currentDate);
            st.setString(6,currentDate);
            st.executeUpdate();
            st.close();

            // Gives the id of the user just inserted on this connection, which the rights rows
            // need as user_id.
            st = connection.prepareStatement("SELECT last_insert_rowid()");
            long insertedId = -1;
            ResultSet rs = st.executeQuery();
            if(rs.next()){
                insertedId = rs.getLong(1);
            }
            st.close();
            sql = "INSERT INTO UsersRights (user_id, right_id, update_date) VALUES (?,?,?)";
            st = connection.prepareStatement(sql);
            // Adds one batched row per granted right id, each stamped with the same timestamp as
            // the user row.
            for(int rightId : obj.getRights()){
                st.setLong(1,insertedId);
                st.setInt(2,rightId);
                st.setString(3,currentDate);
                st.addBatch();
            }
            st.executeBatch();
            connection.commit();
            return true;
        }catch(Exception ex){
            LoggerRom.LogFile("insert user","error",Utils.getMessageAndStackTrace(ex));
            rollback();
            return false;
        }finally{
            // Runs after commit or rollback; the current statement is then closed if it is still
            // open.
            setAutoCommit(true);
            closeStatement(st);
        }
    }

    @Override
    public boolean update(User obj) {
        // hidden and insert_date are not written, so they keep their stored values.
        String sql = "UPDATE Users SET username = ?, password = ?, admin = ?, update_date = ? WHERE id = ?";
        PreparedStatement st = null;
        try{
            connection.setAutoCommit(false);
            st = connection.prepareStatement(sql);
            String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).format(new Date());
            st.setString(1,obj.name);
            st.setString(2,obj.password);
            st.setBoolean(3,obj.isAdmin);
            st.setString(4,currentDate);
            st.setLong(5,obj.id);
            st.executeUpdate();
            st.close();

            // Rights are replaced wholesale: all old rows are deleted and the current set is
            // reinserted, so after commit the stored rights match obj.getRights().
            sql = "DELETE FROM UsersRights WHERE user_id = ?";
            st = connection.prepareStatement(sql);
            st.setLong(1,obj.id);
            st.executeUpdate();
            st.close();
            sql = "INSERT INTO UsersRights (user_id, right_id, update_date) VALUES (?,?,?)";
            st = connection.prepareStatement(sql);
            for(int rightId : obj.getRights()){
                st.setLong(1,obj.id);
                st.setInt(2,rightId);
                st.setString(3,currentDate);
                st.addBatch();
            }
            st.executeBatch();
            connection.commit();
            return true;
        }catch(Exception ex){
            LoggerRom.LogFile("update user","error",Utils.getMessageAndStackTrace(ex));
            rollback();
            return false;
        }finally{
            setAutoCommit(true);
            closeStatement(st);
        }
    }

    @Override
    public boolean delete(User obj) {
        // Deletes the Users row by id, and returns false when the statement throws.
        String sql = "DELETE FROM Users WHERE id = ?";
        try (PreparedStatement st = connection.prepareStatement(sql)) {
            st.setLong(1,obj.id);
            st.executeUpdate();
            return true;
        }catch (Exception ex){
            LoggerRom.LogFile("delete user","error",Utils.getMessageAndStackTrace(ex));
        }
        return false;
    }


    /**
     * Reads columns by position, so it relies on the SELECTs in selectAll and select listing id,
     * username, password, admin, hidden, insert_date and update_date in that order.
     */
    private User getUserFromResultSet(ResultSet rs) throws SQLException {
        User user = new User();
        user.id         = rs.getLong(1);
        user.name       = rs.getString(2);
        user.password   = rs.getString(3);
        user.isAdmin    = rs.getBoolean(4);
        user.isHidden   = rs.getBoolean(5);
        user.insert_date= rs.getString(6);
        user.update_date= rs.getString(7);
        return user;
    }

    /**
     * st is null when preparing never ran. Close errors are swallowed so cleanup cannot replace
     * the method's result, and closing an already closed statement has no effect under JDBC.
     */
    private static void closeStatement(PreparedStatement st) {
        if (st == null)
            return;
        try {
            st.close();
        } catch (SQLException ignored) {
        }
    }
}
