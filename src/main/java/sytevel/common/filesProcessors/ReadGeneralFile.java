/*
 * Reads the first five lines of a text file into three header and two footer strings, each cut to
 * 40 characters. The fields fill in file order, and processLineByLine passes any failure to the
 * caller.
 */
package sytevel.common.filesProcessors;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Scanner;

import sytevel.common.Utils;

public class ReadGeneralFile {

    private final Path fFilePath;
    private final static Charset ENCODING = StandardCharsets.UTF_8;
    /**
     * Each header and footer field stays "" unless the file supplies its line.
     */
    public String GHeader1 = "";
    public String GHeader2 = "";
    public String GHeader3 = "";
    public String GFooter1 = "";
    public String GFooter2 = "";

    /**
     * Constructor.
     *
     * @param aFileName full name of an existing, readable file.
     */
    public ReadGeneralFile(String aFileName) {
        fFilePath = Paths.get(aFileName);
    }

    public final void processLineByLine() throws Exception {
        try ( Scanner scanner = new Scanner(fFilePath, ENCODING.name())) {
            int i = 0;
            String line = "";
            // The loop stops after five lines or at end of file. A three-line file fills GHeader1
            // to GHeader3 and leaves both footers unchanged.
            while (scanner.hasNextLine() && i < 5) {

                // The switch maps the line index to a field: 0 to GHeader1, 1 to GHeader2, 2 to
                // GHeader3, 3 to GFooter1, and 4 to GFooter2. Every case advances i, so each line
                // is read once.
                switch (i) {
                    case 0:
                        line = scanner.nextLine();

                        // Only the first line passes through replaceIllegalChars. The other four
                        // lines are stored as read, apart from truncation.
                        line = Utils.replaceIllegalChars(line);

                        // A line longer than 40 characters keeps its first 40. For example, a
                        // 45-character header is stored as characters 0 to 39.
                        if (line.length() > 40) {
                            GHeader1 = line.substring(0, 40);
                        } else {
                            GHeader1 = line;
                        }
                        i++;
                        break;
                    case 1:

                        line = scanner.nextLine();
                        if (line.length() > 40) {
                            GHeader2 = line.substring(0, 40);
                        } else {
                            GHeader2 = line;
                        }
                        i++;
                        break;
                    case 2:
                        line = scanner.nextLine();
                        if (line.length() > 40) {
                            GHeader3 = line.substring(0, 40);
                        } else {
                            GHeader3 = line;

                        }
                        i++;
                        break;
                    case 3:
                        line = scanner.nextLine();
                        if (line.length() > 40) {
                            GFooter1 = line.substring(0, 40);
                        } else {
                            GFooter1 = line;

                        }
                        i++;
                        break;
                    case 4:
                        line = scanner.nextLine();
                        if (line.length() > 40) {
                            GFooter2 = line.substring(0, 40);
                        } else {
                            GFooter2 = line;

                        }
                        i++;
                        break;
                }
            }

        } catch (Exception ex) {
            // The exception is rethrown unchanged. Before that, try-with-resources has closed the
            // scanner.
            throw ex;
        }
    }

}
