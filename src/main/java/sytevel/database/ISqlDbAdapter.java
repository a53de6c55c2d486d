/*
 * Supplies a JDBC connection for a database file name, plus the matching command implementation.
 */
package sytevel.database;

import java.sql.Connection;

public interface ISqlDbAdapter 
{
    Connection          getConnection(String fileName) throws Exception;
    ISqlCommands        getSqlCommandsImplementation();
}
