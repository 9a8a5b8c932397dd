// Stand-in for CommandException (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.command;

public class CommandException extends Exception {
    public CommandException(String message, Object... objects) {
        super(message);
    }
}
