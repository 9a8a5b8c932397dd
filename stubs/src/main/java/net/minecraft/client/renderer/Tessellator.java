// Stand-in for Tessellator (Minecraft 1.11.2 / Forge host), only the members this mod uses; nothing is drawn.
package net.minecraft.client.renderer;

public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();

    public static Tessellator func_178181_a() {
        return INSTANCE;
    }
}
