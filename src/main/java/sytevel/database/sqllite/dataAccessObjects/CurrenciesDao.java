/*
 * Manages the Currencies table with an insert, an update and several filtered reads, all mapped to
 * Currency through getCurrenciesFromResultSet. Rows are hidden by setting the deleted flag through
 * update, and the list queries skip flagged rows. Each method logs any exception via LoggerRom and
 * returns a fallback, so callers must check for 0, false, null or an empty list.
 */
package sytevel.database.sqllite.dataAccessObjects;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import sytevel.common.LoggerRom;
import sytevel.database.SqlUtils;
import sytevel.database.accessObjects.ICurrenciesDao;
import sytevel.database.entities.Currency;

public class CurrenciesDao extends BaseDao implements ICurrenciesDao{
	
	@Override
	public long insert(Currency object) 
	{					
		long insertedId = 0;
		// A null currency yields 0 without touching the database.
		if (object == null)
			return insertedId;
		
		String currentDate = SqlUtils.getCurrentDateTime();
		String sql = "INSERT INTO Currencies (symbol, description, is_national_currency, commission_sale, commission_buy, default_units_amount, insert_date, update_date) VALUES (?,?,?,?,?,?,?,?)";
		try (PreparedStatement st = connection.prepareStatement(sql))
		{
			st.setString(1, object.symbol);
			st.setString(2, object.description);
			st.setBoolean(3, object.isNationalCurrency);
			st.setDouble(4, object.commissionSale);
			st.setDouble(5, object.commissionBuy);
			st.setDouble(6, object.defaultUnitsAmount);
			st.setString(7, currentDate);
			st.setString(8, currentDate);
			st.executeUpdate();

			// Reads the new row's id with SQLite's last_insert_rowid(), which is kept per
			// connection. It must therefore run on this same connection right after the insert,
			// with no other insert in between.
			sql = "SELECT last_insert_rowid()";
			try (PreparedStatement idSt = connection.prepareStatement(sql);
					ResultSet rs = idSt.executeQuery())
			{
				if(rs.next())
					insertedId = rs.getLong(1);
			}
		}catch (Exception ex)
		{
			LoggerRom.error(ex);
		}		
		return insertedId;
	}

	@Override
	public boolean update(Currency object)
	{

		String currentDate = SqlUtils.getCurrentDateTime();
		// Also writes the deleted flag, which is how a currency drops out of the lists below;
		// insert_date keeps the value set on insert.
		String sql = "UPDATE Currencies SET symbol=? , description=?, is_national_currency=?, commission_sale=?, commission_buy=?, default_units_amount=?, deleted=?, update_date=? WHERE id=?";
		
		try (PreparedStatement st = connection.prepareStatement(sql))
		{
			st.setString(1, object.symbol);
			st.setString(2, object.description);
			st.setBoolean(3, object.isNationalCurrency);
			st.setDouble(4, object.commissionSale);
			st.setDouble(5, object.commissionBuy);
			st.setDouble(6, object.defaultUnitsAmount);
			st.setBoolean(7, object.deleted);
			st.setString(8, currentDate);
			st.setLong(9, object.id);
			st.executeUpdate();
			return true;
		}catch (Exception ex)
		{
			LoggerRom.error(ex);
		}		
		return false;
	}
	
	@Override
	public List<Currency> selectAll() 
	{
 		List<Currency> currencyList = new ArrayList<Currency>();
		// Soft-deleted rows are excluded and the list is sorted by description.
		String sql = "SELECT id, symbol, description, is_national_currency, commission_sale, commission_buy, default_units_amount FROM Currencies WHERE deleted = false order by description asc";
		
		try (PreparedStatement st = connection.prepareStatement(sql);
				ResultSet rs = st.executeQuery())
		{
			currencyList = getCurrenciesFromResultSet(rs);
		}catch (Exception ex)
		{
			LoggerRom.error(ex);
		}		
		return currencyList;
	}
	
