/*
 * Command contract: its type, a canStart check, and start returning an int status.
 */
package sytevel.common.txtcommands;

public interface ICommand
{

    public CommandType getType();
    public boolean canStart();
    public int start();

}
