// Stand-in for the Paper API.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import org.bukkit.block.Block;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Entity;

public class World {
    public final List<Entity> entities = new ArrayList<>();
    public final Map<List<Integer>, Material> blocks = new HashMap<>();

    public Block getBlockAt(int x, int y, int z) {
        // Unset blocks are stone below y 0 and air from y 0 up, with no terrain generation.
        return new Block(this, x, y, z, blocks.getOrDefault(List.of(x, y, z), y < 0 ? Material.STONE : Material.AIR));
    }

    // A bat is the only entity spawned here.
    public <T extends Entity> T spawn(Location location, Class<T> type, Consumer<T> function) {
        T entity = type.cast(new Bat(location));
        function.accept(entity);
        entities.add(entity);
        return entity;
    }
}
