/*
 * Central SQLite access point that owns one instance of each table DAO and hands them out through
 * getters. All DAOs are built in the constructor or in field initializers, then setConnection
 * passes one Connection to every DAO, so the connection should be set before any DAO or insert
 * method is used. The insert methods and deleteOldRecords catch exceptions and log them through
 * LoggerRom instead of throwing. runQueryUpdate and runQuerySelect work on a connection passed by
 * the caller and let SQLException propagate.
 */
package sytevel.database.sqllite;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.entities.ReceiptEntity;
import sytevel.database.ISqlCommands;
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
import sytevel.database.sqllite.dataAccessObjects.BnrRaportDao;
import sytevel.database.sqllite.dataAccessObjects.ClientsDao;
import sytevel.database.sqllite.dataAccessObjects.CountriesDao;
import sytevel.database.sqllite.dataAccessObjects.CurrenciesDao;
import sytevel.database.sqllite.dataAccessObjects.CurrenciesRatesDao;
import sytevel.database.sqllite.dataAccessObjects.LogCommandsDao;
import sytevel.database.sqllite.dataAccessObjects.LogDao;
import sytevel.database.sqllite.dataAccessObjects.LogTraceDao;
import sytevel.database.sqllite.dataAccessObjects.NonFiscalReceiptDao;
import sytevel.database.sqllite.dataAccessObjects.ProductsDao;
import sytevel.database.sqllite.dataAccessObjects.ReceiptDao;
import sytevel.database.sqllite.dataAccessObjects.ReceiptsExchangeDao;
import sytevel.database.sqllite.dataAccessObjects.SettingsDao;
import sytevel.database.sqllite.dataAccessObjects.UsersDao;
import sytevel.database.sqllite.dataAccessObjects.VersionDao;
import sytevel.database.sqllite.dataAccessObjects.VersionHistoryDao;
import sytevel.database.sqllite.dataAccessObjects.ZReportDao;

/**
 * Clasa de functii generala cu baza de date
 */
public class SqlLiteCommands implements ISqlCommands {

    /**
     * Null until setConnection is called; the insert methods and deleteOldRecords return early
     * while it is null instead of throwing.
     */
    public Connection connection;

    private ReceiptDao receiptDao;
    private LogCommandsDao logCommandsDao;
    private LogDao logDao;
    private NonFiscalReceiptDao nonFiscalReceiptDao;
    /**
     * These two are created by field initializers, which run before the constructor body, so every
     * DAO exists by the time setConnection runs.
     */
    private VersionDao versionDao = new VersionDao();
    private VersionHistoryDao versionHistoryDao = new VersionHistoryDao();
    private ProductsDao productsDao;
    private UsersDao usersDao;
    private LogTraceDao traceDao;
    private CurrenciesDao currenciesDao;
    private CurrenciesRatesDao currenciesRatesDao;
    private CountriesDao countriesDao;
    private ClientsDao clientsDao;
    private ReceiptsExchangeDao receiptExchangeDao;
    private BnrRaportDao bnrRaportDao;
    private SettingsDao settingsDao;
    private ZReportDao zReportDao;

    /**
     * Protected, so only code in this package or a subclass can construct it; SqlLiteAdapter does
     * so in getSqlCommandsImplementation.
     */
    protected SqlLiteCommands() {
        logDao = new LogDao();
        traceDao = new LogTraceDao();
        logCommandsDao = new LogCommandsDao();
        receiptDao = new ReceiptDao();
        nonFiscalReceiptDao = new NonFiscalReceiptDao();
        productsDao = new ProductsDao();
        usersDao = new UsersDao();
        currenciesDao = new CurrenciesDao();
        currenciesRatesDao = new CurrenciesRatesDao();
        countriesDao = new CountriesDao();
        clientsDao = new ClientsDao();
        receiptExchangeDao = new ReceiptsExchangeDao();
        bnrRaportDao = new BnrRaportDao();
        settingsDao = new SettingsDao();
        zReportDao  = new ZReportDao();
    }

