// Stand-in for HoverEvent (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.util.text.event;

import net.minecraft.util.text.ITextComponent;

public class HoverEvent {
    private final Action action;
    private final ITextComponent value;

    public HoverEvent(Action actionIn, ITextComponent valueIn) {
        this.action = actionIn;
        this.value = valueIn;
    }

    public Action func_150701_a() {
        return action;
    }

    public ITextComponent func_150702_b() {
        return value;
    }

    public enum Action {
        SHOW_TEXT, SHOW_ITEM
    }
}
