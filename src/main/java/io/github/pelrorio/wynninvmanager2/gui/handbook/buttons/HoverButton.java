/*
 * A button that repositions itself vertically from a fixed base Y and, while drawing, hands its
 * tooltip lines to the shared container. The parent calls updateRelativeY to shift it, and draw to
 * render it. Clicks are decided by func_146116_c alone. Release and drag events are never handled.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.buttons;

import io.github.pelrorio.wynninvmanager2.gui.handbook.others.MouseListener;

import java.util.List;

import net.minecraft.client.Minecraft;

public class HoverButton extends GameButton implements SlicingComponent, MouseListener {
    private List<String> tooltip = null;
    /**
     * Base Y from construction. updateRelativeY always adds the offset to this base rather than to
     * the current field_146129_i, so repeated calls do not accumulate. For example, y=30 with
     * relativeY=-10 gives 20 every time.
     */
    private int posY;

    public HoverButton(int buttonId, int x, int y, int widthIn, int heightIn, String buttonText) {
        super(buttonId, x, y, widthIn, heightIn, buttonText);
        this.posY = y;
    }

    public void setTooltip(List<String> tooltip) {
        this.tooltip = tooltip;
    }

    public List<String> getTooltip() {
        return tooltip;
    }

    @Override
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        super.func_146112_a(mc, mouseX, mouseY);
        // The tooltip is pushed only when all four conditions hold. A missing container or a null
        // tooltip list leaves the container's tooltip untouched.
        if (field_146125_m && isFocus() && field_146123_n && container != null) {
            List<String> tooltip = getTooltip();
            if (tooltip != null) {
                container.setTooltip(tooltip);
            }
        }
    }

    @Override
    public void updateRelativeY(int relativeY) {
        field_146129_i = posY + relativeY;
    }

    @Override
    public void draw(Minecraft mc, int mouseX, int mouseY) {
        func_146112_a(mc, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(Minecraft mc, int mouseX, int mouseY, int mouseButton) {
        // The mouse button is ignored, and no isFocus check is made here, unlike the draw path.
        return func_146116_c(mc, mouseX, mouseY);
    }

    @Override
    public boolean mouseReleased(Minecraft mc, int mouseX, int mouseY, int state) {
        return false;
    }

    @Override
    public boolean mouseDrugged(Minecraft mc, int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        return false;
    }
}
