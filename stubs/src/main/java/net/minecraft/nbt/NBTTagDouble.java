// Stand-in for NBTTagDouble (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.nbt;

public class NBTTagDouble extends NBTPrimitive {
    public NBTTagDouble(double data) {
        super(data, 6, "d");
    }
}
