/*
 * Constructing one prints the message with a prefix to standard output, but only in debug mode.
 */
package server.battlecraft.battlechestevent.debugging;

import server.battlecraft.battlechestevent.ChestEvent;

public class ConsoleMessage
{
	public ConsoleMessage(String message)
	{
		if(ChestEvent.isDebug())
		{
			System.out.println("[BattlePunishments] " + message);
		}
	}
}
