/*
 * Describes an item's neutral damage range and a per-element damage range, and converts damage
 * when powders are applied. Adapter is a fixed holder of these values, and it answers zero for any
 * element it was not given. Converter reads every element's damage from a source container, then
 * applies the powders in list order. Each powder moves part of the neutral damage into its own
 * element and adds its flat bonus. The result is a new Adapter, and the source container is left
 * unchanged.
 */
package io.github.pelrorio.wynninvmanager2.items.equipments.category;

import com.google.common.collect.Maps;

import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.items.Powder;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.ranges.FloatingRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.List;
import java.util.Map;

public interface DamageContainer {
    FloatingRange getDamage();
    FloatingRange getElementDamage(Element element);
    class Adapter implements DamageContainer {
        private final FloatingRange damage;
        private final Map<Element, FloatingRange> elementDamages;
        public Adapter(FloatingRange damage, Map<Element, FloatingRange> elementDamages) {
            this.damage = damage;
            this.elementDamages = elementDamages;
        }

        @Override
        public FloatingRange getDamage() {
            return damage;
        }

        @Override
        public FloatingRange getElementDamage(Element element) {
            // An element missing from the map counts as zero damage instead of null, so callers
            // can always take the range's min and max.
            return elementDamages.getOrDefault(element, FloatingRange.FLOATING_ZERO);
        }
    }

    class Converter {
        /**
         * Starts the conversion from the container's own neutral damage, so the neutral budget
         * equals the base damage.
         */
        public static DamageContainer convert(DamageContainer container, List<Powder> powders) {
            FloatingRange damage = container.getDamage();
            int minDamage = damage.getMinValue();
            int maxDamage = damage.getMaxValue();
            return convert(minDamage, maxDamage, container, powders);
        }

        /**
         * minDamage and maxDamage are the neutral damage that can still be converted. They shrink
         * as each powder takes its share, and their final values become the result's neutral
         * damage.
         */
        public static DamageContainer convert(int minDamage, int maxDamage, DamageContainer container, List<Powder> powders) {
            FloatingRange damage = container.getDamage();
            // Copies every element's damage into a fresh map, so later puts replace entries in the
            // copy and never in the source container.
            Map<Element, FloatingRange> elementDamages = Maps.newHashMap();
            for (Element element : Element.getElements()) {
                elementDamages.put(element, container.getElementDamage(element));
            }
            for (Powder powder : powders) {
                double rate = powder.getDamageConvertRate();
                // The converted amount is a share of the original neutral damage, not of what is
                // left. Two powders of the same rate therefore ask for the same amount each.
                double minConvert = Utils.normalize(damage.getMinValue() * rate);
                double maxConvert = Utils.normalize(damage.getMaxValue() * rate);

                // The conversion is capped by the damage left. For example, if 1 min damage
                // remains and a powder asks for 2.0, only 1.0 moves.
                minConvert = Math.min(minDamage, minConvert);
                maxConvert = Math.min(maxDamage, maxConvert);

                Range elementDamage = elementDamages.get(powder.getElement());
                int minPowder = powder.getMinDamageBonus();
                int maxPowder = powder.getMaxDamageBonus();

                // The element gains the floored converted amount plus the powder's flat bonus, on
                // top of what earlier powders of that element added.
                int minElement = elementDamage.getMinValue() + minPowder + (int)Math.floor(minConvert);
                int maxElement = elementDamage.getMaxValue() + maxPowder + (int)Math.floor(maxConvert);

                elementDamages.put(powder.getElement(), new FloatingRange(minElement, maxElement));

                // The neutral damage loses the ceiling of the converted amount, so fractional
                // parts are lost from the total rather than gained.
                minDamage -= Math.ceil(minConvert);
                maxDamage -= Math.ceil(maxConvert);
            }
            return new Adapter(new FloatingRange(minDamage, maxDamage), elementDamages);
        }
    }
}
