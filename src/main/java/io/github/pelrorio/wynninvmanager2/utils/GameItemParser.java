/*
 * Each constant is one way of recognising an ItemStack as a GameItem, and returns null when the
 * stack does not match. Powders are found by a name pattern. Potions are found by a fixed key plus
 * the combat level read from the tooltip. Ingredients, equipment and materials are found by
 * display-name lookups. All potion constants share getLevel, so a change in the tooltip's level
 * line affects every one of them.
 */
package io.github.pelrorio.wynninvmanager2.utils;

import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.items.Ingredient;
import io.github.pelrorio.wynninvmanager2.items.Material;
import io.github.pelrorio.wynninvmanager2.items.Powder;
import io.github.pelrorio.wynninvmanager2.items.UnidentifiedBox;
import io.github.pelrorio.wynninvmanager2.items.consumrable.ClassicConsumable;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularEquipment;
import io.github.pelrorio.wynninvmanager2.utils.analysis.UnidentifiedAnalyser;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.item.ItemStack;

public enum GameItemParser {
    /* Normal Items */

    POWDER {
        private final Pattern PATTERN = Pattern.compile(".*(Earth|Thunder|Water|Fire|Air) Powder (VI|V|IV|III|II|I).*");

        @Override
        public GameItem parse(ItemStack stack) {
            final Matcher matcher = PATTERN.matcher(stack.func_82833_r());
            if (matcher.find()) {
                // For example, "Fire Powder IV" builds the key "FIRE 4".
                String name = matcher.group(1).toUpperCase() + " ";
                switch (matcher.group(2)) {
                    case "I": name += "1"; break;
                    case "II": name += "2"; break;
                    case "III": name += "3"; break;
                    case "IV": name += "4"; break;
                    case "V": name += "5"; break;
                    case "VI": name += "6"; break;
                    default: return null;
                }
                return Powder.getPowderByName(name);
            }
            return null;
        }
    },

    /* Potions */
    HEALING {
        @Override
        public GameItem parse(ItemStack stack) {
            // When no level line is found, getLevel returns 0 and the key becomes
            // "healing_potion#0".
            return ClassicConsumable.getConsumableByKey("healing_potion#" + getLevel(stack));
        }
    },
    MANA {
        @Override
        public GameItem parse(ItemStack stack) {
            return ClassicConsumable.getConsumableByKey("mana_potion#" + getLevel(stack));
        }
    },
    WISDOM {
        @Override
        public GameItem parse(ItemStack stack) {
            return ClassicConsumable.getConsumableByKey("wisdom_potion#" + getLevel(stack));
        }
    },
    STRENGTH {
        @Override
        public GameItem parse(ItemStack stack) {
            return ClassicConsumable.getConsumableByKey("strength_potion#" + getLevel(stack));
        }
    },
    DEXTERITY {
        @Override
        public GameItem parse(ItemStack stack) {
            return ClassicConsumable.getConsumableByKey("dexterity_potion#" + getLevel(stack));
        }
    },
    INTELLIGENCE {
        @Override
        public GameItem parse(ItemStack stack) {
            return ClassicConsumable.getConsumableByKey("intelligence_potion#" + getLevel(stack));
        }
    },
    AGILITY {
        @Override
        public GameItem parse(ItemStack stack) {
            return ClassicConsumable.getConsumableByKey("agility_potion#" + getLevel(stack));
        }
    },
    DEFENCE {
        @Override
        public GameItem parse(ItemStack stack) {
            return ClassicConsumable.getConsumableByKey("defence_potion#" + getLevel(stack));
        }
    },

    /* Data-loaded Items */

    INGREDIENT {
        @Override
        public GameItem parse(ItemStack stack) {
            final String name = stack.func_82833_r();
            return Ingredient.getIngredientByDisplayName(name);
        }
    },

    EQUIPMENT {
        @Override
        public GameItem parse(ItemStack stack) {
            // An unidentified box, detected from the tooltip, takes precedence over the lookup by
            // name.
            final UnidentifiedBox box = UnidentifiedAnalyser.getBox(Utils.getTooltip(stack));
            if (box != null) return box;
            // Color codes are stripped here, unlike the ingredient and material lookups, which
            // pass the raw display name.
            final String name = Utils.removeColor(stack.func_82833_r());
            return RegularEquipment.getEquipmentByDisplayName(name);
        }
    },
    MATERIAL {
        @Override
        public GameItem parse(ItemStack stack) {
            final String name = stack.func_82833_r();
            return Material.getMaterialByDisplayName(name);
        }
    };

    /**
     * Requires at least one character before the gray "Combat Lv. Min:" text, and captures the
     * number that follows it.
     */
    private static final Pattern LEVEL = Pattern.compile(".+§7 Combat Lv\\. Min: (\\d+)");

    public abstract GameItem parse(ItemStack stack);

    private static int getLevel(ItemStack stack) {
        final List<String> tooltip = Utils.getTooltip(stack);
        // Starts at index 2, skipping the first two tooltip lines, and returns the first match
        // found.
        for (int i = 2; i < tooltip.size(); i++) {
            final String s = tooltip.get(i);
            final Matcher matcher = LEVEL.matcher(s);
            if (matcher.find())
                return Integer.parseInt(matcher.group(1));
        }
        return 0;
    }
}
