/*
 * Stand-in for the Bukkit API, not the real one: what plugin.yml says of a plug-in.
 */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final Map<String, Object> yml;
	private final Map<String, Command> commands = new HashMap<String, Command>();

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream in) {
		yml = new Yaml().load(in);
		// Without a commands section this throws NullPointerException, while Bukkit accepts such a
		// plugin.yml.
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.get("commands");
		for (Map.Entry<String, Map<String, Object>> e : declared.entrySet()) {
			commands.put(e.getKey(), new Command(String.valueOf(e.getValue().get("usage"))));
		}
	}

	public String getName() {
		return String.valueOf(yml.get("name"));
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}

	public String getMain() {
		return String.valueOf(yml.get("main"));
	}

	public Map<String, Command> getCommands() {
		return commands;
	}
}
