// Stand-in for the Bukkit API (stubs/), not the real server.
package org.bukkit.event.block;

public enum Action { RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK }
