/*
 * An item button backed by a GameItem, whose icon, icon text, tooltip and rarity colours all come
 * from that item. It remembers its starting y so a scrolling container can shift it, and on a
 * focused click it runs an optional handler and then plays the press sound. Subclasses can replace
 * mouseClicked and bypass the handler.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.buttons;

import io.github.pelrorio.wynninvmanager2.gui.handbook.others.MouseListener;
import io.github.pelrorio.wynninvmanager2.items.GameItem;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;

public class GameItemButton extends ItemStackButton implements SlicingComponent, MouseListener {

    private BiConsumer<GameItemButton, Integer> handler = null;
    private GameItem item;
    private final int posY;

    public GameItemButton(int buttonId, int x, int y, int size, GameItem item) {
        // The item must be non-null here because its icon seeds the super constructor.
        super(buttonId, x, y, size, item.getIcon());
        this.item = item;
        this.posY = y;
    }

    public void setClickHandler(BiConsumer<GameItemButton, Integer> handler) {
        this.handler = handler;
    }

    public void setItem(GameItem item) {
        this.item = item;
    }

    @Override
    public ItemStack getIcon() {
        // Falls back to the icon given at construction once setItem(null) has cleared the item.
        return item == null ? super.getIcon() : item.getIcon();
    }

    @Override
    public boolean mouseClicked(Minecraft mc, int mouseX, int mouseY, int mouseButton) {
        if (isFocus() && super.func_146116_c(mc, mouseX, mouseY)) {
            if (handler != null) {
                handler.accept(this, mouseButton);
            }
            func_146113_a(mc.func_147118_V());
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseReleased(Minecraft mc, int mouseX, int mouseY, int state) {
        return false;
    }

    @Override
    public boolean mouseDrugged(Minecraft mc, int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        return false;
    }

    @Override
    public List<String> getTooltip() {
        return item.getTooltip();
    }

    @Override
    public int getBackgroundColor() {
        // The colour is added onto the alpha bits, so the background is semi-transparent and the
        // hover colour is opaque. A rarity colour of 0 gives plain black at those alphas.
        return 0x88000000 + item.getRarityColor();
    }

    @Override
    public int getHoverColor() {
        return 0xFF000000 + item.getRarityColor();
    }

    @Override
    public void updateRelativeY(int top) {
        // The y position is always recomputed from the original one, so offsets do not build up.
        // For example, posY 40 with top -30 gives y 10.
        this.field_146129_i = posY + top;
    }

    @Override
    public String getIconText() {
        return item.getIconText();
    }

    @Override
    public void draw(Minecraft mc, int mouseX, int mouseY) {
        func_146112_a(mc, mouseX, mouseY);
    }

    public GameItem getItem() {
        return item;
    }
}
