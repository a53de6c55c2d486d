/*
 * Holds the one database connection for the program. An adapter supplies both the JDBC connection
 * and the command object, and the command object is handed the connection once it is opened.
 * Callers get the shared instance through getInstance, call connect (or let getConnection connect
 * from the configured path), then use query() for data access and update() to run schema upgrades.
 * Errors while connecting are logged, not thrown, so the connection can stay null.
 */
package sytevel.database;

import java.io.File;
import java.sql.Connection;

import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.messaging.SystemMessages;
import sytevel.database.entities.Version;
import sytevel.database.update.DatabaseUpdater;

public class Database 
{
    private static Database instance = null;
    private Connection dbConnection;
            
    private ISqlDbAdapter           sqlDbAdapter;   
    private ISqlCommands            commands;
    
    private DatabaseUpdater         updater;
            
    public static String    databaseFullPath;
    public Version          version;
    
    
    private Database(ISqlDbAdapter sqlDbAdapter)
    {
       this.sqlDbAdapter = sqlDbAdapter;
       this.commands = sqlDbAdapter.getSqlCommandsImplementation();
       this.updater = new DatabaseUpdater(commands);
       
       instance = this;
    }
    
    
    /**
     * The adapter is used only on the first call; later calls return the existing instance and
     * ignore the argument.
     */
    public static Database getInstance(ISqlDbAdapter sqlDbAdapter)
    {
        if(instance == null)
        {
            instance = new Database(sqlDbAdapter);
        }
        
        return instance;
    }
    
    public void connect(String databaseName)
    {
        try 
        {
            // An empty name falls back to database.db in the current path and writes that path
            // into the configuration file; a null name throws here and the error is only logged.
            if(databaseName.equals(""))     databaseName = useDefaultDatabase();
            
            SystemMessages.addTrace("Db: conectare baza de date");
           
            // The path is recorded before connecting, so it holds the requested name even when the
            // connection attempt fails.
            databaseFullPath = databaseName;
            dbConnection = sqlDbAdapter.getConnection(databaseName);
            commands.setConnection(dbConnection);
            
            // enable foreign keys
            commands.runQueryUpdate(dbConnection, "PRAGMA foreign_keys = ON;");
            
        } catch (Exception ex) {
            LoggerRom.error(ex);
        }
    }
    
    public Connection getConnection()
    {
        // Connects on first use from the configured path; if that connect fails, null is returned.
        if(dbConnection == null)                    connect(Config.databasePath);
        
        return dbConnection;
    }
    
    
    private String useDefaultDatabase()
    {
        String databaseName = Config.currentPath + File.separator + "database.db";
        Config.databasePath = databaseName; 

        Config.configurationFile.get("databasepath").value = Config.databasePath;
        Config.writeConfigurationFile();
        
        SystemMessages.addTrace("baza de date indisponibila, se folosesc setarile implicite");
        
        return databaseName;
    }
    
    public void disconnect()
    {
        try 
        {
            if(dbConnection != null)                dbConnection.close();
        } catch (Exception ex) {
            LoggerRom.error(ex);
        }
        // Cleared even when close fails, so the next getConnection opens a new connection.
        dbConnection = null;
    }
    
    public void update()
    {
        // Does nothing when not connected.
        if(dbConnection != null)                    updater.updateDatabaseIfNeeded();    
    }
    
    public ISqlCommands query()
    {
        return commands;
    }
}
