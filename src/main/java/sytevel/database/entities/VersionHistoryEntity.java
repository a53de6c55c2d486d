/*
 * Record of one version change: application version, old and new database versions, a message and
 * date strings.
 */
package sytevel.database.entities;

public class VersionHistoryEntity {

    public long id;
    public String app_version;
    public String db_old_version;
    public String db_new_version;
    public String message;
    public String insert_date;
    public String update_date;
}
