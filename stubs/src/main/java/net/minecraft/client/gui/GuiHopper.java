// Stand-in for GuiHopper (Minecraft 1.11.2 / Forge host): a vanilla container screen that the mod does not replace.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.inventory.ContainerHopper;
import net.minecraft.inventory.IInventory;
import net.minecraft.util.ResourceLocation;

public class GuiHopper extends GuiContainer {
    private static final ResourceLocation HOPPER_GUI_TEXTURE = new ResourceLocation("textures/gui/container/hopper.png");
    private final IInventory playerInventory;
    private final IInventory hopperInventory;

    public GuiHopper(IInventory playerInv, IInventory hopperInv) {
        super(new ContainerHopper(playerInv, hopperInv, Minecraft.func_71410_x().field_71439_g));
        this.playerInventory = playerInv;
        this.hopperInventory = hopperInv;
        this.field_147000_g = 133;
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        // The offsets are added here; the game draws at 8, 6 from a translated origin.
        this.field_146289_q.func_78276_b(this.hopperInventory.func_145748_c_().func_150260_c(),
                this.field_147003_i + 8, this.field_147009_r + 6, 4210752);
        this.field_146289_q.func_78276_b(this.playerInventory.func_145748_c_().func_150260_c(),
                this.field_147003_i + 8, this.field_147009_r + this.field_147000_g - 96 + 2, 4210752);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        // This only binds the texture; the game also draws the panel.
        this.field_146297_k.func_110434_K().func_110577_a(HOPPER_GUI_TEXTURE);
    }
}
