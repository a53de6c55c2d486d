/*
 * Describes one named setting: its value, whether it is enabled and whether the value is stored
 * encrypted. Constructors default any missing part to an empty string or false. Only define sets
 * isEnabled to true, and it also replaces the value and the encryption flag.
 */
package sytevel.common.entities;

public class ConfigurationSetting
{
    public String name;
    public String value;
    public boolean isEnabled;
    public boolean isEncrypted;

    public ConfigurationSetting()
    {
        name="";
        value="";
        isEnabled=false;
        isEncrypted=false;
    }

    public ConfigurationSetting(String name)
    {
        this.name=name;
        value="";
        isEnabled=false;
        isEncrypted=false;
    }

    public ConfigurationSetting(String name, String value)
    {
        this.name=name;
        this.value=value;
        isEnabled=false;
        isEncrypted=false;
    }

    public ConfigurationSetting(String name, String value, boolean isEncrypted)
    {
        this.name=name;
        this.value=value;
        isEnabled=false;
        this.isEncrypted = isEncrypted;
    }

    public void define(String value, boolean isEncrypted)
    {
        this.value = value;
        this.isEnabled=true;
        this.isEncrypted = isEncrypted;
    }

}
