/*
 * Crafted weapon whose neutral and elemental damage bases are computed for each state of the
 * recipe's damage range. updateBase scales each state by the core's material bonus and by the
 * attack speed relative to NORMAL, then lets every powder slot move part of the neutral base into
 * its element. Changing the attack speed or the ingredients reruns this calculation, and the
 * damage getters only read the stored arrays. Lookups clamp a requested state into the recipe
 * range, and the default getters use the highest state.
 */
package io.github.pelrorio.wynninvmanager2.items.crafted;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.AttackSpeed;
import io.github.pelrorio.wynninvmanager2.data.CharacterClass;
import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.items.CraftingIngredient;
import io.github.pelrorio.wynninvmanager2.items.Material;
import io.github.pelrorio.wynninvmanager2.items.ModifiedIngredient;
import io.github.pelrorio.wynninvmanager2.items.Powder;
import io.github.pelrorio.wynninvmanager2.items.Recipe;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomItem;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Weapon;
import io.github.pelrorio.wynninvmanager2.items.instances.crafted.CraftedWeaponItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.InstanceItem;
import io.github.pelrorio.wynninvmanager2.utils.ranges.FloatingRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.List;
import java.util.Map;

import net.minecraft.util.math.MathHelper;

public class CraftedWeapon extends CraftedEquipment implements Weapon {
    /**
     * Registers the "weapon" category, creating weapons either from a recipe and materials or from
     * saved JSON.
     */
    public static final CraftedEquipment.Factory FACTORY = new CraftedEquipment.Factory() {
        @Override
        public String getCategory() {
            return "weapon";
        }

        @Override
        public CraftedWeapon create(EquipmentRecipe recipe, Material material1, Material material2) {
            return new CraftedWeapon(recipe, material1, material2);
        }

        @Override
        public CraftedWeapon fromData(JsonObject data) {
            return new CraftedWeapon(data);
        }
    };
    /**
     * This initializer runs only after the superclass constructor returns, so before that the
     * field is null.
     */
    private CraftAttackSpeed attackSpeed = CraftAttackSpeed.NORMAL;
    private final CharacterClass characterClass;
    /**
     * One array per element that received powder, the same length as damageBases and indexed the
     * same way.
     */
    private final Map<Element, int[]> elementBases = Maps.newHashMap();
    /**
     * One neutral base per recipe state; index 0 is the minimum state.
     */
    private final int[] damageBases;
    //damage bases

    public CraftedWeapon(EquipmentRecipe recipe, Material material1, Material material2) {
        super(recipe, material1, material2);
        this.characterClass = CharacterClass.getCharacterClassByType(getType());
        // One slot for each state from min to max inclusive; abs keeps the length positive even if
        // the states are stored reversed.
        this.damageBases = new int[1 + Math.abs(recipe.getMaxState() - recipe.getMinState())];
        setAttackSpeed(CraftAttackSpeed.NORMAL);
    }

    public CraftedWeapon(JsonObject data) {
        super(data);
        this.characterClass = CharacterClass.getCharacterClassByType(getType());
        this.damageBases = new int[1 + Math.abs(recipe.getMaxState() - recipe.getMinState())];
        // Saved data without an attackSpeed property falls back to NORMAL; an unknown name throws
        // from valueOf.
        setAttackSpeed(data.has("attackSpeed") ? CraftAttackSpeed.valueOf(data.get("attackSpeed").getAsString()) : CraftAttackSpeed.NORMAL);
    }

    @Override
    public CraftedWeaponItem getInstanceItem(JsonObject data) {
        CraftedWeaponItem item = new CraftedWeaponItem(this, data);
        // New instances show the maximum end of their ranges.
        item.setMode(InstanceItem.ItemMode.MAX);
        return item;
    }

    /**
     * The single path that sets the speed; it recomputes the bases and clears the cached hover
     * tooltip so it is rebuilt with the new values.
     */
    public void setAttackSpeed(CraftAttackSpeed attackSpeed) {
        this.attackSpeed = attackSpeed;
        updateBase();
        // Clearing the cache makes the next hover build a new tooltip from the updated bases and
        // speed line.
        hoverTooltip = null;
    }

