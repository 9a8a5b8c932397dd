// Stand-in for OpenGlHelper (Minecraft 1.11.2 / Forge host), only the members this mod uses; nothing is drawn.
package net.minecraft.client.renderer;

public class OpenGlHelper {
    public static int field_77478_a = 33984;
    public static int field_77476_b = 33985;

    public static void func_77475_a(int target, float x, float y) {
    }
}
