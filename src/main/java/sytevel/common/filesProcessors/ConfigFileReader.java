/*
 * Reads a key=value text configuration file into a ConfigurationFile that is pre-filled with a
 * fixed set of known setting names, each defaulting to an empty value. readConfigurationFile
 * rebuilds that set, reads the file as UTF-8 line by line and passes each non-empty line to
 * processLine. processLine matches the key case-insensitively and calls define on the matching
 * setting. A line whose key is not recognised is treated as encrypted: the whole line is decrypted
 * once and parsed again with the encrypted flag set. Problems with a single line are logged and
 * that line is skipped. Only failing to open the file makes the result null.
 */
package sytevel.common.filesProcessors;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import sytevel.MainClass;
import sytevel.common.LoggerRom;
import sytevel.common.entities.ConfigurationFile;
import sytevel.common.entities.ConfigurationSetting;
import sytevel.common.security.Cryptography;

/**
 * Aceasta clasa citeste din fisierul de configurare si returneaza un obiect
 * de tipul ConfigurationFile (asa cum este definit in aceasta aplicatie)
 */
public class ConfigFileReader
{
    private final Path fFilePath;
    private static final Charset ENCODING = StandardCharsets.UTF_8;
    private ConfigurationFile configurationFile;
    /**
     * A single Cryptography instance is created per reader and reused for every encrypted line.
     */
    private Cryptography crypto;

    /**
     * Only the path is stored here; the file is not touched until readConfigurationFile runs.
     * Paths.get throws InvalidPathException for a string that is not a valid path.
     */
    public ConfigFileReader(String aFileName)
    {
        fFilePath = Paths.get(aFileName);
        crypto = new Cryptography();
    }

    /**
     * Citeste fisierul linie cu linie si completeaza setarile cunoscute.
     * @return configuratia citita sau null daca fisierul nu poate fi citit
     */
    public ConfigurationFile readConfigurationFile()
    {           
        // This must run before any line is processed, because processLine looks up the entries
        // created here. Rebuilding them on each call also keeps values from an earlier read from
        // carrying over.
        definePossibleConfigurations();

        // Scanner(Path, String) opens the file here and throws IOException if it cannot be opened,
        // which leads to the null return below. try-with-resources closes the file on both paths.
        try (Scanner scanner =  new Scanner(fFilePath, ENCODING.name())){         
            while (scanner.hasNextLine()){
                String line = scanner.nextLine();
                // Only truly empty lines are skipped. A line of spaces is not equal to "", so it
                // still reaches processLine.
                if (!line.equals(""))
                {
                    processLine(line, false);
                }
            }      
            return configurationFile;
        }
        catch (IOException ex) 
        {
            LoggerRom.LogFile("ReadConfigFile", "error", "Fisierul Config.txt contine erori de structura!");
            LoggerRom.LogFile("ReadConfigFile", "error", ex.getMessage());
            
            // Besides the application's own log file, the exception is also sent to
            // java.util.logging under the MainClass logger name.
            Logger.getLogger(MainClass.class.getName()).log(Level.SEVERE, null, ex);
            
            return null;
        }
    }

