/*
 * Checks that the database script files can be listed without an IOException, and that the major
 * version read from the file name "v14.sql" is 14.
 */
package unitTests;

import java.io.IOException;

import org.junit.Assert;
import org.junit.Test;

import sytevel.common.filesProcessors.DatabaseScriptsReader;

public class ScriptsTests {

    @Test
    public void checkScriptsPaths(){
        try {
            DatabaseScriptsReader.getAllScriptsFiles();
        } catch (IOException e) {
            Assert.fail("Exception thrown "+e.getMessage());
        }
    }

    @Test
    public void isOkGetMajorVersionFromFileName(){

        String file = "v14.sql";
        int version = DatabaseScriptsReader.getVersionMajorOfScriptFile(file);
        Assert.assertEquals(14L, version);
    }
}
