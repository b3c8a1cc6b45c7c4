// Stand-in for the Bukkit API: the one chat colour that MOTD uses.
package org.bukkit;

public enum ChatColor {
    YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    // A colour joins a message as its colour code, such as §e for yellow.
    @Override
    public String toString() {
        return "§" + this.code;
    }
}
