// Stand-in for GuiPlayerTabOverlay (Minecraft 1.11.2 / Forge host), only the members this mod uses: the tab list's
// header and footer setters; the tab list is never shown, so nothing keeps them.
package net.minecraft.client.gui;

import net.minecraft.util.text.ITextComponent;

public class GuiPlayerTabOverlay extends Gui {
    public void func_175248_a(ITextComponent footerIn) {
    }

    public void func_175244_b(ITextComponent headerIn) {
    }
}
