/*
 * Describes a consumable crafting recipe: it reads the crafted and basic duration bounds from JSON
 * and derives its charges from the recipe's maximum level. FACTORY makes one recipe type for each
 * Consumable type that has a recipe name, and takes that type's level icons from the consumable
 * texture. craftItem passes this recipe and two materials to CraftedConsumable. createTooltip lays
 * out the basic and crafted effects, and getRarityColor packs a color from the user's matcher
 * settings.
 */
package io.github.pelrorio.wynninvmanager2.items.crafted;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.items.Material;
import io.github.pelrorio.wynninvmanager2.items.Recipe;
import io.github.pelrorio.wynninvmanager2.items.consumrable.Consumable;
import io.github.pelrorio.wynninvmanager2.matchers.MatchTree;
import io.github.pelrorio.wynninvmanager2.matchers.options.ColorOption;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.item.ItemStack;

public class ConsumableRecipe extends Recipe {
    /**
     * Holds four ints in fixed order: crafted minimum, crafted maximum, basic minimum, basic
     * maximum. The four duration getters index into it in that order.
     */
    private final int[] values;
    private final int charges;
    public static final Factory FACTORY = new Factory() {
        @Override
        public Collection<Type> getTypes() {
            return Consumable.getTypes().stream()
                    .filter(x -> x.getRecipeName() != null)
                    .map(x -> new Type(x.getRecipeName(), x) {
                        @Override
                        public ItemStack getLevelIcon(int level) {
                            // The cast holds because every Type made here wraps a Consumable.Type.
                            return ((Consumable.Type) getItemType()).getTexture(level);
                        }
                    })
                    .collect(Collectors.toList());
        }

        @Override
        public ConsumableRecipe load(JsonObject data, Type type) {
            return new ConsumableRecipe(data, type);
        }
    };

    public ConsumableRecipe(JsonObject data, Type type) {
        super(data, type);
        values = new int[4];
        JsonObject duration = data.get("duration").getAsJsonObject();
        values[0] = duration.get("minimum").getAsInt();
        values[1] = duration.get("maximum").getAsInt();
        JsonObject basicDuration = data.get("basicDuration").getAsJsonObject();
        values[2] = basicDuration.get("minimum").getAsInt();
        values[3] = basicDuration.get("maximum").getAsInt();
        // Charges step with the maximum level: below 30 gives 1, 30 to 69 gives 2, and 70 or more
        // gives 3; for example, a maximum level of 45 gives 2. The super constructor has already
        // run at this point, so getMaxLevel is available.
        if (getMaxLevel() < 30) {
            charges = 1;
        } else if (getMaxLevel() < 70) {
            charges = 2;
        } else {
            charges = 3;
        }
    }

    @Override
    public String getCraftedName() {
        return ChatFormatting.DARK_AQUA + "Crafted " + ((Consumable.Type) getType().getItemType()).getRecipeName();
    }

    @Override
    public CraftedConsumable craftItem(Material material1, Material material2) {
        return new CraftedConsumable(this, material1, material2);
    }

    public int getMinDuration() {
        return values[0];
    }

    public int getMaxDuration() {
        return values[1];
    }

    public int getMinBasicDuration() {
        return values[2];
    }

    public int getMaxBasicDuration() {
        return values[3];
    }

    public int getBasicCharges() {
        return 3;
    }

    public int getCharges() {
        return charges;
    }

    public static String getRangeString(int min, int max) {
        // Collapses equal bounds: (10, 10) gives "10" and (10, 20) gives "10-20".
        return min == max ? String.valueOf(min) : (min + "-" + max);
    }

    @Override
    protected List<String> createTooltip() {
        List<String> tooltip = Lists.newArrayList(getDisplayName(), "");
        tooltip.add(ChatFormatting.DARK_RED + "Basic Effect: ");
        String prefix = ChatFormatting.DARK_RED + "- " + ChatFormatting.GRAY;
        // The leading empty string makes the expression a String concatenation, so the formatting
        // enum and the ints can be joined.
        String heal = "" + ChatFormatting.WHITE + getMinState() + "-" + getMaxState();
        tooltip.add(prefix + "Heal: " + heal + ChatFormatting.DARK_RED + " ❤");
        String basicRange = ChatFormatting.WHITE + getRangeString(getMinBasicDuration(), getMaxBasicDuration());
        tooltip.add(prefix + "Duration: " + basicRange + " Seconds");
        tooltip.add(prefix + "Charges: " + ChatFormatting.WHITE + "" + getBasicCharges());
        tooltip.add("");
        tooltip.add(ChatFormatting.DARK_RED + "Crafting Effect: ");
        String craftRange = ChatFormatting.WHITE + getRangeString(getMinDuration(), getMaxDuration());
        tooltip.add(prefix + "Duration: " + craftRange + " Seconds");
        tooltip.add(prefix + "Charges: " + ChatFormatting.WHITE + "" + getCharges());
        tooltip.add("");
        // The level range is always printed as min-max; it does not go through getRangeString, so
        // equal bounds still print both numbers.
        tooltip.add(ChatFormatting.GRAY + "Combat Lv. Min: " + getMinLevel() +"-"+getMaxLevel());
        tooltip.add("");
        tooltip.add(getCraftedName());
        tooltip.add("");
        tooltip.addAll(getMaterialsTooltip());
        return tooltip;
    }

    @Override
    public int getRarityColor() {
        Consumable.Type type = (Consumable.Type) getType().getItemType();
        // The matcher is looked up by the name the consumable type supplies. When no matcher
        // exists, the color is 0.
        MatchTree matcher = WynnInvManagerMod.getSettings().getMatcher(type.getMatcher());
        if (matcher != null) {
            // The "color" option must be a ColorOption, or the cast throws. For the packing below,
            // red 255, green 128 and blue 0 give 0xFF8000.
            ColorOption option = (ColorOption) matcher.getOption("color");
            // pack as 0xRRGGBB
            return (option.getRed() << 16) + (option.getGreen() << 8) + option.getBlue();
        }
        return 0;
    }
}
