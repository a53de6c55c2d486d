/*
 * Stores and loads rows of the ZReport table, each holding counts and money totals, through the
 * inherited connection. Both readers build a query and hand the ResultSet to
 * getZReportFromResultSet, which maps columns by name into ZReport objects. insert and update bind
 * the same 40 fields by position and stamp dates from SqlUtils.getCurrentDateTime. Failures are
 * logged and become an empty list, an id of 0 or false rather than an exception.
 */
package sytevel.database.sqllite.dataAccessObjects;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import sytevel.common.LoggerRom;
import sytevel.database.SqlUtils;
import sytevel.database.accessObjects.IZReportDao;
import sytevel.database.entities.ZReport;

public class ZReportDao extends BaseDao implements IZReportDao
{

	@Override
	public List<ZReport> selectAll(boolean onlyNotExported)
	{
		// Returned empty if the query fails, so an error looks the same as no matching rows.
		List<ZReport> zReportList = new ArrayList<ZReport>();

		// Selects every stored column so getZReportFromResultSet finds each name it reads.
		String sql = "SELECT printer_nui, id, z_no, fiscal_receipts_no, canceled_fiscal_receipts, total_vat_a, total_vat_b, total_vat_c, total_vat_d,"
				+ " total_vat_e, total_vat_f, total_vat_g, total_vat_h, total_vat_value_a, total_vat_value_b, total_vat_value_c, total_vat_value_d,"
				+ " total_vat_value_e, total_vat_value_f, total_vat_value_g, total_vat_value_h, tax_free_total, special_tax_total, surcharge_total,"
				+ " discount_total, storno_total, initial_cash_amount, in_cash_amount, out_cash_amount, available_cash_amount, cash_total, card_total,"
				+ " credit_total, voucher_total, total_daily_sales, total_vat, date, is_valid, export_status, insert_date, update_date FROM ZReport ";

		// True keeps only rows whose export_status is 0; false returns every row, in no set order,
		// since the query has no ORDER BY.
		if (onlyNotExported)
		{
			sql += " WHERE export_status = 0";
		}

		try
		{
			try (PreparedStatement st = connection.prepareStatement(sql))
			{
				// Closing the statement at the end of this block also closes this ResultSet, so it
				// must be fully read inside the block.
				ResultSet rs = st.executeQuery();

				zReportList = getZReportFromResultSet(rs);
			}
		}
		catch (Exception ex)
		{
			LoggerRom.error(ex);
		}
		return zReportList;
	}

	@Override
	public List<ZReport> select(int zNo)
	{
		List<ZReport> zReportList = new ArrayList<ZReport>();

		// The column order differs from selectAll, which is harmless because the mapper reads by
		// column name.
		String sql = "SELECT id, printer_nui, z_no, fiscal_receipts_no, canceled_fiscal_receipts, total_vat_a, total_vat_b, total_vat_c, total_vat_d, total_vat_e, total_vat_f,"
				+ " total_vat_g, total_vat_h, total_vat_value_a, total_vat_value_b, total_vat_value_c, total_vat_value_d, "
				+ "total_vat_value_e, total_vat_value_f, total_vat_value_g, total_vat_value_h, tax_free_total, special_tax_total, surcharge_total,"
				+ " discount_total, storno_total, initial_cash_amount, in_cash_amount, out_cash_amount, available_cash_amount, cash_total, card_total,"
				+ " credit_total, voucher_total, total_daily_sales, total_vat, date, is_valid, export_status, insert_date, update_date FROM ZReport WHERE z_no=?";

		try
		{
			try (PreparedStatement st = connection.prepareStatement(sql))
			{
				// Every row with this z_no is returned, so the list may hold zero, one or several
				// reports, and callers needing one must choose among them.
				st.setInt(1, zNo);

				ResultSet rs = st.executeQuery();
				zReportList = getZReportFromResultSet(rs);
			}
		}
		catch (Exception ex)
		{
			LoggerRom.error(ex);
		}
		return zReportList;
	}

