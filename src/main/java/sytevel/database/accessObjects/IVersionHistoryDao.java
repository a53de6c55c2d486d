/*
 * Appends one version history entry; it offers no way to read entries back.
 */
package sytevel.database.accessObjects;

import sytevel.database.entities.VersionHistoryEntity;

public interface IVersionHistoryDao 
{
    void insert(VersionHistoryEntity historyEntity);
  
}
