/*
 * Admin subcommands that edit saved chests and drive event lifecycles in ChestEvent. Each handler
 * is marked with MCCommand, which gives its subcommand names, the ADMIN permission and whether it
 * must be run by a player. set and alter build a BattleChest from a location, an inventory and a
 * name, then pass it to BattleConfig.newChest. open, start, stop and close move a name through
 * ChestEvent's open and running states, and delete and list work on the saved configuration.
 */
package server.battlecraft.battlechestevent.commands;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import server.battlecraft.battlechestevent.ChestEvent;
import server.battlecraft.battlechestevent.debugging.DumpFile;
import server.battlecraft.battlechestevent.objects.BattleChest;
import server.battlecraft.battlechestevent.objects.BattleConfig;
import server.battlecraft.battlechestevent.objects.BattlePerms;
import server.battlecraft.battlechestevent.objects.CustomCommandExecutor;

public class ChestEventExecutor extends CustomCommandExecutor {

	@MCCommand(cmds = { "set" }, perm = BattlePerms.ADMIN, inGame = true)
	public void onChestSetCommand(CommandSender sender, String name) {
		// Because inGame is true, the sender is cast to Player.
		Player p = (Player) sender;
		Location loc = p.getLocation();
		ItemStack[] invcontents = getInventoryItems(p);
		// A null result means reading the inventory failed, and getInventoryItems has already told
		// the player.
		if (invcontents == null) {
			return;
		}
		// The contents array always has every slot, so look for any filled one
		boolean empty = true;
		for (ItemStack item : invcontents) {
			if (item != null) {
				empty = false;
				break;
			}
		}
		if (empty) {
			sender.sendMessage(ChatColor.RED + "You need to have something in your inventory!");
			return;
		}

		// Refused if a saved chest already has this exact location or this name.
		if (BattleConfig.containsLocation(loc) || BattleConfig.contains(name)) {
			sender.sendMessage(ChatColor.RED + "There is already a chest like that!");
			return;
		}
		BattleChest bc = null;
		try {
			bc = new BattleChest(loc, getInventoryItems(p), name);
		} catch (Exception e) {
			// Failures go to a dump file tagged creatingchest, and the sender only sees a generic
			// error.
			new DumpFile("creatingchest", e, "Error creating chest!");
			sender.sendMessage(ChatColor.RED + "There was an error!");
			return;
		}

		BattleConfig.newChest(bc);
		sender.sendMessage(ChatColor.GREEN + "Created chest " + ChatColor.YELLOW + name);

	}

	@MCCommand(cmds = { "delete" }, perm = BattlePerms.ADMIN, inGame = false)
	public void onDeleteCommand(CommandSender sender, String name) {
		if (!BattleConfig.contains(name)) {
			sender.sendMessage(ChatColor.RED + "There is no chest with that name.");
			return;
		} else {
			sender.sendMessage(ChatColor.GREEN + "Chest deleted.");
			// A running event is stopped before its config entry is deleted, because stopEvent
			// reads the chest location from BattleConfig.
			if (ChestEvent.isRunning(name)) {
				ChestEvent.stopEvent(name);
			}
			BattleConfig.delete(name);
		}

	}

	@MCCommand(cmds = { "open" }, perm = BattlePerms.ADMIN, inGame = false)
	public void onOpenCommand(CommandSender sender, String name, Integer time) {
		// Only the console is refused when fewer than 20 players are online; a player can open an
		// event at any player count.
		if (Bukkit.getOnlinePlayers().length < 20 && sender.getName().equalsIgnoreCase("CONSOLE")) {
			sender.sendMessage(ChatColor.RED + "Not enough players are online.");
			return;
		}
		if (ChestEvent.isRunning(name) || ChestEvent.isOpen(name)) {
			sender.sendMessage(ChatColor.RED + "There is already a chest event running for that chest.");
			return;
		}
		// A time of 1 gives one announcement now and the start one minute later.
		if (time == 0) {
			time = 1;
		}
		ChestEvent.openEvent(name, time);
		sender.sendMessage(ChatColor.GREEN + "ChestEvent opened.");
	}