	@Override
	public List<Currency> selectAllEligibleForExchange() {
		List<Currency> currencyList = new ArrayList<Currency>();
		// Same as selectAll but also drops the national currency, leaving only currencies that can
		// be exchanged against it.
		String sql = "SELECT id, symbol, description, is_national_currency, commission_sale, commission_buy, default_units_amount FROM Currencies WHERE is_national_currency = false AND deleted = false order by description asc";
		
		try (PreparedStatement st = connection.prepareStatement(sql);
				ResultSet rs = st.executeQuery())
		{
			currencyList = getCurrenciesFromResultSet(rs);
		}catch (Exception ex)
		{
			LoggerRom.error(ex);
		}		
		return currencyList;
	}
	
	@Override
	public List<Currency> selectAllWithValidExchangeRates() {
		List<Currency> currencyList = new ArrayList<Currency>();
		// Joins to CurrenciesRates and keeps rates whose rate_datetime text sorts at or after
		// SQLite's DATE('now'), today's UTC date. One row comes back per matching rate, so a
		// currency with two such rates appears twice.
		String sql = "SELECT Currencies.id, Currencies.symbol, description, is_national_currency, commission_sale, commission_buy, default_units_amount FROM Currencies JOIN CurrenciesRates ON CurrenciesRates.currency_id = Currencies.id AND CurrenciesRates.rate_datetime >= (SELECT DATE('now')) AND Currencies.deleted = false order by description asc";

		try (PreparedStatement st = connection.prepareStatement(sql);
				ResultSet rs = st.executeQuery())
		{
			currencyList = getCurrenciesFromResultSet(rs);
		}catch (Exception ex)
		{
			LoggerRom.error(ex);
		}		
		return currencyList;
	}

	/**
	 * Reads columns by name. The deleted, insert_date and update_date columns are not read because
	 * none of the queries select them.
	 */
	private List<Currency> getCurrenciesFromResultSet(ResultSet rs) throws SQLException {
		List<Currency> currencyList = new ArrayList<Currency>();
		if(rs == null)
			return currencyList;
		
		while(rs.next())
		{
			Currency c = new Currency();
			c.id = rs.getLong("id");
			c.symbol = rs.getString("symbol");
			c.description = rs.getString("description");
			c.isNationalCurrency = rs.getBoolean("is_national_currency");
			c.commissionSale = rs.getDouble("commission_sale");
			c.commissionBuy = rs.getDouble("commission_buy");
			c.defaultUnitsAmount = rs.getDouble("default_units_amount");
			currencyList.add(c);
		}
		return currencyList;
	}

	@Override
	public Currency selectNationalCurrency() {
		// Starts as an empty Currency, so the method never returns null. If no row is flagged
		// national, get(0) throws, the exception is logged and this blank object is returned with
		// its default field values.
		Currency currency = new Currency();
		String sql = "SELECT id, symbol, description, is_national_currency, commission_sale, commission_buy, default_units_amount FROM Currencies WHERE is_national_currency = true order by description asc";
		
		try
		{
			try (PreparedStatement st = connection.prepareStatement(sql);
					ResultSet rs = st.executeQuery())
			{
				List<Currency> currencyList = getCurrenciesFromResultSet(rs);
				currency = currencyList.get(0);
			}
		}catch (Exception ex)
		{
			LoggerRom.error(ex);
		}		
		return currency;
	}

	@Override
	public Currency selectWhereSymbol(String symbol) 
	{
		Currency currency = null;
		// Deleted rows are not filtered here. The first match by description is returned, or null
		// when none matches or the query fails.
		String sql = "SELECT id, symbol, description, is_national_currency, commission_sale, commission_buy, default_units_amount FROM Currencies WHERE symbol=? order by description asc";
		
		try
		{
			try (PreparedStatement st = connection.prepareStatement(sql))
			{
				st.setString(1, symbol);
				ResultSet rs = st.executeQuery();
				List<Currency> currencyList = getCurrenciesFromResultSet(rs);
				if(!currencyList.isEmpty())
					currency = currencyList.get(0);
			}
		}catch (Exception ex)
		{
			LoggerRom.error(ex);
		}		
		return currency;
	}

}
