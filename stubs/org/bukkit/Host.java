/*
 * Stand-in for the server that loads a Bukkit plug-in, not the real one. It enables the plug-in
 * that plugin.yml names, runs one line at a time (see README.md), and disables it when the lines
 * end. Every message sent to a player or the console, and every broadcast, is printed with whom
 * it went to.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Host {

	private final Server server = new Server();
	private final CommandSender console = new CommandSender("CONSOLE", true);
	private JavaPlugin plugin;

	public Host() {
		Bukkit.setServer(server);
	}

	public static void main(String[] args) throws Exception {
		Host host = new Host();
		host.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			System.out.println("> " + line);
			try {
				host.run(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		host.disable();
	}

	public static void print(String to, String message) {
		System.out.println("[" + to + "] " + message.replaceAll("\u00A7.", ""));
	}

	public void enable() throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile(Host.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(server, description);
		plugin.onEnable();
	}

	public void disable() {
		plugin.onDisable();
		server.getScheduler().cancelTasks(plugin);
	}

	/** Runs one line of input; a line that starts with "NAME:" is that player's command. */
	public void run(String line) throws Exception {
		String[] w = line.trim().split("\\s+");
		CommandSender sender = console;
		if (w[0].endsWith(":")) {
			sender = player(w[0].substring(0, w[0].length() - 1));
			w = Arrays.copyOfRange(w, 1, w.length);
		}
		switch (w[0]) {
		case "":
			break;
		case "join":
			server.players.put(w[1], new Player(w[1], at(w, 2)));
			break;
		case "op":
			player(w[1]).setOp(true);
			break;
		case "give":
			player(w[1]).getInventory().addItem(new ItemStack(Material.valueOf(w[2]), Integer.parseInt(w[3])));
			break;
		case "tp":
			player(w[1]).teleport(at(w, 2));
			break;
		case "click":
			Action action = w[2].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
			PlayerInteractEvent event = new PlayerInteractEvent(player(w[1]), action, at(w, 3).getBlock());
			server.getPluginManager().callEvent(event);
			if (event.isCancelled()) {
				print(w[1], "(the click was cancelled)");
			}
			break;
		case "take":
			// Items leave the chest directly here, with no InventoryClickEvent, which a real
			// server fires when a player moves items out of a chest.
			Inventory chest = ((Chest) at(w, 2).getBlock().getState()).getInventory();
			for (ItemStack item : chest.getContents()) {
				if (item != null) {
					player(w[1]).getInventory().addItem(item);
					print(w[1], "(took " + item.getAmount() + " " + item.getType() + ")");
				}
			}
			chest.clear();
			break;
		case "tick":
			// Tasks run only when this line moves the clock, unlike a real server, which ticks on
			// its own about twenty times a second.
			server.getScheduler().tick(Integer.parseInt(w[1]));
			break;
		default:
			Command command = plugin.getCommand(w[0]);
			if (command == null) {
				print(sender.getName(), "Unknown command.");
			} else {
				command.execute(sender, w[0], Arrays.copyOfRange(w, 1, w.length));
			}
		}
	}

	private Player player(String name) {
		return server.players.get(name);
	}

	private Location at(String[] w, int i) {
		return new Location(server.world, Double.parseDouble(w[i]), Double.parseDouble(w[i + 1]), Double.parseDouble(w[i + 2]));
	}
}
