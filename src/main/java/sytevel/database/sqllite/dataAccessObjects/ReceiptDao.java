/*
 * Saves one receipt across a Receipts header table and several child tables that point back to it
 * by receipt_id. insertReceipt turns auto-commit off and inserts the header to obtain the
 * generated id. It then writes each non-empty child collection (items, raw file lines, payments,
 * subtotal price adjustments, barcode, header description) with that id and commits. Any exception
 * rolls the whole receipt back and is rethrown, and auto-commit is switched back on in every case.
 * Each child table is filled as a JDBC batch from a single prepared statement. Nothing here logs
 * errors; failures reach the caller.
 */
package sytevel.database.sqllite.dataAccessObjects;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import sytevel.common.entities.BarcodeContainer;
import sytevel.common.entities.Item;
import sytevel.common.entities.Payment;
import sytevel.common.entities.PriceAdjustSubtotal;
import sytevel.common.entities.ReceiptEntity;
import sytevel.database.SqlUtils;

public class ReceiptDao extends BaseDao {

    /**
     * Callers must handle Exception, because the original failure is rethrown after the rollback.
     */
    public void insertReceipt(ReceiptEntity receipt) throws Exception {
        try{
            // Manual commit groups the header and all child rows, so a failure in any child insert
            // also removes the header row.
            connection.setAutoCommit(false);
            long insertedId = insertReceiptHeader(receipt);
            // A child table is written only when its list has elements, and every child row
            // carries the header id obtained just above.
            if(receipt.items.size()> 0 )
                insertReceiptItems(receipt.items, insertedId);
            if(receipt.fileLines.size() > 0 )
                insertReceiptFileLines(receipt.fileLines,insertedId);
            if(receipt.payments.size() > 0 )
                insertReceiptPayments(receipt.payments,insertedId);
            if(receipt.priceAdjustmentSubTotal.size() > 0 )
                insertReceiptPriceAdjustments(receipt.priceAdjustmentSubTotal,insertedId);
            // A barcode row is written only when the container holds barcode text.
            if(! receipt.barcode.getBarcodeText().equals("") )
                insertReceiptBarcode( receipt.barcode, insertedId);
            if(receipt.headerDescriptionList.size() > 0)
                insertReceiptDescription(receipt.headerDescriptionList,insertedId);
            connection.commit();
        }catch(Exception ex){
           connection.rollback();
           throw ex;
        }finally{
            // Runs after both commit and rollback, so later statements on this connection go back
            // to committing individually.
            connection.setAutoCommit(true);
        }
    }



    /**
     * Stores the receipt's raw text lines. line_no is the zero-based list index, so three lines
     * get 0, 1 and 2, and sorting by it rebuilds the original order.
     */
    private void insertReceiptFileLines(List<String> fileLines, long insertedId) throws SQLException {
        String sql = "INSERT INTO ReceiptLines" +
                " (receipt_id, line_no, line)" +
                " VALUES (?,?,?)";
        try (PreparedStatement st = connection.prepareStatement(sql)) {
            for(int lineNo = 0 ; lineNo < fileLines.size(); lineNo++){
                st.setLong(1,insertedId);
                st.setInt(2,lineNo);
                st.setString(3,fileLines.get(lineNo));
                st.addBatch();
            }
            st.executeBatch();
        }
    }
    /**
     * Stores the header description lines, one row per element. There is no position column,
     * unlike the file lines.
     */
    private void insertReceiptDescription(List<String> descriereTextList, long insertedId) throws SQLException {
        String sql = "INSERT INTO ReceiptDescription" +
                " (receipt_id, line)" +
                " VALUES (?,?)";
        try (PreparedStatement st = connection.prepareStatement(sql)) {
            for(String line : descriereTextList){
                st.setLong(1,insertedId);
                st.setString(2,line);
                st.addBatch();
            }
            st.executeBatch();
        }
    }
    /**
     * Public, so it can also be called outside insertReceipt. In that case it commits according to
     * the connection's current auto-commit mode.
     */
    public long insertReceiptHeader(ReceiptEntity receipt) throws Exception {
        String currentDate = SqlUtils.getCurrentDateTime();
        String sql = "INSERT INTO Receipts " +
                "(receipt_no, total_value, total_paid, total_remainder, paid_cash, paid_card, paid_credit, paid_cec, printed, insert_date)" +
                "VALUES (?,?,?,?,?,?,?,?,?,?)";
        // Stays -1 when the driver returns no generated-key row.
        long receiptId = -1;
        try (PreparedStatement st = connection.prepareStatement(sql)) {
            st.setInt (1 ,   receipt.receipt_no);
            st.setDouble(2   ,receipt.totalReceiptValue);
            st.setDouble(3   ,receipt.totalPaidValue);
            st.setDouble(4   ,receipt.totalChangeValue);
            st.setDouble(5   ,receipt.totalPaidCash);
            st.setDouble(6   , receipt.totalPaidCard);
            st.setDouble(7   , receipt.totalPaidCredit);
            st.setDouble(8   , receipt.totalPaidCEC);
            st.setBoolean(9   , receipt.printed);
            st.setString (10,currentDate);
            st.executeUpdate();
            // Reads the id SQLite assigned to the new header row. insertReceipt then uses it as
            // receipt_id for every child table.
            try (ResultSet rs = st.getGeneratedKeys()) {
                if(rs.next()) {
                    receiptId = rs.getLong(1);
                }
            }
        }
        return receiptId;
    }

