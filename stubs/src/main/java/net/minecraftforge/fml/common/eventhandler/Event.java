// Stand-in for Forge's Event (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraftforge.fml.common.eventhandler;

public class Event {
    private boolean isCanceled;

    public boolean isCanceled() {
        return isCanceled;
    }

    public void setCanceled(boolean cancel) {
        this.isCanceled = cancel;
    }
}
