// Stand-in for Bukkit's PluginDescriptionFile.
package org.bukkit.plugin;

import java.io.*;

import org.bukkit.configuration.file.FileConfiguration;

public class PluginDescriptionFile extends FileConfiguration {
	/**
	 * Skips Bukkit's required name, version and main checks.
	 */
	public PluginDescriptionFile(InputStream in) throws IOException {
		super(in);
	}

	public String getName() {
		return getString("name");
	}

	public String getVersion() {
		return getString("version");
	}
}
