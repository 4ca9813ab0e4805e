// Stand-in for Bukkit's CommandSender.
package org.bukkit.command;

import java.util.*;

public class CommandSender {
	public final List<String> messages = new ArrayList<>();
	public final Set<String> permissions = new HashSet<>();

	public void sendMessage(String message) {
		System.out.println(message);
		messages.add(message);
	}

	public void sendMessage(String[] messages) {
		for (String message : messages)
			sendMessage(message);
	}

	/**
	 * Only added names pass; Bukkit also applies permission defaults.
	 */
	public boolean hasPermission(String name) {
		return permissions.contains(name);
	}
}
