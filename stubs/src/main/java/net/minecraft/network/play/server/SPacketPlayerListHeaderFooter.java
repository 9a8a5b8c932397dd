// Stand-in for SPacketPlayerListHeaderFooter (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.network.play.server;

import net.minecraft.util.text.ITextComponent;

public class SPacketPlayerListHeaderFooter {
    private final ITextComponent header;
    private final ITextComponent footer;

    public SPacketPlayerListHeaderFooter(ITextComponent headerIn, ITextComponent footerIn) {
        this.header = headerIn;
        this.footer = footerIn;
    }

    public ITextComponent func_179700_a() {
        return header;
    }

    public ITextComponent func_179701_b() {
        return footer;
    }
}
