// Stand-in for NBTPrimitive, the numeric NBT tags (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.nbt;

public abstract class NBTPrimitive extends NBTBase {
    private final Number value;
    private final byte id;
    private final String suffix;

    NBTPrimitive(Number value, int id, String suffix) {
        this.value = value;
        this.id = (byte) id;
        this.suffix = suffix;
    }

    @Override
    public byte func_74732_a() {
        return id;
    }

    @Override
    public NBTBase func_74737_b() {
        return this;
    }

    /**
     * Truncates float and double values (-1.5 gives -1); the game floors them (-2).
     */
    public int func_150287_d() {
        return value.intValue();
    }

    public short func_150289_e() {
        return value.shortValue();
    }

    public byte func_150290_f() {
        return value.byteValue();
    }

    @Override
    public String toString() {
        return value + suffix;
    }
}
