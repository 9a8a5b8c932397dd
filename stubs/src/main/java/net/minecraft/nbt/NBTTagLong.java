// Stand-in for NBTTagLong (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.nbt;

public class NBTTagLong extends NBTPrimitive {
    public NBTTagLong(long data) {
        super(data, 4, "L");
    }
}