	/**
	 * Walks the cursor forward once, copying each row into a new ZReport in result order. A null
	 * ResultSet or no rows gives an empty list. A SQLException partway through propagates to the
	 * caller, which then returns its own empty list rather than the partial one.
	 */
	private List<ZReport> getZReportFromResultSet(ResultSet rs) throws SQLException
	{
		List<ZReport> zReportList = new ArrayList<ZReport>();

		if (rs != null)
		{
			while (rs.next())
			{
				ZReport z = new ZReport();

				// Columns are read by name, so the SELECT order does not matter, but each name
				// here must appear in the query or the getter throws.
				z.id = rs.getInt("id");
				z.printerNui = rs.getString("printer_nui");
				z.z_no = rs.getInt("z_no");
				z.fiscal_receipts_no = rs.getInt("fiscal_receipts_no");
				z.canceled_fiscal_receipts = rs.getInt("canceled_fiscal_receipts");
				z.total_vat_a = rs.getDouble("total_vat_a");
				z.total_vat_b = rs.getDouble("total_vat_b");
				z.total_vat_c = rs.getDouble("total_vat_c");
				z.total_vat_d = rs.getDouble("total_vat_d");
				z.total_vat_e = rs.getDouble("total_vat_e");
				z.total_vat_f = rs.getDouble("total_vat_f");
				z.total_vat_g = rs.getDouble("total_vat_g");
				z.total_vat_h = rs.getDouble("total_vat_h");
				z.total_vat_value_a = rs.getDouble("total_vat_value_a");
				z.total_vat_value_b = rs.getDouble("total_vat_value_b");
				z.total_vat_value_c = rs.getDouble("total_vat_value_c");
				z.total_vat_value_d = rs.getDouble("total_vat_value_d");
				z.total_vat_value_e = rs.getDouble("total_vat_value_e");
				z.total_vat_value_f = rs.getDouble("total_vat_value_f");
				z.total_vat_value_g = rs.getDouble("total_vat_value_g");
				z.total_vat_value_h = rs.getDouble("total_vat_value_h");
				z.tax_free_total = rs.getDouble("tax_free_total");
				z.special_tax_total = rs.getDouble("special_tax_total");
				z.surcharge_total = rs.getDouble("surcharge_total");
				z.discount_total = rs.getDouble("discount_total");
				z.storno_total = rs.getDouble("storno_total");
				z.initial_cash_amount = rs.getDouble("initial_cash_amount");
				z.in_cash_amount = rs.getDouble("in_cash_amount");
				z.out_cash_amount = rs.getDouble("out_cash_amount");
				z.available_cash_amount = rs.getDouble("available_cash_amount");
				z.cash_total = rs.getDouble("cash_total");
				z.card_total = rs.getDouble("card_total");
				z.credit_total = rs.getDouble("credit_total");
				z.voucher_total = rs.getDouble("voucher_total");
				z.total_daily_sales = rs.getDouble("total_daily_sales");
				z.total_vat = rs.getDouble("total_vat");
				// date is kept as text, separate from the insert_date and update_date stamps.
				z.date = rs.getString("date");
				z.is_valid = rs.getBoolean("is_valid");
				z.export_status = rs.getInt("export_status");
				z.insert_date = rs.getString("insert_date");
				z.update_date = rs.getString("update_date");

				zReportList.add(z);
			}
		}
		return zReportList;
	}

	@Override
	public long insert(ZReport r)
	{
		// Stays 0 when anything fails, including getLastInsertedId after a successful
		// executeUpdate, so 0 means no id was obtained, not necessarily that no row was written.
		long insertedId = 0;

		// Forty placeholders follow the column list's order, and the setter calls below bind 1 to
		// 40 by that position, so adding a column means changing the list, the placeholder count
		// and every later index together.
		String sql = "INSERT INTO ZReport (printer_nui, z_no, fiscal_receipts_no, canceled_fiscal_receipts, total_vat_a, total_vat_b, total_vat_c, total_vat_d, total_vat_e, total_vat_f,"
				+ " total_vat_g, total_vat_h, total_vat_value_a, total_vat_value_b, total_vat_value_c, total_vat_value_d, total_vat_value_e, total_vat_value_f, total_vat_value_g,"
				+ " total_vat_value_h, tax_free_total, special_tax_total, surcharge_total, discount_total, storno_total, initial_cash_amount, in_cash_amount, out_cash_amount,"
				+ " available_cash_amount, cash_total, card_total, credit_total, voucher_total, total_daily_sales, total_vat, date, is_valid,"
				+ " export_status, insert_date, update_date ) VALUES "
				+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

		try
		{
			String date = SqlUtils.getCurrentDateTime();

			try (PreparedStatement st = connection.prepareStatement(sql))
			{
				// id is left out of the insert and read back afterwards through getLastInsertedId.
				st.setString(1, r.printerNui);
				st.setInt(2, r.z_no);
				st.setInt(3, r.fiscal_receipts_no);
				st.setInt(4, r.canceled_fiscal_receipts);
				st.setDouble(5, r.total_vat_a);
				st.setDouble(6, r.total_vat_b);
				st.setDouble(7, r.total_vat_c);
				st.setDouble(8, r.total_vat_d);
				st.setDouble(9, r.total_vat_e);
				st.setDouble(10, r.total_vat_f);
				st.setDouble(11, r.total_vat_g);
				st.setDouble(12, r.total_vat_h);
				st.setDouble(13, r.total_vat_value_a);
				st.setDouble(14, r.total_vat_value_b);
				st.setDouble(15, r.total_vat_value_c);
				st.setDouble(16, r.total_vat_value_d);
				st.setDouble(17, r.total_vat_value_e);
				st.setDouble(18, r.total_vat_value_f);
				st.setDouble(19, r.total_vat_value_g);
				st.setDouble(20, r.total_vat_value_h);
				st.setDouble(21, r.tax_free_total);
				st.setDouble(22, r.special_tax_total);
				st.setDouble(23, r.surcharge_total);
				st.setDouble(24, r.discount_total);
				st.setDouble(25, r.storno_total);
				st.setDouble(26, r.initial_cash_amount);
				st.setDouble(27, r.in_cash_amount);
				st.setDouble(28, r.out_cash_amount);
				st.setDouble(29, r.available_cash_amount);
				st.setDouble(30, r.cash_total);
				st.setDouble(31, r.card_total);
				st.setDouble(32, r.credit_total);
				st.setDouble(33, r.voucher_total);
				st.setDouble(34, r.total_daily_sales);
				st.setDouble(35, r.total_vat);
				st.setString(36, r.date);
				st.setBoolean(37, r.is_valid);
				st.setInt(38, r.export_status);
				st.setString(39, date);  // use the same date for synchronization of dates
				st.setString(40, date);  // use the same date for synchronization of dates

				st.executeUpdate();

				// Called directly after executeUpdate, so no other statement from this method runs
				// between the insert and the id lookup.
				insertedId = this.getLastInsertedId();
			}
		}
		catch (Exception ex)
		{
			LoggerRom.error(ex);
		}
		return insertedId;
	}

