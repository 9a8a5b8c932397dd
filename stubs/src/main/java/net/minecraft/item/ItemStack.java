// Stand-in for ItemStack (Minecraft 1.11.2 / Forge host), only the members this mod uses.
// It carries item, count, damage (meta) and NBT tag; serializeNBT/deserializeNBT use {id, Count, Damage, tag}.
package net.minecraft.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.ResourceLocation;

public final class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack((Item) null);
    private Item item;
    private int stackSize;
    private int itemDamage;
    private NBTTagCompound stackTagCompound;

    public ItemStack(Item itemIn) {
        this(itemIn, 1, 0);
    }

    public ItemStack(Item itemIn, int amount, int meta) {
        this.item = itemIn;
        this.stackSize = amount;
        this.itemDamage = Math.max(0, meta);
    }

    public ItemStack(NBTTagCompound compound) {
        deserializeNBT(compound);
    }

    public boolean func_190926_b() {
        return this == field_190927_a || item == null || item == Items.field_190931_a || stackSize <= 0;
    }

    public Item func_77973_b() {
        return func_190926_b() ? Items.field_190931_a : item;
    }

    public ItemStack func_77946_l() {
        ItemStack stack = new ItemStack(item, stackSize, itemDamage);
        if (stackTagCompound != null) stack.stackTagCompound = stackTagCompound.func_74737_b();
        return stack;
    }

    public int func_77952_i() {
        return itemDamage;
    }

    public int func_190916_E() {
        return func_190926_b() ? 0 : stackSize;
    }

    public void func_190920_e(int size) {
        this.stackSize = size;
    }

    public NBTTagCompound func_77978_p() {
        return stackTagCompound;
    }

    public void func_77982_d(NBTTagCompound nbt) {
        this.stackTagCompound = nbt;
    }

    public boolean func_82837_s() {
        return stackTagCompound != null && stackTagCompound.func_74775_l("display").func_150297_b("Name", 8);
    }

    public String func_82833_r() {
        return func_82837_s() ? stackTagCompound.func_74775_l("display").func_74779_i("Name") : func_77973_b().func_77653_i(this);
    }

    /**
     * Only the name and lore lines are built and the advanced flag is ignored; Minecraft's
     * enchantment, attribute, durability and other lines are absent.
     */
    public List<String> func_82840_a(EntityPlayer playerIn, boolean advanced) {
        List<String> list = new ArrayList<>();
        list.add((func_82837_s() ? "\u00a7o" : "") + func_82833_r() + "\u00a7r");
        if (stackTagCompound != null) {
            NBTTagList lore = stackTagCompound.func_74775_l("display").func_150295_c("Lore", 8);
            for (int i = 0; i < lore.func_74745_c(); i++) list.add("\u00a75\u00a7o" + lore.func_150307_f(i));
        }
        return list;
    }

    public NBTTagCompound serializeNBT() {
        NBTTagCompound nbt = new NBTTagCompound();
        ResourceLocation name = Item.field_150901_e.func_177774_c(func_77973_b());
        nbt.func_74778_a("id", name == null ? "minecraft:air" : name.toString());
        nbt.func_74774_a("Count", (byte) stackSize);
        nbt.func_74777_a("Damage", (short) itemDamage);
        if (stackTagCompound != null) nbt.func_74782_a("tag", stackTagCompound);
        return nbt;
    }

    public void deserializeNBT(NBTTagCompound nbt) {
        this.item = Item.func_111206_d(nbt.func_74779_i("id"));
        this.stackSize = nbt.func_74771_c("Count");
        this.itemDamage = Math.max(0, nbt.func_74765_d("Damage"));
        this.stackTagCompound = nbt.func_150297_b("tag", 10) ? nbt.func_74775_l("tag") : null;
    }

    @Override
    public String toString() {
        // Uses the display name, whereas Minecraft's toString uses the item's unlocalized name.
        return stackSize + "x" + func_82833_r() + "@" + itemDamage;
    }
}
