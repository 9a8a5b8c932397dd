package io.github.pelrorio.wynninvmanager2.renders;

import io.github.pelrorio.wynninvmanager2.matchers.MatchTree;
import io.github.pelrorio.wynninvmanager2.matchers.options.ColorOption;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.item.ItemStack;

/**
 * Draws items with the background colour of their matcher and, while a listener is set, with the
 * listener's overlay text in place of the stack count.
 */
public class GameItemRender extends RenderItem {
    public static final GameItemRender RENDER = new GameItemRender();

    private ItemOverlayListener listener = null;

    /**
     * Built on first use by a screen or the hotbar render, once the game has its texture and model managers.
     */
    private GameItemRender() {
        super(Minecraft.func_71410_x().func_110434_K(), Minecraft.func_71410_x().func_175599_af().func_175037_a().func_178083_a(),
                Minecraft.func_71410_x().getItemColors());
    }

    /**
     * Null restores the plain overlay.
     */
    public void setRenderListener(ItemOverlayListener listener) {
        this.listener = listener;
    }

    @Override
    public void func_180450_b(ItemStack stack, int x, int y) {
        // Empty stacks get the empty tree, which holds no options.
        MatchTree.Option option = MatchTree.matcher(stack).getOption("color");
        if (option instanceof ColorOption) {
            BackgroundRender.CIRCLE.render(stack, (ColorOption) option, x, y);
        }
        super.func_180450_b(stack, x, y);
    }

    @Override
    public void func_180453_a(FontRenderer fr, ItemStack stack, int xPosition, int yPosition, String text) {
        String s = listener == null ? null : listener.onRenderItem(stack);
        super.func_180453_a(fr, stack, xPosition, yPosition, s == null ? text : s);
    }
}
