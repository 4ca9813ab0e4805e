// Stand-in for Bukkit's MaterialData.
package org.bukkit.material;

public class MaterialData {
	private final int typeId;

	public MaterialData(int typeId) {
		this.typeId = typeId;
	}

	public int getItemTypeId() {
		return typeId;
	}
}
