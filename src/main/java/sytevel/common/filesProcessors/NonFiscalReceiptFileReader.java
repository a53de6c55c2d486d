/*
 * Loads a receipt text file for printing. readFile waits until the file is free and then keeps the
 * cleaned lines. getFileContent hands those lines to callers.
 */
package sytevel.common.filesProcessors;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Scanner;

import sytevel.application.general.CmdUtils;
import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.messaging.Messanger;

public class NonFiscalReceiptFileReader {

    private final Path filePath;
    private String fileStringPath;
    private final static Charset ENCODING = StandardCharsets.UTF_8;
    /**
     * Holds the lines kept by the most recent readFile call.
     */
    private ArrayList<String> fileLines = new ArrayList<>();

    /**
     * Constructor.
     *
     * @param path full name of an existing, readable file.
     */
    public NonFiscalReceiptFileReader(String path) {
        this.fileStringPath = path;
        this.filePath = Paths.get(path);
    }

    public boolean readFile() {
        Scanner scanner = null;
        try {
            // Waiting first avoids reading a file that another process is still writing.
            CmdUtils.waitWhileFileIsInUse(fileStringPath);
            scanner = new Scanner(filePath, ENCODING.name());
            fileLines = new ArrayList<>();
            String line = "";
            while (scanner.hasNextLine()) {
                line = scanner.nextLine();
                //pune textul pana la nr. de caractere impus
                line = Utils.getSubstring(line, Config.RECEIPT_FREETEXT_MAX_CHARS);
                line = Utils.replaceIllegalChars(line);
                line = line.replaceAll("[\t]", "");

                // Lines beginning with the control character 31 (\x1F) are comments and are skipped.
                if (line.startsWith(String.valueOf((char) 31))) {
                    continue;
                }
                fileLines.add(line);
            }
            return true;

        } catch (IOException ex) {
            Messanger.showErrMessage("Fisierul NEFISCAL.TXT nu poate fi citit!", 0, 2);
            LoggerRom.error(ex);
            return false;
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }
    }

    public ArrayList<String> getFileContent() {
        // An empty result is a new list. Otherwise the instance's own list is returned, and
        // changes a caller makes to it affect later calls.
        if (fileLines == null || fileLines.size() == 0) {
            return new ArrayList<>();
        }
        return this.fileLines;
    }
}
