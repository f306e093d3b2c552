/*
 * Dispatches subcommands by reflection: a subclass marks public methods with MCCommand, and
 * onCommand takes the first whose cmds match, checks its permission and in-game rule, converts the
 * arguments and invokes it. A refusal sends its own red message and answers true, so the usage
 * text does not follow it.
 */
package server.battlecraft.battlechestevent.objects;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Runs the MCCommand method whose cmds hold the first argument, with the other arguments as its
 * parameters after the sender. Returning false shows the sender the command's usage.
 */
public abstract class CustomCommandExecutor implements CommandExecutor {

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface MCCommand {
		String[] cmds();

		String perm();

		boolean inGame();
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (args.length == 0) {
			return false;
		}
		// getMethods gives only public methods, inherited ones included, in no fixed order, so
		// when two match, either may run.
		for (Method m : getClass().getMethods()) {
			MCCommand mc = m.getAnnotation(MCCommand.class);
			if (mc == null || !matches(mc.cmds(), args[0])) {
				continue;
			}
			if (!sender.hasPermission(mc.perm())) {
				sender.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
				return true;
			}
			if (mc.inGame() && !(sender instanceof Player)) {
				sender.sendMessage(ChatColor.RED + "This command must be used in game.");
				return true;
			}
			Class<?>[] types = m.getParameterTypes();
			// args[0] holds the subcommand and lines up with the sender's slot, so a method taking
			// the sender plus two parameters needs three args, as in "open alpha 2".
			if (types.length != args.length) {
				return false;
			}
			Object[] values = new Object[types.length];
			values[0] = sender;
			for (int i = 1; i < types.length; i++) {
				try {
					// Only boxed Integer parameters are parsed; a word such as "soon" in one of
					// them ends in the usage text.
					values[i] = types[i] == Integer.class ? Integer.valueOf(args[i]) : args[i];
				} catch (NumberFormatException e) {
					return false;
				}
			}
			try {
				m.invoke(this, values);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
			return true;
		}
		return false;
	}

	private static boolean matches(String[] cmds, String arg) {
		for (String cmd : cmds) {
			if (cmd.equalsIgnoreCase(arg)) {
				return true;
			}
		}
		return false;
	}
}
