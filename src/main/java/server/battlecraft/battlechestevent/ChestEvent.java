/*
 * Main plugin class that runs timed chest events by name and keeps their shared state in static
 * fields. openEvent puts a name in the open set and schedules a countdown that announces once a
 * minute and then calls startEvent. startEvent moves the name from open to running, places and
 * fills a chest at the configured location, broadcasts, and creates a BattleTimer. stopEvent ends
 * a running event: it stops the timer, broadcasts how the event ended, then empties and removes
 * the chest. closeEvent cancels an open countdown before any chest appears. onEnable stores the
 * instance first, then registers the listener and loads the configuration and commands.
 */
package server.battlecraft.battlechestevent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import server.battlecraft.battlechestevent.debugging.ConsoleMessage;
import server.battlecraft.battlechestevent.listeners.PluginListener;
import server.battlecraft.battlechestevent.objects.BattleConfig;
import server.battlecraft.battlechestevent.objects.BattlePerms;
import server.battlecraft.battlechestevent.objects.BattleTimer;
import server.battlecraft.battlechestevent.util.CoordsCon;
import server.battlecraft.battlechestevent.util.FileMaker;
import server.battlecraft.battlechestevent.util.RegisterItems;

public class ChestEvent extends JavaPlugin {

	// Global Variables / Objects
	private static Logger log = Logger.getLogger("Minecraft");
	/**
	 * Both are set from the plugin description in onEnable and stay null until then.
	 */
	private static String name, version;
	/**
	 * The single enabled instance, which openEvent passes to the scheduler as the task owner.
	 */
	private static ChestEvent plugin;
	private static String path = "plugins/BattleChestEvent";
	private static boolean debug;
	/**
	 * Names whose chest has been placed; startEvent adds them and stopEvent removes them.
	 */
	private static HashSet<String> running = new HashSet<String>();
	/**
	 * Names whose countdown is in progress; startEvent moves a name from here to running, and
	 * closeEvent drops it.
	 */
	private static HashSet<String> open = new HashSet<String>();
	/**
	 * One player per event name, stored by setLastPlayer and read by getLastPlayer; nothing else
	 * in this class uses it.
	 */
	private static HashMap<String, Player> lastplayer = new HashMap<String, Player>();

	/*
	 * On Enable
	 */
	public void onEnable() {

		// This must come first, because getPlugin is read on the next line and again when
		// openEvent schedules tasks.
		setPlugin(this);
		PluginDescriptionFile pdfFile = getPlugin().getDescription();

		// Update the global objects with plugin specific data
		setPluginName(pdfFile.getName());
		setVersion(pdfFile.getVersion());

		// Register the listeners
		getServer().getPluginManager().registerEvents(new PluginListener(), this);
		new FileMaker();

		// Load the configuration
		BattleConfig config = new BattleConfig();
		config.setConfig(new File(path + "/config.yml"));
		setDebug(BattleConfig.getDebug());
		new ConsoleMessage("Debugging is enabled");

		BattleConfig.load();

		RegisterItems.configSettings();
		RegisterItems.registerCommands();

	}

	/*
	 * On Disable
	 */

	public void onDisable() {
		// Every running event is stopped on unload, so each placed chest is emptied and set back
		// to air.
		getLog().info("[" + getPluginName() + "] Unloading.");
		// stopEvent removes from the running set, so iterate over a copy
		for (String name : new ArrayList<String>(getRunningList())){ stopEvent(name); }
	}

	
	private HashSet<String> getRunningList() {
		return running;
	}

	/**
	 * String-to-long map that this class only exposes through getTimeout and setTimeout.
	 */
	private static ConcurrentHashMap<String, Long> timeout = new ConcurrentHashMap<String, Long>();
	/**
	 * Each opened event's countdown task id by name, so cancelling one event's countdown leaves the
	 * others going.
	 */
	private static HashMap<String, Integer> opentimer = new HashMap<String, Integer>();
	/** Each running event's timer by name; stopEvent stops it. */
	private static HashMap<String, BattleTimer> timers = new HashMap<String, BattleTimer>();

	public static Logger getLog() {
		return log;
	}

	public static String getPluginName() {
		return name;
	}

	private static void setPluginName(String name) {
		ChestEvent.name = name;
	}

	public static String getVersion() {
		return version;
	}

	private static void setVersion(String version) {
		ChestEvent.version = version;
	}

	public static ConcurrentHashMap<String, Long> getTimeout() {
		return timeout;
	}

	public static void setTimeout(ConcurrentHashMap<String, Long> timeout) {
		ChestEvent.timeout = timeout;
	}

	public static ChestEvent getPlugin() {
		return plugin;
	}

	private static void setPlugin(ChestEvent plugin) {
		ChestEvent.plugin = plugin;
	}

	public static boolean isDebug() {
		return debug;
	}

	public static void setDebug(boolean debug) {
		ChestEvent.debug = debug;
	}

	public static String getPath() {
		return path;
	}

	public static boolean isRunning(String name) {
		return running.contains(name);
	}

	public static boolean isOpen(String name) {
		return open.contains(name);
	}

