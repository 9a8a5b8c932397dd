// Stand-in for FML's InputEvent (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraftforge.fml.common.gameevent;

import net.minecraftforge.fml.common.eventhandler.Event;

public class InputEvent extends Event {
    public static class KeyInputEvent extends InputEvent {
    }
}
