// Stand-in for RenderHelper (Minecraft 1.11.2 / Forge host), only the members this mod uses; nothing is drawn.
package net.minecraft.client.renderer;

public class RenderHelper {
    public static void func_74518_a() {
    }

    public static void func_74519_b() {
    }

    public static void func_74520_c() {
    }
}
