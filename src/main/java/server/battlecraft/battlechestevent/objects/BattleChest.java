/*
 * Holds a chest's location, item array and name, the data BattleConfig.newChest saves.
 * getInventory returns null for an empty array, and getLocationString formats the location with
 * CoordsCon.
 */
package server.battlecraft.battlechestevent.objects;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

import server.battlecraft.battlechestevent.util.CoordsCon;

public class BattleChest
{
	private static Location loc;
	private static ItemStack[] inv;
	private static String name;
	
	public BattleChest(Location loc, ItemStack[] inventory, String name) throws Exception
	{
		inv = inventory;
		BattleChest.loc = loc;
		BattleChest.name = name;
	}
	
	public Location getLocation()
	{
		return loc;
	}
	
	public String getLocationString()
	{
		return CoordsCon.getLocString(getLocation());
	}
	
	public ItemStack[] getInventory()
	{
		if(inv.length == 0)
		{
			return null;
		}
		return inv;
	}
	
	public String getName()
	{
		return name;
	}
}
