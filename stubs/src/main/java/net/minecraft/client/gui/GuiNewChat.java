// Stand-in for GuiNewChat (Minecraft 1.11.2 / Forge host), only the members this mod uses.
// Each chat line shown is printed as "[chat] <formatted text>"; a line that runs a command when clicked is
// followed by "[link] <command>".
package net.minecraft.client.gui;

import net.minecraft.util.text.ITextComponent;

public class GuiNewChat extends Gui {
    public void func_146227_a(ITextComponent chatComponent) {
        System.out.println("[chat] " + chatComponent.func_150254_d());
        if (chatComponent.func_150256_b().func_150235_h() != null) {
            System.out.println("[link] " + chatComponent.func_150256_b().func_150235_h().func_150668_b());
        }
    }
}
