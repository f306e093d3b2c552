/*
 * Stand-in for the Bukkit API, not the real one: runs a plug-in's command.
 */
package org.bukkit.command;

public interface CommandExecutor {

	/** False when the arguments do not fit, so the sender is shown the command's usage. */
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
