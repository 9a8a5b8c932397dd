// Stand-in for EntityPlayerSP (Minecraft 1.11.2 / Forge host), only the members this mod uses.
// The connection is declared field [0] (the mod swaps it by reflection); chat lines sent to the player are shown in chat.
package net.minecraft.client.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.inventory.GuiChest;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public class EntityPlayerSP extends EntityPlayer {
    public NetHandlerPlayClient field_71174_a;
    protected Minecraft field_71159_c;

    public EntityPlayerSP(Minecraft mcIn, World worldIn, NetHandlerPlayClient netHandler) {
        super(worldIn, netHandler.func_175105_e());
        this.field_71174_a = netHandler;
        this.field_71159_c = mcIn;
    }

    @Override
    public void func_145747_a(ITextComponent component) {
        this.field_71159_c.field_71456_v.func_146158_b().func_146227_a(component);
    }

    public void func_71053_j() {
        this.field_71159_c.field_71442_b.setHeldStack(ItemStack.field_190927_a);
        this.field_71070_bA = this.field_71069_bz;
        this.field_71159_c.func_147108_a(null);
    }

    public void func_71007_a(IInventory chestInventory) {
        this.field_71159_c.func_147108_a(new GuiChest(this.field_71071_by, chestInventory));
    }

    public void func_71152_a(float currentXP, int maxXP, int level) {
        this.field_71106_cc = currentXP;
        this.field_71067_cb = maxXP;
        this.field_71068_ca = level;
    }
}
