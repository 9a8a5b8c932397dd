package io.github.pelrorio.wynninvmanager2.gui.handbook.builder;

import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;

import net.minecraft.client.gui.GuiScreen;

/**
 * Build editor page that shows the player wearing the build on the right, beside the scroll.
 */
public abstract class CharacterEditorGui extends BuildEditorGui {
    /**
     * Width kept free at the right of the scroll for the character.
     */
    private static final int CHARACTER_WIDTH = 80;

    protected CharacterEditorGui(GuiScreen parent, BuildEditorGui.EditorFactory factory) {
        super(parent, factory);
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // The contents read the screen size, so they are rebuilt with it; this also picks up
        // changes made on other screens, such as the item editor.
        refresh();
    }

    @Override
    protected abstract IContents getScroll();

    @Override
    protected void drawContent(int mouseX, int mouseY, float partialTicks) {
        if (field_146297_k.field_71439_g != null) {
            // Feet at posY; the mouse offsets turn the head and body toward the pointer.
            int posX = field_146294_l - CHARACTER_WIDTH / 2 - 2;
            int posY = field_146295_m / 2 + 50;
            drawEntityOnScreen(posX, posY, 40, posX - mouseX, posY - 60 - mouseY, field_146297_k.field_71439_g);
        }
        super.drawContent(mouseX, mouseY, partialTicks);
    }

    /**
     * Scroll of a character page: below the header, from the sidebar to the character.
     */
    public abstract class IContents extends SimpleScroll {
        public IContents() {
            super(field_146297_k, field_146294_l - 36 - CHARACTER_WIDTH, field_146295_m - 38,
                    32, field_146295_m - 2, 32, field_146294_l, field_146295_m);
        }
    }
}
