// Stand-in for Forge's ClientCommandHandler (Minecraft 1.11.2 / Forge host), only the members this mod uses.
// As in Forge, a line without "/" runs an IClientCommand only if it allows usage without the prefix.
package net.minecraftforge.client;

import net.minecraft.command.CommandHandler;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;

public class ClientCommandHandler extends CommandHandler {
    public static final ClientCommandHandler instance = new ClientCommandHandler();

    @Override
    public int func_71556_a(ICommandSender sender, String message) {
        message = message.trim();
        boolean usedSlash = message.startsWith("/");
        String rest = usedSlash ? message.substring(1) : message;
        ICommand command = func_71555_a().get(rest.split(" ")[0]);
        if (command == null || (!usedSlash && command instanceof IClientCommand
                && !((IClientCommand) command).allowUsageWithoutPrefix(sender, rest))) {
            return 0;
        }
        return super.func_71556_a(sender, rest);
    }
}
