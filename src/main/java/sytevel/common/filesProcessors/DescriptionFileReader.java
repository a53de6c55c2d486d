/*
 * Reads a description text file into a list of display lines, keeping at most ten lines and
 * cutting each to forty characters after cleaning it with Utils.replaceIllegalChars. Callers run
 * processLineByLine and then read listText.
 */
package sytevel.common.filesProcessors;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Scanner;

import sytevel.common.LoggerRom;
import sytevel.common.Utils;

public class DescriptionFileReader {

    private final Path fFilePath;
    private final static Charset ENCODING = StandardCharsets.UTF_8;
    private final int descriereMaxCharsPerLine = 40;
    private final int descriereMaxLines = 10;
    /**
     * Holds the lines from the most recent processLineByLine call, or an empty list when no call
     * has been made.
     */
    public ArrayList<String> listText = new ArrayList<>();

    public DescriptionFileReader(String aFileName) {
        fFilePath = Paths.get(aFileName);
    }

    public final void processLineByLine() {
        try ( Scanner scanner = new Scanner(fFilePath, ENCODING.name())) {
            // The list is replaced only after the scanner opens, so a failed open leaves the
            // previous content in place. A failure partway through keeps the lines already added.
            listText = new ArrayList<>();

            String line = "";
            for (int currentLineIndex = 0; scanner.hasNextLine() && currentLineIndex < descriereMaxLines; currentLineIndex++) {
                line = scanner.nextLine();

                line = Utils.replaceIllegalChars(line);

                // A 50-character line keeps its first 40 characters. A shorter line is stored
                // whole.
                if (line.length() > descriereMaxCharsPerLine) {
                    listText.add(line.substring(0, descriereMaxCharsPerLine));
                } else {
                    listText.add(line);
                }

            }

        } catch (Exception ex) {
            LoggerRom.LogFile("ReadDescriereFile", "error", "Fisierul DESCRIERE.TXT contine erori de structura!");
            LoggerRom.LogFile("ReadDescriereFile", "error", ex.getMessage());
        }
    }

}
