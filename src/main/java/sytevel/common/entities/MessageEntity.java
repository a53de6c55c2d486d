/*
 * Holds a name and two message strings, ROMessage and ENMessage, all empty by default.
 */
package sytevel.common.entities;

public class MessageEntity
{
    public String Name;
    public String ROMessage;
    public String ENMessage;

    public MessageEntity()
    {
        Name="";
        ROMessage="";
        ENMessage="";
    }
}
