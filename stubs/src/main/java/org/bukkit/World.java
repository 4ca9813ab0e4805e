// Stand-in for Bukkit's World.
package org.bukkit;

import java.util.*;

public class World {
	public final List<Location> strikes = new ArrayList<>();
	public final List<Location> effects = new ArrayList<>();

	/**
	 * Only records the location; Bukkit spawns a strike and returns it.
	 */
	public void strikeLightning(Location location) {
		System.out.println("Lightning strikes at " + location);
		strikes.add(location);
	}

	public void strikeLightningEffect(Location location) {
		System.out.println("Lightning effect at " + location);
		effects.add(location);
	}
}
