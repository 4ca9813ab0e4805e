/*
 * Runs the plugin from target/classes inside Host as one player typing chat lines, then checks the
 * lines that player received and the query strings StatsServer recorded from the plugin's
 * statistics reports. Host.await joins threads whose names start with "Thread-", so reports made
 * on them are recorded before the assertions run.
 */
package com.torvenor.bukkit.custominfocommands;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.*;

class CustomInfoCommandsTest {
	static final File CONFIG = new File("plugins/CustomInfoCommands/config.yml");

	/**
	 * A null config leaves no file, so enabling writes the default. The enable report therefore
	 * sits at index 0, and command reports start at index 1.
	 */
	Host start(String config) throws Exception {
		CONFIG.delete();
		if (config != null) {
			CONFIG.getParentFile().mkdirs();
			Files.writeString(CONFIG.toPath(), config);
		}
		StatsServer.queries.clear();
		Host host = new Host();
		host.load("target/classes");
		host.await();
		return host;
	}

	@Test
	void enableWritesDefaultConfigAndReports() throws Exception {
		start(null);
		assertTrue(CONFIG.exists());
		assertTrue(StatsServer.queries.get(0).matches(".*&log_type=enable&.*&action=onEnable"));
	}

	@Test
	void infoCommandSendsColouredLinesAndIsCancelled() throws Exception {
		Host host = start(null);
		host.input("/rules");
		host.await();
		assertEquals(List.of("\u00a7eServer rules:", "\u00a7a1. Be kind.", "\u00a7a2. No griefing."), host.server.player.messages);
		assertTrue(StatsServer.queries.get(1).matches(".*&log_type=use&.*&command=rules&.*&success=1"));
	}

	@Test
	void listedCommandWithoutTextAndUnlistedCommand() throws Exception {
		Host host = start("statistics: true\ncommands: [broken]\n");
		host.input("/broken");
		host.input("/spawn");
		host.await();
		// The second line comes from Host: /spawn was not cancelled and matches no plugin command.
		assertEquals(List.of("The command is not setup properly in config.yml. Please visit https://plugins.example/bukkit/custominfocommands/ for more information.", "Unknown command."), host.server.player.messages);
		assertEquals(2, StatsServer.queries.size());
		assertTrue(StatsServer.queries.get(1).matches(".*&command=broken&text=&success=0"));
	}

	@Test
	void statisticsFalseSendsNothing() throws Exception {
		Host host = start("statistics: false\ncommands: [broken]\n");
		host.input("/broken");
		host.await();
		assertEquals(List.of(), StatsServer.queries);
	}

	@Test
	void infoCommandDoesNotWaitForABusyStatisticsServer() throws Exception {
		Host host = start(null);
		// A half-open connection to the HTTPS port holds the statistics server while the command
		// must still return within two seconds.
		try (Socket other = new Socket("plugins.example", 443)) {
			other.getOutputStream().write(22);
			Thread.sleep(200);
			assertTimeoutPreemptively(Duration.ofSeconds(2), () -> host.input("/rules"));
		}
		host.await();
		assertEquals(2, StatsServer.queries.size());
	}
}
