/*
 * Builds monthly currency exchange report figures from the ReceiptsExchange table for the month
 * that holds a given date. Each public method turns the date into first-day and last-day bounds,
 * splices them into SQL text and runs aggregate queries on the inherited connection, copying the
 * results as strings into a report object. Amounts are summed as stored for currency id 2 (and, in
 * getOperatiuni, also id 3); other currencies are converted per row with the national_bank_rate,
 * default_units_amount and national_bank_rate_euro columns. The purchase and sale methods run four
 * queries in a fixed order, trace each figure and return null as soon as any query fails.
 */
package sytevel.database.sqllite.dataAccessObjects;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sytevel.common.LoggerRom;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.objects.BnrCumparariNerezidenti;
import sytevel.common.objects.BnrOperatiuni;
import sytevel.common.objects.BnrSumePeTara;
import sytevel.common.objects.BnrVanzariNerezidenti;
import sytevel.database.SqlUtils;
import sytevel.database.accessObjects.IBnrRaportDao;

public class BnrRaportDao extends  BaseDao implements IBnrRaportDao {

	/**
	 * Returns one object with six month sums: sales (operation_type 0) and purchases
	 * (operation_type 1), each split into currency id 2, currency id 3 and all other currencies,
	 * the last converted by rate.
	 */
	@Override
	public BnrOperatiuni getOperatiuni(Date d) {
		
		
		Calendar cal = Calendar.getInstance(Locale.ENGLISH);
		cal.setTime(d);
		 int year = cal.get(Calendar.YEAR);
		 // Calendar.MONTH is zero-based, which is what the month argument of the Date(int,int,int)
		 // constructor expects, and that constructor takes the year minus 1900; with no time
		 // arguments it gives local midnight.
		 int month = cal.get(Calendar.MONTH);
		 // The bounds are midnight on the first day and 23:59:59 on the last day of the month
		 // holding the date.
		 // getActualMaximum follows month length and leap years; any date in February 2024 gives
		 // daystop 29.
		 int daystart = 1;
		 int daystop = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		 String dataStart = SqlUtils.sqlLiteDateTimeFormat.format(new Date(year-1900,month,daystart));
		 
		 String dataStop = SqlUtils.sqlLiteDateTimeFormat.format(new Date(year-1900,month,daystop,23,59,59));
			 
		// Each of the six branches aggregates one operation type and currency group into its own
		// column and puts 0 in the other five. An aggregate without GROUP BY always yields one
		// row, so the union has six rows and the outer sums fold them into one row rounded to 2
		// decimals. A branch with no matching rows yields NULL, which sum skips, so an empty
		// column still comes out as 0 from the other branches' literal zeros.
		String sql =  "Select round(sum(SumaVanzareEuro),2) as SumaVanzareEuro,"+
		        
		 "round(sum(SumaVanzareUSD),2) as SumaVanzareUSD,"+
		 "round(sum(SumaVanzareAlteValute),2) as SumaVanzareAlteValute, "+
		 "round(sum(SumaCumparareEuro),2) as SumaCumparareEuro,"+
		 "round(sum(SumaCumparareUSD),2) as SumaCumparareUSD,"+
		 "round(sum(SumaCumparareAlteValute),2) as SumaCumparareAlteValute "+
		 " from( select sum(amount_exchanged_currency) as SumaVanzareEuro,"+
		 "0 as SumaVanzareUSD," +
		 "0 as SumaVanzareAlteValute," +
		 "0 as SumaCumparareEuro," +
		 "0 as SumaCumparareUSD," +
		 "0 as SumaCumparareAlteValute " +
		 "from ReceiptsExchange "+
		 " where exchanged_currency_id =2 and operation_type=0 and ReceiptsExchange.insert_date >='"+ dataStart+"' and ReceiptsExchange.insert_date <='"+dataStop+"'"+
		 
		 " union all "+
		 
		 " select 0 as SumaVanzareEuro,"+
		 "0 as SumaVanzareUSD," +
		 "0 as SumaVanzareAlteValute," +
		 "sum(amount_exchanged_currency) as SumaCumparareEuro," +
		 "0 as SumaCumparareUSD," +
		 "0 as SumaCumparareAlteValute " +
		 "from ReceiptsExchange "+
		 " where exchanged_currency_id =2 and operation_type=1 and ReceiptsExchange.insert_date >='"+ dataStart+"' and ReceiptsExchange.insert_date <='"+dataStop+"'"+
		 

		 
		 " union all "+
		 " select 0 as SumaVanzareEuro,"+
		 "sum(amount_exchanged_currency) as SumaVanzareUSD," +
		 "0 as SumaVanzareAlteValute," +
		 "0 as SumaCumparareEuro," +
		 "0 as SumaCumparareUSD," +
		 "0 as SumaCumparareAlteValute " +
		 "from ReceiptsExchange "+
		 " where exchanged_currency_id =3 and operation_type=0 and ReceiptsExchange.insert_date >='"+ dataStart+"' and ReceiptsExchange.insert_date <='"+dataStop+"'"+
		 
		 " union all "+
		 " select 0 as SumaVanzareEuro,"+
		 "0 as SumaVanzareUSD," +
		 "0 as SumaVanzareAlteValute," +
		 "0 as SumaCumparareEuro," +
		 "sum(amount_exchanged_currency) as SumaCumparareUSD," +
		 "0 as SumaCumparareAlteValute " +
		 "from ReceiptsExchange "+
		 " where exchanged_currency_id =3 and operation_type=1 and ReceiptsExchange.insert_date >='"+ dataStart+"' and ReceiptsExchange.insert_date <='"+dataStop+"'"+
		 
		

		 " union all "+
		 " select 0 as SumaVanzareEuro,"+
		 "0 as SumaVanzareUSD," +
		 "sum(round((national_bank_rate * amount_exchanged_currency/default_units_amount)/national_bank_rate_euro,4)) as SumaVanzareAlteValute," +
		 "0 as SumaCumparareEuro," +
		 "0 as SumaCumparareUSD," +
		 "0 as SumaCumparareAlteValute " +
		 "from ReceiptsExchange "+
		 " where exchanged_currency_id not in (2,3) and operation_type=0 and ReceiptsExchange.insert_date >='"+ dataStart+"' and ReceiptsExchange.insert_date <='"+dataStop+"'"+
		 
		 " union all "+
		 " select 0 as SumaVanzareEuro,"+
		 "0 as SumaVanzareUSD," +
		 "0 as SumaVanzareAlteValute," +
		 "0 as SumaCumparareEuro," +
		 "0 as SumaCumparareUSD," +
		 "sum(round((national_bank_rate * amount_exchanged_currency/default_units_amount)/national_bank_rate_euro,4)) as SumaCumparareAlteValute " +
		 "from ReceiptsExchange "+
		 " where exchanged_currency_id not in (2,3) and operation_type=1 and ReceiptsExchange.insert_date >='"+ dataStart+"' and ReceiptsExchange.insert_date <='"+dataStop+"'"+
		 
		 " )";
		
		BnrOperatiuni BnrRaport = new BnrOperatiuni();
		  try (PreparedStatement st = connection.prepareStatement(sql);
	        		ResultSet rs = st.executeQuery()) {

	        	 if(rs!=null)
	        	 {
	        		
	    			 BnrRaport= getBnrOperatiuniFromResultSet(rs);
	    			 
	        	 }


		        return BnrRaport;
	        } catch (Exception ex)
	        {
	        	
	        	LoggerRom.error(ex);
             // Any exception, including one raised while reading columns, is logged and turns into
             // a null result, so callers must check for null.
             return null;

	        }
	}

