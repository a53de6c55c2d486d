/*
 * Reads the first line of a text file and stores its last tab-separated field in line.
 * processLineByLine returns true when the read succeeds.
 */
package sytevel.common.filesProcessors;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Scanner;

import sytevel.common.LoggerRom;

public class FTextFileReader {

    private final Path fFilePath;
    /**
     * Holds the last tab-separated field of the file's first line. It keeps its previous value
     * when the file is empty or unreadable.
     */
    public String line;

    /**
     * Constructor.
     *
     * @param aFileName full name of an existing, readable file.
     */
    public FTextFileReader(String aFileName) {
        fFilePath = Paths.get(aFileName);
    }

    public boolean processLineByLine() {
        File fileTxtDisplay = new File(fFilePath.toString());
        try {
            tryToReadFile(fileTxtDisplay);
            return true;
        } catch (FileNotFoundException ex) {
            return false;
        } catch (Exception ex) {
            LoggerRom.LogFile("ReadFTEXTFile", "error", "Fisierul FTEXT.TXT contine erori de structura!");
            LoggerRom.LogFile("ReadFTEXTFile", "error", ex.getMessage());
            return false;
        }
    }

    private void tryToReadFile(File file) throws Exception {
        BufferedReader reader = new BufferedReader(new FileReader(file));
        String text = reader.readLine();
        // Only the first line is examined. An empty or absent first line is logged, and
        // processLine is not called.
        if ((text == null) || text.isEmpty()) {
            LoggerRom.LogFile("ReadFTEXTFile", "error", "Fisierul FTEXT.TXT este vid.");
        } else {
            processLine(text);
        }
        reader.close();
    }

    protected void processLine(String aLine) {
        Scanner scanner = new Scanner(aLine);
        scanner.useDelimiter("\t");
        // Each token overwrites the previous one, so "a\tb\tc" leaves line as "c".
        while (scanner.hasNext()) {
            String value = scanner.next();
            line = value;
        }
        scanner.close();
    }
}
