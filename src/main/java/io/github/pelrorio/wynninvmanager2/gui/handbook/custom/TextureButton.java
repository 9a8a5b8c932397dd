/*
 * Abstract picker button for a texture of some item type. Subclasses define what reset means, and
 * a right-click on a focused button runs reset and plays a sound instead of the normal selection.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.custom;

import io.github.pelrorio.wynninvmanager2.data.ItemType;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SelectItemButton;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;

public abstract class TextureButton extends SelectItemButton<TextureSelectionGui.Texture> {
    protected ItemType type;

    public TextureButton(int x, int y, GuiScreen parent) {
        super(0, x, y, 24, parent);
    }

    public void setType(ItemType type) {
        this.type = type;
    }

    public abstract void reset();

    @Override
    public boolean mouseClicked(Minecraft mc, int mouseX, int mouseY, int mouseButton) {
        // Clicks on an unfocused button, or ones that fail the position check, are reported as not
        // handled.
        if (isFocus() && super.func_146116_c(mc, mouseX, mouseY)) {
            if (mouseButton == 1) {
                reset();
                this.func_146113_a(mc.func_147118_V());
                return true;
            } else {
                return super.mouseClicked(mc, mouseX, mouseY, mouseButton);
            }
        } else {
            return false;
        }
    }
}
