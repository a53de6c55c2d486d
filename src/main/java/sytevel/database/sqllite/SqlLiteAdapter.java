/*
 * Opens SQLite JDBC connections and supplies a new SqlLiteCommands for them, which needs
 * setConnection before use.
 */
package sytevel.database.sqllite;

import java.sql.Connection;
import java.sql.DriverManager;

import sytevel.database.ISqlCommands;
import sytevel.database.ISqlDbAdapter;

/**
 * Clasa de conexiuni cu baza de date SqlLite
 */
public class SqlLiteAdapter implements ISqlDbAdapter {

    @Override
    public Connection getConnection(String databaseName) throws Exception {
        // Loads the SQLite driver class by name, throwing ClassNotFoundException if it is absent;
        // each call opens a new connection that the caller must close.
        Class.forName("org.sqlite.JDBC");
        String sqlLiteDbName = "jdbc:sqlite:" + databaseName;
        Connection connection = DriverManager.getConnection(sqlLiteDbName);

        return connection;
    }

    @Override
    public ISqlCommands getSqlCommandsImplementation() {
        return new SqlLiteCommands();
    }
}
