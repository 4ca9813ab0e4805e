package com.torvenor.bukkit.lightningstick;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.*;
import org.junit.jupiter.api.Test;

import standin.Host;

class LightningStickTest {
	static final File CONFIG = new File("plugins/LightningStick/config.yml");
	Host host;
	List<String> messages;
	World world;

	void start() throws Exception {
		CONFIG.delete();
		host = new Host();
		host.load("target/classes");
		messages = host.server.player.messages;
		world = host.server.player.getWorld();
	}

	void type(String... lines) throws Exception {
		for (String line : lines)
			host.input(line);
	}

	@Test
	void enableWritesDefaultConfig() throws Exception {
		start();
		assertTrue(CONFIG.exists());
	}

	@Test
	void commandAnswersHelpPermissionUsageAndReload() throws Exception {
		start();
		type("/lightningstick", "/lstick reload", "/lstick strike");
		Files.writeString(CONFIG.toPath(), "toolToUse: 280\neffectOnly: true\n");
		type("perm lightningstick.reload", "/lstick reload", "perm lightningstick.use", "hold 280", "left");
		assertEquals(16, messages.size());
		messages.removeIf(message -> message.startsWith("\u00a7"));
		assertEquals(List.of("You must enter a command.", "You do not have permission to use this command.", "/lstick reload", "Command not found.", "/lstick reload", "Configuration file has been reloaded."), messages);
		assertEquals(List.of(), world.strikes);
		assertEquals(1, world.effects.size());
	}

	@Test
	void leftClickStrikesOnceAtTargetWithToolAndPermission() throws Exception {
		start();
		type("look 10 64 20", "hold 280", "left", "perm lightningstick.use", "hold 3", "left");
		assertEquals(List.of(), world.strikes);
		type("hold 280", "left");
		assertEquals("[10.0 64.0 20.0]", world.strikes.toString());
	}

	@Test
	void rightClickStrikesAroundTarget() throws Exception {
		start();
		type("look 10 64 20", "hold 280", "perm lightningstick.use", "right");
		assertEquals(5, world.strikes.size());
		for (Location strike : world.strikes)
			assertTrue(strike.getX() >= 5 && strike.getX() <= 14 && strike.getZ() >= 15 && strike.getZ() <= 24);
	}
}
