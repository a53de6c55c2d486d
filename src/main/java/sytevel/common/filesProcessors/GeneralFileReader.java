/*
 * Returns every line of a file after passing each through Utils.replaceIllegalChars. Read failures
 * reach the caller unchanged.
 */
package sytevel.common.filesProcessors;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sytevel.common.Utils;

public class GeneralFileReader {

    public List<String> readFileLines(File file) throws IOException {
        // The reader is closed by try-with-resources both on normal return and when the exception
        // is rethrown.
        try( BufferedReader br = new BufferedReader(new FileReader(file))) {
            List<String> fileLines = new ArrayList<>();
            String line = "";
            while ((line = br.readLine()) != null) {
                line = Utils.replaceIllegalChars(line);
                fileLines.add(line);
            }
            return fileLines;
        } catch (Exception ex) {
            throw ex;
        }
    }


}
