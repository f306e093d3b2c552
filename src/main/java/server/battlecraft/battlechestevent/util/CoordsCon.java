package server.battlecraft.battlechestevent.util;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * A location as "world,x,y,z" with whole block coordinates and no facing, so every place in one
 * block gives the same string.
 */
public class CoordsCon {

	public static String getLocString(Location l) {
		return l.getWorld().getName() + "," + l.getBlockX() + "," + l.getBlockY() + "," + l.getBlockZ();
	}

	/**
	 * Needs four comma-separated parts, else it throws; a world name that is not loaded gives a
	 * null world.
	 */
	public static Location getLocation(String s) {
		String[] split = s.split(",");
		return new Location(Bukkit.getWorld(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]),
		                Integer.parseInt(split[3]));
	}
}
