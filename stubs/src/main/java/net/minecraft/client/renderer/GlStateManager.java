// Stand-in for GlStateManager (Minecraft 1.11.2 / Forge host), only the members this mod uses; nothing is drawn.
package net.minecraft.client.renderer;

public class GlStateManager {
    /**
     * These enums hold only the factors used, with no OpenGL constant, while the game's list every
     * blend factor and carry its GL value.
     */
    public enum SourceFactor { ONE, SRC_ALPHA }

    public enum DestFactor { ZERO, ONE_MINUS_SRC_ALPHA }

    public static void func_179094_E() {
    }

    public static void func_179121_F() {
    }

    public static void func_179141_d() {
    }

    public static void func_179147_l() {
    }

    public static void func_179084_k() {
    }

    public static void func_179126_j() {
    }

    public static void func_179097_i() {
    }

    public static void func_179140_f() {
    }

    public static void func_179142_g() {
    }

    public static void func_179119_h() {
    }

    public static void func_179098_w() {
    }

    public static void func_179090_x() {
    }

    public static void func_179101_C() {
    }

    public static void func_179138_g(int texture) {
    }

    public static void func_187431_e(int color) {
    }

    public static void func_187417_n() {
    }

    public static void func_179131_c(float red, float green, float blue, float alpha) {
    }

    public static void func_179124_c(float red, float green, float blue) {
    }

    public static void func_179109_b(float x, float y, float z) {
    }

    public static void func_179114_b(float angle, float x, float y, float z) {
    }

    public static void func_179152_a(float x, float y, float z) {
    }

    public static void func_187428_a(SourceFactor src, DestFactor dst, SourceFactor srcAlpha, DestFactor dstAlpha) {
    }

    public static void func_187401_a(SourceFactor src, DestFactor dst) {
    }
}
