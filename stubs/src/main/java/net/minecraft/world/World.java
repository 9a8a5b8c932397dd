// Stand-in for World (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.world;

public abstract class World {
    private long worldTime;

    public long func_72820_D() {
        return worldTime;
    }
}
