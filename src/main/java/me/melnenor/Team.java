/*
 * Keeps one team's id, running score, up to two players and a spawn location. Both player maps are
 * keyed by the team's own id, so each holds at most one player and a new add replaces the old one.
 * setSpawnPoint must run before removeOwners, since it sets the world that removeOwners saves.
 */
package me.melnenor;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.omg.CORBA.SystemException;

public class Team<ProtectedCuboidRegion, RegionManager, LocalWorld, Polygonal2DRegion, EditSession, BlockVector, CuboidRegion> {

    private int id;
    private int point;

    private ProtectedCuboidRegion region;
    private RegionManager manager;
    private World world;
    private Location spawnpoint;

    public HashMap<Integer, Player> zerrenda = new HashMap<Integer, Player>();
    /**
     * Holds the optional second player, under the same id key as zerrenda.
     */
    public HashMap<Integer, Player> zerrenda2 = new HashMap<Integer, Player>();


    public Team(int n) {
        this.id = n;
        this.point = 0;
    }

    public void removeOwners() {
        try {

            // The world field is only set by setSpawnPoint.
            world.save();
        } catch (SystemException ex) {
            Logger.getLogger(Team.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public int getID() {
        return this.id;
    }

    public int getPoint() {
        return this.point;
    }

    public void addPoint(int p) {
        this.point = this.point + p;
    }

    public void addPlayer(Player pl) {
        // Replaces any earlier first player and leaves the second player untouched.
        this.zerrenda.put(this.id, pl);
    }

    public void addPlayers(Player pl1, Player pl2) {
        this.zerrenda.put(this.id, pl1);
        this.zerrenda2.put(this.id, pl2);
    }

    public Player getPlayer() {
        return this.zerrenda.get(this.id);
    }

    public Player getPlayer2() {
        return this.zerrenda2.get(this.id);
    }

    public String getPlayerString() {
        // Needs a first player; with players A and B this gives "A eta B", with only A just "A".
        String s = this.zerrenda.get(this.id).getName();
        Player pa = this.zerrenda2.get(this.id);
        if (pa != null) {
            s = s + " eta " + pa.getName();
        }
        return s;
    }

    public Boolean checkPlayer(Player pl) {
        Player p = this.zerrenda.get(this.id);
        Player pa = this.zerrenda2.get(this.id);
        // Matches by reference, so the caller must pass the same Player object that was stored.
        if((pl == p) || pl == pa) {
            return true;
        } else {
            return false;
        }
    }
    
    public void setSpawnPoint(Location spawnpoint) {
        this.spawnpoint = spawnpoint;
        this.world = spawnpoint.getWorld();
    }

    public Location getSpawnPoint() {

        return this.spawnpoint;
    }
}