    /**
     * Rebuilds both arrays from scratch, so it must run after any change to the speed, the
     * ingredients or the core.
     */
    private void updateBase() {
        double multiplier1 = core.getMaterialBonus();
        // NORMAL speed divided by the chosen speed: a speed slower than NORMAL yields a factor
        // above 1, and a faster one yields a factor below 1.
        double multiplier2 = CraftAttackSpeed.NORMAL.getAttackSpeed().getSpeed() / attackSpeed.getAttackSpeed().getSpeed();
        for (int i = 0; i < damageBases.length; i++) {
            int base = recipe.getMinState() + i;
            // The bonus is floored before the speed factor, and the product is truncated. For
            // example, state 100 with bonus 1.1 and factor 0.8 gives floor(110) * 0.8 = 88.
            damageBases[i] = (int) (Math.floor(base * multiplier1) * multiplier2);
        }
        elementBases.clear();
        for (ModifiedIngredient ingredient : core.getIngredients()) {
            if (ingredient == null) continue;
            CraftingIngredient raw = ingredient.getIngredient();
            if (raw instanceof Powder) {
                Powder powder = (Powder) raw;
                // Powders are applied in slot order, and each one converts part of the neutral
                // base left by the powders before it, so the order of slots changes the result.
                int[] bases = elementBases.computeIfAbsent(powder.getElement(), k -> new int[damageBases.length]);
                double rate = powder.getDamageConvertRate();
                // The flat bonus is the average of the powder's min and max damage bonus, using
                // integer division.
                int damage = (powder.getMinDamageBonus() + powder.getMaxDamageBonus()) / 2;
                for (int i = 0; i < damageBases.length; i++) {
                    int lastBase = damageBases[i];
                    // The neutral base keeps ceil(base * (1 - rate)); the part removed goes to the
                    // element along with the flat bonus. For example, base 100 and rate 0.2 leave
                    // 80 neutral and add 20 plus the bonus to the element.
                    damageBases[i] = (int) Math.ceil(lastBase * (1.0 - rate));
                    bases[i] = bases[i] + damage + lastBase - damageBases[i];
                }
            }
        }
    }

    /**
     * Clamps a requested state into the recipe's min to max range, so any int maps to a valid
     * array index.
     */
    private int getIndex(int base) {
        int clamp = MathHelper.func_76125_a(base, recipe.getMinState(), recipe.getMaxState());
        return clamp - recipe.getMinState();
    }

    /**
     * Returns the neutral base for the given state, clamped into the recipe range.
     */
    public int getModifiedBase(int base) {
        return damageBases[getIndex(base)];
    }

    public int getModifiedElementBase(Element element, int base) {
        int[] values = elementBases.get(element);
        return values == null ? 0 : values[getIndex(base)];
    }

    @Override
    public CraftedItem.CraftRecipe getCraftRecipe() {
        // The returned recipe shares this weapon's core and keeps the current attack speed, which
        // it writes into its share code.
        CraftWeaponRecipe craftRecipe = new CraftWeaponRecipe(recipe, core, attackSpeed);
        craftRecipe.setItemName(getDisplayName());
        return craftRecipe;
    }

    @Override
    public void setIngredients(List<ModifiedIngredient> ingredients) {
        super.setIngredients(ingredients);
        // If this runs from the superclass constructor, attackSpeed and damageBases are still null
        // because this class's initializers have not run yet. The guard skips updateBase in that
        // case, and the constructor's setAttackSpeed computes the bases afterward.
        if (attackSpeed != null) {
            updateBase();
        }
    }

    @Override
    public JsonObject getData() {
        JsonObject data = super.getData();
        data.addProperty("attackSpeed", attackSpeed.name());
        return data;
    }

    @Override
    public String getName() {
        String name = super.getName();
        // The attack speed is added to the name so that the same recipe at different speeds gets a
        // different name.
        name += "#" + attackSpeed.name();
        return name;
    }

    /**
     * Uses the highest state, so it gives the top of the damage range.
     */
    @Override
    public FloatingRange getDamage() {
        return getDamage(recipe.getMaxState());
    }

    public FloatingRange getDamage(int base) {
        int index = getIndex(base);
        return getDamageRange(damageBases[index]);
    }

    @Override
    public CharacterClass getCharacterClass() {
        return characterClass;
    }

    @Override
    public AttackSpeed getAttackSpeed() {
        return attackSpeed.getAttackSpeed();
    }

    @Override
    public FloatingRange getElementDamage(Element element) {
        return getElementDamage(element, recipe.getMaxState());
    }

    /**
     * Elements that no powder touched give FLOATING_ZERO.
     */
    public FloatingRange getElementDamage(Element element, int base) {
        int index = getIndex(base);
        int[] values = elementBases.get(element);
        if (values != null) {
            int elem = values[index];
            return getDamageRange(elem);
        }
        return FloatingRange.FLOATING_ZERO;
    }

