/*
 * Reacts to left and right clicks on chest blocks whose location matches a chest saved in
 * BattleConfig. A left click on such a chest is cancelled. A right click during a running event
 * records the player as that event's last player. It also announces the opening to nearby players
 * if the player's cooldown has passed or was never set. Cooldowns are kept in memory by player
 * name.
 */
package server.battlecraft.battlechestevent.listeners;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

import server.battlecraft.battlechestevent.ChestEvent;
import server.battlecraft.battlechestevent.debugging.ConsoleMessage;
import server.battlecraft.battlechestevent.objects.BattleConfig;
import server.battlecraft.battlechestevent.util.CoordsCon;

public class PluginListener implements Listener
{
	/**
	 * Maps a player name to the time in milliseconds after which another announcement for that
	 * player may be sent.
	 */
	private HashMap<String,Long> cooldown = new HashMap<String,Long>();
	
	@EventHandler
	public void onPlayerOpenChest(PlayerInteractEvent event)
	{
		new ConsoleMessage("Registered Event");
		if(event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_BLOCK)
		{
			if(event.getClickedBlock().getType() != Material.CHEST)
			{
				new ConsoleMessage("Block is not chest");
				return;
			}
			new ConsoleMessage("Block is a chest.");
			// Yaw and pitch are zeroed before the lookup so they cannot change the location string
			// that is compared against the config.
			Location l = event.getClickedBlock().getLocation();
			l.setYaw(0);
			l.setPitch(0);
			new ConsoleMessage(CoordsCon.getLocString(l));
			if(BattleConfig.containsLocation(l))
			{
				if(event.getAction() == Action.LEFT_CLICK_BLOCK)
				{
					event.setCancelled(true);
					return;
				}
				new ConsoleMessage("Block is part of event");
				String name = BattleConfig.getName(l);
				if(name == null)
				{
					return;
				}
				new ConsoleMessage(name);
				Player p = event.getPlayer();
				if(ChestEvent.isRunning(name))
				{
					if(cooldown.containsKey(p.getName()))
					{
						if(cooldown.get(p.getName()) < System.currentTimeMillis())
						{
							sendMessage(p);
						}
					}
					else
					{
						sendMessage(p);
					}
					// The cooldown is reset on every right click during the event, even when no
					// message was sent, so a player who keeps clicking stays silent until two
					// minutes after the last click.
					ChestEvent.setLastPlayer(name, p);
					cooldown.put(p.getName(), System.currentTimeMillis() + (1000 * 120)); //2 minutes
				}
			}
		}
	}
	
	/**
	 * Sends the message to players in the same world within 100 blocks of p, including p itself at
	 * distance 0.
	 */
	private void sendMessage(Player p)
	{
		for(Player pl : Bukkit.getOnlinePlayers())
		{
			if(pl.getLocation().getWorld().getName() == p.getLocation().getWorld().getName())
			{
				if(pl.getLocation().distance(p.getLocation()) <= 100)
				{
					pl.sendMessage(ChatColor.DARK_RED + "[ChestEvent] " + ChatColor.GREEN + p.getName() + " has opened the chest!");
				}
			}
		}
	}
}
