// Stand-in for Forge's IClientCommand (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraftforge.client;

import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;

public interface IClientCommand extends ICommand {
    boolean allowUsageWithoutPrefix(ICommandSender sender, String message);
}
