// Stand-in for GuiIngameMenu (Minecraft 1.11.2 / Forge host), only the members this mod uses.
// The pause menu with "Back to Game" (id 4) and "Disconnect" (id 1), which leaves the world for the title screen.
package net.minecraft.client.gui;

import java.io.IOException;

import net.minecraft.util.text.TextComponentString;

public class GuiIngameMenu extends GuiScreen {
    @Override
    public void func_73866_w_() {
        this.field_146292_n.add(new GuiButton(1, this.field_146294_l / 2 - 100, this.field_146295_m / 4 + 120 - 16, 200, 20, "Disconnect"));
        this.field_146292_n.add(new GuiButton(4, this.field_146294_l / 2 - 100, this.field_146295_m / 4 + 24 - 16, 200, 20, "Back to Game"));
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        if (button.field_146127_k == 4) {
            this.field_146297_k.func_147108_a(null);
        } else if (button.field_146127_k == 1) {
            this.field_146297_k.field_71439_g.field_71174_a.func_147231_a(new TextComponentString("Quitting"));
            this.field_146297_k.field_71441_e = null;
            this.field_146297_k.field_71439_g = null;
            this.field_146297_k.field_71442_b = null;
            this.field_146297_k.func_147108_a(new GuiMainMenu());
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
        this.func_73732_a(this.field_146289_q, "Game menu", this.field_146294_l / 2, 40, 16777215);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
}
