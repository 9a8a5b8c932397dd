// Stand-in for SPacketOpenWindow (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.network.play.server;

import net.minecraft.util.text.ITextComponent;

/**
 * No Packet here, unlike the game's class: nothing reads or writes its fields.
 */
public class SPacketOpenWindow {
    private final int windowId;
    private final String inventoryType;
    private final ITextComponent windowTitle;
    private final int slotCount;

    public SPacketOpenWindow(int windowIdIn, String guiId, ITextComponent title, int slotCountIn) {
        this.windowId = windowIdIn;
        this.inventoryType = guiId;
        this.windowTitle = title;
        this.slotCount = slotCountIn;
    }

    public int func_148901_c() {
        return windowId;
    }

    public String func_148902_e() {
        return inventoryType;
    }

    public ITextComponent func_179840_c() {
        return windowTitle;
    }

    public int func_148898_f() {
        return slotCount;
    }
}
