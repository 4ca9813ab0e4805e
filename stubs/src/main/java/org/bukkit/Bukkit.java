// Stand-in for Bukkit's Bukkit.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
	private static Server server;

	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	/**
	 * Always exactly this one player; Bukkit lists whoever is online.
	 */
	public static Player[] getOnlinePlayers() {
		return new Player[] { server.player };
	}
}
