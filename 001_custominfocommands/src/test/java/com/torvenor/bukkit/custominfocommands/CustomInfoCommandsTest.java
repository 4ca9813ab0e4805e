package com.torvenor.bukkit.custominfocommands;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.Host;

class CustomInfoCommandsTest {
	static final File CONFIG = new File("plugins/CustomInfoCommands/config.yml");

	Host start(String config) throws Exception {
		CONFIG.delete();
		if (config != null) {
			CONFIG.getParentFile().mkdirs();
			Files.writeString(CONFIG.toPath(), config);
		}
		Host host = new Host();
		host.load("target/classes");
		return host;
	}

	@Test
	void enableWritesDefaultConfig() throws Exception {
		start(null);
		assertTrue(CONFIG.exists());
	}

	@Test
	void infoCommandSendsColouredLinesAndIsCancelled() throws Exception {
		Host host = start(null);
		host.input("/rules");
		assertEquals(List.of("\u00a7eServer rules:", "\u00a7a1. Be kind.", "\u00a7a2. No griefing."), host.server.player.messages);
	}

	@Test
	void listedCommandWithoutTextAndUnlistedCommand() throws Exception {
		Host host = start("commands: [broken]\n");
		host.input("/broken");
		host.input("/spawn");
		assertEquals(List.of("The command is not setup properly in config.yml. Please visit https://plugins.example/bukkit/custominfocommands/ for more information.", "Unknown command."), host.server.player.messages);
	}
}
