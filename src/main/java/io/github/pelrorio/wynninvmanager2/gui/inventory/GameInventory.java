/*
 * The player's own inventory screen with the mod's slot locks, currency total and analysis
 * tooltip, built on GameChest's static helpers. Because this container already uses the profile's
 * numbering, slot mapping only cuts off the crafting slots. Mouse clicks, drags and keys over a
 * locked slot are dropped, while the lock key toggles the hovered slot in the current profile.
 */
package io.github.pelrorio.wynninvmanager2.gui.inventory;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.gui.GameContainer;
import io.github.pelrorio.wynninvmanager2.renders.GameItemRender;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.client.config.GuiUtils;

/**
 * The player's inventory screen with slot locks, the currency total and analysis tooltips.
 */
public class GameInventory extends GuiInventory implements GameContainer {

    public GameInventory() {
        super(Minecraft.func_71410_x().field_71439_g);
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Assigned after the base init so that the mod's item renderer is the one in use.
        field_146296_j = GameItemRender.RENDER;
    }

    /**
     * The inventory container's own numbering is the profile's: 5-8 armour, 9-35 main inventory,
     * 36-44 hotbar, 45 off hand. The crafting slots (0-4) and -1 give -1.
     */
    protected int getInventorySlotNumber(int index) {
        // Index 4 gives -1, while 5, 36 and 45 map to themselves; no hovered slot (-1) also stays
        // -1, since it is below 5.
        return index < 5 ? -1 : index;
    }

    @Override
    public boolean isSelectedSlotLocked() {
        // Reads the hovered slot from the mouse event rather than from any passed coordinates.
        int slot = getInventorySlotNumber(GameChest.getSelectedSlot(field_147002_h, field_147003_i, field_147009_r, field_146294_l, field_146295_m));
        return slot >= 0 && isDisplaySlotLock(slot);
    }

    @Override
    public void updateSelectedLock() {
        int slot = getInventorySlotNumber(GameChest.getSelectedSlot(field_147002_h, field_147003_i, field_147009_r, field_146294_l, field_146295_m));
        if (slot >= 0) {
            // Flips the shown lock state in the current profile; crafting slots are never locked
            // because they map to -1.
            WynnInvManagerMod.getLibrary().getCurrentProfile().setSlotLocked(slot, !isDisplaySlotLock(slot));
        }
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        super.func_146976_a(partialTicks, mouseX, mouseY);
        // Armour and off-hand slots are counted in the currency total too, since they map to
        // profile numbers.
        GameChest.renderSlots(this, field_147002_h, this::getInventorySlotNumber, field_147003_i, field_147009_r, field_146999_f, field_147000_g);
    }

    @Override
    protected void func_146285_a(ItemStack stack, int x, int y) {
        if (WynnInvManagerMod.getSettings().isAnalysis()) {
            // Falls back to the mod's font when the item supplies none.
            FontRenderer font = stack.func_77973_b().getFontRenderer(stack);
            GuiUtils.preItemToolTip(stack);
            drawHoveringText(Utils.getAnalysisTooltip(stack), x, y, (font == null ? Utils.getFontRenderer() : font));
            GuiUtils.postItemToolTip();
        } else {
            super.func_146285_a(stack, x, y);
        }
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        // A locked slot takes no click at all, so it cannot be picked up or swapped.
        if (!isSelectedSlotLocked()) {
            super.func_73864_a(mouseX, mouseY, mouseButton);
        }
    }

    @Override
    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        if (!isSelectedSlotLocked()) {
            super.func_146273_a(mouseX, mouseY, clickedMouseButton, timeSinceLastClick);
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // Esc and the inventory key still close the screen over a locked slot; other keys there
        // are refused.
        if (GameChest.keyTyped(this, field_146297_k, keyCode)) {
            super.func_73869_a(typedChar, keyCode);
        }
    }
}
