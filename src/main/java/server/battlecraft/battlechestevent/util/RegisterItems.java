/*
 * Binds the chestevent command to a new ChestEventExecutor, and copies BattleConfig's debugging
 * value into ChestEvent's debug flag.
 */
package server.battlecraft.battlechestevent.util;

import server.battlecraft.battlechestevent.ChestEvent;
import server.battlecraft.battlechestevent.commands.ChestEventExecutor;
import server.battlecraft.battlechestevent.objects.BattleConfig;

public class RegisterItems {

	public static void registerCommands() {
		ChestEvent.getPlugin().getCommand("chestevent").setExecutor(new ChestEventExecutor());
	}

	public static void configSettings() {
		ChestEvent.setDebug(BattleConfig.getDebug());
	}
}
