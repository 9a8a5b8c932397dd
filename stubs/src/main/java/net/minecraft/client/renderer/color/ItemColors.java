// Stand-in for ItemColors (Minecraft 1.11.2 / Forge host): no item tints; RenderItem's constructor takes one.
package net.minecraft.client.renderer.color;

public class ItemColors {
}
