// Stand-in for GuiNewChat (Minecraft 1.11.2 / Forge host), only the members this mod uses.
// Each chat line shown is printed as "[chat] <formatted text>" and kept; a line that runs a command when clicked is
// followed by "[link] <command>".
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.text.ITextComponent;

public class GuiNewChat extends Gui {
    private final List<ITextComponent> chatLines = new ArrayList<>();

    public void func_146227_a(ITextComponent chatComponent) {
        chatLines.add(0, chatComponent);
        System.out.println("[chat] " + chatComponent.func_150254_d());
        if (chatComponent.func_150256_b().func_150235_h() != null) {
            System.out.println("[link] " + chatComponent.func_150256_b().func_150235_h().func_150668_b());
        }
    }
}
