/*
 * An item slot button. A left click opens a selection screen built by the factory. The chosen item
 * comes back through onSelect, which stores it, notifies the handler and returns to the parent
 * screen. A right click clears the item and notifies the handler with null. While an item is set,
 * its icon, tooltip, icon text and rarity-based colours replace the button's own values, which
 * ItemStackButton's draw reads through the overridden getters.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.buttons;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.others.MouseListener;
import io.github.pelrorio.wynninvmanager2.gui.handbook.selection.ItemSelectionGui;
import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class SelectItemButton<T extends GameItem> extends ItemStackButton implements SlicingComponent, MouseListener {
    /**
     * Shown while no item is set, and used whenever setIcon receives null.
     */
    public static final ItemStack ADD_ICON = Utils.getItem("minecraft:golden_shovel#22");
    private ItemSelectionGui.SelectionFactory<T> factory = null;
    private T item = null;
    private Consumer<T> handler = null;
    private static final Minecraft mc = Minecraft.func_71410_x();
    protected final GuiScreen parent;
    private final int posY;

    public SelectItemButton(int buttonId, int x, int y, int size, GuiScreen parent) {
        super(buttonId, x, y, size, ADD_ICON);
        setTooltip(Lists.newArrayList(ChatFormatting.GREEN + "Select Item"));
        this.parent = parent;
        this.posY = y;
    }

    public void setSelectHandler(Consumer<T> handler) {
        this.handler = handler;
    }

    public void setSelectionFactory(ItemSelectionGui.SelectionFactory<T> factory) {
        this.factory = factory;
    }

    public T getItem() {
        return item;
    }

    @Override
    public void setIcon(ItemStack icon) {
        this.icon = icon == null ? ADD_ICON : icon;
    }

    @Override
    public String getIconText() {
        // Explicit text takes precedence over the item's own icon text. With no item, the result
        // is text, which may be null.
        return item == null ? text : (text == null ? item.getIconText() : text);
    }

    @Override
    public List<String> getTooltip() {
        return item == null ? super.getTooltip() : item.getTooltip();
    }

    @Override
    public ItemStack getIcon() {
        return item == null ? icon : item.getIcon();
    }

    @Override
    public int getBackgroundColor() {
        // The rarity colour is added to a fixed top byte. For example, rarity 0x55FF55 gives a
        // background of 0xAA55FF55 and a hover colour of 0xFF55FF55. Because this is addition, a
        // rarity above 0xFFFFFF would carry into the top byte.
        return item == null ? super.getBackgroundColor() : 0xAA000000 + item.getRarityColor();
    }

    @Override
    public int getHoverColor() {
        return item == null ? super.getHoverColor() : 0xFF000000 + item.getRarityColor();
    }

    /**
     * Unlike onSelect, this neither calls the handler nor changes screen.
     */
    public void setItem(T item) {
        this.item = item;
    }

    /**
     * Passed to the factory as the selection callback. The item is stored before the handler runs,
     * so the handler can read getItem, and only then does onCompleteSelect switch screens.
     */
    private void onSelect(T item) {
        this.item = item;
        if (handler != null) {
            handler.accept(item);
        }
        onCompleteSelect();
    }

    protected void onCompleteSelect() {
        mc.func_147108_a(parent);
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
    public boolean mouseClicked(Minecraft mc, int mouseX, int mouseY, int mouseButton) {
        if (isFocus() && super.func_146116_c(mc, mouseX, mouseY)) {
            if (mouseButton == 0) {
                // Without a factory, a left click still plays the sound and is consumed, but
                // nothing opens.
                if (factory != null) {
                    ItemSelectionGui gui = factory.createSelectionGui(parent, this::onSelect);
                    mc.func_147108_a(gui.toGuiScreen());
                }
            } else if (mouseButton == 1 && item != null) {
                item = null;
                if (handler != null) {
                    handler.accept(null);
                }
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
}