	/**
	 * Copies the six summed columns into the buy and sell fields as strings, with the currency id
	 * 2 columns going to the Euro fields and id 3 to the Usd fields; it reads the current row and
	 * does not move the cursor.
	 */
	private BnrOperatiuni getBnrOperatiuniFromResultSet(ResultSet rs) throws SQLException
	{
		BnrOperatiuni b = new BnrOperatiuni();
		
		b.TotalAmountEuroBuy = rs.getString("SumaCumparareEuro");
		b.TotalAmountUsdBuy= rs.getString("SumaCumparareUSD");
		b.TotalAmountOtherBuy= rs.getString("SumaCumparareAlteValute");
		b.TotalAmountEuroSell= rs.getString("SumaVanzareEuro");
		b.TotalAmountUsdSell= rs.getString("SumaVanzareUSD");
		b.TotalAmountOtherSell= rs.getString("SumaVanzareAlteValute");
		
		
		return b;
	}

	/**
	 * Returns the month's purchase figures (operation_type 1): the total, the resident and
	 * non-resident parts and a per-country list for non-residents. Each query has its own
	 * statement; if any of them fails, the error is logged and null is returned, and figures
	 * already read are discarded.
	 */
	@Override
	public BnrCumparariNerezidenti getTanzactiiCumparare(Date dataRaport) {
		
		
		BnrCumparariNerezidenti b = new BnrCumparariNerezidenti();
		Calendar cal = Calendar.getInstance(Locale.ENGLISH);
		cal.setTime(dataRaport);
		 int year = cal.get(Calendar.YEAR);
		 int month = cal.get(Calendar.MONTH);
		 int daystart = 1;
		 int daystop = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		 // Same first-day and last-day month bounds as in getOperatiuni.
		 String dataStart = SqlUtils.sqlLiteDateTimeFormat.format(new Date(year-1900,month,daystart));
		 
		 String dataStop = SqlUtils.sqlLiteDateTimeFormat.format(new Date(year-1900,month,daystop,23,59,59));
			 
		 
		 String sql = "";
		 // Currency id 2 amounts are added as stored, while other currencies are converted per row
		 // and rounded to 4 decimals before summing; for example national_bank_rate 4.5, amount
		 // 200, default_units_amount 1 and national_bank_rate_euro 5 give 4.5*200/1/5 = 180.0000.
		 // When both branches are empty the outer sum is NULL, and coalesce turns it into 0.
		 sql = "Select coalesce(round(sum(SCV),2) ,0) as SumaCumparareValute from("+
					"Select sum(round((national_bank_rate * amount_exchanged_currency/default_units_amount)/national_bank_rate_euro,4)) as SCV "+
				 " from ReceiptsExchange "+
				 " where operation_type=1 and exchanged_currency_id <>2 and ReceiptsExchange.insert_date >='"+ dataStart+"' and ReceiptsExchange.insert_date <='"+dataStop+"'"+
					" union all "+
					" Select sum(round(amount_exchanged_currency,4)) as SCV "+
					" from ReceiptsExchange "+
					" where operation_type=1  and exchanged_currency_id =2 and ReceiptsExchange.insert_date >='"+ dataStart+"' and ReceiptsExchange.insert_date <='"+dataStop+"'"+
					")";
		 
		 String scv = "0";
		 try (PreparedStatement st = connection.prepareStatement(sql);
	        		ResultSet rs = st.executeQuery()) {

	        	 if(rs!=null)
	        	 {
	        		
	        		 scv = rs.getString("SumaCumparareValute");
	        	 }
		 }
		 catch(Exception ex)
		 {
			 	LoggerRom.error(ex);
			 	return null;
		 }
		 
		 // Each figure is traced as soon as it is read, so if a later query fails the earlier
		 // values are still in the trace.
		 SystemMessages.addTrace("SCV:"+scv );
		 
		 
		 // Same sum as the total, narrowed to is_resident=1 through an inner join on Clients; a
		 // receipt whose client_id has no Clients row drops out of this query and the non-resident
		 // one, so resident plus non-resident can be less than the total.
		 sql = 	"Select coalesce(round(sum(SCV),2),0)  as SumaCumparareValuteRezidenti from("+
					"Select sum(round((national_bank_rate * amount_exchanged_currency/default_units_amount)/national_bank_rate_euro,4)) as SCV "+
				 " from ReceiptsExchange "+
				 " inner join Clients on ReceiptsExchange.client_id=Clients.id "+
				 " where operation_type=1 and exchanged_currency_id <>2 and is_resident=1 and ReceiptsExchange.insert_date >='"+ dataStart+"' and ReceiptsExchange.insert_date <='"+dataStop+"'"+
					" union all "+
					" Select sum(round(amount_exchanged_currency,4)) as SCV "+
					" from ReceiptsExchange "+
					" inner join Clients on ReceiptsExchange.client_id=Clients.id "+

					" where operation_type=1  and exchanged_currency_id =2 and is_resident=1 and ReceiptsExchange.insert_date >='"+ dataStart+"' and ReceiptsExchange.insert_date <='"+dataStop+"'"+
					")";
		 String scvrezidenti = "0";
		 
		 try (PreparedStatement st = connection.prepareStatement(sql);
	        		ResultSet rs = st.executeQuery()) {

	        	 if(rs!=null)
	        	 {
	        		
	        		 scvrezidenti = rs.getString("SumaCumparareValuteRezidenti");
	        	 }
		 }
		 catch(Exception ex)
		 {
			 	LoggerRom.error(ex);
			 	return null;
		 }
		 	
		 SystemMessages.addTrace("SCVR:"+scvrezidenti);
		 
		 
		 
		 // Same as the resident query, but with is_resident=0.
		 sql = 	"Select coalesce(round(sum(SCV),2) ,0) as SumaCumparareValuteNerezidenti from("+
					"Select sum(round((national_bank_rate * amount_exchanged_currency/default_units_amount)/national_bank_rate_euro,4)) as SCV "+
				 " from ReceiptsExchange "+
				 " inner join Clients on ReceiptsExchange.client_id=Clients.id "+
				 " where operation_type=1 and exchanged_currency_id <>2 and is_resident=0 and ReceiptsExchange.insert_date >='"+ dataStart+"' and ReceiptsExchange.insert_date <='"+dataStop+"'"+
					" union all "+
					" Select sum(round(amount_exchanged_currency,4)) as SCV "+
					" from ReceiptsExchange "+
					" inner join Clients on ReceiptsExchange.client_id=Clients.id "+

					" where operation_type=1  and exchanged_currency_id =2 and is_resident=0 and ReceiptsExchange.insert_date >='"+ dataStart+"' and ReceiptsExchange.insert_date <='"+dataStop+"'"+
					")";
		 String scvnerezidenti = "0";

		 try (PreparedStatement st = connection.prepareStatement(sql);
	        		ResultSet rs = st.executeQuery()) {

	        	 if(rs!=null)
	        	 {
	        		
	        		 scvnerezidenti = rs.getString("SumaCumparareValuteNerezidenti");
	        	 }
		 }
		 catch(Exception ex)
		 {
			 	LoggerRom.error(ex);
			 	return null;
		 }
		 	

		 SystemMessages.addTrace("SCVNer:"+scvnerezidenti);
		 
		 
		 // Per-country non-resident purchases. Each branch groups by country code on its own, so a
		 // country with both currency id 2 and other currencies gives two rows that are not
		 // merged. Converted values are rounded to 2 decimals per row, not 4 as in the totals, so
		 // country amounts need not add up exactly to the non-resident total. A compound select
		 // takes its column names from its first branch, so rows from both branches are read
		 // through SCVN, and the SCVNS alias has no effect.
		 sql = 	"Select * from "+
				 "(Select coalesce(sum(round((national_bank_rate * amount_exchanged_currency/default_units_amount)/national_bank_rate_euro,2)),0) as SCVN,"+
					"code as CodTara "+
				 "from ReceiptsExchange "+
				 " inner join  Clients  on ReceiptsExchange.client_id=Clients.id "+
				 " inner join Countries on country_id=Countries.id "+
				 " where operation_type=1 and exchanged_currency_id <>2  and is_resident=0 and  ReceiptsExchange.insert_date >='"+ dataStart+"' and ReceiptsExchange.insert_date <='"+dataStop+"'"+
					" group by code "+ 
					" union all "+
					" Select coalesce(sum(round(amount_exchanged_currency,2)),0) as SCVNS,"+
					"code as CodTara from ReceiptsExchange "+
					" inner join Clients on ReceiptsExchange.client_id=Clients.id "+
					" inner join Countries on Clients.country_id=Countries.id "+
					" where operation_type=1  and exchanged_currency_id =2 "+
					" and is_resident=0 and "+
					" ReceiptsExchange.insert_date >='"+ dataStart+"' and ReceiptsExchange.insert_date <='"+dataStop+"'"+
					" group by code)";


		 // With GROUP BY, a month with no matching rows returns no rows at all, so this list stays
		 // empty rather than holding a zero entry.
		 List<BnrSumePeTara> scvnt =  new ArrayList<BnrSumePeTara>();
		 

		 try (PreparedStatement st = connection.prepareStatement(sql);
	        		ResultSet rs = st.executeQuery()) {

	        	 if(rs!=null)
	        	 {
	        		
	        		 scvnt = getSCVNFromResultSet(rs);
	        	 }
		 }
		 catch(Exception ex)
		 {
			 	LoggerRom.error(ex);
			 	return null;
		 }
		 	

		 for(BnrSumePeTara n : scvnt)
		 {
				
			 SystemMessages.addTrace("SCVNer [Tara]:"+n.CodTara);
			 SystemMessages.addTrace("SCVNer [Suma]:"+n.TotalCumparareEchivalentEuro);

		 }
		 
		// The fields are set only after all four queries have succeeded, so a returned object
		// never holds partial results.
		b.SumeCumparareValutaTotal = scv;
		b.SumeCumparareValutaNerezidenti = scvnerezidenti;
		b.SumeCumparareValutaRezidenti = scvrezidenti;
		b.SumeCumparareValutaNerezidentiPeTara = scvnt;
		return b;
	}

