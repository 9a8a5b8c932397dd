// Stand-in for ClickType (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.inventory;

public enum ClickType {
    PICKUP,
    THROW
}
