package io.github.pelrorio.wynninvmanager2.gui.handbook.others;

import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SlicingComponent;

import java.util.function.IntConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;

/**
 * Slider over the whole numbers min..max. Pressing and dragging picks the position under the
 * pointer; the caption is the format with %value% replaced, and the handler gets every new value.
 */
public class SmartSlider extends GameButton implements SlicingComponent, MouseListener {
    private final int posY, min, max;
    private final String format;
    private IntConsumer handler = null;
    private int position;
    private boolean dragging = false;

    public SmartSlider(int x, int y, int width, int min, int max, String format) {
        super(0, x, y, width, 20, "");
        this.posY = y;
        this.min = min;
        this.max = max;
        this.format = format;
        this.position = min;
    }

    /**
     * Moves the knob without calling the handler. Values outside min..max are clamped.
     */
    public void setPosition(int value) {
        position = Math.max(min, Math.min(max, value));
    }

    public void setHandler(IntConsumer handler) {
        this.handler = handler;
    }

    /**
     * The value shown and handed out for the current position.
     */
    protected int getValue() {
        return position;
    }

    private void slideTo(int mouseX) {
        double f = (mouseX - (field_146128_h + 4)) / (double) (field_146120_f - 8);
        int value = min + (int) Math.round(Math.max(0, Math.min(1, f)) * (max - min));
        if (value != position) {
            position = value;
            if (handler != null) {
                handler.accept(getValue());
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
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        field_146126_j = format.replace("%value%", String.valueOf(getValue()));
        super.func_146112_a(mc, mouseX, mouseY);
    }

    /**
     * The track uses the disabled button texture, like the vanilla sliders.
     */
    @Override
    protected int func_146114_a(boolean mouseOver) {
        return 0;
    }

    /**
     * Called by the button's drawing; draws the knob.
     */
    @Override
    protected void func_146119_b(Minecraft mc, int mouseX, int mouseY) {
        if (field_146125_m) {
            int x = field_146128_h + (max > min ? (position - min) * (field_146120_f - 8) / (max - min) : 0);
            mc.func_110434_K().func_110577_a(field_146122_a);
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
            func_73729_b(x, field_146129_i, 0, 66, 4, 20);
            func_73729_b(x + 4, field_146129_i, 196, 66, 4, 20);
        }
    }

    @Override
    public boolean mouseClicked(Minecraft mc, int mouseX, int mouseY, int mouseButton) {
        if (mouseButton == 0 && func_146116_c(mc, mouseX, mouseY)) {
            dragging = true;
            slideTo(mouseX);
            func_146113_a(mc.func_147118_V());
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseReleased(Minecraft mc, int mouseX, int mouseY, int state) {
        boolean was = dragging;
        dragging = false;
        return was;
    }

    @Override
    public boolean mouseDrugged(Minecraft mc, int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        if (dragging && field_146124_l) {
            slideTo(mouseX);
            return true;
        }
        return false;
    }
}
