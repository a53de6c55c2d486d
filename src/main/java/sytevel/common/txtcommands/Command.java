/*
 * Pairs a CommandType with the ICommand that executes it, plus an ordered list of further command
 * types added through addCascadeCommand.
 */
package sytevel.common.txtcommands;

import java.util.ArrayList;

public class Command {
	private CommandType type;
	private ICommand commandImplementation;
	private ArrayList<CommandType> cascadeCommandsTypes;
	
	public Command(CommandType type, ICommand commandImplementation) {
		setType(type);
		setImplementation(commandImplementation);
		cascadeCommandsTypes = new ArrayList<>();
	}
	
	public CommandType getType() {
		return type;
	}

	public void setType(CommandType type) {
		this.type = type;
	}


	public ICommand getImplementation() {
		return commandImplementation;
	}


	public void setImplementation(ICommand commandImplementation) {
		this.commandImplementation = commandImplementation;
	}
	
	public void addCascadeCommand(CommandType cascadeCommandType) {
		cascadeCommandsTypes.add(cascadeCommandType);
	}
	
	/**
	 * Returns the live list, not a copy, so a caller's changes alter this command's cascade; the
	 * list is empty but not null after construction.
	 */
	public ArrayList<CommandType> getCascadeCommands() {
		return cascadeCommandsTypes;
	}
}
