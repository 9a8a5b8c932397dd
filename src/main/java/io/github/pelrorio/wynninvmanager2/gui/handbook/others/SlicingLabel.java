/*
 * Scroll component for one text line. It keeps its construction y, measures the text on every draw
 * to find its left edge, and shows its tooltip only when focus, a container, a tooltip and the
 * pointer all line up. Living overrides getText, so the text is fetched anew on each draw.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.others;

import io.github.pelrorio.wynninvmanager2.gui.handbook.TooltipContainer;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SlicingComponent;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;

/**
 * One line of text with shadow. With Align.RIGHT the text ends at x. While hovered (and focused)
 * it pushes its tooltip, if any, to the container.
 */
public class SlicingLabel implements SlicingComponent, FocusListener {
    private final int x, posY;
    private final String text;
    private int y;
    private Align align = Align.LEFT;
    private TooltipContainer container = null;
    private Supplier<List<String>> tooltip = null;
    /**
     * Starts true, so a label that is never told otherwise still shows its tooltip.
     */
    private boolean focus = true;

    public SlicingLabel(int x, int y, String text) {
        this.x = x;
        this.posY = y;
        this.y = y;
        this.text = text;
    }

    protected String getText() {
        return text;
    }

    public void setAlign(Align align) {
        this.align = align;
    }

    public void setTooltipContainer(TooltipContainer container) {
        this.container = container;
    }

    public void setTooltip(Supplier<List<String>> tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    @Override
    public void updateRelativeY(int relativeY) {
        y = posY + relativeY;
    }

    @Override
    public void draw(Minecraft mc, int mouseX, int mouseY) {
        String s = getText();
        // Null text, which Living's supplier may return, draws nothing and shows no tooltip.
        if (s == null) return;
        FontRenderer font = Utils.getFontRenderer();
        int width = font.func_78256_a(s);
        // Right-aligned text ends at x; with x at 100 and a width of 30, it starts at 70.
        int left = align == Align.RIGHT ? x - width : x;
        font.func_175065_a(s, left, y, 0xFFFFFF, true);
        if (focus && container != null && tooltip != null
                && mouseX >= left && mouseX < left + width && mouseY >= y && mouseY < y + 9) {
            // The tooltip supplier is called only while the label is hovered; a null list pushes
            // nothing.
            List<String> list = tooltip.get();
            if (list != null) {
                container.setTooltip(list);
            }
        }
    }

    public enum Align {
        LEFT, RIGHT
    }

    /**
     * Label whose text is read from the supplier on every draw.
     */
    public static class Living extends SlicingLabel {
        private final Supplier<String> supplier;

        public Living(int x, int y, Supplier<String> supplier) {
            // Passes null text, since getText is overridden to read from the supplier instead.
            super(x, y, null);
            this.supplier = supplier;
        }

        @Override
        protected String getText() {
            return supplier.get();
        }
    }
}
