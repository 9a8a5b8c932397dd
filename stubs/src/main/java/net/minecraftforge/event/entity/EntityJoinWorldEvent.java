// Stand-in for Forge's EntityJoinWorldEvent (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraftforge.event.entity;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityJoinWorldEvent extends EntityEvent {
    public EntityJoinWorldEvent(Entity entity, World world) {
        super(entity);
    }
}
