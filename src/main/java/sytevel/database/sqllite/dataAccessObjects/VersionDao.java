/*
 * Reads and writes schema version numbers in the Version table over the inherited connection:
 * selectLatest picks the highest major and its highest minor, while insert and update write
 * numbers stamped with SqlUtils.getCurrentDateTime. Each method catches and logs its own
 * exceptions and reports failure through its return value instead of throwing.
 */
package sytevel.database.sqllite.dataAccessObjects;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import sytevel.common.LoggerRom;
import sytevel.database.SqlUtils;
import sytevel.database.accessObjects.IVersionDao;
import sytevel.database.entities.Version;

public class VersionDao extends BaseDao implements IVersionDao
{

	@Override
	public Version selectLatest()
	{
		// Stays 0.0 if the query throws, so callers see 0.0 after any database error.
		Version version = new Version(0, 0); // default value to be returned
		try
		{
			// select the latest = bigger = major and minor 
			String query = "SELECT major, MAX(minor) AS minor FROM Version WHERE major = (SELECT MAX(major) FROM Version) ";

			try (Statement statement = connection.createStatement();
					ResultSet result = statement.executeQuery(query))
			{
				if (result.next())
				{
					version = new Version();
					version.major = result.getInt("major");
					version.minor = result.getInt("minor");
				}
			}
		}
		catch (Exception ex)
		{
			LoggerRom.error(ex);
		}
		return version;
	}

	@Override
	public boolean insert(Version version)
	{

		try
		{
			String query = "INSERT INTO Version (major, minor, insert_date, update_date) VALUES (?,?,?,?)";

			String currentDate = SqlUtils.getCurrentDateTime();

			try (PreparedStatement pst = connection.prepareStatement(query))
			{
				pst.setInt(1, version.major);
				pst.setInt(2, version.minor);

				pst.setString(3, currentDate);
				pst.setString(4, currentDate);

				pst.executeUpdate();
			}
			return true;
		}
		catch (Exception ex)
		{
			LoggerRom.error(ex);
			return false;
		}

	}

	@Override
	public boolean update(Version version)
	{
		try
		{
			// Only update_date gets the current time; insert_date keeps its first value.
			String query = "UPDATE Version SET major = ? , minor = ? , update_date = ?";
			String currentDate = SqlUtils.getCurrentDateTime();

			try (PreparedStatement st = connection.prepareStatement(query))
			{
				st.setInt(1, version.major);
				st.setInt(2, version.minor);
				st.setString(3, currentDate);

				st.executeUpdate();
			}
			return true;
		}
		catch (Exception ex)
		{
			LoggerRom.error(ex);
			return false;
		}
	}
}
