/*
 * Reads a command file after waiting for it to have content and not be in use. It keeps the file's
 * last line in command.
 */
package sytevel.common.filesProcessors;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Scanner;

import sytevel.application.general.CmdUtils;
import sytevel.common.LoggerRom;

public class FctFileReader {

    private final Path fFilePath;
    private final static Charset ENCODING = StandardCharsets.UTF_8;
    public String command = "";

    /**
     * constructor
     *
     * @param aFileName full name of an existing, readable file.
     */
    public FctFileReader(String aFileName) {
        fFilePath = Paths.get(aFileName);
    }

    public final void processLineByLine() {
        try ( Scanner scanner = new Scanner(fFilePath, ENCODING.name())) {
            //asteapta sa apara fisierul
            CmdUtils.waitWhileFileIsEmpty(fFilePath.toAbsolutePath().toString());
            //asteapta sa se elibereze
            CmdUtils.waitWhileFileIsInUse(fFilePath.toAbsolutePath().toString());
            // Every line overwrites command, so only the last line remains. A file with no lines
            // leaves command as "".
            command = "";
            while (scanner.hasNextLine()) {
                command = scanner.nextLine();
            }
        } catch (IOException ex) {
            LoggerRom.error("Fisierul FCT.TXT contine erori de structura!", ex);
        }
    }

}
