// Stand-in for a Paper server: loads the plug-in that plugin.yml names, keeps one flat world and the
// ticks, and takes console commands that act for players (see README.md).
package org.bukkit;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.bukkit.block.Block;
import org.bukkit.entity.*;
import org.bukkit.event.entity.EntityUnleashEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class StandInServer {
    final Map<UUID, Player> players = new HashMap<>();
    final PluginManager pluginManager = new PluginManager();
    private final World world = new World();
    public final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    public PrintStream out;
    /**
     * Advances only through the tick command, unlike a real server, which ticks about twenty times
     * a second on its own.
     */
    public long ticks;

    public static void main(String[] args) throws Exception {
        new StandInServer().run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)),
                new PrintStream(System.out, true, StandardCharsets.UTF_8));
    }

    public void run(BufferedReader in, PrintStream out) throws Exception {
        this.out = out;
        Bukkit.server = this;
        Properties yml = new Properties();
        // plugin.yml is read with Properties, not a YAML parser, so only flat key: value lines
        // such as main and name work, and the main class then gets only onEnable, never the onLoad
        // and onDisable a real server also calls.
        yml.load(StandInServer.class.getResourceAsStream("/plugin.yml"));
        ((JavaPlugin) Class.forName(yml.getProperty("main")).getConstructor().newInstance()).onEnable();
        out.println("[server] enabled " + yml.getProperty("name"));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!line.isBlank()) command(line.trim().split(" +"));
            } catch (Exception e) {
                out.println("error: " + e);
            }
        }
    }

    private void command(String[] a) throws Exception {
        switch (a[0]) {
            case "join" -> { Player p = new Player(a[1], at(a, 2)); players.put(p.getUniqueId(), p); }
            case "tp" -> player(a[1]).teleport(at(a, 2));
            case "hold" -> player(a[1]).getInventory().setItemInMainHand(new ItemStack(Material.valueOf(a[2])));
            case "block" -> block(a, 1).setType(Material.valueOf(a[4]));
            case "click", "use" -> {
                for (EquipmentSlot hand : EquipmentSlot.values()) {
                    pluginManager.callEvent(a[0].equals("use") ? new PlayerInteractEvent(player(a[1]), block(a, 2), hand)
                            : new PlayerInteractEntityEvent(player(a[1]), player(a[2]), hand));
                }
            }
            case "mob" -> { Player holder = player(a[1]); world.spawn(at(a, 2), Bat.class, bat -> bat.setLeashHolder(holder)); }
            case "tick" -> { for (int i = Integer.parseInt(a[1]); i > 0; i--) tick(); }
            case "look" -> {
                Player p = player(a[1]);
                Vector at = p.getLocation().toVector(), velocity = p.getVelocity();
                Optional<Entity> bat = world.entities.stream().filter(e -> e.getWorld() == p.getWorld() && e.getLocation().distance(p.getLocation()) <= 1).findFirst();
                out.println(String.format(Locale.ROOT, "%s at %.2f %.2f %.2f velocity %.2f %.2f %.2f lead %s", a[1], at.getX(), at.getY(), at.getZ(),
                        velocity.getX(), velocity.getY(), velocity.getZ(), bat.map(Entity::getLeashHolder).map(Entity::getName).orElse("none")));
            }
            case "quit" -> { Player p = player(a[1]); pluginManager.callEvent(new PlayerQuitEvent(p)); players.remove(p.getUniqueId()); }
            default -> throw new IllegalArgumentException("unknown command " + a[0]);
        }
    }

    // The due tasks run, then a lead whose holder is more than 10 blocks away breaks unless the event is cancelled.
    private void tick() throws ReflectiveOperationException {
        ticks++;
        for (Map.Entry<Runnable, long[]> task : tasks.entrySet()) {
            if (task.getValue()[0] <= ticks) { task.getKey().run(); task.getValue()[0] += task.getValue()[1]; }
        }
        for (Entity entity : world.entities) {
            Entity holder = entity.getLeashHolder();
            if (holder != null && holder.getWorld() == entity.getWorld() && holder.getLocation().distance(entity.getLocation()) > 10
                    && !pluginManager.callEvent(new EntityUnleashEvent(entity)).isCancelled()) {
                entity.setLeashHolder(null);
                out.println("[server] lead of " + entity.getName() + " to " + holder.getName() + " broke");
            }
        }
    }

    private Player player(String name) {
        return players.values().stream().filter(p -> p.getName().equals(name)).findFirst().orElseThrow(() -> new IllegalArgumentException("unknown player " + name));
    }

    private Location at(String[] a, int i) {
        return new Location(a.length > i + 3 ? new World() : world, Double.parseDouble(a[i]), Double.parseDouble(a[i + 1]), Double.parseDouble(a[i + 2]));
    }

    private Block block(String[] a, int i) {
        return world.getBlockAt(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }
}
