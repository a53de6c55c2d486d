/*
 * Reads and writes product rows in the SQLite Products table through the connection inherited from
 * BaseDao. insert and update bind every product column from the Product fields and stamp the
 * current time as text. insert then queries last_insert_rowid() to return the new id. The two
 * select overloads return non-deleted rows matched either by code or barcode, or by a description
 * substring, capped at 250. Both map rows through getProductListFromResultSet. delete only sets
 * the deleted flag, which both selects filter out. SQL errors are logged and turned into 0, false
 * or an empty list instead of being thrown.
 */
package sytevel.database.sqllite.dataAccessObjects;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.database.SqlUtils;
import sytevel.database.accessObjects.IProductsDao;
import sytevel.database.entities.Product;

public class ProductsDao extends BaseDao implements IProductsDao{

    public ProductsDao(){
        super();
    }


    @Override
    public long insert(Product product) {
        // Zero is the "nothing inserted" result. It is returned for a null product and whenever
        // preparing or running the insert or the id query throws.
        long insertedId = 0 ;
        if(product == null )
            return insertedId;
        // One timestamp is taken for both columns, so insert_date and update_date start out equal.
        String currentDate = SqlUtils.getCurrentDateTime();
        String sql = "INSERT INTO Products " +
                "(code, description, vat_type, total_price, special_tax_name, special_tax_value, um, barcode, deleted, insert_date, update_date)" +
                "VALUES(?,?,?,?,?,?,?,?,?,?,?)";
        try(PreparedStatement st = connection.prepareStatement(sql)){
            st.setInt(1,product.code);
            st.setString(2,product.description);
            st.setString(3,product.vatType);
            st.setDouble(4,product.totalPrice);
            st.setString(5,product.specialTaxName);
            st.setDouble(6,product.specialTaxValue);
            st.setString(7,product.um);
            st.setLong(8,product.barcode);
            st.setBoolean(9,product.deleted);
            st.setString(10,currentDate);
            st.setString(11,currentDate);
            st.executeUpdate();

            // last_insert_rowid() is tracked per connection in SQLite. It must run on this same
            // connection right after the insert to return this row's id.
            sql = "SELECT last_insert_rowid()";
            try(PreparedStatement idSt = connection.prepareStatement(sql);
                ResultSet rs = idSt.executeQuery()){
                if(rs.next()){
                    insertedId = rs.getLong(1);
                }
            }


        }catch (SQLException e){
            LoggerRom.LogFile("insert", "error", Utils.getMessageAndStackTrace(e));
        }
        return insertedId;
    }

    @Override
    public boolean update(Product product){
        // Every column except insert_date is overwritten from the Product, so any field left unset
        // replaces the stored value. The row is chosen by product.id, and update_date is
        // refreshed.
        String sql = "UPDATE Products SET " +
                "code=?, description=?, vat_type=?, total_price=?, special_tax_name=?, special_tax_value=?, um=?, barcode=?, deleted=?, update_date=? " +
                "WHERE id = ?";
        try(PreparedStatement st = connection.prepareStatement(sql)){
            String currentDate = SqlUtils.getCurrentDateTime();
            st.setInt(1,product.code);
            st.setString(2,product.description);
            st.setString(3,product.vatType);
            st.setDouble(4,product.totalPrice);
            st.setString(5,product.specialTaxName);
            st.setDouble(6,product.specialTaxValue);
            st.setString(7,product.um);
            st.setLong(8,product.barcode);
            st.setBoolean(9,product.deleted);
            st.setString(10,currentDate);
            st.setLong(11,product.id);
            st.executeUpdate();
            // true means the statement ran without an exception, even when no row had that id. Any
            // exception is logged and gives false.
            return true;
        }catch (Exception ex){
            LoggerRom.LogFile("update","error",Utils.getMessageAndStackTrace(ex));
            return false;
        }
    }

    @Override
    public List<Product> selectAll() {
        return null;
    }


    @Override
    public List<Product> select(long codeOrBarcode) {


        // Starts empty, so a failed query returns an empty list rather than null.
        List<Product> results = new ArrayList<>();
        String sql = "SELECT id, code, description, vat_type, total_price, special_tax_name, special_tax_value, um, barcode, deleted " +
                "FROM Products WHERE ( code = ? OR barcode = ? ) AND deleted = 0 " +
                "LIMIT 250";
        try(PreparedStatement st = connection.prepareStatement(sql)){
            // The same number is bound twice, as text for code and as a long for barcode. For
            // example, 123 matches a product whose code is 123 or whose barcode is 123.
            st.setString(1,String.valueOf(codeOrBarcode));
            st.setLong(2,codeOrBarcode);
            try(ResultSet rs =  st.executeQuery()){
                results = getProductListFromResultSet(rs);
            }
        }catch(SQLException e){
            LoggerRom.LogFile("select","error", Utils.getMessageAndStackTrace(e));
        }
        return results;
    }

    @Override
    public List<Product> select(String description) {
        List<Product> results = new ArrayList<>();
        String sql =
                "SELECT id, code, description, vat_type, total_price, special_tax_name, special_tax_value, um, barcode, deleted " +
                "FROM Products WHERE description LIKE ? AND deleted = 0 " +
                "LIMIT 250";
        try(PreparedStatement st = connection.prepareStatement(sql)){
            // Wrapping the text in % makes this a substring match. "milk" becomes "%milk%" and
            // finds "Whole milk 1L"; SQLite's LIKE ignores ASCII case by default.
            st.setString(1,"%"+description+"%");
            try(ResultSet rs =  st.executeQuery()){
                results = getProductListFromResultSet(rs);
            }
        }catch(SQLException e){
            LoggerRom.LogFile("select","error", Utils.getMessageAndStackTrace(e));
        }
        return results;
    }

    /**
     * Maps each remaining row to a new Product by column name, so it serves any query selecting
     * these ten columns. A result with no rows gives an empty list.
     */
    private List<Product> getProductListFromResultSet(ResultSet rs) throws SQLException {
        List<Product> results = new ArrayList<>();
        while (rs.next()){
            Product p = new Product();
            p.id = rs.getLong("id");
            p.code = rs.getInt("code");
            p.description = rs.getString("description");
            p.vatType = rs.getString("vat_type");
            p.totalPrice = rs.getDouble("total_price");
            p.specialTaxName = rs.getString("special_tax_name");
            p.specialTaxValue = rs.getDouble("special_tax_value");
            p.um = rs.getString("um");
            p.barcode = rs.getLong("barcode");
            p.deleted = rs.getBoolean("deleted");
            results.add(p);
        }
        return results;
    }

    @Override
    public boolean delete(Product product) {
        // Soft delete: the row stays in the table, but both select overloads require deleted = 0,
        // so it no longer appears in lookups.
        String sql = "UPDATE Products SET deleted = true WHERE id = ?";
        try (PreparedStatement st = connection.prepareStatement(sql)) {
            st.setLong(1,product.id);
            st.executeUpdate();
            return true;
        }catch (Exception ex) {
            LoggerRom.LogFile("delete","error",Utils.getMessageAndStackTrace(ex));
            return false;
        }
    }
}
