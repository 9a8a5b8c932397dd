// Stand-in for ICommand (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.command;

import net.minecraft.server.MinecraftServer;

public interface ICommand {
    String func_71517_b();

    String func_71518_a(ICommandSender sender);

    void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException;
}
