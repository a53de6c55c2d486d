/*
 * Keeps an ordered list of named settings, finds them by name regardless of case, and returns
 * their values. Values flagged as encrypted are passed through the Cryptography helper's decrypt
 * first. Settings are appended with add, and getAll returns the internal list itself rather than a
 * copy.
 */
package sytevel.common.entities;

import java.util.ArrayList;
import java.util.Locale;

import sytevel.common.security.Cryptography;

public class ConfigurationFile {
    ArrayList<ConfigurationSetting> settings;
    Cryptography crypto;

    public ConfigurationFile()
    {
        settings= new ArrayList<ConfigurationSetting>();
        crypto = new Cryptography();

    }

    /**
     * Names are lower-cased under Locale.ENGLISH before comparing, and the first match wins; with
     * no match a new empty setting is returned instead of null.
     */
    public ConfigurationSetting get(String name)
    {
        for (ConfigurationSetting setting : settings) {
            if (setting.name.toLowerCase(Locale.ENGLISH).equals(name.toLowerCase(Locale.ENGLISH)))
            {
                return setting;
            }
        }

        return new ConfigurationSetting();
    }

    public String getValue(String name) throws Exception {
        ConfigurationSetting setting = get(name);

        try
        {
            if (setting.isEncrypted)
            {
                return crypto.decrypt(setting.value);
            }
            else
            {
                return setting.value;
            }
        }catch(Exception ex)
        {
            Exception ex2 = new Exception("Eroare preluare setare: "+setting.name+" val: "+setting.value);
            ex2.setStackTrace(ex.getStackTrace());
            throw ex2;
        }

    }

    public ArrayList<ConfigurationSetting> getAll()
    {
        return settings;
    }

    public void add(ConfigurationSetting setting)
    {
        settings.add(setting);
    }
}
