// Stand-in for GuiPlayerTabOverlay (Minecraft 1.11.2 / Forge host), only the members this mod uses: the tab list's
// header and footer as the server last sent them.
package net.minecraft.client.gui;

import net.minecraft.util.text.ITextComponent;

public class GuiPlayerTabOverlay extends Gui {
    private ITextComponent footer;
    private ITextComponent header;

    public void func_175248_a(ITextComponent footerIn) {
        this.footer = footerIn;
    }

    public void func_175244_b(ITextComponent headerIn) {
        this.header = headerIn;
    }
}
