// Stand-in for Bukkit's Server.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {
	public final Player player = new Player();
	private final PluginManager pluginManager = new PluginManager();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public int getPort() {
		// Fixed here; Bukkit returns the configured port.
		return 25565;
	}

	public String getBukkitVersion() {
		return "stand-in";
	}
}
