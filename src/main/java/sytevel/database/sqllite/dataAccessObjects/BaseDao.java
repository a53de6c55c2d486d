/*
 * Keeps one JDBC connection for the SQLite data access classes and wraps last-insert-id lookup and
 * transaction control around it. Each SQLException is logged and not rethrown, so callers get a
 * default value or no effect instead of an error.
 */
package sytevel.database.sqllite.dataAccessObjects;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import sytevel.common.LoggerRom;

public class BaseDao 
{
	/**
	 * Must be set through setConnection before any other method runs, since each of them calls
	 * methods on it.
	 */
	Connection connection;
	
	public void setConnection(Connection connection)
	{
		this.connection = connection;
	}
	
	 public long  getLastInsertedId()
	 {
	    	// SQLite keeps last_insert_rowid per connection, so this must run on the connection
	    	// that did the insert, right after it; 0 is returned if the query fails or gives no
	    	// row.
	    	String sql = "SELECT last_insert_rowid()";
	    	
	    	long insertedId = 0;
	        try {
	        	
	        	try (PreparedStatement st = connection.prepareStatement(sql);
	        	     ResultSet rs1 = st.executeQuery()) {
	        		// get the automatically generated sequence
	        		if (rs1.next()) {
	        			insertedId = rs1.getLong(1);
	        		}
	        	}
	        } catch (SQLException ex) {
	        	LoggerRom.error(ex);

	        }
	        
	        return insertedId;

}
	
	public void rollback()
	{
		 try {
			 connection.rollback();
		} catch (SQLException e) 
		{
			  LoggerRom.error(e);
		}
	}
	
	public void  setAutoCommit(boolean value)
	{
		 try {
			 connection.setAutoCommit(value);
		} catch (SQLException e) 
		{
			  LoggerRom.error(e);
		}
	}
	
}
