// Stand-in for NBTTagList (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class NBTTagList extends NBTBase {
    private final List<NBTBase> tagList = new ArrayList<>();
    private byte tagType = 0;

    @Override
    public byte func_74732_a() {
        return 9;
    }

    public void func_74742_a(NBTBase nbt) {
        if (tagType == 0) tagType = nbt.func_74732_a();
        if (tagType == nbt.func_74732_a()) tagList.add(nbt);
    }

    public NBTBase func_179238_g(int idx) {
        // An index out of range gives null in this stub; the game's list gives an end tag instead.
        return idx >= 0 && idx < tagList.size() ? tagList.get(idx) : null;
    }

    public String func_150307_f(int i) {
        NBTBase tag = func_179238_g(i);
        return tag == null ? "" : tag.func_150285_a_();
    }

    public int func_74745_c() {
        return tagList.size();
    }

    public int func_150303_d() {
        return tagType;
    }

    @Override
    public NBTBase func_74737_b() {
        NBTTagList copy = new NBTTagList();
        for (NBTBase tag : tagList) copy.func_74742_a(tag.func_74737_b());
        return copy;
    }

    @Override
    public String toString() {
        return tagList.stream().map(NBTBase::toString).collect(Collectors.joining(",", "[", "]"));
    }
}
