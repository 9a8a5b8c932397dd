/*
 * Adapts CheckBoxButton to SlicingComponent. It records its construction Y so updateRelativeY can
 * shift it by an offset from that fixed base, and draw delegates to func_146112_a.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.buttons;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;

public class SlicingCheckBox extends CheckBoxButton implements SlicingComponent {
    private final int posY;

    public SlicingCheckBox(String name, int x, int y, boolean checked) {
        this(name, x, y, checked, null);
    }

    public SlicingCheckBox(String name, int x, int y, boolean checked, Consumer<CheckBoxButton> listener) {
        super(name, x, y, checked, listener);
        this.posY = y;
    }

    @Override
    public void updateRelativeY(int top) {
        field_146129_i = posY + top;
    }

    @Override
    public void draw(Minecraft mc, int mouseX, int mouseY) {
        func_146112_a(mc, mouseX, mouseY);
    }
}
