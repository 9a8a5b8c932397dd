/*
 * Turns a powder special into a separate hit that can be read like any other damage. Info computes
 * every range once, in its constructor, from the build's weapon slot and DamageInfo, and its
 * getters only return what was stored. Only the special's element carries damage, so neutral is
 * always zero and getDamage equals that element's range.
 */
package io.github.pelrorio.wynninvmanager2.items.builder.helper;

import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.data.GearSlot;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.builder.DamageInfo;
import io.github.pelrorio.wynninvmanager2.items.builder.DamageProvider;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Weapon;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;
import io.github.pelrorio.wynninvmanager2.utils.ranges.FloatingRange;

/**
 * A powder special that deals its own hit: a multiple of the weapon's damage, all in one element.
 */
public interface DamageSpecial {
    double getDamageMultiplier();

    Element getSpecialElement();

    /**
     * Builds a new Info on each call, so the result follows the build's state at that moment and
     * is not cached.
     */
    default Info getSpecialDamage(Build build) {
        return new Info(build, this);
    }

    /**
     * The special's hit for a build. The weapon's neutral and element damage are summed, multiplied
     * by the special's multiplier and dealt as the special's element, with that element's bonuses.
     */
    class Info implements DamageProvider {
        private final Build build;
        private final Element element;
        /**
         * Both ranges stay zero when the weapon slot holds no Weapon.Item, since the constructor
         * returns before setting them.
         */
        private FloatingRange damage = FloatingRange.FLOATING_ZERO;
        private FloatingRange critDamage = FloatingRange.FLOATING_ZERO;

        public Info(Build build, DamageSpecial special) {
            this.build = build;
            this.element = special.getSpecialElement();
            EquipmentInstance item = build.getItem(GearSlot.WEAPON);
            if (!(item instanceof Weapon.Item)) {
                return;
            }
            Weapon.Item weapon = (Weapon.Item) item;
            DamageInfo info = build.getDamageInfo();
            FloatingRange base = weapon.getDamage();
            for (Element e : Element.getElements()) {
                base = base.add(weapon.getElementDamage(e));
            }
            // The three bonuses are added, not multiplied, and applied once as 1 + bonus. E.g.
            // 0.2, 0.1 and 0.3 give ×1.6. Each bound is clamped at 0, so a bonus below -100% gives
            // no damage rather than negative damage.
            double bonus = info.getDamageBonus() + info.getDamageMultiplier() + info.getDamageMultiplier(element);
            double min = Math.max(0, base.getFloatingMinValue() * special.getDamageMultiplier() * (1 + bonus));
            double max = Math.max(0, base.getFloatingMaxValue() * special.getDamageMultiplier() * (1 + bonus));
            FloatingRange range = new FloatingRange(min, max).multiply(1 + info.getMobDamageBonus());
            double strBonus = build.getStrengthBonus();
            // A normal hit takes 1 + strength bonus and a crit takes 2 + strength bonus. E.g. a
            // bonus of 0.3 gives ×1.3 and ×2.3.
            damage = range.multiply(1 + strBonus);
            critDamage = range.multiply(2 + strBonus);
        }

        @Override
        public Build getBuild() {
            return build;
        }

        @Override
        public FloatingRange getNeutralDamage() {
            return FloatingRange.FLOATING_ZERO;
        }

        @Override
        public FloatingRange getCritNeutralDamage() {
            return FloatingRange.FLOATING_ZERO;
        }

        @Override
        public FloatingRange getElementDamage(Element element) {
            // Only the special's own element returns damage; every other element, like neutral, is
            // zero.
            return element == this.element ? damage : FloatingRange.FLOATING_ZERO;
        }

        @Override
        public FloatingRange getCritElementDamage(Element element) {
            return element == this.element ? critDamage : FloatingRange.FLOATING_ZERO;
        }

        @Override
        public FloatingRange getDamage() {
            return damage;
        }

        @Override
        public FloatingRange getCritDamage() {
            return critDamage;
        }
    }
}
