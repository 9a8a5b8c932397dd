/*
 * Draws the in-game hotbar in place of the vanilla one. It draws the bar texture 182 px wide,
 * centred 22 px above the bottom edge, then the frame around the selected slot. For each of the
 * nine slots it draws a lock when the current profile locks slot 36 + i, then the item through
 * GameItemRender. INSTANCE is created when the class loads, from the game client.
 */
package io.github.pelrorio.wynninvmanager2.renders;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Profile;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

/**
 * The vanilla hotbar drawn with the mod's item render and a lock behind each locked hotbar slot
 * (profile slots 36-44, as in the inventory screens).
 */
public class HotbarRender extends GuiIngame {
    public static final HotbarRender INSTANCE = new HotbarRender(Minecraft.func_71410_x());
    private static final ResourceLocation WIDGETS = new ResourceLocation("textures/gui/widgets.png");

    private final Minecraft mc;

    public HotbarRender(Minecraft mc) {
        super(mc);
        this.mc = mc;
    }

    @Override
    public void func_180479_a(ScaledResolution sr, float partialTicks) {
        // Nothing is drawn until a player exists, for example before a world is joined.
        EntityPlayerSP player = mc.field_71439_g;
        if (player == null) {
            return;
        }
        int center = sr.func_78326_a() / 2;
        int top = sr.func_78328_b() - 22;
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        mc.func_110434_K().func_110577_a(WIDGETS);
        func_73729_b(center - 91, top, 0, 0, 182, 22);
        // The 24 px frame is one pixel wider than the 20 px cell on each side. For selected slot 3
        // its left edge is center - 92 + 60 = center - 32.
        func_73729_b(center - 92 + player.field_71071_by.field_70461_c * 20, top - 1, 0, 22, 24, 22);
        Profile profile = WynnInvManagerMod.getLibrary().getCurrentProfile();
        for (int i = 0; i < 9; i++) {
            // Slot 0 sits at center - 88, 3 px inside the bar's left edge at center - 91, and each
            // later slot is 20 px further right.
            int x = center - 88 + i * 20;
            int y = top + 3;
            if (profile.isSlotLocked(36 + i)) {
                // The lock is drawn first and 2 px up and left of the item, so the item appears on
                // top of it.
                Utils.renderLockedTexture(x - 2, y - 2);
            }
            ItemStack stack = player.field_71071_by.field_70462_a.get(i);
            // Empty stacks are skipped, so a locked empty slot shows only the lock.
            if (!stack.func_190926_b()) {
                Utils.renderItem(GameItemRender.RENDER, stack, x, y, null);
            }
        }
    }
}
