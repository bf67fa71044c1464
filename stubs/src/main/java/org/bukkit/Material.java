// Stand-in for the Paper API.
package org.bukkit;

/**
 * Only seven materials; names that Paper accepts make valueOf throw here.
 */
public enum Material { AIR, STONE, LEAD, OAK_FENCE, COBBLESTONE_WALL, IRON_BARS, WALL_TORCH }
