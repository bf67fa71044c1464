// Stand-in for the Paper API.
package org.bukkit;

public enum ChatColor {
    /**
     * Only two colours here; Paper's ChatColor has all.
     */
    GREEN('a'), YELLOW('e');

    private final char code;

    ChatColor(char code) { this.code = code; }
    @Override public String toString() { return "\u00a7" + code; }
}
