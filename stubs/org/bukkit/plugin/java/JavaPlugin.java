/*
 * Stand-in for the Bukkit API, not the real one: the main class of a plug-in, which the host
 * creates, hands the server and plugin.yml to, and enables and disables.
 */
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

	private Server server;
	private PluginDescriptionFile description;

	public final void init(Server server, PluginDescriptionFile description) {
		this.server = server;
		this.description = description;
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Command getCommand(String name) {
		// Case-sensitive here; Bukkit lowercases the name first.
		return description.getCommands().get(name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
