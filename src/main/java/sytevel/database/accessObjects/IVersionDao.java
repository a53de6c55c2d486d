/*
 * Reads the latest stored version record and inserts or updates version records.
 */
package sytevel.database.accessObjects;

import sytevel.database.entities.Version;

public interface IVersionDao
{
    Version     selectLatest();
    boolean     insert(Version version);
    boolean     update(Version version);
}
