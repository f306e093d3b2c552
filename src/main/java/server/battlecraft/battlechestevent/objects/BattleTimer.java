package server.battlecraft.battlechestevent.objects;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.block.Chest;
import org.bukkit.inventory.ItemStack;

import server.battlecraft.battlechestevent.ChestEvent;
import server.battlecraft.battlechestevent.debugging.ConsoleMessage;
import server.battlecraft.battlechestevent.debugging.DumpFile;

public class BattleTimer
{
	final HashMap<Chest,Integer> id = new HashMap<Chest,Integer>();

	public BattleTimer(final String name)
	{
		final Chest c = (Chest)BattleConfig.getLocation(name).getBlock().getState();

		// 1000 * 300 = 300000 ms, so the event lasts at most five minutes.
		final long stoptime = System.currentTimeMillis() + (1000 * 300); //5 minutes
		
		// Runs every 30 ticks, first after 30, on the main server thread.
		int tid = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(ChestEvent.getPlugin(), new Runnable()
		{
			@Override
			public void run()
			{
				List<ItemStack> items = ChestEvent.getItemsAsList(c);
				new ConsoleMessage("Check");
				new ConsoleMessage("Length: " + items.size());
				// stop once the time is up, or when nobody is viewing the chest and it has been emptied
				if(stoptime < System.currentTimeMillis() || ((c.getInventory().getViewers().size() == 0) && (items.size() == 0)))
				{
					// stopEvent cancels the task it runs in through forceStop, using the id stored
					// below.
					ChestEvent.stopEvent(name);
					id.remove(c);
				}
			}
		}, 30L, 30L);
		// The id is put after scheduling; the first run comes 30 ticks later, by which time it is
		// already stored.
		id.put(c, tid);
	}
	
	public void forceStop(String name)
	{
		try
		{
			// The chest is looked up again from the stored location, so it has to be an equal key
			// to the one put in the constructor.
			Chest c = (Chest)BattleConfig.getLocation(name).getBlock().getState();
			Bukkit.getServer().getScheduler().cancelTask(id.get(c));
			id.remove(c);
		}
		catch(Exception e)
		{
			new DumpFile("forcestop", e, "Error with stopping chest event");
		}
	}
	
}
