// Stand-in for SPacketSetExperience (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.network.play.server;

/**
 * Unlike the game's class, not a Packet: no read or write.
 */
public class SPacketSetExperience {
    private final float experienceBar;
    private final int totalExperience;
    private final int level;

    public SPacketSetExperience(float experienceBarIn, int totalExperienceIn, int levelIn) {
        this.experienceBar = experienceBarIn;
        this.totalExperience = totalExperienceIn;
        this.level = levelIn;
    }

    public float func_149397_c() {
        return experienceBar;
    }

    public int func_149396_d() {
        return totalExperience;
    }

    public int func_149395_e() {
        return level;
    }
}
