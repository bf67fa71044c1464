/*
 * Lets a player holding a lead right-click another player to tether them, then pulls the tethered
 * player back when they stray past a set distance. Tethers live in two maps: one from player to
 * owner and one from player to fence block location. Each tethering path checks or clears the
 * other map first, so a player sits in only one of them. A task repeating every two ticks walks
 * both maps. It keeps an invisible bat at each tethered player so the lead is drawn, and sets that
 * player's velocity toward the holder. Clicking a fence moves a held tether onto it, and unLeash
 * clears all state for a player.
 */
package com.welvedex.lead;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityUnleashEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class Lead extends JavaPlugin implements Listener {

    /**
     * Tethered player's UUID to owner's UUID; nothing limits how many players one owner may hold.
     */
    private final Map<UUID, UUID> leashedPlayers = new HashMap<>(); 
    /**
     * Tethered player's UUID to the location of the fence block holding them.
     */
    private final Map<UUID, Location> fenceLeashes = new HashMap<>(); 
    /**
     * Tethered player's UUID to the bat that carries the drawn lead; batToPlayerMap is its
     * reverse, used to recognise the plugin's own bats in unleash events.
     */
    private final Map<UUID, Bat> leashVisuals = new HashMap<>();
    private final Map<UUID, UUID> batToPlayerMap = new HashMap<>();
    /**
     * Slack in blocks: pulling starts beyond this distance and stops beyond four times it, which
     * is 20 blocks by default.
     */
    private double leashDistance = 5.0;
    /**
     * Vertical velocity used for a step-up jump when the next block is solid.
     */
    private double jumpVelocity = 0.42;
    /**
     * Turns distance past the slack into horizontal speed, so 2 blocks over gives 0.8.
     */
    private double horizontalSpeed = 0.4;

    @Override
    public void onEnable() {
        Bukkit.getPluginManager().registerEvents(this, this);
        // Tethers only take effect through this task, so it runs from enable on.
        startPullTask();
    }

    private void startPullTask() {
        new BukkitRunnable() {
            @Override
            public void run() {
                // Entries whose players are offline or in different worlds are skipped, not
                // removed, so the pull resumes once both are back together.
                for (Map.Entry<UUID, UUID> entry : leashedPlayers.entrySet()) {
                    Player leashed = Bukkit.getPlayer(entry.getKey());
                    Player owner = Bukkit.getPlayer(entry.getValue());

                    if (leashed == null || owner == null || !leashed.getWorld().equals(owner.getWorld())) continue;

                    updateLeashVisual(leashed, owner);
                    double distance = leashed.getLocation().distance(owner.getLocation());

                    // Too far away (e.g. after a teleport): don't pull
                    if (distance > leashDistance * 4) continue;
                    if (distance > leashDistance) {
                        movePlayerTowards(leashed, owner.getLocation(), distance);
                    }
                }

                for (Map.Entry<UUID, Location> entry : fenceLeashes.entrySet()) {
                    Player leashed = Bukkit.getPlayer(entry.getKey());
                    Location fenceLocation = entry.getValue();

                    if (leashed == null || fenceLocation == null || !leashed.getWorld().equals(fenceLocation.getWorld())) continue;

                    // A fence is not an entity, so the player is passed as holder and the bat's
                    // lead runs to the player itself.
                    updateLeashVisual(leashed, leashed);
                    // Measured to the block's corner coordinate, not its centre.
                    double distance = leashed.getLocation().distance(fenceLocation);

                    if (distance > leashDistance * 4) continue;
                    if (distance > leashDistance) {
                        movePlayerTowards(leashed, fenceLocation, distance);
                    }
                }
            }
        }.runTaskTimer(this, 2L, 2L);
    }

    private void movePlayerTowards(Player leashed, Location target, double distance) {
        Vector direction = target.toVector().subtract(leashed.getLocation().toVector());
        // Grows linearly with overshoot: at 7 blocks with defaults, (7 - 5) * 0.4 = 0.8 blocks per
        // tick.
        double speed = (distance - leashDistance) * horizontalSpeed;

        // Vertical part is dropped so the pull never lifts the player on its own. If target and
        // player share X and Z, the vector is zero and stays so, as normalize would yield NaN.
        Vector horizontal = new Vector(direction.getX(), 0, direction.getZ());
        if (horizontal.lengthSquared() > 0) horizontal.normalize().multiply(speed);

        // Current vertical motion is kept by default so falls and jumps are not cut short.
        double yVelocity = leashed.getVelocity().getY();
        // Lifts only when the target is more than one block higher; a 4 block gap gives min(0.6,
        // 0.5) = 0.5.
        if (target.getY() > leashed.getLocation().getY() + 1) {

            double yDiff = target.getY() - leashed.getLocation().getY();
            yVelocity = Math.min(yDiff * 0.15, 0.5); 
        }

        // Jump when the next step is blocked
        Vector futurePos = leashed.getLocation().toVector().add(horizontal);
        int x = futurePos.getBlockX();
        // Tests the block at foot level, one velocity step ahead of the player.
        int y = leashed.getLocation().getBlockY();
        int z = futurePos.getBlockZ();
        
        // Jumps only from the ground so lift is not added repeatedly in midair; this overrides the
        // climb value above.
        if (!leashed.getWorld().getBlockAt(x, y, z).isPassable() && leashed.isOnGround()) {
            yVelocity = jumpVelocity;
        }

        leashed.setVelocity(new Vector(horizontal.getX(), yVelocity, horizontal.getZ()));
    }

    /**
     * Runs on every pull cycle so a dead or missing bat is replaced. The bat is moved half a block
     * above the player's feet and tied to the holder again.
     */
    private void updateLeashVisual(Player leashed, Entity holder) {
        Bat leashBat = leashVisuals.get(leashed.getUniqueId());
        if (leashBat == null || leashBat.isDead()) {
            leashBat = createLeashBat(leashed);
            leashVisuals.put(leashed.getUniqueId(), leashBat);
            batToPlayerMap.put(leashBat.getUniqueId(), leashed.getUniqueId());
        }
        leashBat.teleport(leashed.getLocation().add(0, 0.5, 0));
        try {
            // Swallowing the exception keeps one failed leash from stopping the loop; the next
            // cycle tries again.
            leashBat.setLeashHolder(holder);
        } catch (IllegalStateException ignored) {}
    }

    // Players can't be leashed directly, so an invisible bat follows the player and carries the lead
    private Bat createLeashBat(Player target) {
        // The consumer runs before the bat enters the world, so it is never seen visible or awake.
        return target.getWorld().spawn(
                target.getLocation().add(0, 0.5, 0),
                Bat.class,
                bat -> {
                    bat.setInvisible(true);
                    bat.setSilent(true);
                    bat.setInvulnerable(true);
                    bat.setGravity(false);
                    // With AI and gravity off, the bat stays wherever teleport puts it.
                    bat.setAI(false);
                    bat.setAwake(false);
                    bat.setCollidable(false);
                }
        );
    }

    private boolean isFence(Material material) {
        // Matches by name, so any material whose name has FENCE or ends in _WALL counts, including
        // fence gates but not wall-mounted blocks such as WALL_TORCH.
        return material.toString().contains("FENCE") ||
               material.toString().endsWith("_WALL") ||
               material == Material.IRON_BARS;
    }

    /**
     * Also works for a player with no tether, since each removal tolerates a missing key.
     */
    private void unLeash(Player target) {
        leashedPlayers.remove(target.getUniqueId());
        fenceLeashes.remove(target.getUniqueId());
        Bat leashBat = leashVisuals.remove(target.getUniqueId());
        if (leashBat != null && !leashBat.isDead()) {
            batToPlayerMap.remove(leashBat.getUniqueId());
            leashBat.remove();
        }
    }

    @EventHandler
    public void onPlayerInteractEntity(PlayerInteractEntityEvent e) {
        // The client fires one event per hand, so only the main-hand one is handled.
        if (e.getHand() != EquipmentSlot.HAND) return;

        if (!(e.getRightClicked() instanceof Player target)) return;

        Player owner = e.getPlayer();
        ItemStack item = owner.getInventory().getItemInMainHand();
        if (item == null || item.getType() != Material.LEAD) return;

        // A tethered target can be released only by its own owner; clicks by anyone else do
        // nothing.
        if (leashedPlayers.containsKey(target.getUniqueId())) {
            if (leashedPlayers.get(target.getUniqueId()).equals(owner.getUniqueId())) {
                unLeash(target);
                owner.sendMessage(ChatColor.YELLOW + "Вы отвязали " + target.getName());
                target.sendMessage(ChatColor.YELLOW + "Вы были отвязаны от " + owner.getName());
            }
            return;
        }

        // A fence-held player can't be taken by another lead until released at the fence.
        if (fenceLeashes.containsKey(target.getUniqueId())) {

            return;
        }

        // The bat is created at once rather than waiting for the next pull cycle.
        leashedPlayers.put(target.getUniqueId(), owner.getUniqueId());
        updateLeashVisual(target, owner);
        owner.sendMessage(ChatColor.GREEN + "Вы привязали " + target.getName());
        target.sendMessage(ChatColor.YELLOW + "Вы были привязаны к " + owner.getName());
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        if (e.getHand() != EquipmentSlot.HAND) return;
        
        Block block = e.getClickedBlock();
        if (block == null) return;

        Player player = e.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item == null || item.getType() != Material.LEAD) return;

        if (!isFence(block.getType())) return;

        // Moves the first tether found that the clicker owns onto this fence and stops. With
        // several tethers, HashMap iteration order decides which one moves.
        for (Map.Entry<UUID, UUID> entry : leashedPlayers.entrySet()) {
            if (entry.getValue().equals(player.getUniqueId())) {
                Player leashed = Bukkit.getPlayer(entry.getKey());
                if (leashed == null) continue;

                leashedPlayers.remove(leashed.getUniqueId());
                fenceLeashes.put(leashed.getUniqueId(), block.getLocation());
                updateLeashVisual(leashed, leashed); 
                player.sendMessage(ChatColor.GREEN + "Вы привязали " + leashed.getName() + " к забору");
                leashed.sendMessage(ChatColor.YELLOW + "Вы были привязаны к забору!");
                return;
            }
        }
        
        // If nothing moved, releases the first fence tether within one block, meaning the same
        // fence block or one directly beside it; any player holding a lead can do this.
        for (Map.Entry<UUID, Location> entry : fenceLeashes.entrySet()) {
            Location loc = entry.getValue();
            if (loc.getWorld().equals(block.getWorld()) && loc.distance(block.getLocation()) <= 1) {
                Player leashed = Bukkit.getPlayer(entry.getKey());
                if (leashed == null) continue;

                unLeash(leashed);
                player.sendMessage(ChatColor.YELLOW + "Вы отвязали " + leashed.getName() + " от забора");
                leashed.sendMessage(ChatColor.YELLOW + "Вы были отвязаны от забора!");
                return;
            }
        }
    }


    @EventHandler
    public void onLeashBreak(EntityUnleashEvent e) {
        // Cancels the unleash event only for the plugin's own bats, so the bat lead is never dropped
        // by game rules while other mobs' leads still are.
        if (batToPlayerMap.containsKey(e.getEntity().getUniqueId())) e.setCancelled(true);
    }
    
    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        // Ends only the quitting player's own tether; players they hold as owner stay in the map.
        unLeash(e.getPlayer());
    }
}
