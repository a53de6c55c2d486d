/*
 * Reads all settings and updates one; no insert or delete is offered.
 */
package sytevel.database.accessObjects;

import java.util.List;

import sytevel.database.entities.Setting;

public interface ISettingsDao 
{
    List<Setting>   selectAll();
    boolean         update(Setting seting);
}
