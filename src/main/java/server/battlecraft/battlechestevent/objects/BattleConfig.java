/*
 * Reads and writes the plugin's YAML file, which holds the debug flag and the saved chests, each
 * stored under chests.<name> as a loc string and an inv list of TYPE:amount entries. setConfig
 * must run first, because it sets the file and configuration that every static method uses. save
 * writes the whole file back. Chests are matched by comparing CoordsCon location strings, ignoring
 * case. The list view combines stored entries with ChestEvent's running and open state.
 */
package server.battlecraft.battlechestevent.objects;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.WordUtils;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

import server.battlecraft.battlechestevent.ChestEvent;
import server.battlecraft.battlechestevent.debugging.ConsoleMessage;
import server.battlecraft.battlechestevent.debugging.DumpFile;
import server.battlecraft.battlechestevent.util.CoordsCon;

public class BattleConfig
{
	private static YamlConfiguration config;
	private static File f;

	/**
	 * Instance method that sets the shared static file and configuration. A load failure is
	 * printed and leaves the configuration empty.
	 */
	public void setConfig(File f)
	{
		BattleConfig.f = f;
		config = new YamlConfiguration();
		
		try
		{
			config.load(f);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
		
		
	/**
	 * Reloads from disk and adds debugging: false if it is absent, saving only when that default
	 * was added.
	 */
	public static void load()
	{
		try
		{
			config.load(f);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		boolean changed = false;
		if(!config.contains("debugging"))
		{
			config.set("debugging", false);
			changed = true;
		}
		
		if(changed)
		{
			save();
		}
	}
	
	public static void save()
	{
		try
		{
			config.save(f); 
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
		
		
		
	public static boolean getDebug()
	{
		return config.getBoolean("debugging");
	}
		
		
	/**
	 * Stores each non-null slot as TYPE:amount, so a stack of 16 diamonds becomes DIAMOND:16. It
	 * then overwrites loc and inv under the chest's name and saves.
	 */
	public static void newChest(BattleChest bc)
	{
		List<String> l = new ArrayList<String>();
		
		for(ItemStack s : bc.getInventory())
		{
			if(s != null)
			{
				l.add(s.getType().toString() + ":" + s.getAmount());
			}
		}
		
		config.set("chests." + bc.getName() + ".loc", bc.getLocationString());
		config.set("chests." + bc.getName() + ".inv", l);
		save();
	}

	/**
	 * Checks the saved chests in turn and returns true at the first one whose stored loc string
	 * equals this location's string, ignoring case. With no chests section the result is false.
	 */
	public static boolean containsLocation(Location location)
	{
		new ConsoleMessage("Contains " + CoordsCon.getLocString(location));
		if(!config.contains("chests"))
		{
			return false;
		}
		
		for(String key : config.getConfigurationSection("chests").getKeys(false))
		{
			new ConsoleMessage("chests." + key + ".loc == " + config.getString("chests." + key + ".loc"));
			new ConsoleMessage(config.getString("chests." + key + ".loc") + " == " + CoordsCon.getLocString(location));
			if(config.getString("chests." + key + ".loc").equalsIgnoreCase(CoordsCon.getLocString(location)))
			{
				new ConsoleMessage("Contains true");
				return true;
			}
		}
		new ConsoleMessage("Contains false");
		return false;
	}

	/**
	 * Zeroes the yaw and pitch of the passed location, which changes the caller's object. It then
	 * returns the first chest name whose loc matches, or null.
	 */
	public static String getName(Location location)
	{
		location.setYaw(0);
		location.setPitch(0);
		new ConsoleMessage(CoordsCon.getLocString(location));
		for(String key : config.getConfigurationSection("chests").getKeys(false))
		{
			if(config.getString("chests." + key + ".loc").equalsIgnoreCase(CoordsCon.getLocString(location)))
			{
				return key;
			}
		}
		return null;
	}


	public static Location getLocation(String name)
	{
		new ConsoleMessage(name);
		return CoordsCon.getLocation(config.getString("chests." + name + ".loc"));
	}


	/**
	 * Splits each entry at the colon, so DIAMOND:16 gives material DIAMOND and amount 16. A name
	 * with no inv list yields an empty array.
	 */
	public static ItemStack[] getInventory(String name)
	{
		List<ItemStack> l = new ArrayList<ItemStack>();
		for(String s : config.getStringList("chests." + name + ".inv"))
		{
			String[] split = s.split(":");
			int amt;
			Material m;
			try
			{
				amt = Integer.parseInt(split[1]);
				m = Material.getMaterial(split[0]);
			}
			catch(Exception e)
			{
				// An entry that cannot be parsed is reported and left out; the other items stay.
				new DumpFile("battleconfigparseint", e, "Couldn't parse integer or material.");
				continue;
			}
			
			l.add(new ItemStack(m, amt));
		}
		return l.toArray(new ItemStack[l.size()]);
	}


	/**
	 * Builds one coloured line per saved chest showing its location and items. A running marker is
	 * prefixed when ChestEvent reports the chest running or open.
	 */
	public static List<String> getBattleChestList()
	{
		List<String> l = new ArrayList<String>();
		if(!config.contains("chests"))
		{
			return l;
		}
		for(String name : config.getConfigurationSection("chests").getKeys(false))
		{
			new ConsoleMessage(name);
			String run = "";
			if(ChestEvent.isRunning(name) || ChestEvent.isOpen(name))
			{
				run = ChatColor.DARK_GREEN + "[CURRENTLY RUNNING] ";
			}
			l.add(run + ChatColor.YELLOW + name + ": " + ChatColor.GREEN + CoordsCon.getLocString(getLocation(name))
					+ ". " + ChatColor.RED + "Items: " + asCorrectList(getInventory(name)));
		}
		return l;
	}
	
	/**
	 * Turns a name such as DIAMOND_SWORD into Diamond Sword and appends the amount and a comma, so
	 * the text ends with a trailing separator.
	 */
	private static String asCorrectList(ItemStack[] inventory)
	{
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < inventory.length; i++)
		{
			sb.append(ChatColor.WHITE + WordUtils.capitalize(inventory[i].getType().toString().toLowerCase().replace("_", " "))
					+ ": " + ChatColor.DARK_RED + inventory[i].getAmount() + ChatColor.GREEN + ", ");
		}
		return sb.toString(); 
	}


	/**
	 * True when anything is stored under this chest's name.
	 */
	public static boolean contains(String name)
	{
		return config.contains("chests." + name);
	}


	public static void delete(String name)
	{
		// Removes the entry and saves the file, so the chest stays deleted after a restart.
		config.set("chests." + name, null);		
		save();
	}
}
