package io.github.pelrorio.wynninvmanager2.items.builder;

import com.google.common.collect.Maps;

import io.github.pelrorio.wynninvmanager2.data.CharacterClass;
import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.data.GearSlot;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Wearable;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;
import io.github.pelrorio.wynninvmanager2.items.tomes.TomeType;

import java.util.Map;

/**
 * Caches a build's gear health and element defences. Call update after the gear changes, because
 * the getters return what the last update computed; the level health and the effective health
 * follow the build's current level, points and PvP setting.
 */
public class DefenseInfo {
    private final Build build;
    private final Map<Element, Integer> defences = Maps.newHashMap();
    private int bonusHealth = 0;

    public DefenseInfo(Build build) {
        this.build = build;
    }

    public void update() {
        defences.clear();
        int health = build.getAttributeValue("healthBonus");
        Map<Element, Integer> raw = Maps.newHashMap();
        for (GearSlot slot : GearSlot.values()) {
            EquipmentInstance item = build.getItem(slot);
            if (item instanceof Wearable) {
                health += ((Wearable) item).getHealth();
                for (Element element : Element.getElements()) {
                    raw.merge(element, ((Wearable) item).getElementDefence(element), Integer::sum);
                }
            }
        }
        this.bonusHealth = health;
        // The element defence bonus scales the size of the raw defence, so it also makes a
        // negative defence less bad. E.g. +20% turns 100 into 120 and -100 into -80.
        for (Element element : Element.getElements()) {
            int value = raw.getOrDefault(element, 0);
            int bonus = build.getAttributeValue(element.getDefenseAttribute());
            defences.put(element, value + (int) (Math.abs(value) * bonus / 100.0));
        }
    }

    /**
     * The weapon class's share of damage taken, or 1 without a weapon.
     */
    public double getClassModifier() {
        CharacterClass character = build.getCharacterClass();
        return character == null ? 1 : character.getDefenseModifier();
    }

    public double getMobDefenseBonus() {
        // Like the mob damage bonus, the tome's mob defence is ignored in PvP.
        return build.isPvP() ? 0d : build.getTomeEffect(TomeType.getTomeEffect("defenceToMobs")) / 100.0;
    }

    /**
     * Level health is 5 per level plus 5, e.g. 535 at level 106. It is worked out from the build's
     * current level, because the level may be set after the last update.
     */
    public int getBaseHealth() {
        return 5 * build.getLevel() + 5;
    }

    public int getHealth() {
        return getBaseHealth() + bonusHealth;
    }

    public int getElementDefence(Element element) {
        return defences.getOrDefault(element, 0);
    }

    /**
     * Health divided by the share of damage still taken after the class modifier, the defence
     * skill and the tome's mob defence.
     */
    public double getEffectiveHealth() {
        double taken = getClassModifier() * (1 - build.getDefenseReduction()) * (1 - getMobDefenseBonus());
        return taken > 0 ? Math.max(0, getHealth()) / taken : 0;
    }
}
