/*
 * Writes entries to the Log table and reads them back for a time window. Unlike the other DAOs it
 * does not call LoggerRom; any failure is answered with an empty list or false and no message.
 */
package sytevel.database.sqllite.dataAccessObjects;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import sytevel.database.SqlUtils;
import sytevel.database.accessObjects.ILogDao;
import sytevel.database.entities.LogEntity;

public class LogDao extends BaseDao implements ILogDao{

	@Override
	public List<LogEntity> select(String startDate, String stopDate) {
		List<LogEntity> errLogs = new ArrayList<LogEntity>();
		// Bounds are inclusive text comparisons against insert_date, so they need the format
		// SqlUtils.getCurrentDateTime produces. Rows come back oldest first.
		String sql = "SELECT id, insert_date, type, message FROM Log WHERE insert_date >= ? AND insert_date <= ? ORDER BY insert_date ASC";
		
		try (PreparedStatement st = connection.prepareStatement(sql))
		{
			st.setString(1, startDate);
			st.setString(2, stopDate);
			try (ResultSet rs = st.executeQuery())
			{
				errLogs = getErrLogsFromResultSet(rs);
			}
		}catch (Exception ex){
		
		}
		return errLogs;
	}

	private List<LogEntity> getErrLogsFromResultSet(ResultSet rs) throws SQLException {
		List<LogEntity> errLogs = new ArrayList<LogEntity>();
		while(rs.next())
		{
			LogEntity log = new LogEntity();
			log.id = rs.getLong("id");
			log.insert_date = rs.getString("insert_date");
			// type is an integer code here, unlike the text type in LogTraceDao.
			log.type = rs.getInt("type");
			log.message = rs.getString("message");
			errLogs.add(log);
		}
		return errLogs;
	}

	@Override
	public boolean insert(LogEntity log) {
		String sql = "INSERT INTO Log (type, message, insert_date) VALUES (?,?,?)";
		
		try (PreparedStatement st = connection.prepareStatement(sql))
		{
			// The timestamp is taken here, so any insert_date on the passed entity is not stored.
			String date = SqlUtils.getCurrentDateTime();
			st.setInt(1,  log.type);
			st.setString(2, log.message);
			st.setString(3, date);
			st.executeUpdate();
			return true;
		}catch (Exception ex){		
		}
		return false;		
	}
}
