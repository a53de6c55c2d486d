/*
 * Stores trace messages in LogTrace, either one at a time or as a JDBC batch, and reads them back
 * for a time window. Each method returns an empty list or false when the inherited connection is
 * null. Reads log failures through LoggerRom, while the inserts report them only by returning
 * false.
 */
package sytevel.database.sqllite.dataAccessObjects;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import sytevel.common.LoggerRom;
import sytevel.database.SqlUtils;
import sytevel.database.accessObjects.ILogTraceDao;
import sytevel.database.entities.Trace;

public class LogTraceDao extends BaseDao implements ILogTraceDao{

	@Override
	public List<Trace> select(String startDate, String stopDate) {
		List<Trace> traceList = new ArrayList<Trace>();
		// This query has no ORDER BY, so row order is whatever SQLite returns.
		String sql = "SELECT id, insert_date, type, message FROM LogTrace WHERE insert_date >= ? AND insert_date <= ?";
		
		try
		{
			if (connection == null) 
				return traceList;
			
			try (PreparedStatement st = connection.prepareStatement(sql))
			{
				st.setString(1, startDate);
				st.setString(2, stopDate);
				try (ResultSet rs = st.executeQuery())
				{
					traceList = getTraceListFromResultSet(rs);
				}
			}
		}catch (Exception ex)
		{
			LoggerRom.error(ex);
		}		
		return traceList;
	}

	/**
	 * Reads columns by position, so the SELECT must keep the order id, insert_date, type, message.
	 */
	private List<Trace> getTraceListFromResultSet(ResultSet rs) throws SQLException {
		List<Trace> traceList = new ArrayList<Trace>();
		while(rs.next())
		{
			Trace t = new Trace();
			t.id = rs.getInt(1);
			t.insert_date = rs.getString(2);
			t.type = rs.getString(3);
			t.message = rs.getString(4);
			traceList.add(t);
		}
		return traceList;
	}

	@Override
	public boolean insert(Trace obj) {
		String sql = "INSERT INTO LogTrace (insert_date, type, message) VALUES (?,?,?)";
		
		try
		{
			if (connection == null)
				return false;
			
			String currentDate = SqlUtils.getCurrentDateTime();
			try (PreparedStatement st = connection.prepareStatement(sql))
			{
				st.setString(1, currentDate);
				st.setString(2, obj.type);
				st.setString(3, obj.message);
				st.executeUpdate();
			}
			return true;
		}catch (Exception ex)
		{
		}		
		return false;
	}

	@Override
	public boolean insert(List<Trace> traceList) {
		String sql = "INSERT INTO LogTrace (insert_date, type, message) VALUES (?,?,?)";
		
		try
		{
			if (connection == null)
				return false;
			
			// Taken once, so every trace in the batch gets the same insert_date.
			String currentDate = SqlUtils.getCurrentDateTime();
			try (PreparedStatement st = connection.prepareStatement(sql))
			{
				// An empty list adds nothing and still returns true; a null list throws inside the
				// try and yields false.
				for(Trace t : traceList)
				{
					st.setString(1, currentDate);
					st.setString(2, t.type);
					st.setString(3, t.message);
					st.addBatch();
				}
				
				st.executeBatch();
			}
			return true;
		}catch (Exception ex)
		{
		}		
		return false;
	}

}
