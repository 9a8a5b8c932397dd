// Stand-in for GuiButton (Minecraft 1.11.2 / Forge host), only the members this mod uses.
// Drawing records the label; pressing is enabled && visible && inside, as in the game.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.util.ResourceLocation;

public class GuiButton extends Gui {
    protected static final ResourceLocation field_146122_a = new ResourceLocation("textures/gui/widgets.png");
    public int field_146120_f;
    public int field_146121_g;
    public int field_146128_h;
    public int field_146129_i;
    public String field_146126_j;
    public int field_146127_k;
    public boolean field_146124_l = true;
    public boolean field_146125_m = true;
    protected boolean field_146123_n;
    public int packedFGColour;

    public GuiButton(int buttonId, int x, int y, int widthIn, int heightIn, String buttonText) {
        this.field_146127_k = buttonId;
        this.field_146128_h = x;
        this.field_146129_i = y;
        this.field_146120_f = widthIn;
        this.field_146121_g = heightIn;
        this.field_146126_j = buttonText;
    }

    protected int func_146114_a(boolean mouseOver) {
        return !this.field_146124_l ? 0 : mouseOver ? 2 : 1;
    }

    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        if (this.field_146125_m) {
            this.field_146123_n = mouseX >= this.field_146128_h && mouseY >= this.field_146129_i
                    && mouseX < this.field_146128_h + this.field_146120_f && mouseY < this.field_146129_i + this.field_146121_g;
            // Only the label is drawn here; the game first draws the button's texture halves,
            // picking their row by this state.
            int state = this.func_146114_a(this.field_146123_n);
            this.func_146119_b(mc, mouseX, mouseY);
            int color = packedFGColour != 0 ? packedFGColour : !this.field_146124_l ? 10526880 : state == 2 ? 16777120 : 14737632;
            this.func_73732_a(mc.field_71466_p, this.field_146126_j, this.field_146128_h + this.field_146120_f / 2,
                    this.field_146129_i + (this.field_146121_g - 8) / 2, color);
        }
    }

    protected void func_146119_b(Minecraft mc, int mouseX, int mouseY) {
    }

    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
        return this.field_146124_l && this.field_146125_m && mouseX >= this.field_146128_h && mouseY >= this.field_146129_i
                && mouseX < this.field_146128_h + this.field_146120_f && mouseY < this.field_146129_i + this.field_146121_g;
    }

    /**
     * This plays nothing here; the game plays the button click sound through the handler.
     */
    public void func_146113_a(SoundHandler soundHandlerIn) {
    }
}