    /**
     * Binds thirteen columns per Item in the order of the column list, so adding a column needs a
     * new placeholder and a shifted index.
     */
    public void insertReceiptItems(List<Item> items, long receiptId) throws SQLException {
        String sql = "INSERT INTO ReceiptItems" +
                "(receipt_id, position, description, price, quantity, vat_type, price_adjust_percent, price_adjust_value, tax_name, tax_price, pack_size, cui, um)" +
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
        try (PreparedStatement st = connection.prepareStatement(sql)) {
            // Every parameter is set again for each item before addBatch, which copies the current
            // values into the batch.
            for (Item i: items){
                st.setLong  (1,receiptId);
                st.setInt   (2,i.position);
                st.setString(3,i.description);
                st.setDouble(4,i.price);
                st.setDouble(5,i.quantity);
                st.setString(6,i.vatCode);
                st.setDouble(7,i.majRedProcentuala);
                st.setDouble(8,i.majRedValorica);
                st.setString(9,i.taxName);
                st.setDouble(10,i.taxPrice);
                st.setDouble(11,i.cantitateFractionara);
                st.setInt(12,i.isCIF);
                st.setString(13,i.um);
                st.addBatch();
            }
            st.executeBatch();
        }
    }

    private void insertReceiptPriceAdjustments(List<PriceAdjustSubtotal> majRedSubTotal, long receiptId) throws SQLException {
        String sql = "INSERT INTO ReceiptPriceAdjust" +
                " (receipt_id, type, value, vat_type)" +
                " VALUES (?,?,?,?)";
        try (PreparedStatement st = connection.prepareStatement(sql)) {
            for(PriceAdjustSubtotal i : majRedSubTotal){
                st.setLong(1,receiptId);
                // The adjustment type is stored as its toString() text.
                st.setString(2,i.majRed_type.toString());
                st.setDouble(3,i.majRed_value);
                st.setString(4,i.vat_type);
                st.addBatch();
            }
            st.executeBatch();
        }
    }

    private void insertReceiptPayments(List<Payment> payments, long receiptId) throws SQLException {
        String sql = "INSERT INTO ReceiptPayments" +
                " (receipt_id, type, value)" +
                " VALUES (?,?,?)";
        try (PreparedStatement st = connection.prepareStatement(sql)) {
            for(Payment p : payments){
                st.setLong(1,receiptId);
                st.setString(2,p.type);
                st.setDouble(3,p.value);
                st.addBatch();
            }
            st.executeBatch();
        }
    }

    /**
     * Writes a single row without batching, since a receipt carries one barcode container.
     */
    private void insertReceiptBarcode(BarcodeContainer barcode, long receiptId) throws SQLException {
        String sql = "INSERT INTO ReceiptBarcode (receipt_id, text, height, print_text) VALUES (?,?,?,?)";
        try (PreparedStatement st = connection.prepareStatement(sql)) {
            st.setLong(1,receiptId);
            st.setString(2,barcode.getBarcodeText());
            st.setInt(3,barcode.getBarcodeHeight());
            st.setBoolean(4,barcode.isPrintText());
            st.executeUpdate();
        }

    }
}
