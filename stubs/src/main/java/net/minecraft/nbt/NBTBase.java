// Stand-in for NBTBase (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.nbt;

public abstract class NBTBase {
    public abstract byte func_74732_a();

    public abstract NBTBase func_74737_b();

    public String func_150285_a_() {
        return toString();
    }
}
