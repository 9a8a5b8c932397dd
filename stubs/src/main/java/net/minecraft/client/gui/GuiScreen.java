// Stand-in for GuiScreen (Minecraft 1.11.2 / Forge host), only the members this mod uses.
// Input runs as in the game: handleInput reads the LWJGL stand-in's pending mouse/keyboard event.
package net.minecraft.client.gui;

import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.config.GuiUtils;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class GuiScreen extends Gui {
    public Minecraft field_146297_k;
    protected RenderItem field_146296_j;
    public int field_146294_l;
    public int field_146295_m;
    protected List<GuiButton> field_146292_n = Lists.newArrayList();
    public FontRenderer field_146289_q;
    private int eventButton;
    private long lastMouseEvent;

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (int i = 0; i < this.field_146292_n.size(); ++i) {
            this.field_146292_n.get(i).func_146112_a(this.field_146297_k, mouseX, mouseY);
        }
    }

    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == 1) {
            this.field_146297_k.func_147108_a(null);
        }
    }

    protected void func_146285_a(ItemStack stack, int x, int y) {
        // The game passes its advanced-tooltips option and colours the first line by rarity; here
        // the flag is false and that line is white.
        List<String> list = stack.func_82840_a(this.field_146297_k.field_71439_g, false);
        for (int i = 0; i < list.size(); ++i) {
            list.set(i, (i == 0 ? "\u00a7f" : "\u00a77") + list.get(i));
        }
        FontRenderer font = stack.func_77973_b().getFontRenderer(stack);
        GuiUtils.preItemToolTip(stack);
        this.drawHoveringText(list, x, y, font == null ? this.field_146289_q : font);
        GuiUtils.postItemToolTip();
    }

    public void func_146283_a(List<String> textLines, int x, int y) {
        this.drawHoveringText(textLines, x, y, this.field_146289_q);
    }

    protected void drawHoveringText(List<String> textLines, int x, int y, FontRenderer font) {
        if (textLines.isEmpty()) {
            return;
        }
        int width = 0;
        for (String line : textLines) {
            width = Math.max(width, font.func_78256_a(line));
        }
        int left = x + 12;
        int top = y - 12;
        if (left + width > this.field_146294_l) {
            left -= 28 + width;
        }
        int height = textLines.size() > 1 ? 8 + 2 + (textLines.size() - 1) * 10 : 8;
        if (top + height + 6 > this.field_146295_m) {
            top = this.field_146295_m - height - 6;
        }
        // The lines are only placed and recorded here; the game also draws the dark tooltip box
        // behind them.
        for (int i = 0; i < textLines.size(); ++i) {
            font.func_175063_a(textLines.get(i), (float) left, (float) top, -1);
            top += i == 0 ? 12 : 10;
        }
    }

    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        if (mouseButton == 0) {
            for (int i = 0; i < this.field_146292_n.size(); ++i) {
                GuiButton button = this.field_146292_n.get(i);
                // Unlike Forge, no ActionPerformedEvent is posted around the press, so handlers
                // can neither cancel it nor swap the button.
                if (button.func_146116_c(this.field_146297_k, mouseX, mouseY)) {
                    button.func_146113_a(this.field_146297_k.func_147118_V());
                    this.func_146284_a(button);
                }
            }
        }
    }

    /**
     * This is empty here; the game releases the button that was pressed last.
     */
    protected void func_146286_b(int mouseX, int mouseY, int state) {
    }

    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
    }

    protected void func_146284_a(GuiButton button) throws IOException {
    }

    public void func_146280_a(Minecraft mc, int width, int height) {
        this.field_146297_k = mc;
        this.field_146296_j = mc.func_175599_af();
        this.field_146289_q = mc.field_71466_p;
        this.field_146294_l = width;
        this.field_146295_m = height;
        if (!MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.InitGuiEvent.Pre(this))) {
            this.field_146292_n.clear();
            this.func_73866_w_();
        }
        MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.InitGuiEvent.Post(this));
    }

    public void func_73866_w_() {
    }

    public void func_146269_k() throws IOException {
        // Unlike Forge, mouse input posts no MouseInputEvent, and neither kind of input posts a
        // Post event.
        while (Mouse.next()) {
            this.func_146274_d();
        }
        while (Keyboard.next()) {
            if (!MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.KeyboardInputEvent.Pre(this))) {
                this.func_146282_l();
            }
        }
    }

    public void func_146274_d() throws IOException {
        int x = Mouse.getEventX() * this.field_146294_l / this.field_146297_k.field_71443_c;
        int y = this.field_146295_m - Mouse.getEventY() * this.field_146295_m / this.field_146297_k.field_71440_d - 1;
        int button = Mouse.getEventButton();
        if (Mouse.getEventButtonState()) {
            this.eventButton = button;
            this.lastMouseEvent = System.currentTimeMillis();
            this.func_73864_a(x, y, this.eventButton);
        } else if (button != -1) {
            this.eventButton = -1;
            this.func_146286_b(x, y, button);
        } else if (this.eventButton != -1 && this.lastMouseEvent > 0L) {
            this.func_146273_a(x, y, this.eventButton, System.currentTimeMillis() - this.lastMouseEvent);
        }
    }

    public void func_146282_l() throws IOException {
        char c = Keyboard.getEventCharacter();
        if (Keyboard.getEventKey() == 0 && c >= ' ' || Keyboard.getEventKeyState()) {
            this.func_73869_a(c, Keyboard.getEventKey());
        }
    }

    public void func_73876_c() {
    }

    public void func_146281_b() {
    }

    public void func_146276_q_() {
    }

    public boolean func_73868_f() {
        return true;
    }

    public static boolean func_146271_m() {
        return Keyboard.isKeyDown(29) || Keyboard.isKeyDown(157);
    }

    public static boolean func_146272_n() {
        return Keyboard.isKeyDown(42) || Keyboard.isKeyDown(54);
    }
}
