// Stand-in for PotionEffect (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.potion;

public class PotionEffect {
    private final Potion potion;
    private final int duration;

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
}
