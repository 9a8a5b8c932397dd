// Stand-in for EntityPlayer (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.entity.player;

import com.google.common.collect.Iterables;
import com.mojang.authlib.GameProfile;

import java.util.Arrays;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public abstract class EntityPlayer extends EntityLivingBase {
    public InventoryPlayer field_71071_by = new InventoryPlayer();
    public Container field_71069_bz;
    public Container field_71070_bA;
    public int field_71068_ca;
    public int field_71067_cb;
    public float field_71106_cc;
    private final GameProfile field_146106_i;

    public EntityPlayer(World worldIn, GameProfile gameProfileIn) {
        super(worldIn);
        this.field_146106_i = gameProfileIn;
        // Takes the profile's id as is; Minecraft derives an offline UUID from the name when the
        // profile has none.
        this.field_96093_i = gameProfileIn.getId();
        this.field_71069_bz = new ContainerPlayer(field_71071_by, this);
        this.field_71070_bA = field_71069_bz;
    }

    public GameProfile func_146103_bH() {
        return field_146106_i;
    }

    @Override
    public String func_70005_c_() {
        return field_146106_i.getName();
    }

    @Override
    public ItemStack func_184586_b(EnumHand hand) {
        return hand == EnumHand.MAIN_HAND ? field_71071_by.func_70448_g() : field_71071_by.field_184439_c.get(0);
    }

    @Override
    public Iterable<ItemStack> func_184209_aF() {
        return Iterables.concat(Arrays.asList(func_184586_b(EnumHand.MAIN_HAND), func_184586_b(EnumHand.OFF_HAND)),
                field_71071_by.field_70460_b);
    }
}
