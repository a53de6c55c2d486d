/*
 * Stores exchange rates in CurrenciesRates, each tied to a currency and to the national currency
 * it is quoted against. Writes take a plain CurrencyRate, while reads return CurrencyRateExtended,
 * which adds both currency symbols fetched from Currencies. Every method logs any exception
 * through LoggerRom and returns a fallback: an empty list, 0 or false.
 */
package sytevel.database.sqllite.dataAccessObjects;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import sytevel.common.LoggerRom;
import sytevel.database.SqlUtils;
import sytevel.database.accessObjects.ICurrenciesRatesDao;
import sytevel.database.entities.CurrencyRate;
import sytevel.database.entities.CurrencyRateExtended;

public class CurrenciesRatesDao extends BaseDao implements ICurrenciesRatesDao 
{			
	@Override
	public List<CurrencyRateExtended> selectAll() {
		
		List<CurrencyRateExtended> currencyRates = new ArrayList<CurrencyRateExtended>();
		// The join supplies the rate's currency symbol and drops rates whose currency is
		// soft-deleted. The national currency's symbol comes from a correlated subquery, which
		// gives null when no Currencies row has that id. Only CurrenciesRates.id is selected as
		// id, so the mapper's "id" read gets the rate's id rather than the currency's.
		String sql = 
			"SELECT CurrenciesRates.id, currency_id, rate_buy, rate_sell, rate_datetime, national_currency_id, national_bank_rate, national_bank_rate_euro, symbol as currency_symbol, (SELECT symbol FROM Currencies WHERE Currencies.id = national_currency_id) as national_currency_symbol FROM CurrenciesRates JOIN Currencies ON CurrenciesRates.currency_id = Currencies.id AND Currencies.deleted = 0";
		
		try (PreparedStatement st = connection.prepareStatement(sql);
			ResultSet rs = st.executeQuery())
		{
			if(rs != null)
				currencyRates = getCurrencyRatesFromResultSet(rs);
			
		}catch (Exception ex)
		{
			LoggerRom.error(ex);
		}		
		return currencyRates;
	}	
	
	
	/**
	 * Needs a non-null result set and reads columns by label, including the aliases
	 * currency_symbol and national_currency_symbol.
	 */
	private List<CurrencyRateExtended> getCurrencyRatesFromResultSet(
			ResultSet rs) throws SQLException {
		List<CurrencyRateExtended> cr = new ArrayList<CurrencyRateExtended>();
		while(rs.next())
		{
			CurrencyRateExtended c = new CurrencyRateExtended();
			c.id = rs.getLong("id");
			c.currencyId = rs.getLong("currency_id");
			c.currencySymbol = rs.getString("currency_symbol");
			c.rateBuy = rs.getDouble("rate_buy");
			c.rateSell = rs.getDouble("rate_sell");
			c.rateDateTime = rs.getString("rate_datetime");
			c.nationalCurrencyId = rs.getLong("national_currency_id");
			c.nationalBankRate = rs.getDouble("national_bank_rate");
			c.nationalBankRateEuro = rs.getDouble("national_bank_rate_euro");
			c.nationalCurrencySymbol = rs.getString("national_currency_symbol");
			cr.add(c);
		}
		return cr;
	}

	@Override
	public long insert(CurrencyRate rate) {
		String sql = "INSERT INTO CurrenciesRates (currency_id, rate_buy, rate_sell, rate_datetime, national_currency_id, national_bank_rate, national_bank_rate_euro, insert_date, update_date)VALUES (?,?,?,?,?,?,?,?,?)";
		
		// This one value from SqlUtils.getCurrentDate fills both insert_date and update_date.
		String currentDate = SqlUtils.getCurrentDate();
		long insertedId = 0;
		try (PreparedStatement st = connection.prepareStatement(sql))
		{
			st.setLong(1, rate.currencyId);
			st.setDouble(2, rate.rateBuy);
			st.setDouble(3, rate.rateSell);
			// rate_datetime is stored as the caller's text unchanged; CurrenciesDao compares it as
			// text with DATE('now') to decide which rates are current.
			st.setString(4, rate.rateDateTime);
			st.setLong(5, rate.nationalCurrencyId);
			st.setDouble(6, rate.nationalBankRate);
			st.setDouble(7, rate.nationalBankRateEuro);
			st.setString(8, currentDate);
			st.setString(9, currentDate);
			st.executeUpdate();
			// Returns 0 when the insert or the inherited id lookup fails.
			insertedId = getLastInsertedId();			
		}catch (Exception ex)
		{
			LoggerRom.error(ex);
		}		
		return insertedId;
	}

	@Override
	public boolean update(CurrencyRate rate) 
	{
		String sql = "UPDATE CurrenciesRates SET currency_id=?, rate_buy=?, rate_sell=?, rate_datetime=?, national_currency_id=?, national_bank_rate=?, national_bank_rate_euro=?, update_date=? WHERE id=?";
		String currentDate = SqlUtils.getCurrentDateTime();
		try (PreparedStatement st = connection.prepareStatement(sql))
		{
			st.setLong(1, rate.currencyId);
			st.setDouble(2, rate.rateBuy);
			st.setDouble(3, rate.rateSell);
			st.setString(4, rate.rateDateTime);
			st.setLong(5, rate.nationalCurrencyId);
			st.setDouble(6, rate.nationalBankRate);
			st.setDouble(7, rate.nationalBankRateEuro);
			st.setString(8, currentDate);
			st.setLong(9, rate.id);
			st.executeUpdate();
			// True means the statement ran, even when no row had the given id.
			return true;
		}catch (Exception ex)
		{
			LoggerRom.error(ex);
		}		
		return false;		
	}

	@Override
	public boolean delete(CurrencyRate rate) {
		String sql = "DELETE FROM CurrenciesRates WHERE id=?";
		try (PreparedStatement st = connection.prepareStatement(sql))
		{
			st.setLong(1, rate.id);
			st.executeUpdate();
			return true;
		}catch (Exception ex)
		{
			LoggerRom.error(ex);
		}		
		return false;
	}
}
