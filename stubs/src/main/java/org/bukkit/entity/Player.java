// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.util.HashSet;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player extends CommandSender {
	public ItemStack itemInHand = new ItemStack(0);
	public Block targetBlock = new Block(0, 64, 0);
	private final World world = new World();

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public World getWorld() {
		return world;
	}

	/**
	 * Ignores both arguments and returns targetBlock; Bukkit traces the player's line of sight.
	 */
	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
		return targetBlock;
	}
}
