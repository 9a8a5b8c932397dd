// Stand-in for GuiScreenHorseInventory (Minecraft 1.11.2 / Forge host), only the members this mod uses; the field
// order is the game's.
package net.minecraft.client.gui.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.passive.AbstractHorse;
import net.minecraft.inventory.ContainerHorseInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.util.ResourceLocation;

public class GuiScreenHorseInventory extends GuiContainer {
    private static final ResourceLocation HORSE_GUI_TEXTURES = new ResourceLocation("textures/gui/container/horse.png");
    private final IInventory playerInventory;
    private final IInventory horseInventory;
    private final AbstractHorse horseEntity;

    public GuiScreenHorseInventory(IInventory playerInv, IInventory horseInv, AbstractHorse horse) {
        super(new ContainerHorseInventory(playerInv, horseInv, horse, Minecraft.func_71410_x().field_71439_g));
        this.playerInventory = playerInv;
        this.horseInventory = horseInv;
        this.horseEntity = horse;
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        // These offsets are screen coordinates; the game draws relative to the container.
        this.field_146289_q.func_78276_b(this.horseInventory.func_145748_c_().func_150260_c(),
                this.field_147003_i + 8, this.field_147009_r + 6, 4210752);
        this.field_146289_q.func_78276_b(this.playerInventory.func_145748_c_().func_150260_c(),
                this.field_147003_i + 8, this.field_147009_r + this.field_147000_g - 96 + 2, 4210752);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        // This only binds the texture; the game also draws the background and the horse model.
        this.field_146297_k.func_110434_K().func_110577_a(HORSE_GUI_TEXTURES);
    }
}
