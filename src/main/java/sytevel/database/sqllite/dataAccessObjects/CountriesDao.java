/*
 * Reads and writes rows of the Countries table over the connection inherited from BaseDao. Each
 * row becomes a Country through one shared mapper. Every public method catches its own exceptions
 * and logs them through LoggerRom. Instead of throwing, it returns a fallback: null, an empty
 * list, 0 or false. Inserts and updates stamp their date columns with SqlUtils.getCurrentDateTime,
 * so callers never set them.
 */
package sytevel.database.sqllite.dataAccessObjects;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import sytevel.common.LoggerRom;
import sytevel.database.SqlUtils;
import sytevel.database.accessObjects.ICountries;
import sytevel.database.entities.Country;

public class CountriesDao extends BaseDao implements ICountries {	
	@Override
	public Country selectWhereName(String name) {
		Country country = null;
		String sql = "SELECT id, code, name, insert_date, update_date FROM Countries WHERE name LIKE ? order by name asc LIMIT 1";
		
		try (PreparedStatement st = connection.prepareStatement(sql))
		{
			st.setString(1, name);
			ResultSet rs = st.executeQuery();
			List<Country> countries = getCountriesFromResultSet(rs);
			if(!countries.isEmpty())
				country = countries.get(0);
		}catch (Exception ex)
		{
			LoggerRom.error(ex);
		}		
		return country;
	}
	
	@Override
	public List<Country> selectAll() {
		List<Country> countries = new ArrayList<Country>();
		String sql = "SELECT id, code, name, insert_date, update_date FROM Countries order by id asc";
		try (PreparedStatement st = connection.prepareStatement(sql))
		{
			ResultSet rs = st.executeQuery();
			countries = getCountriesFromResultSet(rs);
		}catch (Exception ex)
		{
			LoggerRom.error(ex);
		}		
		return countries;
	}

	/**
	 * A null result set gives an empty list; otherwise one Country is built per row, reading
	 * columns by name, so every query using it must select id, code, name, insert_date and
	 * update_date.
	 */
	private List<Country> getCountriesFromResultSet(ResultSet rs) throws SQLException {
		List<Country> countries = new ArrayList<Country>();
		if(rs == null)
			return countries;
		
		while(rs.next())
		{
			Country c = new Country();
			c.id = rs.getLong("id");
			c.code = rs.getString("code");
			c.name = rs.getString("name");
			c.insert_date = rs.getString("insert_date");
			c.update_date = rs.getString("update_date");
			countries.add(c);
		}
		return countries;
	}

	@Override
	public long insert(Country country) {
		String sql = "INSERT INTO Countries (code, name, insert_date, update_date) VALUES (?,?,?,?)";
		String currentDate = SqlUtils.getCurrentDateTime();
		// Stays 0 if the insert or the inherited id lookup fails, which is the caller's only sign
		// of failure.
		long insertedId = 0;
		try (PreparedStatement st = connection.prepareStatement(sql))
		{
			st.setString(1, country.code);
			st.setString(2, country.name);
			// Both date columns get one timestamp, so a new row shows them equal.
			st.setString(3, currentDate);
			st.setString(4, currentDate);
			st.executeUpdate();
			insertedId = getLastInsertedId();
		}catch (Exception ex)
		{
			LoggerRom.error(ex);
		}		
		return insertedId;
	}

	@Override
	public boolean update(Country country) {
		String sql = "UPDATE Countries SET code=?, name=?, update_date=? WHERE id=?";
		String currentDate = SqlUtils.getCurrentDateTime();
				
		try (PreparedStatement st = connection.prepareStatement(sql))
		{
			st.setString(1, country.code);
			st.setString(2, country.name);
			st.setString(3, currentDate);
			st.setLong(4, country.id);
			st.executeUpdate();
			// True only means the statement ran; an id with no row updates nothing and still
			// returns true.
			return true;
		}catch (Exception ex)
		{
			LoggerRom.error(ex);
		}		
		return false;
	}

	@Override
	public boolean delete(Country country) {
		String sql = "DELETE FROM Countries WHERE id=?";
		
		try (PreparedStatement st = connection.prepareStatement(sql))
		{
			st.setLong(1, country.id);
			st.executeUpdate();
			return true;
		}catch (Exception ex)
		{
			LoggerRom.error(ex);
		}		
		return false;
	}
}
