// Stand-in for the Paper API.
package org.bukkit.plugin.java;

public abstract class JavaPlugin {
    public void onEnable() {}
}
