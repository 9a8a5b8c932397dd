package io.github.pelrorio.wynninvmanager2.items.builder.spells;

import io.github.pelrorio.wynninvmanager2.items.builder.Build;

import net.minecraft.util.math.MathHelper;

/**
 * A healing spell: heals a fraction of the build's health.
 */
@FunctionalInterface
public interface HealSpell {
    double getHealModifier();

    class Info {
        private final int heal;

        /**
         * The heal is health times the modifier, raised by half the water damage bonus clamped to
         * -100..150, then floored. E.g. 5000 health, 0.12 and +60% water give 600 × 1.3 = 780.
         */
        public Info(Build build, HealSpell spell) {
            double base = build.getDefenseInfo().getHealth() * spell.getHealModifier();
            double rate = MathHelper.func_76125_a(build.getAttributeValue("bonusWaterDamage"), -100, 150) / 2.0;
            this.heal = (int) Math.floor(base * (1 + rate / 100.0));
        }

        public int getHeal() {
            return heal;
        }
    }
}
