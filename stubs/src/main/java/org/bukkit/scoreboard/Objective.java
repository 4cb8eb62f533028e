// Stand-in for the Bukkit API (stubs/), not the real server.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
    private final String name;
    DisplaySlot slot;
    private final Map<String, Integer> scores = new LinkedHashMap<>();

    Objective(String name) {
        this.name = name;
    }

    /**
     * Unlike Bukkit, other objectives keep this slot; they are not cleared from it.
     */
    public void setDisplaySlot(DisplaySlot slot) {
        this.slot = slot;
    }

    public Score getScore(String entry) {
        return new Score(scores, entry);
    }

    @Override
    public String toString() {
        return name + " " + scores;
    }
}