	/**
	 * Walks the cursor from before the first row with next() and makes one entry per row, pairing
	 * CodTara with the SCVN amount as a string; an empty result gives an empty list.
	 */
	private List<BnrSumePeTara> getSCVNFromResultSet(ResultSet rs) throws SQLException
	{
		List<BnrSumePeTara> r = new ArrayList<BnrSumePeTara>();
		while (rs.next())
		{
			BnrSumePeTara b = new BnrSumePeTara();
			b.CodTara = rs.getString("CodTara");
			b.TotalCumparareEchivalentEuro = rs.getString("SCVN");
			r.add(b);
		}
		return r;
	}

	/**
	 * Sales counterpart of getTanzactiiCumparare using operation_type 0: the same four queries,
	 * the same conversion and rounding, and the same rule of logging and returning null when any
	 * query fails.
	 */
	@Override
	public BnrVanzariNerezidenti getTanzactiiVanzare(Date dataRaport) 
	{
		
		BnrVanzariNerezidenti b = new BnrVanzariNerezidenti();
		Calendar cal = Calendar.getInstance(Locale.ENGLISH);
		cal.setTime(dataRaport);
		 int year = cal.get(Calendar.YEAR);
		 int month = cal.get(Calendar.MONTH);
		 int daystart = 1;
		 int daystop = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		 String dataStart = SqlUtils.sqlLiteDateTimeFormat.format(new Date(year-1900,month,daystart));
		 
		 String dataStop = SqlUtils.sqlLiteDateTimeFormat.format(new Date(year-1900,month,daystop,23,59,59));
			 
		 
		 String sql = "";
		 // Total sales: currency id 2 is summed as stored, other currencies are converted per row
		 // and rounded to 4 decimals, and coalesce gives 0 for a month with no rows.
		 sql = "Select coalesce(round(sum(SVV),2),0)  as SumaVanzareValute from("+
					"Select sum(round((national_bank_rate * amount_exchanged_currency/default_units_amount)/national_bank_rate_euro,4)) as SVV "+
				 " from ReceiptsExchange "+
				 " where operation_type=0 and exchanged_currency_id <>2 and ReceiptsExchange.insert_date >='"+ dataStart+"' and ReceiptsExchange.insert_date <='"+dataStop+"'"+
					" union all "+
					" Select sum(round(amount_exchanged_currency,4)) as SVV "+
					" from ReceiptsExchange "+
					" where operation_type=0  and exchanged_currency_id =2 and ReceiptsExchange.insert_date >='"+ dataStart+"' and ReceiptsExchange.insert_date <='"+dataStop+"'"+
					")";
		 
		 String svv = "0";
		 try (PreparedStatement st = connection.prepareStatement(sql);
	        		ResultSet rs = st.executeQuery()) {

	        	 if(rs!=null)
	        	 {
	        		
	        		 svv = rs.getString("SumaVanzareValute");
	        	 }
		 }
		 catch(Exception ex)
		 {
			 	LoggerRom.error(ex);
			 	return null;
		 }
		 
		 SystemMessages.addTrace("SVV:"+svv );
		 
		 
		 sql = 	"Select coalesce(round(sum(SVV),2),0)  as SumaVanzareValuteRezidenti from("+
					"Select sum(round((national_bank_rate * amount_exchanged_currency/default_units_amount)/national_bank_rate_euro,4)) as SVV "+
				 " from ReceiptsExchange "+
				 " inner join Clients on ReceiptsExchange.client_id=Clients.id "+
				 " where operation_type=0 and exchanged_currency_id <>2 and is_resident=1 and ReceiptsExchange.insert_date >='"+ dataStart+"' and ReceiptsExchange.insert_date <='"+dataStop+"'"+
					" union all "+
					" Select sum(round(amount_exchanged_currency,4)) as SVV "+
					" from ReceiptsExchange "+
					" inner join Clients on ReceiptsExchange.client_id=Clients.id "+
					" where operation_type=0  and exchanged_currency_id =2 and is_resident=1 and ReceiptsExchange.insert_date >='"+ dataStart+"' and ReceiptsExchange.insert_date <='"+dataStop+"'"+
					")";
		 // The variable names match the purchase method, but here they hold sale sub-totals.
		 String scvrezidenti = "0";
		 
		 try (PreparedStatement st = connection.prepareStatement(sql);
	        		ResultSet rs = st.executeQuery()) {

	        	 if(rs!=null)
	        	 {
	        		
	        		 scvrezidenti = rs.getString("SumaVanzareValuteRezidenti");
	        	 }
		 }
		 catch(Exception ex)
		 {
			 	LoggerRom.error(ex);
			 	return null;
		 }
		 	
		 SystemMessages.addTrace("SVVR:"+scvrezidenti);
		 
		 
		 
		 sql = 	"Select coalesce(round(sum(SVV),2),0)  as SumaVanzareValuteNerezidenti from("+
					"Select sum(round((national_bank_rate * amount_exchanged_currency/default_units_amount)/national_bank_rate_euro,4)) as SVV "+
				 " from ReceiptsExchange "+
				 " inner join Clients on ReceiptsExchange.client_id=Clients.id "+
				 " where operation_type=0 and exchanged_currency_id <>2 and is_resident=0 and ReceiptsExchange.insert_date >='"+ dataStart+"' and ReceiptsExchange.insert_date <='"+dataStop+"'"+
					" union all "+
					" Select sum(round(amount_exchanged_currency,4)) as SVV "+
					" from ReceiptsExchange "+
					" inner join Clients on ReceiptsExchange.client_id=Clients.id "+

					" where operation_type=0  and exchanged_currency_id =2 and is_resident=0 and ReceiptsExchange.insert_date >='"+ dataStart+"' and ReceiptsExchange.insert_date <='"+dataStop+"'"+
					")";
		 String scvnerezidenti = "0";

		 try (PreparedStatement st = connection.prepareStatement(sql);
	        		ResultSet rs = st.executeQuery()) {

	        	 if(rs!=null)
	        	 {
	        		
	        		 scvnerezidenti = rs.getString("SumaVanzareValuteNerezidenti");
	        	 }
		 }
		 catch(Exception ex)
		 {
			 	LoggerRom.error(ex);
			 	return null;
		 }
		 	

		 SystemMessages.addTrace("SVVNer:"+scvnerezidenti);
		 
		 
		 // As in the purchase query, each branch groups by country code, so one country can give
		 // two rows; the second branch's alias is ignored, and its rows are read through SVVN, the
		 // first branch's column name.
		 sql = 	"Select * from "+
				 "(Select coalesce(sum(round((national_bank_rate * amount_exchanged_currency/default_units_amount)/national_bank_rate_euro,2)),0) as SVVN,"+
					"code as CodTara "+
				 "from ReceiptsExchange "+
				 " inner join  Clients  on ReceiptsExchange.client_id=Clients.id "+
				 " inner join Countries on country_id=Countries.id "+
				 " where operation_type=0 and exchanged_currency_id <>2  and is_resident=0 and  ReceiptsExchange.insert_date >='"+ dataStart+"' and ReceiptsExchange.insert_date <='"+dataStop+"'"+
					" group by code "+ 
					" union all "+
					" Select coalesce(sum(round(amount_exchanged_currency,2)),0) as SCVN,"+
					"code as CodTara from ReceiptsExchange "+
					" inner join Clients on ReceiptsExchange.client_id=Clients.id "+
					" inner join Countries on Clients.country_id=Countries.id "+
					" where operation_type=0  and exchanged_currency_id =2 "+
					" and is_resident=0 and "+
					" ReceiptsExchange.insert_date >='"+ dataStart+"' and ReceiptsExchange.insert_date <='"+dataStop+"'"+
					" group by code)";


		 List<BnrSumePeTara> scvnt =  new ArrayList<BnrSumePeTara>();
		 

		 try (PreparedStatement st = connection.prepareStatement(sql);
	        		ResultSet rs = st.executeQuery()) {

	        	 if(rs!=null)
	        	 {
	        		
	        		 scvnt = getSVVNFromResultSet(rs);
	        	 }
		 }
		 catch(Exception ex)
		 {
			 	LoggerRom.error(ex);
			 	return null;
		 }
		 	

		 for(BnrSumePeTara n : scvnt)
		 {
				
			 SystemMessages.addTrace("SVVNer [Tara]:"+n.CodTara);
			 SystemMessages.addTrace("SVVNer [Suma]:"+n.TotalVanzareEhivalentEuro);

		 }
		 
		
		// As in the purchase method, these fields are set only after all four queries have
		// succeeded.
		b.sumeVanzareValutaTotal = svv;
		b.sumeVanzareValutaNerezidenti = scvnerezidenti;
		b.sumevanzareValutaRezidenti = scvrezidenti;
		b.sumeVanzareValutaNerezidentiPeTara = scvnt;
		return b;
	}

	/**
	 * Same mapping as getSCVNFromResultSet, but reads the SVVN column into
	 * TotalVanzareEhivalentEuro.
	 */
	private List<BnrSumePeTara> getSVVNFromResultSet(ResultSet rs) throws SQLException
	{
		List<BnrSumePeTara> r = new ArrayList<BnrSumePeTara>();
		while (rs.next())
		{
			BnrSumePeTara b = new BnrSumePeTara();
			b.CodTara = rs.getString("CodTara");
			b.TotalVanzareEhivalentEuro = rs.getString("SVVN");
			r.add(b);
		}
		return r;
	}

}
