/*
 * Runs an SQL script dropped in the work folder as SCRIPT.SQL against GlobalVars.database and
 * writes the outcome to RASPSQL.CSV. start waits until CmdUtils no longer reports the file in use,
 * then joins its lines into one statement. runSqlScript routes the statement by keyword to an
 * update or a select, and runSelect formats rows as text. writeResponse stores the result or the
 * exception message. The command file is then moved into a timestamped copy under Backups, which
 * also stops canStart from firing again.
 */
package sytevel.application.general;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Scanner;

import sytevel.application.GlobalVars;
import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.filesProcessors.AtomicFileWriter;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.txtcommands.CommandType;
import sytevel.common.txtcommands.ICommand;
import sytevel.database.SqlUtils;

public class CmdSqlScriptRunner implements ICommand {
    
    String cmdFileName = "SCRIPT.SQL";
    String cmdResponseFileName = "RASPSQL.CSV";
    File cmdFile = new File(Config.workFolderPath + File.separator + cmdFileName);
    
    @Override
    public CommandType getType() {
        return CommandType.RUN_SQL_SCRIPT;
    }
    
    @Override
    public boolean canStart() {
        if (Utils.fileExists(cmdFile)) {
            return true;
        }
        return false;
    }
    
    @Override
    public int start() {
        SystemMessages.addTrace("procesare: " + cmdFileName);
        CmdUtils.waitWhileFileIsInUse(cmdFile);
        try (Scanner scanner = new Scanner(cmdFile)) {
            StringBuilder sb = new StringBuilder();
            String script = "";
            while (scanner.hasNextLine()) {
                sb.append(scanner.nextLine());
                // Line breaks become spaces, so a multi-line statement reaches the database as a
                // single line.
                sb.append(" ");
            }
            script = sb.toString();
            // An empty file writes no response at all. A file holding one blank line yields " ",
            // which matches no route and writes an empty response.
            if (!script.equals("")) {
                String res = runSqlScript(script);
                writeResponse(res);
            }
        } catch (Exception ex) {
            LoggerRom.error(ex);
            // Any failure, including SQL errors, becomes the response content; handleCmdFile still
            // runs afterwards.
            writeResponse(ex.getMessage());
        }
        handleCmdFile();
        SystemMessages.addTrace("->final procesare: " + cmdFileName);
        return 0;
    }
    
    public String runSqlScript(String sql) throws SQLException {
        String response = "";
        // Routing is by substring: text that does not start with select but contains insert,
        // update or delete anywhere goes through runQueryUpdate. "UPDATE t SET a=1" returns
        // "succes". "SELECT note FROM t WHERE note = 'delete'" starts with select and goes to
        // runSelect. "CREATE TABLE t(a int)" matches neither route, so nothing runs and an empty
        // string is returned.
        if (!sql.trim().toLowerCase(Locale.ENGLISH).startsWith("select")
                && (sql.toLowerCase(Locale.ENGLISH).contains("insert")
                || sql.toLowerCase(Locale.ENGLISH).contains("update")
                || sql.toLowerCase(Locale.ENGLISH).contains("delete"))) {
            GlobalVars.database.query().runQueryUpdate(GlobalVars.database.getConnection(), sql);
            response = "succes";
        } else if (sql.toLowerCase(Locale.ENGLISH).contains("select")) {
            response = runSelect(sql);
        }
        return response;
    }
    
    public String runSelect(String sql) throws SQLException {
        ResultSet rs = GlobalVars.database.query().runQuerySelect(GlobalVars.database.getConnection(), sql);
        StringBuilder result = new StringBuilder();
        // A null result set is reported as the literal text null.
        if (rs == null) {
            return "null";
        }
        try {
            ResultSetMetaData meta = rs.getMetaData();
            int columnsCount = meta.getColumnCount();
            // Every column, including the last, is followed by a comma and two tabs; for example,
            // two columns give "id,\t\tname,\t\t".
            for (int col = 1; col <= columnsCount; col++) { // write header with field names
                result.append(meta.getColumnName(col));
                result.append(",").append("\t\t");
            }
            result.append(System.lineSeparator());
            int maxRows = 1000; // max rows 
            // At most 1000 rows are written; maxRows counts down once per row.
            while (maxRows > 0 && rs.next()) {   // write row records
                maxRows--;
                for (int col = 1; col <= columnsCount; col++) {
                    Object value = rs.getObject(col);
                    result.append(String.valueOf(value));
                    result.append(",").append("\t\t");
                }
                result.append(System.lineSeparator());
                // After the 1000th row, one extra next() looks ahead. The truncation marker is
                // added only if another row exists, and the loop then ends because maxRows is 0.
                if (maxRows == 0 && rs.next()) {
                    result.append("..end max lines reached (1000)");
                }
            }
            return result.toString();
        } finally {
            // Closed even when formatting throws.
            rs.close();
        }
    }
    
    public void writeResponse(String content) {
        try {
            File responseFile = new File(Config.workFolderPath + File.separator + cmdResponseFileName);
            if (responseFile.exists()) {
                responseFile.delete();
            }
            responseFile.createNewFile();
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(responseFile))) {
                // If content is null, write throws; the exception is logged and the newly created
                // file stays empty.
                bw.write(content);
                bw.flush();
            }
        } catch (Exception ex) {
            LoggerRom.error(ex);
        }
    }
    
    public void handleCmdFile() {
        // Backups lies under Config.currentPath, not the work folder. The ':' and ' ' in the
        // timestamp become '_' so it can be part of a file name.
        File copyFile = new File(Config.currentPath + File.separator + "Backups" + File.separator
                + cmdFileName + "." + SqlUtils.getCurrentDateTime().replace(':', '_').replace(' ', '_'));
        try {
            AtomicFileWriter.move(cmdFile, copyFile);
        } catch (IOException ex) {
            // If the move fails the script stays in the work folder, so canStart will report it
            // again.
            LoggerRom.error(ex);
        }
    }
    
}
