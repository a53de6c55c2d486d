/*
 * Stores Z reports and selects them by id or all at once, optionally only opened ones; selecting
 * by id still returns a list.
 */
package sytevel.database.accessObjects;

import java.util.List;

import sytevel.database.entities.ZReport;

public interface IZReportDao 
{
    List<ZReport>   select(int id);
    List<ZReport>   selectAll(boolean onlyOpened);
    
    long            insert(ZReport zReport);
    boolean         update(ZReport zReport);
}
