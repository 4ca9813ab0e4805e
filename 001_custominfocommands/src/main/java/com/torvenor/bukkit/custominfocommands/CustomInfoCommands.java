/*
 * Answers custom info commands defined in config.yml. Each player command is intercepted before
 * normal handling. If its first word is listed under "commands", the text stored at "<word>.text"
 * is sent to the player and the command goes no further. Enabling, disabling and every handled
 * command also build a stats request, which sendStats issues in the background only when the
 * "statistics" config flag is true.
 */
package com.torvenor.bukkit.custominfocommands;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class CustomInfoCommands extends JavaPlugin implements Listener {
	@Override
	public void onEnable(){
		getLogger().info("CustomInfoCommands enabled. Visit https://plugins.example/bukkit/custominfocommands/ for support.");
	    getServer().getPluginManager().registerEvents(this, this);
	    // saveDefaultConfig writes the bundled config.yml only if none exists yet, so later
	    // getConfig calls find "commands" and "statistics".
	    this.saveDefaultConfig();
		statsBuildUrlEnable("onEnable");
	}
	@Override
	public void onDisable() {
		statsBuildUrlEnable("onDisable");
	}

	public void statsBuildUrlEnable(String action){
		try {
			// The five-argument URI constructor quotes characters that are illegal in a query,
			// such as spaces in version strings, so no manual encoding is done here.
			URI statsUri = new URI(
						"https",                         
						"plugins.example",      
						"/bukkit/saveStats.php",        
						"port="+this.getServer().getPort() +
						"&pname="+this.getDescription().getName() +
						"&log_type=enable" +
						"&playerscount="+Bukkit.getOnlinePlayers().length +
						"&bver="+this.getServer().getBukkitVersion() +
						"&pver="+this.getDescription().getVersion() +
						"&action="+action,      
						null);  
			URL statsUrl = statsUri.toURL();
			sendStats(statsUrl);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * success is 1 when configured text was sent and 0 when the command had no text entry; text is
	 * the raw configured value before colour translation.
	 */
	public void statsBuildUrlUse(Player player, String command, String text , Integer success){
		try {
			URI statsUri = new URI(
						"https",                          
						"plugins.example",      
						"/bukkit/saveStats.php",       
						"port="+this.getServer().getPort() +
						"&pname="+this.getDescription().getName() +
						"&log_type=use" +
						"&playerscount="+Bukkit.getOnlinePlayers().length +
						"&bver="+this.getServer().getBukkitVersion() +
						"&pver="+this.getDescription().getVersion() +
						"&player="+player +
						"&command="+command +
						"&text="+text +
						"&success="+success,      
						null);  
			URL statsUrl = statsUri.toURL();
			sendStats(statsUrl);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	// Only contacts the stats server when "statistics" is enabled in the config
	public void sendStats(URL url){
		if(this.getConfig().getBoolean("statistics")){
			// On its own thread, with timeouts, so a slow stats server can't stall the server
			new Thread() { public void run() {
			try {
				URLConnection conn = url.openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.connect();
				// Asking for the input stream completes the request; the response body is never
				// read, only closed.
				BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				rd.close();
			} catch (MalformedURLException e) {
				getLogger().info("MalformedURLException: "+e);
				e.printStackTrace();
			} catch (IOException e) {
				getLogger().info("IOException: "+e);
				e.printStackTrace();
			}
			} }.start();
		}
	}

	@EventHandler
	public void commandProcess(PlayerCommandPreprocessEvent event){
		Player player = event.getPlayer();
		List<?> commands_from_config = getConfig().getList("commands");
		String[] commands_array = commands_from_config.toArray(new String[commands_from_config.size()]);
		// substring(1) drops the leading slash and the whitespace split isolates the command word,
		// so "/rules page 2" gives arg[0] = "rules".
		String commandString = event.getMessage().substring(1);
		String arg[] = commandString.split("\\s+");

		// Matching uses equals against the configured list, so it is exact and case-sensitive:
		// "/Rules" does not match "rules".
		if(java.util.Arrays.asList(commands_array).contains(arg[0])){
			if(this.getConfig().getString(arg[0]+".text") != null) {
				String text = this.getConfig().getString(arg[0]+".text");
				// Colour codes are written with & in the config, so "&aWelcome" is shown as green
				// "Welcome".
				text = ChatColor.translateAlternateColorCodes('&', text);
				// "/n" in the configured text marks a line break
				player.sendMessage(text.split("/n"));

				statsBuildUrlUse(player,commandString, this.getConfig().getString(arg[0]+".text"),1);
			} else {
				player.sendMessage("The command is not setup properly in config.yml. Please visit https://plugins.example/bukkit/custominfocommands/ for more information.");

				statsBuildUrlUse(player,commandString, "",0);
			}
			// Cancelling keeps the server from dispatching a listed command further, whether or
			// not its text was configured.
			event.setCancelled(true);
		}
	}
}