	/**
	 * Expects a name started by startEvent, because its timer and its chest block are both used
	 * here.
	 */
	public static void stopEvent(String name) {

		running.remove(name);
		// The timer finds its task by the chest, so it is stopped while the chest still stands.
		timers.remove(name).forceStop(name);
		Location l = BattleConfig.getLocation(name);
		// The block at the configured location is cast to Chest, so it must still be the chest
		// that startEvent placed.
		Chest c = (Chest) l.getWorld().getBlockAt(l).getState();

		// An empty list means every slot is null, which picks the taken-all message over the plain
		// end message.
		if (getItemsAsList(c).size() == 0) {
			Bukkit.getServer().broadcastMessage(
			                ChatColor.DARK_RED + "[ChestEvent] " + ChatColor.GREEN + "Someone has taken all "
			                                + "the items from the chest!");
		}
		else {
			Bukkit.getServer().broadcastMessage(
			                ChatColor.DARK_RED + "[ChestEvent] " + ChatColor.GREEN + "The chest event has ended!");
		}
		// The inventory is cleared before the block becomes air, so the event leaves no chest
		// behind.
		c.getInventory().clear();
		l.getWorld().getBlockAt(l).setType(Material.AIR);

	}

	public static void startEvent(String name) {
		// This event's countdown is cancelled on every start, including a manual start, so it
		// cannot later call startEvent a second time.
		Bukkit.getServer().getScheduler().cancelTask(opentimer.get(name));
		// If the name is not open, nothing else happens after the cancel, so a name that was never
		// opened or is already started is left unchanged.
		if (!isOpen(name)) { return; }
		open.remove(name);
		running.add(name);
		Location l = BattleConfig.getLocation(name);
		// Counts players who are in the chest's world, within 175 blocks of it, and lack the
		// OVERRIDE permission.
		int i = 0;
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (p.getLocation().getWorld().getName() == l.getWorld().getName() && p.getLocation().distance(l) < 175
			                && !p.hasPermission(BattlePerms.OVERRIDE)) {
				i++;
			}
		}

		// Integer division: 23 players online gives 4, so 4 or more nearby players get the
		// configured items and fewer get 2 diamond blocks and 5 iron blocks. With under 5 online
		// the threshold is 0 and the configured items are always used.
		int amt = Bukkit.getOnlinePlayers().length / 5;
		l.getWorld().getBlockAt(l).setType(Material.CHEST);

		// The state is read after the block becomes a chest, so the cast to Chest matches the new
		// block.
		Chest c = (Chest) l.getWorld().getBlockAt(l).getState();

		if (i >= amt) {
			for (ItemStack item : BattleConfig.getInventory(name)) {
				c.getInventory().addItem(item);
			}
		}
		else {
			c.getInventory().addItem(new ItemStack(Material.DIAMOND_BLOCK, 2));
			c.getInventory().addItem(new ItemStack(Material.IRON_BLOCK, 5));
		}
		Bukkit.getServer().broadcastMessage(
		                ChatColor.DARK_RED + "[ChestEvent] " + ChatColor.GREEN + "A chest event has started at "
		                                + ChatColor.YELLOW + WordUtils.capitalize(name) + " ("
		                                + CoordsCon.getLocString(BattleConfig.getLocation(name)) + ")" + ChatColor.GREEN
		                                + ". ");
		// The timer is registered last; stopEvent removes it from this map.
		timers.put(name, new BattleTimer(name));

	}

	/**
	 * Announces the countdown and then starts the event; callers check beforehand that the name is
	 * neither open nor running.
	 */
	public static void openEvent(final String name, final int time) {
		open.add(name);
		// First run is immediate (delay 0); the period is 1200 ticks, which is a minute at 20 ticks
		// per second, so a time of 2 gives announcements at 0 and 1 minute and a start at 2
		// minutes.
		opentimer.put(name, Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(getPlugin(), new Runnable() {

			// Counts the announcements already made; the run after the last one starts the event.
			int i = 0;

			@Override
			public void run() {
				// minutesLeft counts down from time to 1, one minute a step.
				if (i < time) {
					// With a time of 3 this gives 3, 2, then 1, and only the last uses the
					// singular unit.
					int minutesLeft = time - i;
					String unit = "minute";
					if (minutesLeft > 1) {
						unit = "minutes";
					}
					Bukkit.getServer().broadcastMessage(
					                ChatColor.DARK_RED + "[ChestEvent] " + ChatColor.GREEN + "A chest event is opening at "
					                                + ChatColor.YELLOW + WordUtils.capitalize(name) + " ("
					                                + CoordsCon.getLocString(BattleConfig.getLocation(name)) + ")"
					                                + ChatColor.GREEN + " in " + ChatColor.YELLOW + minutesLeft + ChatColor.GREEN
					                                + " " + unit + ".");
					i++;
				} else {
					// The task cancels itself so it does not run again after the start; startEvent
					// cancels the same id too.
					Bukkit.getServer().getScheduler().cancelTask(opentimer.get(name));
					startEvent(name);
				}
			}
		}, 0L, 1200L));

	}

	public static void setLastPlayer(String name, Player p) {
		lastplayer.put(name, p);
	}

	public static Player getLastPlayer(String name) {
		return lastplayer.get(name);
	}

	/**
	 * Collects only non-null slots, so an empty chest gives an empty list.
	 */
	public static List<ItemStack> getItemsAsList(Chest c) {
		List<ItemStack> items = new ArrayList<ItemStack>();
		for (ItemStack i : c.getInventory().getContents()) {
			if (i != null) {
				items.add(i);
			}
		}
		return items;
	}

	/**
	 * Removing the name from open also makes any later startEvent for it return early; the
	 * broadcast uses the name as typed, not capitalized.
	 */
	public static void closeEvent(String name) {

		Bukkit.getScheduler().cancelTask(opentimer.get(name));
		open.remove(name);
		Bukkit.broadcastMessage(ChatColor.DARK_RED + "[ChestEvent] " + ChatColor.GREEN + "Chest event at " + name
		                + " has been cancelled!");

	}

}
