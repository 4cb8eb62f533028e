// Stand-in for the Bukkit API (stubs/), not the real server.
package org.bukkit.entity;

import java.util.Arrays;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Scoreboard;

public class Player implements CommandSender {
    private final String name;
    private final UUID uuid = UUID.randomUUID();
    private final PlayerInventory inventory = new PlayerInventory();
    private GameMode gameMode = GameMode.SURVIVAL;
    private int level;
    private Scoreboard scoreboard;
    public Location location;
    public boolean op;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public Location getLocation() {
        return location;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message.replaceAll("\u00a7.", ""));
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
        Bukkit.getServer().print("* " + name + " is now in " + mode + " mode");
    }

    /**
     * Always succeeds and prints the move; in Bukkit a teleport can fail, for example when its
     * event is cancelled.
     */
    public boolean teleport(Location to) {
        location = to;
        Bukkit.getServer().print("* " + name + " teleported to " + to);
        return true;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean hasPermission(String permission) {
        // An op gets every permission here, even one whose default is false, which Bukkit would
        // not grant.
        return op || "true".equals(Bukkit.getServer().getPluginManager().permissions.get(permission));
    }

    public void setScoreboard(Scoreboard board) {
        scoreboard = board;
    }

    /** What the console's status line prints. */
    @Override
    public String toString() {
        StringBuilder items = new StringBuilder();
        ItemStack[] contents = inventory.getContents();
        for (int i = 0; i < contents.length; i++) {
            items.append(contents[i] == null ? "" : " " + i + "=" + contents[i]);
        }
        return (name + " at " + location + ", " + gameMode + ", level " + level
                + "\n" + name + " inventory:" + items
                + "\n" + name + " armour: " + Arrays.toString(inventory.getArmorContents())
                + "\n" + name + " sidebar: " + (scoreboard == null ? null : scoreboard.getObjective(DisplaySlot.SIDEBAR))).replaceAll("\u00a7.", "");
    }
}
