// Stand-in for CommandBase (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.command;

import net.minecraft.server.MinecraftServer;

public abstract class CommandBase implements ICommand {
    public CommandBase() {
    }

    public int func_82362_a() {
        return 4;
    }

    @Override
    public abstract String func_71517_b();

    @Override
    public abstract String func_71518_a(ICommandSender sender);

    @Override
    public abstract void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException;
}
