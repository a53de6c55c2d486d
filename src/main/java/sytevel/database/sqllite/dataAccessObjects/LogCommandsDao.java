/*
 * Records command log entries in LogCommands and reads them back for a time window. Each statement
 * is closed in a finally block. Failures are logged through LoggerRom and answered with an empty
 * list or false.
 */
package sytevel.database.sqllite.dataAccessObjects;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import sytevel.common.LoggerRom;
import sytevel.database.SqlUtils;
import sytevel.database.accessObjects.ILogCommands;
import sytevel.database.entities.LogCommandsEntity;

public class LogCommandsDao extends BaseDao implements ILogCommands {

	@Override
	public List<LogCommandsEntity> select(String startDate, String stopDate) {
		List<LogCommandsEntity> cmdLogs = new ArrayList<LogCommandsEntity>();
		// Both bounds are inclusive and compared as text, so they must use the same format that
		// insert writes via SqlUtils.getCurrentDateTime.
		String sql = "SELECT id, type, status, insert_date FROM LogCommands WHERE insert_date >= ? AND insert_date <= ? ORDER BY insert_date ASC";
		
		try
		{
			PreparedStatement st = connection.prepareStatement(sql);
			try
			{
				st.setString(1, startDate);
				st.setString(2, stopDate);
				ResultSet rs = st.executeQuery();
				cmdLogs = getCmdLogsFromResultSet(rs);
			}finally
			{
				// Closing the statement also closes the result set it produced, so rs needs no
				// close of its own.
				st.close();
			}
		}catch (Exception ex)
		{
			LoggerRom.error(ex);
		}
		return cmdLogs;
	}

	private List<LogCommandsEntity> getCmdLogsFromResultSet(ResultSet rs) throws SQLException {
		List<LogCommandsEntity> cmdLogs = new ArrayList<LogCommandsEntity>();
		while(rs.next())
		{
			LogCommandsEntity cmdLog = new LogCommandsEntity();
			cmdLog.id = rs.getLong("id");
			cmdLog.type= rs.getString("type");
			cmdLog.status = rs.getInt("status");
			cmdLog.insert_date = rs.getString("insert_date");			
			cmdLogs.add(cmdLog);
		}
		return cmdLogs;
	}

	@Override
	public boolean insert(LogCommandsEntity object) {
		// insert_date is always stamped here, so any date set on the entity is not used.
		String sql = "INSERT INTO LogCommands (type, status, insert_date) VALUES(?,?,?)";
		
		try
		{
			PreparedStatement st = connection.prepareStatement(sql);
			try
			{
				String currentDate = SqlUtils.getCurrentDateTime();
				st.setString(1, object.type);
				st.setInt(2, object.status);
				st.setString(3, currentDate);
				st.executeUpdate();
				// The finally block still closes the statement after this return.
				return true;
			}finally
			{
				st.close();
			}
		}catch (Exception ex)
		{
			LoggerRom.error(ex);
		}
		
		return false;
	}
}
