package io.github.pelrorio.wynninvmanager2.gui.handbook.buttons;

import io.github.pelrorio.wynninvmanager2.gui.handbook.TooltipContainer;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.FocusListener;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;

/**
 * Base of the handbook buttons: a tooltip container to push tooltips to, and a focus flag that a
 * scroll clears while the pointer is outside it. Buttons that nobody tells otherwise keep focus.
 */
public class GameButton extends GuiButton implements FocusListener {
    protected TooltipContainer container = null;
    private boolean focus = true;

    public GameButton(int buttonId, int x, int y, int widthIn, int heightIn, String buttonText) {
        super(buttonId, x, y, widthIn, heightIn, buttonText);
    }

    public void setTooltipContainer(TooltipContainer container) {
        this.container = container;
    }

    public boolean isFocus() {
        return focus;
    }

    @Override
    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    /**
     * Bounds test only; the right and bottom edges are outside.
     */
    public boolean isHover(int mouseX, int mouseY) {
        return mouseX >= field_146128_h && mouseY >= field_146129_i
                && mouseX < field_146128_h + field_146120_f && mouseY < field_146129_i + field_146121_g;
    }

    /**
     * An unfocused button cannot be pressed.
     */
    @Override
    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
        return isFocus() && super.func_146116_c(mc, mouseX, mouseY);
    }
}
