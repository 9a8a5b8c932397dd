// Stand-in for ClickEvent (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.util.text.event;

public class ClickEvent {
    private final String value;

    public ClickEvent(Action theAction, String theValue) {
        this.value = theValue;
    }

    public String func_150668_b() {
        return value;
    }

    public enum Action {
        OPEN_URL, RUN_COMMAND, SUGGEST_COMMAND
    }
}
