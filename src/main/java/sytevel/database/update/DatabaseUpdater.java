/*
 * Brings the database up to the version of the bundled update scripts. updateDatabaseIfNeeded
 * reads the stored version through the version DAO and the scripts version through
 * DatabaseScriptsReader, then compares them. When the scripts are newer, it zips a backup of the
 * database file, runs each pending script in one transaction, stores the reached version and
 * writes a history row. The two version fields are shared state set at the start of
 * updateDatabaseIfNeeded, and every later step relies on them. On any failure it logs the error,
 * tries to record a failed-update history row and shows an error message.
 */
package sytevel.database.update;

import java.io.File;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import sytevel.application.GlobalVars;
import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.entities.VersionFile;
import sytevel.common.filesProcessors.AtomicFileWriter;
import sytevel.common.filesProcessors.DatabaseScriptsReader;
import sytevel.common.messaging.Messages;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.database.Database;
import sytevel.database.ISqlCommands;
import sytevel.database.entities.Version;
import sytevel.database.entities.VersionHistoryEntity;

public class DatabaseUpdater {

    Connection connection;
    /**
     * Supplies the connection, the query runner and the version and history DAOs used by every
     * database step.
     */
    ISqlCommands commands;

    /**
     * The object is changed in place by updateToLatestVersion, so after a successful update it
     * holds the reached version, and after a rollback it holds the starting version again.
     */
    Version currentDatabaseVersion;
    Version currentFileVersion;

    public DatabaseUpdater(ISqlCommands commands ){
        this.commands = commands;
    }

    public void updateDatabaseIfNeeded() {
        try {
            //get database version
            currentDatabaseVersion = getCurrentDatabaseVersion();
            currentFileVersion = getFilesVersion();
            //Check if an update is needed.
            if (isUpdateNeeded()) {
                updateDatabase();
            } else {
                SystemMessages.addTrace("Nu sunt necesare actualizari de baza de date");
            }
            // Reached on both branches when nothing throws; after an update this is the new
            // version, because the same object was advanced in place.
            GlobalVars.database.version = currentDatabaseVersion;
        } catch (Exception ex) {
            LoggerRom.error(ex);
            // This try is nested so that a failure to write the history row does not stop the
            // error message below from being shown.
            try {
                // After a rolled-back update the stored version has been reset, so the row records
                // the starting version against the scripts version.
                insertUpdateHistory(currentDatabaseVersion, currentFileVersion, "actualizare esuata");
            } catch (Exception ex2) {
                LoggerRom.error(ex2);
            }
            Messanger.showErrMessage(Messages.getMsg("ERR_DB_UPDATE"), 0, 1);
        }
    }

    /**
     * Returns the latest stored version row; the null case is handled by isUpdateNeeded as no
     * version being recorded.
     */
    private Version getCurrentDatabaseVersion() {
        Version currentDbVersion = commands.getVersionDao().selectLatest();
        return currentDbVersion;
    }

    private Version getFilesVersion() throws Exception {
        Version version = new Version(0, 0);
        version = DatabaseScriptsReader.getFilesScriptsVersion();
        return version;

    }

    /**
     * An update is needed when no version is stored, or when the files' version is higher than the
     * stored one: a higher major, or the same major with a higher minor.
     */
    private boolean isUpdateNeeded() {
        if (currentDatabaseVersion == null) {
            //nicio versiune inregistrata in baza de date
            return true;
        }

        if (currentFileVersion.major > currentDatabaseVersion.major) {
            return true;
        }
        // Example: stored 2.3 and scripts 2.5 gives true here; scripts 1.9 against stored 2.3
        // fails both checks and returns false.
        if (currentFileVersion.major == currentDatabaseVersion.major
                && currentFileVersion.minor > currentDatabaseVersion.minor) {
            return true;
        }

        return false;
    }

    /**
     * Copies the database file into a Backups folder next to it, zips the copy, then deletes the
     * unzipped copy. Errors are only logged, so the update goes ahead even when no backup was
     * made.
     */
    private void createDatabaseBackup() {
        try {
            File original = new File(Database.databaseFullPath);
            File copy = new File(getBackupName(original));
            // The Backups folder is created the first time a backup is taken.
            if (!copy.getParentFile().exists()){
                copy.getParentFile().mkdirs();
            }

            AtomicFileWriter.copy(original, copy);


            File zip = new File(copy.getAbsolutePath() + ".zip");
            Utils.zip(zip, copy);
            copy.delete();

        } catch (Exception ex) {
            LoggerRom.LogFile("createBackup","error",Utils.getMessageAndStackTrace(ex));
        }
    }

