/*
 * Declares the data access surface that the rest of the program reaches through Database.query():
 * raw SQL execution on a given connection, receipt inserts, removal of old records, and a getter
 * for each entity-specific access object. Database passes the connection in through setConnection
 * right after opening it and before running its first query on it.
 */
package sytevel.database;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import sytevel.common.entities.ReceiptEntity;
import sytevel.database.accessObjects.IBnrRaportDao;
import sytevel.database.accessObjects.IClientsDao;
import sytevel.database.accessObjects.ICountries;
import sytevel.database.accessObjects.ICurrenciesDao;
import sytevel.database.accessObjects.ICurrenciesRatesDao;
import sytevel.database.accessObjects.IDao;
import sytevel.database.accessObjects.ILogCommands;
import sytevel.database.accessObjects.ILogDao;
import sytevel.database.accessObjects.ILogTraceDao;
import sytevel.database.accessObjects.IProductsDao;
import sytevel.database.accessObjects.IReceiptsExchangeDao;
import sytevel.database.accessObjects.ISettingsDao;
import sytevel.database.accessObjects.IVersionDao;
import sytevel.database.accessObjects.IVersionHistoryDao;
import sytevel.database.accessObjects.IZReportDao;
import sytevel.database.entities.NonFiscalReceipt;
import sytevel.database.entities.User;

public interface ISqlCommands 
{
    void                    setConnection(Connection connection);
    Connection              getConnection();
    
    void                    insertReceipt(ReceiptEntity receipt);
    /**
     * Takes the connection explicitly instead of using the stored one; Database calls it this way
     * to turn on foreign keys right after connecting.
     */
    void                    runQueryUpdate(Connection connection, String sql) throws SQLException;
    ResultSet               runQuerySelect(Connection connection, String sql) throws SQLException;
    
    void                    insertNonFiscalReceipt(NonFiscalReceipt receipt);
    boolean                 deleteOldRecords(String date);
    
    
    // get the data Acess Objects
    IVersionDao             getVersionDao();
    IProductsDao            getProductsDao();
    /**
     * Users go through the generic IDao, so lookups use its variadic select instead of an
     * entity-specific method.
     */
    IDao<User>              getUsersDao();
    ILogDao                 getLogDao();
    ILogTraceDao            getLogTraceDao();
    ILogCommands            getLogCommandsDao();
    
    IVersionHistoryDao      getVersionHistoryDao();
    
    ICurrenciesDao          getCurrenciesDao();
    ICurrenciesRatesDao     getCurrenciesRatesDao();
    ICountries              getCountriesDao();
    IClientsDao             getClientsDao();
    
    IReceiptsExchangeDao    getReceiptsExchangeDao();
    
    IBnrRaportDao           getBnrRaportDao();
    
    ISettingsDao            getSettingsDao();
    
    IZReportDao             getZReportDao();
}
