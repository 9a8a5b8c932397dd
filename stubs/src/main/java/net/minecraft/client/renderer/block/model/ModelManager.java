// Stand-in for ModelManager (Minecraft 1.11.2 / Forge host): no models are loaded; RenderItem's constructor takes one.
package net.minecraft.client.renderer.block.model;

public class ModelManager {
}
