// Stand-in for the Bukkit server program: loads plugin jars; one player types and clicks.
package standin;

import java.io.File;
import java.net.*;
import java.util.*;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Host {
	public final Server server = new Server();
	private final List<JavaPlugin> plugins = new ArrayList<>();

	public Host() throws Exception {
		StatsServer.start();
		Bukkit.setServer(server);
	}

	public void load(String path) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { new File(path).toURI().toURL() });
		PluginDescriptionFile description = new PluginDescriptionFile(loader.findResource("plugin.yml").openStream());
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
		plugin.init(server, description);
		plugins.add(plugin);
		// Enables straight after loading, with no separate onLoad step as in Bukkit.
		plugin.onEnable();
	}

	public void input(String line) throws Exception {
		Player player = server.player;
		String[] words = line.split(" ");
		if (line.startsWith("/")) {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line);
			server.getPluginManager().callEvent(event);
			if (!event.isCancelled() && !dispatch(player, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length)))
				player.sendMessage("Unknown command.");
		} else if (line.equals("left") || line.equals("right"))
			server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.valueOf(line.toUpperCase() + "_CLICK_AIR")));
		else if (words[0].equals("hold"))
			player.itemInHand = new ItemStack(Integer.parseInt(words[1]));
		else if (words[0].equals("perm"))
			player.permissions.add(words[1]);
		else if (words[0].equals("look"))
			player.targetBlock = new Block(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
	}

	private boolean dispatch(Player player, String label, String[] args) {
		for (JavaPlugin plugin : plugins) {
			PluginDescriptionFile description = plugin.getDescription();
			Object commands = description.get("commands");
			if (commands != null)
				for (Object name : ((Map<?, ?>) commands).keySet()) {
					List<?> aliases = description.getList("commands." + name + ".aliases");
					// This is an exact, case-sensitive match; Bukkit lowercases the typed label
					// first.
					if (!label.equals(name) && (aliases == null || !aliases.contains(label)))
						continue;
					String usage = description.getString("commands." + name + ".usage");
					// Calls onCommand without checking any permission listed for the command in
					// plugin.yml, which Bukkit tests first.
					if (!plugin.onCommand(player, new Command(name.toString()), label, args) && usage != null)
						player.sendMessage(usage.replace("<command>", label));
					return true;
				}
		}
		return false;
	}

	// Waits for the threads that the plugins started, so no report is cut off.
	public void await() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().startsWith("Thread-"))
				thread.join();
	}

	public static void main(String[] args) throws Exception {
		Host host = new Host();
		for (String path : args)
			host.load(path);
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			try {
				host.input(in.nextLine());
			} catch (Exception e) {
				System.out.println(e);
			}
		}
		for (JavaPlugin plugin : host.plugins)
			plugin.onDisable();
		host.await();
		System.exit(0);
	}
}
