// Stand-in for MathHelper (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.util.math;

public class MathHelper {
    public static int func_76125_a(int num, int min, int max) {
        return num < min ? min : (num > max ? max : num);
    }

    public static double func_151237_a(double num, double min, double max) {
        return num < min ? min : (num > max ? max : num);
    }
}
