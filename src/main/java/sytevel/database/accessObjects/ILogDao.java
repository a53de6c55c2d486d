package sytevel.database.accessObjects;

import java.util.List;

import sytevel.database.entities.LogEntity;

/**
 * Writes log entries and reads back those between two dates passed as strings.
 */
public interface ILogDao 
{
    List<LogEntity>     select(String startDate, String endDate);
    boolean             insert(LogEntity logEntity);
}
