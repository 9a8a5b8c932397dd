// Stand-in for NBTTagInt (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.nbt;

public class NBTTagInt extends NBTPrimitive {
    public NBTTagInt(int data) {
        super(data, 3, "");
    }
}