    /**
     * Damage lines show the range at the lowest state, and also at the highest state when that
     * base differs. The blank line after the damage section is added only if at least one damage
     * line was written.
     */
    @Override
    protected List<String> createTooltip() {
        String color = getTier().getPrefix();
        List<String> tooltip = Lists.newArrayList(color + getDisplayName());
        tooltip.add(ChatFormatting.GRAY + attackSpeed.getAttackSpeed().getDisplayName());
        tooltip.add("");
        int lastSize = tooltip.size();
        Range damage = getDamage();
        // The neutral line is skipped when damage at the highest state is zero on both ends, for
        // example when every state truncates to 0.
        if (damage.getMinValue() != 0 || damage.getMaxValue() != 0) {
            int minBase = damageBases[0];
            int maxBase = damageBases[damageBases.length - 1];
            String damages = getMinDamage(minBase) + "-" + getMaxDamage(minBase);
            if (minBase != maxBase) {
                damages += " to " + getMinDamage(maxBase) + "-" + getMaxDamage(maxBase);
            }
            tooltip.add(ChatFormatting.GOLD + "\u2723 Neutral Damage: " + damages);
        }
        // Only elements with an array appear, which means only elements that got at least one
        // powder.
        for (Element element : Element.getElements()) {
            int[] bases = elementBases.get(element);
            if (bases == null) continue;
            int minBase = bases[0];
            int maxBase = bases[bases.length - 1];
            String damages = getMinDamage(minBase) + "-" + getMaxDamage(minBase);
            if (minBase != maxBase) {
                damages += " to " + getMinDamage(maxBase) + "-" + getMaxDamage(maxBase);
            }
            tooltip.add(element.getDisplayName() + ChatFormatting.GRAY + " Damage: " + damages);
        }
        if (tooltip.size() > lastSize)
            tooltip.add("");
        if (characterClass != null) {
            tooltip.add(ChatFormatting.GRAY + "Class Req: " + characterClass.getDisplayName());
        }
        tooltip.addAll(getRequirementTooltip());
        tooltip.add("");
        List<String> attributeTooltip = core.getAttributeTooltip();
        if (!attributeTooltip.isEmpty()) {
            tooltip.addAll(attributeTooltip);
            tooltip.add("");
        }
        // The count is red at zero or below, yellow at exactly one, and green above one.
        String slot = (getPowderSlots() <= 0 ? ChatFormatting.RED : getPowderSlots() == 1 ? ChatFormatting.YELLOW : ChatFormatting.GREEN) + String.valueOf(getPowderSlots());
        tooltip.add(ChatFormatting.GRAY + "[" + slot + ChatFormatting.GRAY + "] Powder Slots");
        tooltip.add(getTypeTip());
        if (isCustomItem()) {
            tooltip.add(CustomItem.LABEL);
        }
        return tooltip;
    }

    /**
     * Spreads a base by 10% each way, with both ends truncated. For example, 87 gives 78 to 95.
     */
    public static FloatingRange getDamageRange(int base) {
        return new FloatingRange(getMinDamage(base), getMaxDamage(base));
    }

    private static int getMinDamage(int base) {
        return (int) (base * 0.9);
    }

    private static int getMaxDamage(int base) {
        return (int) (base * 1.1);
    }

    /**
     * Attack speed choices for crafted weapons. Their ordinal is the digit stored in share codes,
     * so reordering the constants changes what codes mean.
     */
    public enum CraftAttackSpeed {
        SLOW("SLOW"),
        NORMAL("NORMAL"),
        FAST("FAST");
        private final String name;

        CraftAttackSpeed(String name) {
            this.name = name;
        }

        /**
         * Looks up the shared AttackSpeed by name on every call.
         */
        public AttackSpeed getAttackSpeed() {
            return AttackSpeed.getAttackSpeedByName(name);
        }
    }

    /**
     * Recipe view of a weapon that also stores the chosen attack speed for its share code.
     */
    public static class CraftWeaponRecipe extends CraftedItem.CraftRecipe {
        private final CraftAttackSpeed attackSpeed;

        public CraftWeaponRecipe(Recipe recipe, CraftedItem.Core core, CraftAttackSpeed attackSpeed) {
            super(recipe, core);
            this.attackSpeed = attackSpeed;
        }

        public CraftAttackSpeed getAttackSpeed() {
            return attackSpeed;
        }

        @Override
        public String getShareID() {
            String shareID = super.getShareID();
            if (shareID != null) {
                int speed = attackSpeed.ordinal();
                // Replaces the placeholder last digit with the speed ordinal (0, 1 or 2), the
                // digit read() takes from character 15.
                shareID = shareID.substring(0, shareID.length() - 1) + speed;
            }
            return shareID;
        }
    }
}
