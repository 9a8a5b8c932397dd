// Stand-in for World (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.world;

public abstract class World {
    // No time packet comes from the stand-in server, so the world stays at time 0.
    public long func_72820_D() {
        return 0L;
    }
}
