package sytevel.application.general;

import java.io.File;
import java.io.IOException;

import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.Utils;

/**
 * Helpers that command handlers use for files shared with other processes in the work folder.
 */
public class CmdUtils {

    /**
     * Leaves an empty file in place of any existing one. Failures are only logged.
     */
    public static void createEmptyResponseFile(String fileName) {
        try {
            File responseFile = new File(Config.workFolderPath + File.separator + fileName);
            if (responseFile.exists()) {
                responseFile.delete();
            }
            responseFile.createNewFile();
        } catch (IOException ex) {
            LoggerRom.LogFile("CmdUtils.createEmptyResponseFile", "error", Utils.getMessageAndStackTrace(ex));
        }
    }


    /**
     * incearca maxim 3 data sa apeleze renameTo() pt fisier
     * si in cazul in care nu reuseste, returneaza false
     *
     * @param filePath calea completa pt fisier
     * @return true daca nu mai e in use, false in caz contrar
     */
    public static boolean waitWhileFileIsInUse(String filePath) {
        File file = new File(filePath);
        return waitWhileFileIsInUse(file);
    }


    /**
     * incearca maxim 3 data sa apeleze renameTo() pt fisier
     * si in cazul in care nu reuseste, returneaza false
     *
     * @param file
     * @return true daca nu mai e in use, false in caz contrar
     */
    public static boolean waitWhileFileIsInUse(File file) {
        // Three checks with 400 ms sleeps after each failure, including the last, so false comes
        // after about 1.2 s. An interrupt is swallowed and the wait continues.
        int retryCount = 3;
        while (retryCount > 0) {
            if (!isInUse(file)) {
                return true;
            }
            retryCount--;
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
            }
        }
        return false;
    }


    private static boolean isInUse(File file) {
        try {
            // renaming a file onto itself fails while another process holds it
            boolean result = file.renameTo(file);
            if (!result) {
                return true;
            }
        } catch (Exception ex) {
            return true;
        }
        return false;
    }


    /**
     * se asteapta maxim 2.5 secunde pt ca fisierul sa nu mai fie gol
     *
     * @param fullFilePath calea complta pt fisier
     */
    public static void waitWhileFileIsEmpty(String fullFilePath) {
        // Five checks 500 ms apart, up to 2.5 s. It returns silently either way, so callers must
        // check the length themselves. A missing file reports length 0 and counts as empty.
        int retryCount = 5;
        while (retryCount > 0) {
            File fis = new File(fullFilePath);
            long len = fis.length();
            if (len != 0) {
                return;
            }
            retryCount--;
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
        }
    }


}
