// Stand-in for ScaledResolution (Minecraft 1.11.2 / Forge host), only the members this mod uses (GUI scale 2).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    private final int scaledWidth;
    private final int scaledHeight;

    public ScaledResolution(Minecraft minecraftClient) {
        this.scaledWidth = minecraftClient.field_71443_c / 2;
        this.scaledHeight = minecraftClient.field_71440_d / 2;
    }

    public int func_78326_a() {
        return scaledWidth;
    }

    public int func_78328_b() {
        return scaledHeight;
    }
}
