// Stand-in for the Paper API.
package org.bukkit;

import java.util.UUID;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    public static StandInServer server;

    public static Player getPlayer(UUID id) { return server.players.get(id); }
    public static PluginManager getPluginManager() { return server.pluginManager; }
}
