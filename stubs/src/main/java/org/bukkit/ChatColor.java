// Stand-in for the Bukkit API (stubs/), not the real server.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), BLUE('9'), YELLOW('e'), GRAY('7'), RED('c'), BOLD('l');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
