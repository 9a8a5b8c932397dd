// Stand-in for Items (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.init;

import net.minecraft.item.Item;

public class Items {
    public static final Item field_190931_a = Item.func_111206_d("minecraft:air");
    public static final Item field_151144_bL = Item.func_111206_d("minecraft:skull");
}
