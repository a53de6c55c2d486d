/*
 * Saves a currency-exchange receipt and its client as one transaction. insert turns auto-commit
 * off and inserts the client through the clients DAO reached via GlobalVars. It copies the new id
 * into receipt.client so that insertReceipt can bind it as client_id. It then inserts the
 * ReceiptsExchange row and commits. A zero client id or any exception rolls back and yields 0, and
 * auto-commit is turned back on before every return.
 */
package sytevel.database.sqllite.dataAccessObjects;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import sytevel.application.GlobalVars;
import sytevel.common.LoggerRom;
import sytevel.database.SqlUtils;
import sytevel.database.accessObjects.IReceiptsExchangeDao;
import sytevel.database.entities.Client;
import sytevel.database.entities.ReceiptExchange;

public class ReceiptsExchangeDao extends BaseDao implements IReceiptsExchangeDao{

    public ReceiptsExchangeDao(){
        super();
    }
    @Override
    public long insert(ReceiptExchange receipt) {
        long insertedId = 0;
        try{
            setAutoCommit(false);
            insertedId = insertClient(receipt.client);
            // The clients DAO reports failure as 0. The transaction is rolled back before anything
            // is written to ReceiptsExchange.
            if(insertedId == 0){
                rollback();
                setAutoCommit(true);
                return insertedId;
            }
            else
                receipt.client.id = insertedId;

            // insertReceipt reads receipt.client.id, which was just set from the new client's id.
            // This call must therefore follow the client insert.
            insertedId = insertReceipt(receipt);
            connection.commit();
        }
        catch (Exception ex){
            LoggerRom.error(ex);
            rollback();
            insertedId = 0;
        }
        setAutoCommit(true);
        return insertedId;
    }

    private long insertClient(Client client){
        long insertedId = GlobalVars.database.query().getClientsDao().insert(client);
        return insertedId;
    }

    private long insertReceipt(ReceiptExchange r) throws SQLException {
        String sql = "INSERT INTO ReceiptsExchange" +
                "(operation_type, client_id, exchanged_currency_id, national_currency_id, exhange_rate, commission_percent, commission_value, amount_exchanged_currency, amount_national_currency, seller_name, default_units_amount,national_bank_rate,national_bank_rate_euro,insert_date, update_date)" +
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        long insertedId = 0;
        String currentDate = SqlUtils.getCurrentDateTime();
        try (PreparedStatement st = connection.prepareStatement(sql)) {
            // The operation type is stored as its integer value.
            st.setInt(1,r.operationType.getValue() );
            st.setLong(2,r.client.id);
            st.setLong(3,r.exchangedCurrency.id );
            st.setLong(4,r.nationalCurrency.id );
            st.setDouble(5,r.exchangeRate);

            st.setDouble(6,r.commissionPercent);
            st.setDouble(7,r.commissionValue);

            st.setDouble(8,r.valueExhangeCurrency);
            st.setDouble(9,r.valueNationalCurrency);
            st.setString(10,r.seller);
            st.setDouble(11,r.defaultUnitsAmount);
            st.setDouble(12,r.nationalBankRate);
            st.setDouble(13,r.nationalBankRateEuro);

            st.setString(14 ,currentDate);
            st.setString(15,currentDate);
            st.executeUpdate();
            // Fetches the new row's id through the BaseDao helper while still inside the
            // transaction.
            insertedId = getLastInsertedId();
        }
        return insertedId;

    }

    @Override
    public List<ReceiptExchange> selectAll(String startDate, String stopDate) {
        return null;
    }
}
