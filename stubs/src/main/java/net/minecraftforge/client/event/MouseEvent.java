// Stand-in for Forge's MouseEvent (Minecraft 1.11.2 / Forge host), only the members this mod uses.
// Built from the LWJGL stand-in's current mouse event, as Forge builds it.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

import org.lwjgl.input.Mouse;

public class MouseEvent extends Event {
    private final int button = Mouse.getEventButton();
    private final boolean buttonstate = Mouse.getEventButtonState();

    public int getButton() {
        return button;
    }

    public boolean isButtonstate() {
        return buttonstate;
    }
}
