// Stand-in for GuiChest (Minecraft 1.11.2 / Forge host), only the members this mod uses; the field order is the game's.
package net.minecraft.client.gui.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.inventory.ContainerChest;
import net.minecraft.inventory.IInventory;
import net.minecraft.util.ResourceLocation;

public class GuiChest extends GuiContainer {
    private static final ResourceLocation CHEST_GUI_TEXTURE = new ResourceLocation("textures/gui/container/generic_54.png");
    private final IInventory upperChestInventory;
    private final IInventory lowerChestInventory;

    public GuiChest(IInventory upperInv, IInventory lowerInv) {
        super(new ContainerChest(upperInv, lowerInv, Minecraft.func_71410_x().field_71439_g));
        this.upperChestInventory = upperInv;
        this.lowerChestInventory = lowerInv;
        this.field_147000_g = 114 + lowerInv.func_70302_i_() / 9 * 18;
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        // guiLeft and guiTop are added here; the game's version draws relative to the container,
        // which is already translated.
        this.field_146289_q.func_78276_b(this.lowerChestInventory.func_145748_c_().func_150260_c(),
                this.field_147003_i + 8, this.field_147009_r + 6, 4210752);
        this.field_146289_q.func_78276_b(this.upperChestInventory.func_145748_c_().func_150260_c(),
                this.field_147003_i + 8, this.field_147009_r + this.field_147000_g - 96 + 2, 4210752);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        // This only binds the texture; the game also draws the background.
        this.field_146297_k.func_110434_K().func_110577_a(CHEST_GUI_TEXTURE);
    }
}
