// Stand-in for CommandHandler (Minecraft 1.11.2 / Forge host): registers commands by name and runs "/name args".
package net.minecraft.command;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.text.TextComponentString;

public abstract class CommandHandler {
    private final Map<String, ICommand> commandMap = new LinkedHashMap<>();

    public ICommand func_71560_a(ICommand command) {
        commandMap.put(command.func_71517_b(), command);
        return command;
    }

    public Map<String, ICommand> func_71555_a() {
        return commandMap;
    }

    public int func_71556_a(ICommandSender sender, String rawCommand) {
        String message = rawCommand.trim();
        if (message.startsWith("/")) message = message.substring(1);
        String[] words = message.split(" ");
        String[] args = new String[words.length - 1];
        System.arraycopy(words, 1, args, 0, args.length);
        // Unlike Minecraft's handler, an unknown name returns 0 with no message, no permission is
        // checked, and the command gets a null server.
        ICommand command = commandMap.get(words[0]);
        if (command == null) return 0;
        try {
            command.func_184881_a(null, sender, args);
            return 1;
        } catch (CommandException e) {
            sender.func_145747_a(new TextComponentString("\u00a7c" + e.getMessage()));
        } catch (Throwable t) {
            sender.func_145747_a(new TextComponentString("\u00a7cAn unknown error occurred while attempting to perform this command"));
            t.printStackTrace();
        }
        return -1;
    }
}
