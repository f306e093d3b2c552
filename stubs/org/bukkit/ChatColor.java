/*
 * Stand-in for the Bukkit API, not the real one: chat formats, each written as its section-sign code.
 */
package org.bukkit;

public enum ChatColor {
	DARK_GREEN('2'), DARK_RED('4'), GREEN('a'), RED('c'), YELLOW('e'), WHITE('f'), ITALIC('o');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
