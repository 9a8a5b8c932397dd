package io.github.pelrorio.wynninvmanager2.gui.handbook.buttons;

import net.minecraft.client.Minecraft;

/**
 * Contract for components that shift by a vertical offset and draw on request.
 */
public interface SlicingComponent {
    void updateRelativeY(int relativeY);
    void draw(Minecraft mc, int mouseX, int mouseY);
}
