// Stand-in for Bukkit's ItemStack.
package org.bukkit.inventory;

import org.bukkit.material.MaterialData;

/**
 * Holds only a type id.
 */
public class ItemStack {
	private final MaterialData data;

	public ItemStack(int typeId) {
		data = new MaterialData(typeId);
	}

	public MaterialData getData() {
		return data;
	}
}
