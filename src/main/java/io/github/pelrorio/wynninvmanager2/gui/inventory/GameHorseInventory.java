/*
 * Horse inventory screen that gains the mod's slot locks, currency total and analysis tooltip by
 * reusing GameChest's static helpers. Each mouse and key path maps the hovered container slot to a
 * profile slot number with getInventorySlotNumber, then checks the lock state from GameContainer.
 * Clicks, drags and most keys over a locked slot are dropped, and the lock key toggles the hovered
 * slot in the current profile.
 */
package io.github.pelrorio.wynninvmanager2.gui.inventory;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.gui.GameContainer;
import io.github.pelrorio.wynninvmanager2.renders.GameItemRender;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.io.IOException;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.inventory.GuiScreenHorseInventory;
import net.minecraft.entity.passive.AbstractHorse;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.client.config.GuiUtils;

/**
 * A horse's inventory screen with slot locks, the currency total and analysis tooltips.
 */
public class GameHorseInventory extends GuiScreenHorseInventory implements GameContainer {

    public GameHorseInventory(IInventory playerInventory, IInventory horseInventory, AbstractHorse horse) {
        super(playerInventory, horseInventory, horse);
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Assigned after the base init, so the mod's item renderer replaces the one the base setup
        // takes.
        field_146296_j = GameItemRender.RENDER;
    }

    /**
     * As in GameChest: the last 36 slots are the player's (profile slots 9-44); the horse's
     * saddle, armour and chest slots and -1 give -1.
     */
    protected int getInventorySlotNumber(int index) {
        // With a 38-slot container the offset is 2: indexes 0 and 1 give -1, index 2 gives 9 and
        // index 37 gives 44.
        int size = field_147002_h.field_75151_b.size() - 36;
        return index < size ? -1 : index - size + 9;
    }

    @Override
    public boolean isSelectedSlotLocked() {
        // The hovered slot comes from the current mouse event position, read the same way
        // GameChest reads it.
        int slot = getInventorySlotNumber(GameChest.getSelectedSlot(field_147002_h, field_147003_i, field_147009_r, field_146294_l, field_146295_m));
        return slot >= 0 && isDisplaySlotLock(slot);
    }

    @Override
    public void updateSelectedLock() {
        // Toggles the lock state that is currently shown. The -1 check keeps the horse's own slots
        // from ever being locked.
        int slot = getInventorySlotNumber(GameChest.getSelectedSlot(field_147002_h, field_147003_i, field_147009_r, field_146294_l, field_146295_m));
        if (slot >= 0) {
            WynnInvManagerMod.getLibrary().getCurrentProfile().setSlotLocked(slot, !isDisplaySlotLock(slot));
        }
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        super.func_146976_a(partialTicks, mouseX, mouseY);
        // Runs after the base background. Horse slots map to -1, so they get neither a lock mark
        // nor a share of the currency total.
        GameChest.renderSlots(this, field_147002_h, this::getInventorySlotNumber, field_147003_i, field_147009_r, field_146999_f, field_147000_g);
    }

    @Override
    protected void func_146285_a(ItemStack stack, int x, int y) {
        // While analysis is on, the analysis tooltip replaces the normal one, using the item's own
        // font or the mod's font when the item gives none.
        if (WynnInvManagerMod.getSettings().isAnalysis()) {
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
        // A click over a locked slot is dropped without reaching the base screen.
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
        // The base screen only sees keys that GameChest.keyTyped lets through; the lock key itself
        // is used up there.
        if (GameChest.keyTyped(this, field_146297_k, keyCode)) {
            super.func_73869_a(typedChar, keyCode);
        }
    }
}
