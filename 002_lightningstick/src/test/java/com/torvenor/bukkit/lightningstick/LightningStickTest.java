/*
 * Runs the lightning plugin inside Host as one player. start deletes the config so enabling writes
 * the default, clears the queries made during enable, and keeps the player's live message list and
 * world. The type helper feeds lines to Host.input (commands, hold, perm, look, left, right) and
 * then awaits the plugin threads, so strikes and reports are recorded before the assertions.
 */
package com.torvenor.bukkit.lightningstick;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.bukkit.*;
import org.junit.jupiter.api.Test;

import standin.*;

class LightningStickTest {
	static final File CONFIG = new File("plugins/LightningStick/config.yml");
	Host host;
	List<String> messages;
	World world;

	void start() throws Exception {
		CONFIG.delete();
		host = new Host();
		host.load("target/classes");
		host.await();
		StatsServer.queries.clear();
		messages = host.server.player.messages;
		world = host.server.player.getWorld();
	}

	void type(String... lines) throws Exception {
		for (String line : lines)
			host.input(line);
		host.await();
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
		Files.writeString(CONFIG.toPath(), "statistics: false\ntoolToUse: 280\neffectOnly: true\n");
		// Statistics off and effectOnly on take effect at this reload, so the left click below
		// makes one lightning effect, no strike and no further report.
		type("perm lightningstick.reload", "/lstick reload", "perm lightningstick.use", "hold 280", "left");
		assertEquals(16, messages.size());
		// Lines starting with the section sign are coloured text. The plain /lstick reload lines
		// are usage that Host prints when onCommand returns false.
		messages.removeIf(message -> message.startsWith("\u00a7"));
		assertEquals(List.of("You must enter a command.", "You do not have permission to use this command.", "/lstick reload", "Command not found.", "/lstick reload", "Configuration file has been reloaded."), messages);
		assertEquals(List.of(), world.strikes);
		assertEquals(1, world.effects.size());
		assertEquals(1, StatsServer.queries.size());
		assertTrue(StatsServer.queries.get(0).matches(".*&log_type=command&.*&command=lightningstick&args0=reload"));
	}

	@Test
	void leftClickStrikesOnceAtTargetWithToolAndPermission() throws Exception {
		start();
		// First the tool without permission, then permission with item 3: neither one strikes.
		type("look 10 64 20", "hold 280", "left", "perm lightningstick.use", "hold 3", "left");
		assertEquals(List.of(), world.strikes);
		type("hold 280", "left");
		assertEquals("[10.0 64.0 20.0]", world.strikes.toString());
		assertEquals(1, StatsServer.queries.size());
		assertTrue(StatsServer.queries.get(0).matches(".*&log_type=use&.*&act_performed=lightning_struck&strikes=1&tool_used=280"));
	}

	@Test
	void rightClickStrikesAroundTarget() throws Exception {
		start();
		type("look 10 64 20", "hold 280", "perm lightningstick.use", "right");
		// Five strikes, each within x 5..14 and z 15..24, which are offsets of -5 to +4 around the
		// target (10, 20).
		assertEquals(5, world.strikes.size());
		assertTrue(StatsServer.queries.get(0).endsWith("&strikes=5&tool_used=280"));
		for (Location strike : world.strikes)
			assertTrue(strike.getX() >= 5 && strike.getX() <= 14 && strike.getZ() >= 15 && strike.getZ() <= 24);
	}

	@Test
	void clickDoesNotWaitForABusyStatisticsServer() throws Exception {
		start();
		type("perm lightningstick.use", "hold 280");
		// The plain HTTP port this time, held open mid-request while the click must finish within
		// two seconds.
		try (Socket other = new Socket("stats.example", 80)) {
			other.getOutputStream().write('G');
			Thread.sleep(200);
			assertTimeoutPreemptively(Duration.ofSeconds(2), () -> host.input("left"));
		}
		host.await();
		assertEquals(1, StatsServer.queries.size());
	}
}
