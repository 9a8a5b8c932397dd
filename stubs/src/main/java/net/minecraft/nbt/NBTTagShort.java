// Stand-in for NBTTagShort (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.nbt;

public class NBTTagShort extends NBTPrimitive {
    public NBTTagShort(short data) {
        super(data, 2, "s");
    }
}
