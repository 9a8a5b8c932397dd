// Stand-in for Gui (Minecraft 1.11.2 / Forge host), only the members this mod uses.
// Shapes and textures draw nothing; strings go through the FontRenderer, which records them. A textured quad drawn
// with one of the mod's own images (domain "wynninvmanager2", e.g. the lock icon) records that image's name in IMAGES.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.util.ResourceLocation;

public class Gui {
    public static final ResourceLocation field_110324_m = new ResourceLocation("textures/gui/options_background.png");
    public static final List<String> IMAGES = new ArrayList<>();

    protected void func_73730_a(int startX, int endX, int y, int color) {
    }

    protected void func_73728_b(int x, int startY, int endY, int color) {
    }

    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
    }

    public void func_73732_a(FontRenderer fontRendererIn, String text, int x, int y, int color) {
        fontRendererIn.func_175063_a(text, (float) (x - fontRendererIn.func_78256_a(text) / 2), (float) y, color);
    }

    public void func_73729_b(int x, int y, int textureX, int textureY, int width, int height) {
    }

    public static void func_146110_a(int x, int y, float u, float v, int width, int height, float textureWidth, float textureHeight) {
        if (TextureManager.bound != null && TextureManager.bound.toString().startsWith("wynninvmanager2:")) {
            IMAGES.add(TextureManager.bound.toString());
        }
    }
}
