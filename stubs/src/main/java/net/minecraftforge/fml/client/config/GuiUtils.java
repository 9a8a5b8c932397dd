// Stand-in for Forge's GuiUtils (Minecraft 1.11.2 / Forge host), only the members this mod uses (tooltip hooks, no-ops here).
package net.minecraftforge.fml.client.config;

import net.minecraft.item.ItemStack;

public class GuiUtils {
    public static void preItemToolTip(ItemStack stack) {
    }

    public static void postItemToolTip() {
    }
}