	@Override
	public boolean update(ZReport r)
	{
		// Becomes true once executeUpdate returns, even if no row has the given id, so true means
		// the statement ran rather than that a row changed.
		boolean updateOk = false;
		try
		{

			// Sets every column except id, which selects the row through the 41st placeholder.
			String sql = "UPDATE ZReport SET "
					+ "printer_nui = ?, z_no = ?, fiscal_receipts_no = ?, canceled_fiscal_receipts = ?, total_vat_a = ?, total_vat_b = ?, total_vat_c = ?, total_vat_d = ?, total_vat_e = ?,"
					+ " total_vat_f = ?, total_vat_g = ?, total_vat_h = ?, total_vat_value_a = ?, total_vat_value_b = ?, total_vat_value_c = ?, "
					+ "total_vat_value_d = ?, total_vat_value_e = ?, total_vat_value_f = ?, total_vat_value_g = ?, total_vat_value_h = ?, "
					+ "tax_free_total = ?, special_tax_total = ?, surcharge_total = ?, discount_total = ?, storno_total = ?, initial_cash_amount = ?, "
					+ "in_cash_amount = ?, out_cash_amount = ?, available_cash_amount = ?, cash_total = ?, card_total = ?, credit_total = ?, voucher_total = ?, "
					+ "total_daily_sales = ?, total_vat = ?, date = ?, is_valid = ?, export_status = ?, insert_date = ?, update_date = ?"
					+ "WHERE id = ? ";

			String date = SqlUtils.getCurrentDateTime();

			try (PreparedStatement st = connection.prepareStatement(sql))
			{
				st.setString(1, r.printerNui);
				st.setInt(2, r.z_no);
				st.setInt(3, r.fiscal_receipts_no);
				st.setInt(4, r.canceled_fiscal_receipts);
				st.setDouble(5, r.total_vat_a);
				st.setDouble(6, r.total_vat_b);
				st.setDouble(7, r.total_vat_c);
				st.setDouble(8, r.total_vat_d);
				st.setDouble(9, r.total_vat_e);
				st.setDouble(10, r.total_vat_f);
				st.setDouble(11, r.total_vat_g);
				st.setDouble(12, r.total_vat_h);
				st.setDouble(13, r.total_vat_value_a);
				st.setDouble(14, r.total_vat_value_b);
				st.setDouble(15, r.total_vat_value_c);
				st.setDouble(16, r.total_vat_value_d);
				st.setDouble(17, r.total_vat_value_e);
				st.setDouble(18, r.total_vat_value_f);
				st.setDouble(19, r.total_vat_value_g);
				st.setDouble(20, r.total_vat_value_h);
				st.setDouble(21, r.tax_free_total);
				st.setDouble(22, r.special_tax_total);
				st.setDouble(23, r.surcharge_total);
				st.setDouble(24, r.discount_total);
				st.setDouble(25, r.storno_total);
				st.setDouble(26, r.initial_cash_amount);
				st.setDouble(27, r.in_cash_amount);
				st.setDouble(28, r.out_cash_amount);
				st.setDouble(29, r.available_cash_amount);
				st.setDouble(30, r.cash_total);
				st.setDouble(31, r.card_total);
				st.setDouble(32, r.credit_total);
				st.setDouble(33, r.voucher_total);
				st.setDouble(34, r.total_daily_sales);
				st.setDouble(35, r.total_vat);
				st.setString(36, r.date);
				st.setBoolean(37, r.is_valid);
				st.setInt(38, r.export_status);
				// insert_date is written back from the entity, so passing a ZReport built from
				// scratch rather than one loaded by select replaces the stored insertion date with
				// whatever the object holds.
				st.setString(39, r.insert_date);
				// Only update_date takes the current time.
				st.setString(40, date);
				st.setLong(41, r.id);

				st.executeUpdate();
				updateOk = true;
			}
		}
		catch (Exception ex)
		{
			LoggerRom.error(ex);
		}
		return updateOk;
	}
}
