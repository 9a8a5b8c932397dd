/*
 * A hover button that plays the press sound and passes the mouse button number to an optional
 * handler once the inherited func_146116_c hit test passes.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.buttons;

import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;

public class ClickHoverButton extends HoverButton {
    private BiConsumer<ClickHoverButton, Integer> handler;

    public ClickHoverButton(int buttonId, int x, int y, int widthIn, int heightIn, String buttonText) {
        super(buttonId, x, y, widthIn, heightIn, buttonText);
    }

    public void setHandler(BiConsumer<ClickHoverButton, Integer> handler) {
        this.handler = handler;
    }

    @Override
    public boolean mouseClicked(Minecraft mc, int mouseX, int mouseY, int mouseButton) {
        // A miss returns false so the click can go on to other widgets. A hit plays the sound even
        // when no handler is set.
        if (!func_146116_c(mc, mouseX, mouseY)) {
            return false;
        }
        func_146113_a(mc.func_147118_V());
        if (handler != null) {
            handler.accept(this, mouseButton);
        }
        return true;
    }
}
