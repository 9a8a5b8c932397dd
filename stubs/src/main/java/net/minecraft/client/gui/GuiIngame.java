// Stand-in for GuiIngame (Minecraft 1.11.2 / Forge host), only the members this mod uses.
// As GuiIngameForge does it, the overlay posts RenderGameOverlayEvent.Pre for ALL and HOTBAR and draws the vanilla hotbar (item counts only).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

public class GuiIngame extends Gui {
    private final Minecraft mc;
    private final GuiNewChat persistantChatGUI = new GuiNewChat();

    public GuiIngame(Minecraft mcIn) {
        this.mc = mcIn;
    }

    public void func_175180_a(float partialTicks) {
        ScaledResolution sr = new ScaledResolution(mc);
        RenderGameOverlayEvent event = new RenderGameOverlayEvent(partialTicks, sr);
        if (MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(event, RenderGameOverlayEvent.ElementType.ALL))) {
            return;
        }
        // Unlike GuiIngameForge, no Post events follow, and the other overlay elements are neither
        // posted nor drawn.
        if (!MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(event, RenderGameOverlayEvent.ElementType.HOTBAR))) {
            func_180479_a(sr, partialTicks);
        }
    }

    protected void func_180479_a(ScaledResolution sr, float partialTicks) {
        if (mc.field_71439_g == null) {
            return;
        }
        int center = sr.func_78326_a() / 2;
        for (int i = 0; i < 9; ++i) {
            ItemStack stack = mc.field_71439_g.field_71071_by.field_70462_a.get(i);
            int x = center - 90 + i * 20 + 2;
            int y = sr.func_78328_b() - 16 - 3;
            mc.func_175599_af().func_180450_b(stack, x, y);
            mc.func_175599_af().func_180453_a(mc.field_71466_p, stack, x, y, null);
        }
    }

    public GuiNewChat func_146158_b() {
        return persistantChatGUI;
    }
}
