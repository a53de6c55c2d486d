/*
 * Saves a non-fiscal receipt as one transaction: a header row, one row per text line and an
 * optional barcode row, all linked by the header's generated id. Failures are not logged here;
 * they pass to the caller after the rollback.
 */
package sytevel.database.sqllite.dataAccessObjects;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import sytevel.common.entities.BarcodeContainer;
import sytevel.database.SqlUtils;
import sytevel.database.entities.NonFiscalReceipt;

public class NonFiscalReceiptDao extends BaseDao
{	
	public void insert(NonFiscalReceipt receipt) throws Exception 
	{
		try
		{
			// With auto-commit off, the inserts succeed or fail together. The finally block turns
			// it back on, so later calls on this connection commit by themselves again.
			connection.setAutoCommit(false);
			long id = insertHeader(receipt);
			insertItems(receipt.items, id);
			// A barcode row is written only when its text is non-empty.
			if (!receipt.barcode.getBarcodeText().equals(""))
				insertBarcode(receipt.barcode, id);
			
			connection.commit();
		} catch (Exception ex) {
			connection.rollback();
			throw ex;
		} finally {
			connection.setAutoCommit(true);
		}
	}

	private void insertBarcode(BarcodeContainer barcode, long receiptId) throws SQLException
	{
		String sql = "INSERT INTO NonFiscalReceiptBarcode (non_fiscal_receipt_id, text, height, print_text) VALUES (?,?,?,?)";
		
		try (PreparedStatement st = connection.prepareStatement(sql)) {
			st.setLong(1, receiptId);
			st.setString(2, barcode.getBarcodeText());
			st.setInt(3, barcode.getBarcodeHeight());
			st.setBoolean(4, barcode.isPrintText());
			st.executeUpdate();
		}
	}

	private long insertHeader(NonFiscalReceipt receipt) throws Exception
	{
		String sql = "INSERT INTO NonFiscalReceipts (receipt_no, printed, insert_date) VALUES (?,?,?)";
		try (PreparedStatement st = connection.prepareStatement(sql)) {
			String currentDate = SqlUtils.getCurrentDateTime();
		
			st.setInt(1, receipt.receiptNo);
			st.setBoolean(2, receipt.printed);
			st.setString(3, currentDate);
			st.executeUpdate();
		
			// Stays -1 if the driver returns no generated key; the items then use that value as
			// their receipt id.
			long insertedId = -1;
			try (ResultSet set = st.getGeneratedKeys()) {
				if (set.next())
					insertedId = set.getLong(1);
			}
		
			return insertedId;
		}
	}
	
	private void insertItems(ArrayList<String> lines, long id) throws Exception
	{
		String sql = "INSERT INTO NonFiscalReceiptItems (non_fiscal_receipt_id, item_no, item_content) VALUES (?,?,?)";
		try (PreparedStatement st = connection.prepareStatement(sql)) {
	
			// Line numbers start at 0, so three lines get item_no 0, 1 and 2 in list order.
			for (int lineNo = 0; lineNo < lines.size(); lineNo++) {
				st.setLong(1, id);
				st.setInt(2, lineNo);
				st.setString(3, lines.get(lineNo));
				st.addBatch();
			}
			st.executeBatch();
		}
	}
}