	@MCCommand(cmds = { "stop", "close" }, perm = BattlePerms.ADMIN, inGame = false)
	public void onStopCommand(CommandSender sender, String name) {
		// Covers both phases: a running event loses its chest through stopEvent, and an open one
		// has its countdown cancelled through closeEvent.
		if (ChestEvent.isRunning(name)) {
			ChestEvent.stopEvent(name);
			sender.sendMessage(ChatColor.GREEN + "Chest event stopped.");
		} else if (ChestEvent.isOpen(name)) {
			ChestEvent.closeEvent(name);
			sender.sendMessage(ChatColor.GREEN + "Chest event stopped.");
		} else {
			sender.sendMessage(ChatColor.RED + "That chest event is not running.");
		}

	}

	@MCCommand(cmds = { "start" }, perm = BattlePerms.ADMIN, inGame = false)
	public void onStartCommand(CommandSender sender, String name) {
		// Starts an open event at once and skips the rest of its countdown.
		if (ChestEvent.isOpen(name) && !ChestEvent.isRunning(name)) {
			ChestEvent.startEvent(name);
			sender.sendMessage(ChatColor.RED + "Chest event it starting");
		} else {
			sender.sendMessage(ChatColor.RED + "That chest can't be started");
			return;
		}

	}

	@MCCommand(cmds = { "alter" }, perm = BattlePerms.ADMIN, inGame = true)
	public void onAlterCommand(CommandSender sender, String name, String type) {
		Player p = (Player) sender;
		if (!BattleConfig.contains(name)) {
			sender.sendMessage(ChatColor.RED + "That chest doesn't exist.");
			return;
		} else {
			// The type is matched ignoring case; location keeps the saved inventory and inventory
			// keeps the saved location.
			if (type.equalsIgnoreCase("location")) {
				BattleChest bc = null;
				try {
					// The new location is where the player is standing now.
					bc = new BattleChest(p.getLocation(), BattleConfig.getInventory(name), name);

				} catch (Exception e) {
					sender.sendMessage(ChatColor.RED + "There was an error!");
					new DumpFile(name + "alterlocation", e, "Failed to alter chest location.");
					return;
				}
				BattleConfig.newChest(bc);
				sender.sendMessage(ChatColor.GREEN + "Chest has been altered.");
				return;
			} else if (type.equalsIgnoreCase("inventory")) {
				BattleChest bc = null;
				try {
					bc = new BattleChest(BattleConfig.getLocation(name), getInventoryItems(p), name);

				} catch (Exception e) {
					sender.sendMessage(ChatColor.RED + "There was an error!");
					new DumpFile(name + "alterinventory", e, "Failed to alter chest inventory.");
					return;
				}
				BattleConfig.newChest(bc);
				sender.sendMessage(ChatColor.GREEN + "Chest has been altered.");
				return;
			} else {
				sender.sendMessage(ChatColor.RED + "You need to specify what you are altering. Location or Inventory.");
				return;
			}
		}

	}

	@MCCommand(cmds = { "list" }, perm = BattlePerms.ADMIN, inGame = false)
	public void onListCommand(CommandSender sender) {
		sender.sendMessage(ChatColor.DARK_RED + "[ChestEvent] " + ChatColor.WHITE + "" + ChatColor.ITALIC
		                + " Registered Chests for ChestEvent:");

		// Each entry is sent exactly as BattleConfig returns it.
		List<String> l = BattleConfig.getBattleChestList();
		if (l.size() == 0) {
			sender.sendMessage(ChatColor.RED + "There are no registered chests.");
			return;
		} else {
			for (String s : l) {
				sender.sendMessage(s);
			}
		}

	}

	/**
	 * Returns every slot of the player's inventory, or null after writing a dump file and
	 * messaging the player.
	 */
	private ItemStack[] getInventoryItems(Player p) {

		try {
			return p.getInventory().getContents();
		} catch (Exception e) {
			new DumpFile(p.getName() + "chestmake", e, "Error creating chest!");
			p.sendMessage(ChatColor.RED + "There was an error!");
			return null;
		}
	}
}
