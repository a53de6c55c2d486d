/*
 * Record of one executed command, storing its type as the CommandType constant name and its
 * returned status code.
 */
package sytevel.database.entities;

import sytevel.common.txtcommands.CommandType;

/**
 * Clasa entity pentru comanda executata
 */
public class LogCommandsEntity {

    public long id;
    public String type;
    public int status;
    public String insert_date;

    public LogCommandsEntity() {

    }

    public LogCommandsEntity(CommandType t, int retStatus) {
        // Stores the constant's name rather than its ordinal, and a null t throws
        // NullPointerException.
        type = t.name();
        status = retStatus;
    }
}