    /**
     * Builds a name of the form <database folder>/Backups/updBak_<timestamp>_<database file name>,
     * to which the caller adds ".zip".
     */
    private String getBackupName(File original) {
        String backupName = original.getParent() + File.separator + "Backups" + File.separator;
        backupName += "updBak_";
        backupName += new SimpleDateFormat("yyyy-MM-dd-hhmmss", Locale.ENGLISH).format(new Date());
        backupName += "_" + original.getName();
        return backupName;

    }

    private void updateDatabase() throws Exception {
        // The start version is copied here because updateToLatestVersion advances
        // currentDatabaseVersion in place; without the copy the history row would show the new
        // version as both old and new.
        Version oldVersion = new Version(currentDatabaseVersion.major, currentDatabaseVersion.minor);
        createDatabaseBackup();
        updateToLatestVersion();
        insertUpdateHistory(oldVersion, currentDatabaseVersion, "actualizare realizata cu succes");
        SystemMessages.addTrace("Baza de date actualizata cu succes.");

    }

    private void updateToLatestVersion() throws Exception {
        Version currentVersion = currentDatabaseVersion;
        // A stored version of 0.0 means that no version row exists yet, so it must be inserted
        // rather than updated.
        boolean firstUpdate = (currentVersion.major==0&&currentVersion.minor==0);
        Version startVersion = new Version(currentVersion.major, currentVersion.minor);
        // The loop below indexes this list by major number, so the entry at index i must be the
        // script file for major version i.
        ArrayList<VersionFile> scriptsFiles = DatabaseScriptsReader.readFromVersion(currentDatabaseVersion);
        try {
            // Auto-commit is turned off so that all scripts and the version write are committed or
            // rolled back together.
            commands.getConnection().setAutoCommit(false);
            for (int i = currentDatabaseVersion.major; i <= currentFileVersion.major; i++) {
                VersionFile vFile = scriptsFiles.get(i);
                for (int vMinor = 1; vMinor <= vFile.scriptsList.size(); vMinor++) {
                    // A script runs when its minor is above the version reached so far, or its
                    // file's major is above it. Example: from 1.2, major 1 with four scripts runs
                    // scripts 3 and 4, giving 1.4. For major 2, 1 < 2 lets script 1 run, giving
                    // 2.1, and each later script then runs because its minor is higher.
                    if ((currentVersion.minor < vMinor) || (currentVersion.major<vFile.versionMajor)) {
                        String scriptMinorUpd = vFile.scriptsList.get(vMinor - 1);
                        commands.runQueryUpdate(commands.getConnection(), scriptMinorUpd);
                        // The version is advanced after each script so the condition above tracks
                        // progress inside the loop.
                        currentVersion.major = vFile.versionMajor;
                        currentVersion.minor = vMinor;
                    }
                }
            }
            if(firstUpdate) {
                commands.getVersionDao().insert(currentVersion);
            }else{
                commands.getVersionDao().update(currentVersion);
            }
            commands.getConnection().commit();
        } catch (Exception ex) {
            // Resets the shared version object to the start, so the caller does not see a version
            // whose scripts were rolled back.
            currentVersion.major = startVersion.major;
            currentVersion.minor = startVersion.minor;
            commands.getConnection().rollback();
            throw ex;
        } finally {
            // Auto-commit is turned back on whether the update committed or failed, so later
            // statements on this connection commit on their own again.
            commands.getConnection().setAutoCommit(true);
        }
    }

    /**
     * Formats both versions as "major.minor" and stamps the insert and update dates with the
     * current time, using SimpleDateFormat's default pattern for the default locale.
     */
    private void insertUpdateHistory(Version old, Version newVersion, String message) {
        VersionHistoryEntity history = new VersionHistoryEntity();
        history.app_version = "1.2.9.0";
        history.db_old_version = old.major + "." + old.minor;
        history.db_new_version = newVersion.major + "." + newVersion.minor;
        history.message = message;
        history.insert_date = new SimpleDateFormat().format(new Date());
        history.update_date = new SimpleDateFormat().format(new Date());
        commands.getVersionHistoryDao().insert(history);
    }

}
