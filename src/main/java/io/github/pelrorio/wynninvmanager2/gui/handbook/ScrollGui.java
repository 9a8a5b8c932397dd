/*
 * Base for handbook screens that delegate to a SimpleScroll supplied by getScroll. Each input,
 * tick and key override calls the superclass first, then forwards to the scroll, and skips
 * forwarding while getScroll returns null. A press locks the scroll if the scroll handled it, and
 * a release clears the lock, so the lock lasts from press to release. Drawing goes only to the
 * scroll and records its distance.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook;

import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;

import java.io.IOException;

import net.minecraft.client.gui.GuiScreen;

import org.lwjgl.input.Mouse;

public abstract class ScrollGui extends HandbookBaseGui {
    /**
     * Stays 0 until the first draw with a scroll, then holds the distance from the latest draw.
     */
    protected float lastDistance = 0.0F;

    public ScrollGui(GuiScreen parent) {
        super(parent);
    }

    protected abstract SimpleScroll getScroll();

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        if (getScroll() != null) {
            getScroll().onTickUpdate();
        }
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        if (getScroll() != null) {
            getScroll().handleMouseInput(Mouse.getX(), Mouse.getY());
        }
    }

    @Override
    protected void func_73864_a(int x, int y, int button) throws IOException {
        super.func_73864_a(x, y, button);
        if (getScroll() != null) {
            // Locks the scroll only when its mouseClicked reports the press as handled.
            getScroll().setLocked(getScroll().mouseClicked(field_146297_k, x, y, button));
        }
    }

    @Override
    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        super.func_146273_a(mouseX, mouseY, clickedMouseButton, timeSinceLastClick);
        if (getScroll() != null) {
            getScroll().mouseDrugged(field_146297_k, mouseX, mouseY, clickedMouseButton, timeSinceLastClick);
        }
    }

    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        super.func_146286_b(mouseX, mouseY, state);
        if (getScroll() != null) {
            getScroll().mouseReleased(field_146297_k, mouseX, mouseY, state);
            // Unlocks after the release is forwarded, so the scroll still sees the release while
            // locked.
            getScroll().setLocked(false);
        }
    }

    @Override
    protected void func_73869_a(char c, int keyCode) throws IOException {
        super.func_73869_a(c, keyCode);
        if (getScroll() != null) {
            getScroll().keyTyped(c, keyCode);
        }
    }

    @Override
    protected void drawContent(int mouseX, int mouseY, float partialTicks) {
        if (getScroll() != null) {
            getScroll().drawScreen(mouseX, mouseY, partialTicks);
            lastDistance = getScroll().getDistance();
        }
    }
}
