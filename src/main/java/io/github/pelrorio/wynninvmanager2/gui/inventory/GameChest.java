package io.github.pelrorio.wynninvmanager2.gui.inventory;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.gui.GameContainer;
import io.github.pelrorio.wynninvmanager2.renders.GameItemRender;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.io.IOException;
import java.util.function.IntUnaryOperator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.inventory.GuiChest;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.client.config.GuiUtils;

import org.lwjgl.input.Mouse;

/**
 * Base of the mod's chest screens: locks on the player's slots, the currency total of the
 * player's inventory and the analysis tooltip while the analysis key is held.
 */
public class GameChest extends GuiChest implements GameContainer {

    public GameChest(IInventory chestInventory) {
        super(Minecraft.func_71410_x().field_71439_g.field_71071_by, chestInventory);
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Set after init, since the screen takes the game's renderer when it is set up.
        field_146296_j = GameItemRender.RENDER;
    }

    /**
     * Maps a container slot index to the profile's slot numbering (that of the player's own
     * inventory screen: 9-35 main inventory, 36-44 hotbar). The chest's slots and -1 give -1.
     */
    protected int getInventorySlotNumber(int index) {
        int size = field_147002_h.field_75151_b.size() - 36;
        return index < size ? -1 : index - size + 9;
    }

    @Override
    public boolean isSelectedSlotLocked() {
        int slot = getInventorySlotNumber(getSelectedSlot(field_147002_h, field_147003_i, field_147009_r, field_146294_l, field_146295_m));
        return slot >= 0 && isDisplaySlotLock(slot);
    }

    @Override
    public void updateSelectedLock() {
        int slot = getInventorySlotNumber(getSelectedSlot(field_147002_h, field_147003_i, field_147009_r, field_146294_l, field_146295_m));
        if (slot >= 0) {
            WynnInvManagerMod.getLibrary().getCurrentProfile().setSlotLocked(slot, !isDisplaySlotLock(slot));
        }
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        super.func_146976_a(partialTicks, mouseX, mouseY);
        renderSlots(this, field_147002_h, this::getInventorySlotNumber, field_147003_i, field_147009_r, field_146999_f, field_147000_g);
    }

    @Override
    protected void func_146285_a(ItemStack stack, int x, int y) {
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
        if (keyTyped(this, field_146297_k, keyCode)) {
            super.func_73869_a(typedChar, keyCode);
        }
    }

    /**
     * The lock key toggles the hovered slot's lock; Esc and the inventory key always close; any
     * other key (drop, hotbar swap) is refused over a locked slot. True when the screen should
     * handle the key as usual.
     */
    static boolean keyTyped(GameContainer gui, Minecraft mc, int keyCode) {
        if (keyCode == WynnInvManagerMod.getLockKeycode()) {
            gui.updateSelectedLock();
            return false;
        }
        return keyCode == 1 || mc.field_71474_y.field_151445_Q.isActiveAndMatches(keyCode) || !gui.isSelectedSlotLocked();
    }

    /**
     * Index of the enabled slot under the mouse, or -1. The mouse position is read as LootBoxChest
     * reads it, so both agree on the hovered slot.
     */
    static int getSelectedSlot(Container container, int guiLeft, int guiTop, int width, int height) {
        Minecraft mc = Minecraft.func_71410_x();
        int x = Mouse.getEventX() * width / mc.field_71443_c - guiLeft;
        int y = height - Mouse.getEventY() * height / mc.field_71440_d - 1 - guiTop;
        for (Slot slot : container.field_75151_b) {
            if (x >= slot.field_75223_e - 1 && x < slot.field_75223_e + 17
                    && y >= slot.field_75221_f - 1 && y < slot.field_75221_f + 17 && slot.func_111238_b()) {
                return slot.field_75222_d;
            }
        }
        return -1;
    }

    /**
     * Draws a lock behind each locked slot and the currency total of the player's slots.
     */
    static void renderSlots(GameContainer gui, Container container, IntUnaryOperator numbers, int guiLeft, int guiTop, int xSize, int ySize) {
        int currency = 0;
        for (Slot slot : container.field_75151_b) {
            int number = numbers.applyAsInt(slot.field_75222_d);
            if (number < 0) {
                continue;
            }
            if (gui.isDisplaySlotLock(number)) {
                gui.renderLock(guiLeft + slot.field_75223_e - 2, guiTop + slot.field_75221_f - 2);
            }
            if (slot.func_75216_d()) {
                currency += Utils.matchCurrency(slot.func_75211_c());
            }
        }
        gui.renderCurrency(guiLeft, guiTop, xSize, ySize, currency);
    }
}
