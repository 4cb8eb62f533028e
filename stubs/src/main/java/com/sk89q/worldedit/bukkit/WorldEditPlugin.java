// Stand-in for WorldEdit (stubs/), not the real plug-in.
package com.sk89q.worldedit.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import com.sk89q.worldedit.bukkit.selections.Selection;

/** //pos1 and //pos2 set the two corners of a player's selection where the player stands. */
public class WorldEditPlugin extends JavaPlugin {
    private final Map<Player, Location[]> corners = new HashMap<>();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Player p = (Player) sender;
        if (!corners.containsKey(p)) {
            corners.put(p, new Location[2]);
        }
        int n = command.getName().equals("/pos1") ? 0 : 1;
        corners.get(p)[n] = p.getLocation();
        p.sendMessage("Position " + (n + 1) + " set to " + p.getLocation());
        return true;
    }

    public Selection getSelection(Player player) {
        Location[] c = corners.get(player);
        return c == null || c[0] == null || c[1] == null ? null : new Selection(c[0], c[1]);
    }
}
