// Stand-in for EnumHand (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.util;

public enum EnumHand {
    MAIN_HAND, OFF_HAND
}
