package sytevel.common.filesProcessors;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import sytevel.MainClass;
import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.entities.VersionFile;
import sytevel.common.messaging.SystemMessages;
import sytevel.database.entities.Version;

/**
 * Lists the versioned .sql script files, either from the jar or, in debug mode, from a scripts
 * directory, and splits each one into statements at lines containing "_GO_".
 */
public class DatabaseScriptsReader {

    /**
     * Filled on first use and shared by every method here. It is never refreshed, and readFile
     * changes its entries in place.
     */
    static ArrayList <VersionFile> scriptsFiles = null;

    /**
     * Major is the highest major among the files. Minor is the number of "_GO_" lines in that
     * file, so v3.sql with four such lines gives 3.4.
     */
    public static Version getFilesScriptsVersion() throws Exception {
        Version version = new Version(0, 0);
        if (scriptsFiles == null) {
            //get all files
            scriptsFiles = getAllScriptsFiles();
        }
        VersionFile latestVersionFile = getLatestVersionFile(scriptsFiles);
        latestVersionFile = readFile(latestVersionFile);
        version.major = latestVersionFile.versionMajor;
        version.minor = latestVersionFile.versionMinor;
        SystemMessages.addTrace("File versions: v " + version.major + "." + version.minor);
        return version;
    }

    /**
     * Reads the scripts of all script files.
     *
     * @return the list of script files
     */
    public static ArrayList<VersionFile> readAllFileScripts() throws Exception {

        if (scriptsFiles == null) {
            //get all files
            scriptsFiles = getAllScriptsFiles();
        }
        // read all files 
        for (VersionFile file : scriptsFiles) {
            // readFile fills in this same entry, so the cached list holds the scripts afterwards.
            file = readFile(file);
        }

        return scriptsFiles;
    }

    /**
     * Reads the scripts of the files whose major version is at least the given one.
     *
     * @return the list of script files
     */
    public static ArrayList<VersionFile> readFromVersion(Version version) throws Exception {

        if (scriptsFiles == null) {
            //get all files
            scriptsFiles = getAllScriptsFiles();
        }
        // read selected files 
        for (int i = 0; i < scriptsFiles.size(); i++) {
            VersionFile vFile = scriptsFiles.get(i);
            // Files with a lower major are not read and keep whatever scriptsList they already
            // had. The returned list still contains them.
            if (vFile.versionMajor >= version.major) {
                vFile = readFile(vFile);
            }
        }
        return scriptsFiles;
    }

    public static void get() {

    }

    /**
     * Resets minor and scriptsList, so reading the same entry twice does not add to the earlier
     * counts.
     */
    public static VersionFile readFile(VersionFile versionFile) throws Exception {
        versionFile.versionMinor = 0;
        versionFile.scriptsList = new ArrayList<String>();
        InputStream in = MainClass.class.getResourceAsStream("/" + versionFile.path);
        BufferedReader br;
        // A jar entry name is read from the classpath; the scripts of debug mode outside a jar
        // are file system paths.
        if (in != null) {
            br = new BufferedReader(new InputStreamReader(in));
        } else {
            br = new BufferedReader(new FileReader(new File(versionFile.path)));
        }
        String line;
        StringBuilder builder = new StringBuilder();
        while ((line = br.readLine()) != null) {
            // A marker line counts toward minor and closes the current statement. Two markers in a
            // row add no empty statement.
            if (line.contains("_GO_")) {
                versionFile.versionMinor++;
                if (builder.length() != 0) {
                    versionFile.scriptsList.add(builder.toString());
                }
                builder.setLength(0);
                continue;
            }
            //daca se gaseste -- ignora randul
            if (!line.contains("--")) {
                // Lines are joined with a line break, so "SELECT a" followed by "FROM b" stays
                // "SELECT a" and "FROM b" as separate tokens.
                if (builder.length() != 0) {
                    builder.append('\n');
                }
                builder.append(line);
            }
        }
        // Text after the last marker is always added, so a file ending in "_GO_" gets a trailing
        // empty statement.
        versionFile.scriptsList.add(builder.toString());
        br.close();
        return versionFile;
    }

    private static VersionFile getLatestVersionFile(ArrayList<VersionFile> scriptsFiles) {
        VersionFile latestFile = new VersionFile();
        for (VersionFile file : scriptsFiles) {
            // With >=, the later file in the list wins when two majors are equal.
            if (file.versionMajor >= latestFile.versionMajor) {
                latestFile = file;
            }
        }
        return latestFile;
    }

    /**
     * Returns an empty list when the code source is unknown.
     */
    public static ArrayList<VersionFile> getAllScriptsFiles() throws IOException {
        ArrayList<VersionFile> fileList = new ArrayList<VersionFile>();
        CodeSource src = MainClass.class.getProtectionDomain().getCodeSource();
        if (src != null) {
            SystemMessages.addTrace("Locatie jar: " + src.getLocation());
            URL jar = src.getLocation();
            //Daca se afla in modul debug si locatia src nu este un jar
            //se citesc fisierele din director 
            if (Config.isDebugMode && !jar.toString().contains(".jar")) {
                fileList = getScriptsFileForDebug();
                SystemMessages.addTrace("Se seteaza calea scripturilor: " + jar.toString() + File.separator + "scripts");
            } else //Altfel fisierele de scripturi SQL sunt arhivate in jar , 
            //se citesc fisierele din arhiva jar
            {
                fileList = getScriptsFileFromJar(jar);
            }
        }
        return fileList;
    }

    private static ArrayList<VersionFile> getScriptsFileFromJar(URL jar) throws IOException {
        ArrayList<VersionFile> fileList = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(jar.openStream())) {
            ZipEntry ze = null;
            while ((ze = zip.getNextEntry()) != null) {
                String entryName = ze.getName();
                // Any entry whose name contains "v" and ends in lowercase ".sql" is taken, in any
                // folder of the jar.
                if (entryName.contains("v")) {
                    if (entryName.endsWith(".sql")) {
                        SystemMessages.addTrace("S-a gasit fisier de scripturi: " + entryName);
                        VersionFile file = new VersionFile();
                        file.path = entryName;
                        file.versionMajor = getVersionMajorOfScriptFile(entryName);
                        fileList.add(file);
                    }
                }
            }
        }
        return fileList;
    }

    private static ArrayList<VersionFile> getScriptsFileForDebug() {
        ArrayList<VersionFile> fileList = new ArrayList<>();
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.toLowerCase(Locale.ENGLISH).endsWith(".sql");
            }
        };
        File directory = new File(Config.currentPath + File.separator + "scripts");
        File[] scriptsFilesList = directory.listFiles(filter);
        for (File f : scriptsFilesList) {
            VersionFile vFile = new VersionFile();
            vFile.path = f.getAbsolutePath();
            vFile.versionMajor = getVersionMajorOfScriptFile(f.getName());
            fileList.add(vFile);
        }
        return fileList;
    }

    /**
     * Joins all the digits in the name, so "v1_2.sql" gives 12. A name with no digits, or too many
     * digits for an int, logs the error and gives 0.
     */
    public static int getVersionMajorOfScriptFile(String filePath) {
        int versionMajor = 0;
        try {
            //keep only the digits
            versionMajor = Integer.parseInt(filePath.replaceAll("[\\D]", ""));
        } catch (Exception e) {
            LoggerRom.error(e);
        }
        return versionMajor;
    }

}
