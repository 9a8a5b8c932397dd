// Stand-in for RenderManager (Minecraft 1.11.2 / Forge host), only the members this mod uses; nothing is drawn.
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.Entity;

public class RenderManager {
    public void func_178631_a(float playerViewY) {
    }

    public void func_178633_a(boolean renderShadow) {
    }

    public void func_188391_a(Entity entity, double x, double y, double z, float yaw, float partialTicks, boolean debug) {
    }
}