    @Override
    public void setConnection(Connection connection) {
        // The same Connection object is shared by this class and every DAO; any new DAO field must
        // also be wired here or it never gets the connection. The previous connection is not
        // closed.
        this.connection = connection;
        versionDao.setConnection(connection);
        versionHistoryDao.setConnection(connection);
        logDao.setConnection(connection);
        traceDao.setConnection(connection);
        logCommandsDao.setConnection(connection);
        receiptDao.setConnection(connection);
        nonFiscalReceiptDao.setConnection(connection);
        productsDao.setConnection(connection);
        usersDao.setConnection(connection);
        currenciesDao.setConnection(connection);
        currenciesRatesDao.setConnection(connection);
        countriesDao.setConnection(connection);
        clientsDao.setConnection(connection);
        receiptExchangeDao.setConnection(connection);
        bnrRaportDao.setConnection(connection);
        settingsDao.setConnection(connection);
        zReportDao.setConnection(connection);
    }

    @Override
    public Connection getConnection() {
        return this.connection;
    }

    @Override
    public void insertReceipt(ReceiptEntity receipt) {

        // With no connection the receipt is skipped silently, and any exception is written to the
        // log file and not rethrown, so the caller cannot tell whether the insert happened.
        try {
            if (connection == null) {
                return;
            }
            receiptDao.insertReceipt(receipt);
        }
        catch (Exception ex) {
            LoggerRom.LogFile("insertReceipt", "error", Utils.getMessageAndStackTrace(ex));
        }
    }

    @Override
    public void insertNonFiscalReceipt(NonFiscalReceipt nonFiscalReceipt) {

        // Same pattern as insertReceipt: skipped when there is no connection, and failures are
        // only logged.
        try {
            if (connection == null) {
                return;
            }
            nonFiscalReceiptDao.insert(nonFiscalReceipt);
        }
        catch (Exception e) {
            LoggerRom.LogFile("insertNonFiscalReceipt", "error", Utils.getMessageAndStackTrace(e));
        }
    }

    @Override
    public void runQueryUpdate(Connection connection, String query) throws SQLException {

        // Uses the connection argument, not the field, and does nothing when it is null;
        // try-with-resources closes the statement even when executeUpdate throws, and the
        // SQLException still reaches the caller.
        if (connection == null) {
            return;
        }
        try (Statement st = connection.createStatement()) {
            st.executeUpdate(query);
        }
    }

    @Override
    public ResultSet runQuerySelect(Connection connection, String query) throws SQLException {

        // Returns null rather than an empty result when connection is null, so callers must check
        // before reading. Closing the result set also closes its statement.
        if (connection == null) {
            return null;
        }
        // The statement is not closed here, because closing it would also close the returned
        // result set.
        Statement st = connection.createStatement();
        st.closeOnCompletion();
        ResultSet rs = st.executeQuery(query);
        return rs;
    }

