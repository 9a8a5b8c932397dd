// Stand-in for TextureManager (Minecraft 1.11.2 / Forge host), only the members this mod uses; nothing is drawn.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
    public void func_110577_a(ResourceLocation resource) {
    }
}
