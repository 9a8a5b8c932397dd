// Stand-in for GuiInventory (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.client.gui.inventory;

import net.minecraft.entity.player.EntityPlayer;

public class GuiInventory extends GuiContainer {
    public GuiInventory(EntityPlayer player) {
        super(player.field_71069_bz);
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        // The game draws the translated "container.crafting" text instead.
        this.field_146289_q.func_78276_b("Crafting", this.field_147003_i + 86, this.field_147009_r + 16, 4210752);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        this.field_146297_k.func_110434_K().func_110577_a(field_147001_a);
    }
}
