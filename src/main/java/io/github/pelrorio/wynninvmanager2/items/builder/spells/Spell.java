package io.github.pelrorio.wynninvmanager2.items.builder.spells;

import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.archer.ArrowBomb;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.archer.ArrowShield;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.archer.ArrowStorm;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.archer.Escape;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.assassin.MultiHit;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.mage.Heal;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.mage.IceSnake;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.shaman.Aura;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.shaman.Haul;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.shaman.Totem;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.shaman.Uproot;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.warrior.Bash;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.warrior.Charge;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.warrior.Uppercut;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.warrior.WarScream;

import java.util.List;

/**
 * One tier of a class spell. Each spell enum holds its tiers, and getData gives the build's view of
 * the tier (locked, unlocked, or changed by a major ID).
 */
public interface Spell {
    int getUnlockLevel();

    /**
     * Base mana cost, before intelligence and spell cost identifications.
     */
    int getCost();

    /**
     * Spell name with the tier, e.g. "Bash II".
     */
    String getName();

    String getSpellName();

    Slot getSlot();

    Data getData(Build build);

    /**
     * Click combination with R for right and L for left click. Archers click the other way round
     * and override this.
     */
    default String getKey() {
        return getSlot().getKey().replace('A', 'R').replace('B', 'L');
    }

    interface Data {
        Spell getSpell();

        List<String> getBasicInfo();
    }

    /**
     * Spell slots with their click combination (A is the attack click, B the other one) and the
     * identifications that change their mana cost.
     */
    enum Slot {
        SPELL_1("ABA", "spellCostRaw1", "spellCostPct1"),
        SPELL_2("AAA", "spellCostRaw2", "spellCostPct2"),
        SPELL_3("ABB", "spellCostRaw3", "spellCostPct3"),
        SPELL_4("AAB", "spellCostRaw4", "spellCostPct4");

        private final String key;
        private final String rawCost;
        private final String pctCost;

        Slot(String key, String rawCost, String pctCost) {
            this.key = key;
            this.rawCost = rawCost;
            this.pctCost = pctCost;
        }

        public String getKey() {
            return key;
        }

        public Attribute getRawCostAttribute() {
            return Attribute.getAttributeByName(rawCost);
        }

        public Attribute getPctCostAttribute() {
            return Attribute.getAttributeByName(pctCost);
        }
    }

    /**
     * Spells of each class group, one tier list per slot in slot order. The constant names are the
     * "group" values of Config.json's characters. Slots without a spell in this program are left
     * out, so a group may give fewer than four entries.
     */
    enum Group {
        WARRIOR(Bash.values(), Charge.values(), Uppercut.values(), WarScream.values()),
        MAGE(Heal.values(), IceSnake.values()),
        ARCHER(ArrowStorm.values(), Escape.values(), ArrowBomb.values(), ArrowShield.values()),
        ASSASSIN(MultiHit.values()),
        SHAMAN(Totem.values(), Haul.values(), Aura.values(), Uproot.values());

        private final Spell[][] spells;

        Group(Spell[]... spells) {
            this.spells = spells;
        }

        /**
         * For each slot, the highest tier the build's level unlocks, or the first tier (shown
         * locked) when none is unlocked yet.
         */
        public Data[] getSpellData(Build build) {
            Data[] data = new Data[spells.length];
            for (int i = 0; i < spells.length; i++) {
                Spell spell = spells[i][0];
                for (Spell tier : spells[i]) {
                    if (tier.getUnlockLevel() <= build.getLevel()) {
                        spell = tier;
                    }
                }
                data[i] = spell.getData(build);
            }
            return data;
        }
    }
}
