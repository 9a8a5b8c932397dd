// Stand-in for Forge's ClientChatReceivedEvent (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraftforge.client.event;

import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.fml.common.eventhandler.Event;

public class ClientChatReceivedEvent extends Event {
    private final ITextComponent message;
    private final byte type;

    public ClientChatReceivedEvent(byte type, ITextComponent message) {
        this.type = type;
        this.message = message;
    }

    public ITextComponent getMessage() {
        return message;
    }

    public byte getType() {
        return type;
    }
}
