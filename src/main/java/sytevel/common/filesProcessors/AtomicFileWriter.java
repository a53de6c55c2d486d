/*
 * Writes text to a file through a hidden temporary sibling and then moves that file onto the
 * target. In write, the parent directories are created first, then any old temp file is replaced
 * by an empty one, the content is written and closed, and finally the temp file is moved over the
 * original. Any IOException on this path is logged and turned into a false result, so callers only
 * see success or failure. The public move and copy helpers also create missing parent directories
 * before touching the target.
 */
package sytevel.common.filesProcessors;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

import sytevel.common.LoggerRom;
import sytevel.common.Utils;

public class AtomicFileWriter
{
    public static boolean write(File originalFile, String content)
    {
        // The temp file sits in the target's own folder, so the later move stays on one file
        // store. Its name is dot-prefixed and lower-cased: "/data/Report.TXT" uses
        // "/data/.report.txt.temp".
        String tempFileName = originalFile.getParent() + File.separator + "." + originalFile.getName().toLowerCase(Locale.ENGLISH) + ".temp";
        File tempFile = new File(tempFileName);
        try
        {
            makeDirs(originalFile);

            createTempFile(tempFile);
            
            writeContent(tempFile, content);
            
            move(tempFile, originalFile);
            
            return true;
        }
        catch (IOException e)
        {
            LoggerRom.LogFile("AtomicFileWriter", "error", Utils.getMessageAndStackTrace(e));
        }
        
        return false;
    }

    public static void move(File source, File destination) throws IOException
    {
        // An existing target is deleted first because, with ATOMIC_MOVE, whether Files.move
        // replaces an existing target or throws depends on the file system.
        if (destination.exists())
        {
            destination.delete();            
        }        
        else
        {
            makeDirs(destination);
        }
        
        // ATOMIC_MOVE makes Files.move throw rather than fall back to copy-and-delete when source
        // and destination are on different file stores.
        Files.move(Paths.get(source.getAbsolutePath()), Paths.get(destination.getAbsolutePath()), StandardCopyOption.ATOMIC_MOVE);
    }   
    
    public static void copy(File source, File destination) throws IOException
    {
        makeDirs(destination);

        Files.copy(Paths.get(source.getAbsolutePath()), Paths.get(destination.getAbsolutePath()), StandardCopyOption.REPLACE_EXISTING);
    }
    
    /**
     * A failed mkdirs is only printed, not thrown, so the caller's next file operation is the one
     * that raises the IOException.
     */
    private static void makeDirs(File file)
    {
        File dir = file.getParentFile();
        if (!dir.exists())
        {
            if (!dir.mkdirs())
            {
                System.out.println("Failed to mkdirs: " + file.getAbsolutePath());
            }
        }
    }
    
    private static void createTempFile(File file) throws IOException
    {
        if (file.exists())
        {
            file.delete();
        }
        
        file.createNewFile();
    }
    
    private static void writeContent(File file, String content) throws IOException
    {
        // FileWriter encodes with the platform default charset, so the bytes on disk depend on the
        // machine running the code.
        BufferedWriter writer = new BufferedWriter(new FileWriter(file));
        try
        {
            writer.write(content);
            writer.flush();
        }
        finally
        {
            writer.close();
        }
    }
}