    private void definePossibleConfigurations()
    {
        // A setting that never appears in the file keeps the empty-string default given here.
        configurationFile = new ConfigurationFile();
        configurationFile.add(new ConfigurationSetting("tipAplicatie", ""));
        configurationFile.add(new ConfigurationSetting("tipImprimanta", ""));
        configurationFile.add(new ConfigurationSetting("tipInterfata", ""));
        configurationFile.add(new ConfigurationSetting("comPort", ""));
        configurationFile.add(new ConfigurationSetting("ipAdress", ""));
        configurationFile.add(new ConfigurationSetting("folderPath", ""));
        configurationFile.add(new ConfigurationSetting("databasePath", ""));
        configurationFile.add(new ConfigurationSetting("reportsPath", ""));
        configurationFile.add(new ConfigurationSetting("multiplu", ""));
        configurationFile.add(new ConfigurationSetting("mop", ""));
        configurationFile.add(new ConfigurationSetting("tipMesaj", ""));
        configurationFile.add(new ConfigurationSetting("titlu", ""));
        configurationFile.add(new ConfigurationSetting("errorLang", ""));
        configurationFile.add(new ConfigurationSetting("nrPos", ""));
        configurationFile.add(new ConfigurationSetting("pos", ""));
        configurationFile.add(new ConfigurationSetting("posStartup", ""));
        configurationFile.add(new ConfigurationSetting("um", ""));
        configurationFile.add(new ConfigurationSetting("suspendareProces", ""));
        configurationFile.add(new ConfigurationSetting("caleLansareProces", ""));
        configurationFile.add(new ConfigurationSetting("notificariTray", ""));
        configurationFile.add(new ConfigurationSetting("fullscreen", ""));
        configurationFile.add(new ConfigurationSetting("legacyMode", ""));
        configurationFile.add(new ConfigurationSetting("elemFiscaleExtinse", ""));
        configurationFile.add(new ConfigurationSetting("temaGrafica", ""));
        configurationFile.add(new ConfigurationSetting("zoomInterfata", ""));
        configurationFile.add(new ConfigurationSetting("elemFiscaleExtinse", ""));
        configurationFile.add(new ConfigurationSetting("legacyIgnoreZeroPaymentMethod", ""));
        configurationFile.add(new ConfigurationSetting("deschideSertarDupaBon", ""));
        configurationFile.add(new ConfigurationSetting("legacyRspSume", ""));
        configurationFile.add(new ConfigurationSetting("ziAutoGenerareXml", ""));
        configurationFile.add(new ConfigurationSetting("multiPos", ""));
        configurationFile.add(new ConfigurationSetting("salveazaTotalizatoriZ", ""));
        configurationFile.add(new ConfigurationSetting("autoMinimizeTime", ""));
    }
    
