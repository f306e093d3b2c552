/*
 * Permission node strings: an admin node and an override node beneath it.
 */
package server.battlecraft.battlechestevent.objects;

public class BattlePerms
{
	public static final String ADMIN = "battlechestevent.admin";
	public static final String OVERRIDE = "battlechestevent.admin.override";
}
