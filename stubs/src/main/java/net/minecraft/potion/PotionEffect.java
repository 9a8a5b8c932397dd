// Stand-in for PotionEffect (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.potion;

import net.minecraft.entity.EntityLivingBase;

public class PotionEffect {
    private final Potion potion;
    private int duration;

    public PotionEffect(Potion potionIn, int durationIn) {
        this.potion = potionIn;
        this.duration = durationIn;
    }

    public Potion func_188419_a() {
        return potion;
    }

    public int func_76459_b() {
        return duration;
    }

    // One tick of the effect on the entity: the duration counts down; false once it has run out.
    public boolean func_76455_a(EntityLivingBase entityIn) {
        if (duration > 0) {
            duration--;
        }
        return duration > 0;
    }
}
