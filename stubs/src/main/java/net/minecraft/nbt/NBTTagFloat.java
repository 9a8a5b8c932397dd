// Stand-in for NBTTagFloat (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.nbt;

public class NBTTagFloat extends NBTPrimitive {
    public NBTTagFloat(float data) {
        super(data, 5, "f");
    }
}
