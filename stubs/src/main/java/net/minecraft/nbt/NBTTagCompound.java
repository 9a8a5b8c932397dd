// Stand-in for NBTTagCompound (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class NBTTagCompound extends NBTBase {
    /**
     * Insertion order is kept, so toString and copies list keys as they were added; the game's
     * compound uses a hash map with no set order.
     */
    private final Map<String, NBTBase> tagMap = new LinkedHashMap<>();

    public NBTTagCompound() {
    }

    @Override
    public byte func_74732_a() {
        return 10;
    }

    public void func_74782_a(String key, NBTBase value) {
        tagMap.put(key, value);
    }

    public void func_74774_a(String key, byte value) {
        tagMap.put(key, new NBTTagByte(value));
    }

    public void func_74777_a(String key, short value) {
        tagMap.put(key, new NBTTagShort(value));
    }

    public void func_74768_a(String key, int value) {
        tagMap.put(key, new NBTTagInt(value));
    }

    public void func_74778_a(String key, String value) {
        tagMap.put(key, new NBTTagString(value));
    }

    public void func_74757_a(String key, boolean value) {
        func_74774_a(key, (byte) (value ? 1 : 0));
    }

    public byte func_150299_b(String key) {
        NBTBase tag = tagMap.get(key);
        return tag == null ? 0 : tag.func_74732_a();
    }

    public boolean func_74764_b(String key) {
        return tagMap.containsKey(key);
    }

    public boolean func_150297_b(String key, int type) {
        int id = func_150299_b(key);
        return id == type || (type == 99 && id >= 1 && id <= 6);
    }

    public byte func_74771_c(String key) {
        return func_150297_b(key, 99) ? ((NBTPrimitive) tagMap.get(key)).func_150290_f() : 0;
    }

    public short func_74765_d(String key) {
        return func_150297_b(key, 99) ? ((NBTPrimitive) tagMap.get(key)).func_150289_e() : 0;
    }

    public int func_74762_e(String key) {
        return func_150297_b(key, 99) ? ((NBTPrimitive) tagMap.get(key)).func_150287_d() : 0;
    }

    public String func_74779_i(String key) {
        return func_150297_b(key, 8) ? tagMap.get(key).func_150285_a_() : "";
    }

    public NBTTagCompound func_74775_l(String key) {
        return func_150297_b(key, 10) ? (NBTTagCompound) tagMap.get(key) : new NBTTagCompound();
    }

    public NBTTagList func_150295_c(String key, int type) {
        if (func_150299_b(key) == 9) {
            NBTTagList list = (NBTTagList) tagMap.get(key);
            return list.func_74745_c() > 0 && list.func_150303_d() != type ? new NBTTagList() : list;
        }
        return new NBTTagList();
    }

    @Override
    public NBTTagCompound func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound();
        tagMap.forEach((key, value) -> copy.func_74782_a(key, value.func_74737_b()));
        return copy;
    }

    @Override
    public String toString() {
        return tagMap.entrySet().stream()
                .map(e -> (e.getKey().matches("[A-Za-z0-9._+-]+") ? e.getKey() : new NBTTagString(e.getKey()).toString())
                        + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
