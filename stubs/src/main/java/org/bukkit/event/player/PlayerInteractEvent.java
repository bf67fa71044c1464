// Stand-in for the Paper API.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Has no action, item or block face, unlike Paper's event.
 */
public class PlayerInteractEvent extends PlayerEvent {
    private final Block block;
    private final EquipmentSlot hand;

    public PlayerInteractEvent(Player player, Block block, EquipmentSlot hand) { super(player); this.block = block; this.hand = hand; }
    public Block getClickedBlock() { return block; }
    public EquipmentSlot getHand() { return hand; }
}
