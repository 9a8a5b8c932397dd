// Stand-in for GuiYesNo (Minecraft 1.11.2 / Forge host), only the members this mod uses.
// Two buttons, Yes (id 0) and No (id 1), answer the callback as in the game.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GuiYesNo extends GuiScreen {
    protected GuiYesNoCallback parentScreen;
    protected String messageLine1;
    private final String messageLine2;
    private final List<String> listLines = new ArrayList<>();
    protected int parentButtonClickedId;

    public GuiYesNo(GuiYesNoCallback parentScreenIn, String messageLine1In, String messageLine2In, int parentButtonClickedIdIn) {
        this.parentScreen = parentScreenIn;
        this.messageLine1 = messageLine1In;
        this.messageLine2 = messageLine2In;
        this.parentButtonClickedId = parentButtonClickedIdIn;
    }

    @Override
    public void func_73866_w_() {
        // These labels are fixed English words; the game uses the translated "gui.yes" and
        // "gui.no" texts.
        this.field_146292_n.add(new GuiButton(0, this.field_146294_l / 2 - 155, this.field_146295_m / 6 + 96, 150, 20, "Yes"));
        this.field_146292_n.add(new GuiButton(1, this.field_146294_l / 2 - 155 + 160, this.field_146295_m / 6 + 96, 150, 20, "No"));
        this.listLines.clear();
        this.listLines.addAll(this.field_146289_q.func_78271_c(this.messageLine2, this.field_146294_l - 50));
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        this.parentScreen.func_73878_a(button.field_146127_k == 0, this.parentButtonClickedId);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
        this.func_73732_a(this.field_146289_q, this.messageLine1, this.field_146294_l / 2, 70, 16777215);
        int y = 90;
        for (String line : this.listLines) {
            this.func_73732_a(this.field_146289_q, line, this.field_146294_l / 2, y, 16777215);
            y += 9;
        }
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
}
