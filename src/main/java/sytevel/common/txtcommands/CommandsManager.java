/*
 * Keeps one shared registry of commands, each pairing a CommandType with an implementation built
 * by CommandsFactory, alongside a separate registry of cascade commands and an optional execution
 * order. Commands must be defined before cascades are attached to them. Running a command calls
 * start, stores its type and returned status through the database log DAO, and then starts the
 * cascade commands listed on that command.
 */
package sytevel.common.txtcommands;

import java.util.ArrayList;

import sytevel.application.GlobalVars;
import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.messaging.SystemMessages;
import sytevel.database.entities.LogCommandsEntity;

public class CommandsManager
{
    /**
     * Created on the first getInstance call; every static method goes through it, so the three
     * lists are shared program-wide.
     */
    static CommandsManager instance;
    CommandsFactory factory;

    /**
     * Main commands in definition order; duplicate types are not rejected, and lookups return the
     * earliest one.
     */
    ArrayList<Command> cmdList = new ArrayList<>();
    /**
     * Held apart from cmdList, so getCommand never finds these and the runners only start them
     * from a parent's cascade list.
     */
    ArrayList<Command> cascadeCmdList = new ArrayList<>();
    /**
     * Stays empty until setExecOrder is called, and execCommandsInOrder throws while it is empty.
     */
    ArrayList<CommandType> execOrderList = new ArrayList<>();

    private CommandsManager ()
    {
        factory  = new CommandsFactory();
    }

    static public CommandsManager getInstance ()
    {
        if (instance == null)
            instance = new CommandsManager();
        return instance;
    }

    static public void defineCommand (Command cmd)
    {
        getInstance().cmdList.add(cmd);
    }

    /**
     * Any exception from the factory is logged and swallowed, so the caller gets no signal and the
     * type is simply absent from cmdList.
     */
    static public void defineCommand (CommandType type)
    {
        try
        {
            ICommand impl = getInstance().factory.getImplementation(type);
            Command cmd = new Command(type, impl);
            defineCommand(cmd);
        }
        catch(final Exception ex)
        {
            LoggerRom.LogFile("defineCommand", "error", Utils.getMessageAndStackTrace(ex));
        }
    }

   static public void defineCascadeCommand (CommandType cascColdType, CommandType parentType) //parentType: after which cmd execute the cascade one
    {
        try
        {
            // DEFAULT_CMD attaches the cascade to each command defined so far; commands defined
            // after this call do not get it, so define all main commands first.
            if(parentType == CommandType.DEFAULT_CMD)
            {
                for(Command cmd: getInstance().cmdList)
                    cmd.addCascadeCommand(cascColdType);
            }
            else
            {
                Command cmd = getCommand(parentType); //if cmd is null and addCascadeCommand -> nullp exp
                cmd.addCascadeCommand(cascColdType);
            }
            // Reached only if attaching succeeded; when that step throws, the catch logs it and no
            // cascade command is registered.
            ICommand impl = getInstance().factory.getImplementation(cascColdType);
            Command cmd = new Command(cascColdType, impl);
            getInstance().cascadeCmdList.add(cmd);
        }
        catch(final Exception ex)
        {
            LoggerRom.LogFile("defineCascadeCommand", "error", Utils.getMessageAndStackTrace(ex));
        }
    }



    static public ArrayList <Command> getAllCommands()
    {
      return getInstance().cmdList;
    }

    /**
     * Linear search by type that returns null for types never defined, including types defined
     * only as cascades.
     */
    static public Command getCommand (CommandType type)
    {
        ArrayList<Command> cmdList = getInstance().cmdList;
        for(Command cmd:cmdList)
        {
            if(cmd.getType() == type)
                return cmd;
        }
        return null;
    }

    static public Command getCascadeCommand (CommandType type)
    {
        ArrayList<Command> cmdList = getInstance().cascadeCmdList;
        for(Command cmd:cmdList)
        {
            if(cmd.getType() == type)
                return cmd;
        }
        return null;
    }




    /**
     * Stores the caller's list itself, so later changes to it change the order used; a repeated
     * type runs that command again.
     */
    static public void setExecOrder (ArrayList <CommandType> list)
    {
        getInstance().execOrderList = list;
    }

    //
    // Functions executing commands
    //

    static public void execAllCommandsAsDefined ()
    {
        // Runs in definition order; a command whose canStart is false is skipped together with its
        // cascades.
        ArrayList <Command> cmdList = getAllCommands();
        int retStatus;

        for(Command cmd:cmdList)
        {
            if(cmd.getImplementation().canStart())
            {
                retStatus = cmd.getImplementation().start();
                // One log row per started command, holding its type and the int returned by start.
                GlobalVars.database.query().getLogCommandsDao().insert(new LogCommandsEntity(cmd.getType(), retStatus));

                execCascadeCommands(cmd.getCascadeCommands());
            }
        }
    }

    static public void execCommandsInOrder() throws Exception
    {
        int retStatus;
        Command cmd;
        if(getInstance().execOrderList.size() == 0)
        {
            throw new Exception("execInOrder(): No custom execution order defined!");
        }

        for(CommandType type:getInstance().execOrderList)
        {
            cmd = getCommand(type);
            if(cmd.getImplementation().canStart())
            {
                SystemMessages.addTrace("CMD: "+cmd.getType().toString());
                retStatus = cmd.getImplementation().start();
                GlobalVars.database.query().getLogCommandsDao().insert(new LogCommandsEntity(cmd.getType(), retStatus));
                execCascadeCommands(cmd.getCascadeCommands());
            }
        }

    }

    /**
     * Unlike the other runners, this starts the command without asking canStart, but still logs it
     * and runs its cascades.
     */
    static public void execCommand(CommandType type) throws Exception
    {
        int retStatus;
        Command cmd = getCommand(type);
        if(cmd == null)
        {
            throw new Exception("execCommand(): No command defined with this type!" + type.name());
        }

        retStatus = cmd.getImplementation().start();
        GlobalVars.database.query().getLogCommandsDao().insert(new LogCommandsEntity(cmd.getType(), retStatus));

        execCascadeCommands(cmd.getCascadeCommands());
    }


    static private void execCascadeCommands(ArrayList<CommandType> cascadeListType) //todo verif if ever gets into this
    {
        Command cmd;
        if((cascadeListType == null) || (cascadeListType.isEmpty()))
            return;

        for(CommandType type:cascadeListType)
        {
            cmd = getCascadeCommand(type);
            // Cascade types with no cascade definition are skipped; found ones start without a
            // canStart check, their return value is not logged, and their own cascade lists are
            // not followed.
            if(cmd != null)
                cmd.getImplementation().start();
        }
    }



}