    /**
     * Determina din Config.txt liniile corespunzatoare fiecarui element setabil
     * @param line = linie din config.txt
     * @param isEncrypted = linia a fost deja decriptata
     */
    private void processLine(String line, boolean isEncrypted)
    {
        // Splitting on "=" keeps only the text between the first and second "=". "titlu = a=b"
        // gives key "titlu" and value "a", and the rest is dropped. "comPort=" has no second
        // token, so its value stays "".
        Scanner scanner = new Scanner(line);
        scanner.useDelimiter("=");
        if (scanner.hasNext())
        {
            try
            {
                String value1 = scanner.next().trim();
                String value2 = "";
                if (scanner.hasNext())
                {
                    value2 = scanner.next().trim();
                }

                // Keys are lower-cased with Locale.ENGLISH so that "ComPort" and "COMPORT" both
                // match. A fixed locale avoids locale-specific case rules changing the letter i.
                switch (value1.toLowerCase(Locale.ENGLISH))
                {
                    case "tipaplicatie":
                        configurationFile.get("tipaplicatie").define(value2, isEncrypted);
                        break;
                    case "tipimprimanta":
                        configurationFile.get("tipimprimanta").define(value2, isEncrypted);
                        break;
                    case "tipinterfata":
                        configurationFile.get("tipinterfata").define(value2, isEncrypted);
                        break;
                    case "comport":
                        configurationFile.get("comport").define(value2, isEncrypted);
                        break;
                    case "folderpath":
                        configurationFile.get("folderpath").define(value2, isEncrypted);
                        break;                
                    case "ipadress":
                        configurationFile.get("ipadress").define(value2, isEncrypted);
                        break;
                    case "databasepath":
                        configurationFile.get("databasepath").define(value2, isEncrypted);
                        break;
                    case "reportspath":
                        configurationFile.get("reportspath").define(value2, isEncrypted);
                        break;
                    case "multiplu":
                        configurationFile.get("multiplu").define(value2, isEncrypted);
                        break;
                    case "mop":
                        configurationFile.get("mop").define(value2, isEncrypted);
                        break;
                    case "tipmesaj":
                        configurationFile.get("tipmesaj").define(value2, isEncrypted);
                        break;
                    case "titlu":
                        configurationFile.get("titlu").define(value2, isEncrypted);
                        break;
                    case "errorlang":
                        configurationFile.get("errorlang").define(value2, isEncrypted);
                        break; 
                    case "nrpos":
                        configurationFile.get("nrpos").define(value2, isEncrypted);
                        break;
                    case "pos":
                        configurationFile.get("pos").define(value2, isEncrypted);
                        break; 
                    case "posstartup":
                        configurationFile.get("posstartup").define(value2, isEncrypted);
                        break;
                    case "um":
                        configurationFile.get("um").define(value2, isEncrypted);
                        break;
                    case "suspendareproces":
                        configurationFile.get("suspendareproces").define(value2, isEncrypted);
                        break;
                    case "calelansareproces":
                        configurationFile.get("calelansareproces").define(value2, isEncrypted);
                        break;
                    case "notificaritray":
                        configurationFile.get("notificaritray").define(value2, isEncrypted);
                        break;
                    case "fullscreen":
                        configurationFile.get("fullscreen").define(value2, isEncrypted);
                        break;
                    case "legacymode":
                        configurationFile.get("legacyMode").define(value2, isEncrypted);
                        break;
                    case "legacyignorezeropaymentmethod":
                        configurationFile.get("legacyIgnoreZeroPaymentMethod").define(value2, isEncrypted);
                        break;
                    case "deschidesertardupabon":
                        configurationFile.get("deschideSertarDupaBon").define(value2, isEncrypted);
                        break;
                    case "legacyrspsume":
                        configurationFile.get("legacyRspSume").define(value2, isEncrypted);
                        break;
                    case "temagrafica":
                        configurationFile.get("temagrafica").define(value2, isEncrypted);
                        break;
                    case "elemfiscaleextinse":
                        configurationFile.get("elemFiscaleExtinse").define(value2, isEncrypted);
                        break;
                    case "zoominterfata":
                        configurationFile.get("zoominterfata").define(value2, isEncrypted);
                        break;
                    case "ziautogenerarexml":
                        configurationFile.get("ziAutoGenerareXml").define(value2, isEncrypted);
                        break;
                    case "multipos":
                        configurationFile.get("multipos").define(value2, isEncrypted);
                        break;
                    case "salveazatotalizatoriz":
                        configurationFile.get("salveazaTotalizatoriZ").define(value2, isEncrypted);
                        break;
                    case "autominimizetime":
                        configurationFile.get("autoMinimizeTime").define(value2, isEncrypted);
                        break;
                    // An unrecognised key on a plain line makes the whole trimmed line go through
                    // decryption, so encrypted lines carry both key and value. The recursive call
                    // passes true, so a decrypted line that still does not match only logs a
                    // warning. The recursion therefore never goes deeper than one level.
                    default:
                        if (!isEncrypted)
                        {
                            processLine(crypto.decrypt(line.trim()), true);
                        }
                        else
                        {
                            LoggerRom.LogFile("ReadConfigFile", "warning", "Setarea " + line + " nu este valida.");
                        }
                        break;
                }
            }
            catch (Exception ex)
            {
                LoggerRom.LogFile("ReadConfigFile", "error", "Setarea " + line + " nu are valori sau este in format incorect.");
            }
            finally
            {
                scanner.close();
            }
        }
        else
        {
            // A non-empty line reaches this branch only when it yields no token, for example a
            // line made only of "=" characters such as "==". A decrypted line that turns out empty
            // also ends up here.
            LoggerRom.LogFile("ReadConfigFile", "error", "Empty or invalid line. Unable to process.");
        }
    }
}
