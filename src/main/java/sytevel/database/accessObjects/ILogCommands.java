package sytevel.database.accessObjects;

import java.util.List;

import sytevel.database.entities.LogCommandsEntity;

/**
 * Writes command log entries and reads those falling between a start and end date given as
 * strings.
 */
public interface ILogCommands 
{
    List<LogCommandsEntity>     select(String startDate, String endDate);
    boolean                     insert(LogCommandsEntity logCommandsEntity);
}
