// Stand-in for TextureManager (Minecraft 1.11.2 / Forge host), only the members this mod uses; nothing is drawn.
// The texture bound last is kept, so that Gui can record which of the mod's own images a draw shows.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
    public static ResourceLocation bound;

    public void func_110577_a(ResourceLocation resource) {
        bound = resource;
    }
}
