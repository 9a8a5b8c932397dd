// Stand-in for ICommandSender (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.command;

import net.minecraft.util.text.ITextComponent;

public interface ICommandSender {
    default void func_145747_a(ITextComponent component) {
    }
}
