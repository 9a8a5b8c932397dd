package io.github.pelrorio.wynninvmanager2.gui.handbook.others;

import net.minecraft.client.Minecraft;

/**
 * Component that receives mouse input. Each method returns true when the component used the event.
 */
public interface MouseListener {
    boolean mouseClicked(Minecraft mc, int mouseX, int mouseY, int mouseButton);
    boolean mouseReleased(Minecraft mc, int mouseX, int mouseY, int state);
    boolean mouseDrugged(Minecraft mc, int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick);
}
