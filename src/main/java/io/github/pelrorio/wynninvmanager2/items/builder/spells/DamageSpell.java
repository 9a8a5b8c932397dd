/*
 * Works out what one spell hit does for a build, split into neutral and per-element ranges, with
 * plain and crit values. Info computes everything in its constructor. First the spell's conversion
 * rates move neutral damage into each element in Element order, then the leftover neutral gets the
 * raw spell bonus, and finally all parts are added into the totals. SumInfo combines several
 * providers by adding their ranges again on every getter call.
 */
package io.github.pelrorio.wynninvmanager2.items.builder.spells;

import com.google.common.collect.Maps;

import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.data.GearSlot;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.builder.DamageInfo;
import io.github.pelrorio.wynninvmanager2.items.builder.DamageProvider;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Weapon;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;
import io.github.pelrorio.wynninvmanager2.utils.ranges.FloatingRange;

import java.util.Map;
import java.util.function.Function;

/**
 * A damaging spell hit: a multiplier of the weapon's damage, with a share of the neutral damage
 * converted to elements.
 */
public interface DamageSpell {
    /**
     * Multiplies every part: each element, the leftover neutral and the raw spell damage bonus.
     */
    double getDamageModifier();

    /**
     * The fraction of the weapon's base neutral damage that this hit turns into the element.
     */
    double getConvertRate(Element element);

    /**
     * The damage of one spell hit for a build, computed once when created.
     */
    class Info implements DamageProvider {
        private final Build build;
        /**
         * Without a weapon these stay zero and both maps stay empty, so the element getters fall
         * back to zero through getOrDefault.
         */
        private FloatingRange neutral = FloatingRange.FLOATING_ZERO;
        private FloatingRange critNeutral = FloatingRange.FLOATING_ZERO;
        private final Map<Element, FloatingRange> elementDamages = Maps.newHashMap();
        private final Map<Element, FloatingRange> critElementDamages = Maps.newHashMap();
        private FloatingRange damage = FloatingRange.FLOATING_ZERO;
        private FloatingRange critDamage = FloatingRange.FLOATING_ZERO;

        public Info(Build build, DamageSpell spell) {
            this.build = build;
            EquipmentInstance item = build.getItem(GearSlot.WEAPON);
            // Without a weapon every range stays zero.
            if (!(item instanceof Weapon.Item)) {
                return;
            }
            Weapon.Item weapon = (Weapon.Item) item;
            DamageInfo info = build.getDamageInfo();
            double modifier = spell.getDamageModifier();
            double mobModifier = 1 + info.getMobDamageBonus();
            double strBonus = build.getStrengthBonus();
            double baseBonus = info.getSpellDamageBonus() + info.getDamageMultiplier();
            // The neutral damage left after powders. Each conversion takes its share of the base
            // neutral damage before powders, capped by what is left, as powders do.
            FloatingRange raw = weapon.getRawDamage();
            double minLeft = weapon.getDamage().getFloatingMinValue();
            double maxLeft = weapon.getDamage().getFloatingMaxValue();
            for (Element element : Element.getElements()) {
                double rate = spell.getConvertRate(element);
                // Conversions run in Element order, so earlier elements take first. E.g. raw
                // 100-200, after powders 60-120, rate 0.3: converts min(60, 30) = 30 and min(120,
                // 60) = 60, leaving 30-60. A later rate of 0.5 asks for 50-100 but gets only
                // 30-60, leaving 0.
                double minConvert = Math.min(minLeft, raw.getFloatingMinValue() * rate);
                double maxConvert = Math.min(maxLeft, raw.getFloatingMaxValue() * rate);
                minLeft -= minConvert;
                maxLeft -= maxConvert;
                // The converted amount joins the weapon's own element damage before the bonuses,
                // so it gets that element's multiplier and not the neutral one.
                FloatingRange base = weapon.getElementDamage(element).add(minConvert, maxConvert);
                double elementBonus = baseBonus + info.getDamageMultiplier(element);
                double min = Math.max(0, base.getFloatingMinValue() * modifier * (1 + elementBonus));
                double max = Math.max(0, base.getFloatingMaxValue() * modifier * (1 + elementBonus));
                FloatingRange range = new FloatingRange(min, max).multiply(mobModifier);
                // Plain hits take 1 + strength bonus and crits take 2 + strength bonus, for
                // elements and for neutral alike.
                elementDamages.put(element, range.multiply(1 + strBonus));
                critElementDamages.put(element, range.multiply(2 + strBonus));
            }
            // Raw spell damage is scaled by the spell's modifier and added to the neutral part only.
            double rawBonus = info.getSpellDamageBonusRaw() * modifier;
            // The raw bonus is added after the percentage bonus, so it is not raised by 1 +
            // baseBonus, but the mob and strength multipliers below still apply to it. A negative
            // result is clamped to 0.
            double min = Math.max(0, minLeft * modifier * (1 + baseBonus) + rawBonus);
            double max = Math.max(0, maxLeft * modifier * (1 + baseBonus) + rawBonus);
            FloatingRange range = new FloatingRange(min, max).multiply(mobModifier);
            // The totals start from the neutral part, and the loop below adds each element; get
            // never returns null there, because the first loop filled every element of the same
            // list.
            damage = neutral = range.multiply(1 + strBonus);
            critDamage = critNeutral = range.multiply(2 + strBonus);
            for (Element element : Element.getElements()) {
                damage = damage.add(elementDamages.get(element));
                critDamage = critDamage.add(critElementDamages.get(element));
            }
        }

        @Override
        public Build getBuild() {
            return build;
        }

        @Override
        public FloatingRange getNeutralDamage() {
            return neutral;
        }

        @Override
        public FloatingRange getCritNeutralDamage() {
            return critNeutral;
        }

        @Override
        public FloatingRange getElementDamage(Element element) {
            return elementDamages.getOrDefault(element, FloatingRange.FLOATING_ZERO);
        }

        @Override
        public FloatingRange getCritElementDamage(Element element) {
            return critElementDamages.getOrDefault(element, FloatingRange.FLOATING_ZERO);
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

    /**
     * The sum of several hits, range by range. Null parts are skipped.
     */
    class SumInfo implements DamageProvider {
        private final Build build;
        private final DamageProvider[] parts;

        public SumInfo(Build build, DamageProvider... parts) {
            this.build = build;
            this.parts = parts;
        }

        /**
         * Starting from zero, no parts or only null parts give FLOATING_ZERO. The getter is called
         * for each part on every call; nothing is stored.
         */
        private FloatingRange sum(Function<DamageProvider, FloatingRange> getter) {
            FloatingRange range = FloatingRange.FLOATING_ZERO;
            for (DamageProvider part : parts) {
                if (part != null) {
                    range = range.add(getter.apply(part));
                }
            }
            return range;
        }

        @Override
        public Build getBuild() {
            return build;
        }

        @Override
        public FloatingRange getNeutralDamage() {
            return sum(DamageProvider::getNeutralDamage);
        }

        @Override
        public FloatingRange getCritNeutralDamage() {
            return sum(DamageProvider::getCritNeutralDamage);
        }

        @Override
        public FloatingRange getElementDamage(Element element) {
            return sum(p -> p.getElementDamage(element));
        }

        @Override
        public FloatingRange getCritElementDamage(Element element) {
            return sum(p -> p.getCritElementDamage(element));
        }

        @Override
        public FloatingRange getDamage() {
            return sum(DamageProvider::getDamage);
        }

        @Override
        public FloatingRange getCritDamage() {
            // Adds each part's crit range, so the total is the damage when every part crits.
            return sum(DamageProvider::getCritDamage);
        }
    }
}