    @Override
    public boolean deleteOldRecords(String date) {

        // Declared outside the try so the finally block can close whichever statement was prepared
        // last, including one left open by a failure.
        PreparedStatement st = null;
        try {
            // Returns false when there is no connection, and also on any exception from the steps
            // below.
            if (connection == null) {
                return false;
            }
            // Each table deletes rows whose insert_date is below the given string, so the argument
            // must be written in the same format as the stored insert_date values for the cutoff
            // to select the intended rows.
            String sql = "DELETE FROM LogCommands WHERE insert_date < ?";
            st = connection.prepareStatement(sql);
            st.setString(1, date);
            st.executeUpdate();
            // Each statement is closed before st is reassigned; a failure part way through leaves
            // the earlier tables already cleared, because this method does not undo them.
            st.close();

            sql = "DELETE FROM Log WHERE insert_date < ?";
            st = connection.prepareStatement(sql);
            st.setString(1, date);
            st.executeUpdate();
            st.close();

            sql = "DELETE FROM LogTrace WHERE insert_date < ?";
            st = connection.prepareStatement(sql);
            st.setString(1, date);
            st.executeUpdate();
            st.close();

            sql = "DELETE FROM NonFiscalReceipts WHERE insert_date < ?";
            st = connection.prepareStatement(sql);
            st.setString(1, date);
            st.executeUpdate();
            st.close();

            sql = "DELETE FROM Receipts WHERE insert_date < ?";
            st = connection.prepareStatement(sql);
            st.setString(1, date);
            st.executeUpdate();
            st.close();

            // VACUUM rebuilds the database file to give back the space freed by the deletes; its
            // statement is left for the finally block to close.
            sql = "VACUUM";
            st = connection.prepareStatement(sql);
            st.executeUpdate();

            return true;
        }
        catch (Exception ex) {
            LoggerRom.LogFile("deleteOldRecords", "error", Utils.getMessageAndStackTrace(ex));
            return false;
        }
        finally {
            if (st != null) {
                try {
                    // Closing a statement that is already closed has no effect in JDBC, so this is
                    // harmless after a successful run, and a failure while closing is ignored.
                    st.close();
                }
                catch (SQLException ignored) {
                }
            }
        }
    }

    /**
     * Pentru produse
     * @return interfata pentru produse
     */
    @Override
    public IProductsDao getProductsDao() {
        // Each getter returns the same shared DAO instance on every call, which has a connection
        // only after setConnection has run.
        return productsDao;
    }

    /**
     * Pentru utilizatori
     * @return interfata pentru utilizatori
     */
    @Override
    public IDao<User> getUsersDao() {
        return usersDao;
    }

    /**
     * Pentru log trace
     * @return interfata pentru log trace
     */
    @Override
    public ILogTraceDao getLogTraceDao() {
        return traceDao;
    }

    /**
     * Pentru log
     * @return interfata pentru log
     */
    @Override
    public ILogDao getLogDao() {
        return logDao;
    }

    /**
     * Pentru logul de la executia comenzilor si raspunsurile
     * @return interfata pentru log comenzi
     */
    @Override
    public ILogCommands getLogCommandsDao() {
        return logCommandsDao;
    }

    /**
     * Pentru versiune
     * @return interfata pentru versiune
     */
    @Override
    public IVersionDao getVersionDao() {
        return this.versionDao;
    }

    /**
     * Pentru istoria versiunii
     * @return interfata pentru istoria verisunii
     */
    @Override
    public IVersionHistoryDao getVersionHistoryDao() {
        return this.versionHistoryDao;
    }

    @Override
    public ICurrenciesDao getCurrenciesDao() {
        // Returns the shared currencies DAO, wired in setConnection like the others.
        return currenciesDao;
    }

    /**
     * Pentru ratele valutare
     * @return interfata pentru ratele valutare
     */
    @Override
    public ICurrenciesRatesDao getCurrenciesRatesDao() {
        return this.currenciesRatesDao;
    }

    @Override
    public ICountries getCountriesDao() {
        // Returns the shared countries DAO; it has no connection until setConnection runs.
        return countriesDao;
    }

    @Override
    public IClientsDao getClientsDao() {
        return clientsDao;
    }

    @Override
    public IReceiptsExchangeDao getReceiptsExchangeDao() {
        return receiptExchangeDao;
    }

    @Override
    public IBnrRaportDao getBnrRaportDao() {
        return bnrRaportDao;
    }

    /**
     * Pentru setari ce se tin in baza de date
     * @return interfata pentru setari de proprietati
     */
    @Override
    public ISettingsDao getSettingsDao() {
        return settingsDao;
    }

    @Override
    public IZReportDao getZReportDao() {
        // Returns the shared Z report DAO, which gets its connection through setConnection like
        // every other DAO.
        return zReportDao;
    }
}
