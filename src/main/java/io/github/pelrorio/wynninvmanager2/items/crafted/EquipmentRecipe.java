/*
 * Defines the recipe for crafted equipment, read from JSON on top of the base Recipe. The
 * constructor reads a durability range and works out a powder slot count from the category and the
 * maximum level. The static FACTORY builds one recipe Type for each equipment type that has a
 * recipe name, and each Type takes its level icon from that equipment type's texture. craftItem
 * passes the work to a per-category CraftedEquipment factory. createTooltip lays out the damage or
 * health lines, the level range, the powder slots, the durability and the materials.
 * getRarityColor takes its color from the "crafted_equipment" matcher settings.
 */
package io.github.pelrorio.wynninvmanager2.items.crafted;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.Material;
import io.github.pelrorio.wynninvmanager2.items.Recipe;
import io.github.pelrorio.wynninvmanager2.matchers.MatchTree;
import io.github.pelrorio.wynninvmanager2.matchers.options.ColorOption;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.item.ItemStack;

public class EquipmentRecipe extends Recipe {
    /**
     * Keys are lowercase category names. craftItem lowercases the recipe's category before looking
     * it up, so a category with no entry here crafts nothing.
     */
    public static final Map<String, CraftedEquipment.Factory> FACTORIES;
    public static final Factory FACTORY;
    static {
        FACTORIES = new HashMap<>();
        FACTORIES.put("weapon".toLowerCase(), CraftedWeapon.FACTORY);
        FACTORIES.put("armor".toLowerCase(), CraftedArmor.FACTORY);
        FACTORIES.put("accessory".toLowerCase(), CraftedAccessory.FACTORY);
        FACTORY = new Factory() {

            @Override
            public Collection<Type> getTypes() {
                // Equipment types whose recipe name is null are filtered out, so they never get a
                // recipe Type.
                return EquipmentItem.getTypes().stream()
                        .filter(x -> x.getRecipeName() != null)
                        .map(x -> new Type(x.getRecipeName(), x) {
                            @Override
                            public ItemStack getLevelIcon(int level) {
                                return ((EquipmentItem.Type) getItemType()).getTexture(level);
                            }
                        }).collect(Collectors.toList());
            }

            @Override
            public EquipmentRecipe load(JsonObject data, Type type) {
                return new EquipmentRecipe(data, type);
            }
        };
    }
    /**
     * Holds the durability range: index 0 is the minimum and index 1 is the maximum.
     */
    private final int[] values;
    private final EquipmentItem.Type equipmentType;
    private final int powderSlot;

    public EquipmentRecipe(JsonObject data, Type type) {
        super(data, type);
        this.values = new int[2];
        // The JSON must have a "durability" object with "minimum" and "maximum". If either is
        // missing, this constructor throws.
        JsonObject durability = data.get("durability").getAsJsonObject();
        values[0] = durability.get("minimum").getAsInt();
        values[1] = durability.get("maximum").getAsInt();
        // The cast relies on the Type carrying an EquipmentItem.Type, which is what the FACTORY
        // above builds.
        this.equipmentType = (EquipmentItem.Type) getType().getItemType();
        String category = equipmentType.getCategory().toLowerCase();
        // Accessories get no powder slots. Other categories get slots by maximum level: below 30
        // gives 1, 30 to 69 gives 2, and 70 or more gives 3. For example, a maximum level of 45
        // fails the first check and passes the second, giving 2.
        if(category.equals("accessory")){
            this.powderSlot = 0;
        }else if(getMaxLevel() < 30){
            this.powderSlot = 1;
        }else if(getMaxLevel() < 70){
            this.powderSlot = 2;
        }else{
            this.powderSlot = 3;
        }
    }

    @Override
    public CraftedEquipment craftItem(Material firstMaterial, Material secondMaterial){
        // Returns null instead of throwing when the category has no crafted factory.
        CraftedEquipment.Factory factory = FACTORIES.get(equipmentType.getCategory().toLowerCase());
        return factory == null ? null : factory.create(this, firstMaterial, secondMaterial);
    }

    @Override
    public String getCraftedName() {
        return ChatFormatting.DARK_AQUA + "Crafted " + getEquipmentType().getRecipeName();
    }

    public EquipmentItem.Type getEquipmentType() {
        return equipmentType;
    }

    public int getMinDurability() {
        return this.values[0];
    }

    public int getMaxDurability() {
        return this.values[1];
    }

    public int getPowderSlot() {
        return powderSlot;
    }

    @Override
    protected List<String> createTooltip() {
        List<String> tooltip = Lists.newArrayList(getDisplayName());
        // The text "0-0" means there is no stat range. Non-weapons use it to drop the health line.
        String range = getMinState() + "-" + getMaxState();
        // Weapons always show the attack speed and base damage lines. Other categories show a base
        // health line only when the range is not 0-0.
        if(equipmentType.getCategory().equalsIgnoreCase("weapon")) {
            tooltip.add(ChatFormatting.GRAY + "Slow/Normal/Fast Attack Speed");
            tooltip.add("");
            tooltip.add(ChatFormatting.GOLD + "✣ Base Damage: " + range);
            tooltip.add("");
        }else {
            tooltip.add("");
            if (!range.equals("0-0")) {
                tooltip.add(ChatFormatting.DARK_RED + "❤ Base Health: " + range);
                tooltip.add("");
            }
        }
        tooltip.add(ChatFormatting.GRAY + "Combat Lv. Min: " + getMinLevel() + "-" + getMaxLevel());
        tooltip.add("");
        // The line is skipped when the count is 0, which only happens for accessories.
        if(getPowderSlot() > 0){
            tooltip.add(ChatFormatting.GRAY + "[" + getPowderSlot() + "] Powder Slots");
        }
        tooltip.add(getCraftedName());
        tooltip.add(ChatFormatting.DARK_GRAY + "" + getMinDurability() + "-" + getMaxDurability() + " Durability");
        tooltip.add("");
        tooltip.addAll(getMaterialsTooltip());
        return tooltip;
    }

    @Override
    public int getRarityColor() {
        // Packs the option's channels as 0xRRGGBB: red shifted left 16, green shifted left 8, plus
        // blue. For example, red 255, green 128 and blue 0 give 16711680 + 32768 + 0 = 16744448.
        // With no matcher the result is 0.
        MatchTree matcher = WynnInvManagerMod.getSettings().getMatcher("crafted_equipment");
        if(matcher != null){
            ColorOption option = (ColorOption)matcher.getOption("color");
            return  (option.getRed() << 16) +
                    (option.getGreen() << 8) +
                    option.getBlue();
        }
        return 0;
    }
}
