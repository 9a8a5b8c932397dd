// Stand-in for AbstractHorse (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public abstract class AbstractHorse extends EntityLivingBase {
    public AbstractHorse(World worldIn) {
        super(worldIn);
    }
}
