package io.github.pelrorio.wynninvmanager2.timers.buffs;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.GlStateManager;

/**
 * A tab-list buff named like a vanilla potion effect. It draws that effect's vanilla icon, as
 * VanillaPotionTimer does, in place of the server's icon text.
 */
public class PotionBuffTimer extends BonusBuffTimer {
    private final Type type;

    public PotionBuffTimer(Type type, String time, int value, String suffix) {
        super(type.getName(), "", time, value, suffix);
        this.type = type;
    }

    @Override
    public int render(int x, int y) {
        mc.field_71446_o.func_110577_a(GuiContainer.field_147001_a);
        // The 18 px icon is scaled to about 10 px, the width returned below.
        float factor = 0.5555556f;
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(x, y - 1, 0);
        GlStateManager.func_179152_a(factor, factor, 0);
        GlStateManager.func_179131_c(1, 1, 1, 1);
        GlStateManager.func_179147_l();
        GlStateManager.func_179140_f();
        mc.field_71456_v.func_73729_b(0, 0, 18 * (type.getIconIndex() % 8), 198 + (type.getIconIndex() / 8) * 18, 18, 18);
        GlStateManager.func_179121_F();
        return 10;
    }

    /**
     * Returns null when the buff name is no potion type.
     */
    public static Type getType(String name) {
        for (Type type : Type.values()) {
            if (type.getName().equals(name)) return type;
        }
        return null;
    }

    /**
     * Buff names that stand for a vanilla potion effect, with that effect's status icon index.
     */
    public enum Type {
        SPEED("Speed", 0),
        SLOWNESS("Slowness", 1),
        RESISTANCE("Resistance", 14);

        private final String name;
        private final int iconIndex;

        Type(String name, int iconIndex) {
            this.name = name;
            this.iconIndex = iconIndex;
        }

        public String getName() {
            return name;
        }

        public int getIconIndex() {
            return iconIndex;
        }
    }
}
