/*
 * Stand-in for the Bukkit API, not the real one: who sends a command. An operator, such as the
 * console, has every permission; anyone else has none. Messages are printed with whom they went to.
 */
package org.bukkit.command;

import org.bukkit.Host;

public class CommandSender {

	private final String name;
	private boolean op;

	public CommandSender(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		Host.print(name, message);
	}
}
