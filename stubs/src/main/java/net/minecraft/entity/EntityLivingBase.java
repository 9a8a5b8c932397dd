// Stand-in for EntityLivingBase (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public abstract class EntityLivingBase extends Entity {
    private final Map<Potion, PotionEffect> field_70713_bf = new LinkedHashMap<>();
    public float field_70761_aq;
    public float field_70759_as;
    public float field_70758_at;

    public EntityLivingBase(World worldIn) {
        super(worldIn);
    }

    public Collection<PotionEffect> func_70651_bq() {
        return field_70713_bf.values();
    }

    public PotionEffect func_70660_b(Potion potionIn) {
        return field_70713_bf.get(potionIn);
    }

    public void func_70690_d(PotionEffect effect) {
        field_70713_bf.put(effect.func_188419_a(), effect);
    }

    // Called once a client tick: each active effect counts down, and one that has run out is removed.
    public void func_70679_bo() {
        field_70713_bf.values().removeIf(effect -> !effect.func_76455_a(this));
    }

    public ItemStack func_184586_b(EnumHand hand) {
        return ItemStack.field_190927_a;
    }
}
