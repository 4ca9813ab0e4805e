package com.torvenor.bukkit.lightningstick;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

/* 
	LightningStick is a plugin that allows players to strike lightning by clicking with a specified material.
*/
public final class LightningStick extends JavaPlugin implements Listener  {
	//Runs on enabled
	public void onEnable(){
		getLogger().info("LightningStick enabled.");
		//Registers events
		getServer().getPluginManager().registerEvents(this, this);
		//Save default configuration
		this.saveDefaultConfig();
		
		statsBuildUrlEnable("onEnable");
	}

	//Runs on disable
	public void onDisable(){
		statsBuildUrlEnable("onDisable");
	}
	
	//Builds a URL for a different statictics
	public void statsBuildUrlEnable(String action){
		// Enable and disable both log as "enable"; only the action value tells them apart.
		String URL_builder = "http://stats.example/bukkit/saveStats.php?" +
				"port=" + getServer().getPort() + 
				"&pname=" + getDescription().getName() + 
				"&log_type=enable" +
				"&pver=" + getDescription().getVersion() + 
				"&bver=" + getServer().getBukkitVersion() +
				"&action=" + action;
		sendStats(URL_builder);
	}
	//If a command was typed
	public void statsBuildUrlCommand(String command, String firstArg){
		String URL_builder = "http://stats.example/bukkit/saveStats.php?" +
				"port=" + getServer().getPort() + 
				"&pname=" + getDescription().getName() + 
				"&log_type=command" +
				"&playerscount=" + Bukkit.getOnlinePlayers().length +
				"&bver=" + getServer().getBukkitVersion() +
				"&pver=" + getDescription().getVersion() + 
				"&command=" + command +
				"&args0=" + firstArg;
		sendStats(URL_builder);
	}
	public void statsBuildUrlUse(String action, Integer strikes, Integer tool_used){
		String URL_builder = "http://stats.example/bukkit/saveStats.php?" +
				"port=" + getServer().getPort() + 
				"&pname=" + getDescription().getName() + 
				"&log_type=use" +
				"&playerscount=" + Bukkit.getOnlinePlayers().length +
				"&bver=" + getServer().getBukkitVersion() +
				"&pver=" + getDescription().getVersion() + 
				"&act_performed=" + action +
				"&strikes=" + strikes +
				"&tool_used=" + tool_used;
		sendStats(URL_builder);
	}
	//Sends a completed URL
	public void sendStats(String URL_builder){
		// Only the exact string "false" turns statistics off; any other value, or a missing key,
		// leaves them on.
		if("false".equals(getConfig().getString("statistics"))) // If the user disabled statistics then don't send stats
			return;
		// On its own thread, with timeouts, so a slow stats server can't stall the server
		new Thread() { public void run() {
		try {
            URL url = new URL(URL_builder);
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.connect();
            // Opening the input stream makes the request actually go out; the response body is
            // never read.
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            in.close();
        }
		catch (MalformedURLException e) {
        	getLogger().info("MalformedURLException: " + e);
            e.printStackTrace();
        }
        catch (IOException e) {
            getLogger().info("IOException: " + e);
            e.printStackTrace();
        }
		} }.start();
	}

	public void sendMessages(String messages, CommandSender sender){
		// Each line becomes its own chat message, so the help text must separate lines with
		// newlines.
		String[] msg = messages.split("\n");
		sender.sendMessage(msg);
	}
		
	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {
		//Make the string it will use as the help
		String error_message;
		error_message = ChatColor.AQUA + "LightningStick lets you strike lightning by clicking with a stick.\n" + 
						ChatColor.AQUA + "Left clicking the stick will cause one strike of lightning.\n" +
						ChatColor.AQUA + "Right clicking with the stick will cause multiple strikes.\n" +
						ChatColor.YELLOW + "Usage: \n" + 
						ChatColor.RED + "    /lstick reload"+ ChatColor.AQUA + " - Reloads the configuration file from the disk.";
		
		if (cmd.getName().equalsIgnoreCase("lightningstick")) {
			// With no arguments the help is shown and true is returned, so Bukkit adds no usage
			// text.
			if(args.length == 0){
				sender.sendMessage("You must enter a command.");
				sendMessages(error_message, sender);
				return true;
			}
			if (args[0].equalsIgnoreCase("reload")) {
				if(sender.hasPermission("lightningstick.reload")){
					// Stats are sent only for a permitted reload, and before the config is
					// reloaded.
					statsBuildUrlCommand(cmd.getName(), args[0]);
					this.reloadConfig();
					sender.sendMessage("Configuration file has been reloaded.");
					return true;
				}
				else
					sender.sendMessage("You do not have permission to use this command.");
			}
			else {
				sender.sendMessage("Command not found.");
				sendMessages(error_message, sender);
			}
			// Returning false here makes Bukkit also print the command's usage text.
			return false;
		}
		return false;
	}

	//Used for when the player clicks
	@EventHandler(priority=EventPriority.HIGH)
	public void onPlayerUse(PlayerInteractEvent event){
		Player p = event.getPlayer();

		// Without this permission every click is ignored, left or right.
		if(p.hasPermission("lightningstick.use")){
			if (event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)){
				//Left click will strike lightning once
		    	if(p.getItemInHand().getData().getItemTypeId() == getConfig().getInt("toolToUse")){
					//If only the effect is going to show (no real damage will be done)
					if(getConfig().getBoolean("effectOnly"))
				    	p.getWorld().strikeLightningEffect(p.getTargetBlock(null, 500).getLocation());
					//If lightning is going to actually have damage done
					else
						p.getWorld().strikeLightning(p.getTargetBlock(null, 500).getLocation());
			    	
			    	statsBuildUrlUse("lightning_struck", 1, getConfig().getInt("toolToUse"));
		    	}
			}
			else if (event.getAction().equals(Action.RIGHT_CLICK_AIR) || event.getAction().equals(Action.RIGHT_CLICK_BLOCK)){
				//Right click will strike multiple lightning bolts at a random location within the radius
				Random generator = new Random();
				
				if(p.getItemInHand().getData().getItemTypeId() == getConfig().getInt("toolToUse")){
					// The count is read from the config on every pass; zero or a negative value
					// strikes nothing, but the use is still reported below.
					for (int i = 0; i < getConfig().getInt("strikesOnRightClick"); i++) {
				        Location loc = p.getTargetBlock(null, 500).getLocation();
				        // Offset is nextInt(10) minus 5, so -5 to +4 blocks on each axis; a draw
				        // of 0 gives -5 and 9 gives +4.
				        loc.setX(loc.getX() + generator.nextInt(10) - 5.0);
				        loc.setZ(loc.getZ() + generator.nextInt(10) - 5.0);
				        if(getConfig().getBoolean("effectOnly"))
					    	p.getWorld().strikeLightningEffect(loc);
						else
							p.getWorld().strikeLightning(loc);
				    }
					
			    	// Reports the configured strike count, not the number actually struck, so a
			    	// count of zero is still sent.
			    	statsBuildUrlUse("lightning_struck", getConfig().getInt("strikesOnRightClick"), getConfig().getInt("toolToUse"));
				}
			}
		}
	}
}
