/*
 * Shadow timer mirroring a potion effect on the local player. The duration given to Timer is zero,
 * and getTimestamp is overridden to read the time left from the player's active effect. Clear
 * events never remove it; TimerManager drops it once the effect is gone and the remainder is -1.
 */
package io.github.pelrorio.wynninvmanager2.timers;

import com.mojang.realmsclient.gui.ChatFormatting;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;

public class VanillaPotionTimer extends Timer implements Timer.Shadow {
    private final Potion potion;
    private final int index;

    public VanillaPotionTimer(Potion potion) {
        super(potion.func_76393_a(), 0);
        this.potion = potion;
        this.index = potion.func_76392_e();
    }

    public Potion getPotion() {
        return potion;
    }

    @Override
    public Timestamp getTimestamp() {
        PotionEffect effect = mc.field_71439_g == null ? null : mc.field_71439_g.func_70660_b(getPotion());
        // A missing player or effect gives -1, which isExpired reports as expired. Otherwise the
        // effect's value is multiplied by 50, so 600 becomes 30000.
        return new Timestamp(effect == null ? -1 : effect.func_76459_b() * 50);
    }

    @Override
    public int render(int x, int y) {
        Minecraft mc = Minecraft.func_71410_x();
        mc.field_71446_o.func_110577_a(GuiContainer.field_147001_a);
        // Scales the 18-pixel icon cell to about 10 pixels (18 × 0.5555556 ≈ 10), which matches
        // the width returned below.
        float factor = 0.5555556f;
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(x, y - 1, 0);
        GlStateManager.func_179152_a(factor, factor, 0);
        GlStateManager.func_179131_c(1, 1, 1, 1);
        GlStateManager.func_179147_l();
        GlStateManager.func_179140_f();
        // Icons sit in rows of eight 18-pixel cells starting at v = 198. Index 10 gives column 2
        // (u = 36) and row 1 (v = 216).
        mc.field_71456_v.func_73729_b(0, 0, 18 * (index % 8), 198 + (index / 8) * 18, 18, 18);
        GlStateManager.func_179121_F();
        return 10;
    }

    @Override
    public String getName() {
        return ChatFormatting.GRAY + I18n.func_135052_a(potion.func_76393_a());
    }

    @Override
    public boolean onClearEvent(ClearEvent event) {
        return false;
    }
}
