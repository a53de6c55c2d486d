/*
 * Lists and updates rows of the Settings table, each holding a named string value with an enabled
 * flag and a description. selectAll maps every row through getSettingsFromResultSet, and update
 * rewrites one row by id. Errors are logged and become an empty list or false.
 */
package sytevel.database.sqllite.dataAccessObjects;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import sytevel.common.LoggerRom;
import sytevel.database.accessObjects.ISettingsDao;
import sytevel.database.entities.Setting;

public class SettingsDao extends BaseDao implements ISettingsDao {

    public SettingsDao(){
        super();
    }

    @Override
    public List<Setting> selectAll() {
        List<Setting> settings = new ArrayList<>();
        // Sorted by id, so callers get the settings in a stable order.
        String sql = "SELECT id, name, value, enabled, description FROM Settings order by id asc";
        try(PreparedStatement st = connection.prepareStatement(sql);
            ResultSet rs = st.executeQuery()){
            // Replaces the empty list only when the query succeeds, so a failure still returns an
            // empty list.
            settings = getSettingsFromResultSet(rs);
        }catch(Exception ex){
            LoggerRom.error(ex);
        }
        return settings;
    }

    private List<Setting> getSettingsFromResultSet(ResultSet rs) throws SQLException {
        List<Setting> settings = new ArrayList<>();
        while(rs.next()){
            Setting s = new Setting();
            s.id = rs.getLong("id");
            s.name = rs.getString("name");
            s.value = rs.getString("value");
            s.enabled = rs.getBoolean("enabled");
            s.description = rs.getString("description");
            settings.add(s);
        }
        return settings;
    }

    @Override
    public boolean update(Setting setting) {
        // Overwrites every column of the row with that id. The method returns false only when an
        // exception is thrown, not when no row matches.
        String sql = "Update Settings SET name=?, value=?, enabled=?, description=? WHERE id=?";
        try(PreparedStatement st = connection.prepareStatement(sql)){
            st.setString(1,setting.name);
            st.setString(2,setting.value);
            st.setBoolean(3,setting.enabled);
            st.setString(4,setting.description);
            st.setLong(5,setting.id);
            st.executeUpdate();
            return true;
        }
        catch (Exception ex){
            LoggerRom.error(ex);
            return false;
        }
    }
}
