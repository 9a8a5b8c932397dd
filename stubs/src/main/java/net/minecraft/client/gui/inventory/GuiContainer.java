// Stand-in for GuiContainer (Minecraft 1.11.2 / Forge host), only the members this mod uses.
// Slots as in the game: a click on a slot goes handleMouseClick -> playerController.windowClick; the hovered slot's
// tooltip is drawn; the drop key over a slot holding an item throws it (a THROW click). Item counts and titles are
// recorded at screen coordinates (guiLeft/guiTop added).
package net.minecraft.client.gui.inventory;

import java.io.IOException;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

public abstract class GuiContainer extends GuiScreen {
    public static final ResourceLocation field_147001_a = new ResourceLocation("textures/gui/container/inventory.png");
    protected int field_146999_f = 176;
    protected int field_147000_g = 166;
    public Container field_147002_h;
    protected int field_147003_i;
    protected int field_147009_r;
    private Slot hoveredSlot;

    public GuiContainer(Container inventorySlotsIn) {
        this.field_147002_h = inventorySlotsIn;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        this.field_146297_k.field_71439_g.field_71070_bA = this.field_147002_h;
        this.field_147003_i = (this.field_146294_l - this.field_146999_f) / 2;
        this.field_147009_r = (this.field_146295_m - this.field_147000_g) / 2;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
        this.func_146976_a(partialTicks, mouseX, mouseY);
        super.func_73863_a(mouseX, mouseY, partialTicks);
        this.hoveredSlot = null;
        // The game also highlights the hovered slot and draws the stack held on the cursor; here
        // only slot items and counts are drawn.
        for (Slot slot : this.field_147002_h.field_75151_b) {
            if (slot.func_111238_b()) {
                ItemStack stack = slot.func_75211_c();
                int x = this.field_147003_i + slot.field_75223_e;
                int y = this.field_147009_r + slot.field_75221_f;
                this.field_146296_j.func_180450_b(stack, x, y);
                this.field_146296_j.func_180453_a(this.field_146289_q, stack, x, y, null);
                if (this.isMouseOverSlot(slot, mouseX, mouseY)) {
                    this.hoveredSlot = slot;
                }
            }
        }
        // This is called without the game's translation to guiLeft/guiTop, so subclasses add those
        // offsets themselves.
        this.func_146979_b(mouseX, mouseY);
        if (this.field_146297_k.field_71442_b.getHeldStack().func_190926_b() && this.hoveredSlot != null && this.hoveredSlot.func_75216_d()) {
            this.func_146285_a(this.hoveredSlot.func_75211_c(), mouseX, mouseY);
        }
    }

    protected void func_146979_b(int mouseX, int mouseY) {
    }

    protected abstract void func_146976_a(float partialTicks, int mouseX, int mouseY);

    private Slot getSlotAtPosition(int x, int y) {
        for (Slot slot : this.field_147002_h.field_75151_b) {
            if (this.isMouseOverSlot(slot, x, y) && slot.func_111238_b()) {
                return slot;
            }
        }
        return null;
    }

    private boolean isMouseOverSlot(Slot slotIn, int mouseX, int mouseY) {
        return this.func_146978_c(slotIn.field_75223_e, slotIn.field_75221_f, 16, 16, mouseX, mouseY);
    }

    protected boolean func_146978_c(int rectX, int rectY, int rectWidth, int rectHeight, int pointX, int pointY) {
        pointX = pointX - this.field_147003_i;
        pointY = pointY - this.field_147009_r;
        return pointX >= rectX - 1 && pointX < rectX + rectWidth + 1 && pointY >= rectY - 1 && pointY < rectY + rectHeight + 1;
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        Slot slot = this.getSlotAtPosition(mouseX, mouseY);
        // Only plain pickups are handled; the game also handles shift quick-moves, middle-click
        // clones, drags, double-clicks and clicks outside the window.
        if (slot != null && (mouseButton == 0 || mouseButton == 1)) {
            this.func_184098_a(slot, slot.field_75222_d, mouseButton, ClickType.PICKUP);
        }
    }

    protected void func_184098_a(Slot slotIn, int slotId, int mouseButton, ClickType type) {
        this.field_146297_k.field_71442_b.func_187098_a(this.field_147002_h.field_75152_c, slotIn == null ? slotId : slotIn.field_75222_d,
                mouseButton, type, this.field_146297_k.field_71439_g);
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == 1 || this.field_146297_k.field_71474_y.field_151445_Q.isActiveAndMatches(keyCode)) {
            this.field_146297_k.field_71439_g.func_71053_j();
        } else if (this.hoveredSlot != null && this.hoveredSlot.func_75216_d()
                && this.field_146297_k.field_71474_y.field_74316_C.isActiveAndMatches(keyCode)) {
            // This always throws one item; the game throws the whole stack when Ctrl is held, and
            // it also handles the hotbar number keys.
            this.func_184098_a(this.hoveredSlot, this.hoveredSlot.field_75222_d, 0, ClickType.THROW);
        }
    }

    @Override
    public void func_146281_b() {
        if (this.field_146297_k.field_71439_g != null) {
            this.field_147002_h.func_75134_a(this.field_146297_k.field_71439_g);
        }
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
