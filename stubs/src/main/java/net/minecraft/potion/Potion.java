// Stand-in for Potion (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.potion;

public class Potion {
    private final String name;
    private final int statusIconIndex;

    public Potion(String name, int statusIconIndex) {
        this.name = name;
        this.statusIconIndex = statusIconIndex;
    }

    public String func_76393_a() {
        return name;
    }

    public int func_76392_e() {
        return statusIconIndex;
    }
}
