/*
 * Appends one row per version change to VersionHistory, recording the app version, the old and new
 * database versions, a message and the current time. setConnection must run before insert; any
 * failure, including a connection that was never set, is logged and swallowed, so callers get no
 * signal.
 */
package sytevel.database.sqllite.dataAccessObjects;

import java.sql.Connection;
import java.sql.PreparedStatement;

import sytevel.common.LoggerRom;
import sytevel.database.SqlUtils;
import sytevel.database.accessObjects.IVersionHistoryDao;
import sytevel.database.entities.VersionHistoryEntity;

public class VersionHistoryDao implements IVersionHistoryDao
{

	Connection connection;

	public void setConnection(Connection connection)
	{
		this.connection = connection;
	}

	@Override
	public void insert(VersionHistoryEntity versionHistory)
	{

		String sql = "INSERT INTO VersionHistory (app_version, db_old_version, db_new_version, message, insert_date) VALUES(?,?,?,?,?)";

		String currentDate = SqlUtils.getCurrentDateTime();

		try (PreparedStatement pst = connection.prepareStatement(sql))
		{


			pst.setString(1, versionHistory.app_version);
			pst.setString(2, versionHistory.db_old_version);
			pst.setString(3, versionHistory.db_new_version);
			pst.setString(4, versionHistory.message);
			// The timestamp comes from SqlUtils at call time, not from the entity.
			pst.setString(5, currentDate);

			pst.executeUpdate();

		}
		catch (Exception ex)
		{
			LoggerRom.error(ex);
		}
	}
}
