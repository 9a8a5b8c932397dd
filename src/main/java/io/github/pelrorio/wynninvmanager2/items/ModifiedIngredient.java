/*
 * Pairs a CraftingIngredient with an effectiveness value. Name, icon, icon text, charges,
 * duration, durability, rarity color and attribute order pass straight through. The tooltip, skill
 * requirements and attribute ranges are recomputed by the ingredient from that effectiveness.
 */
package io.github.pelrorio.wynninvmanager2.items;

import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.items.interfaces.AttributeHolder;
import io.github.pelrorio.wynninvmanager2.utils.ranges.ComplexRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;

public class ModifiedIngredient extends GameItem implements AttributeHolder {
    /**
     * A second cache on top of GameItem's, so the modified tooltip is computed at most once per
     * instance even after clearTooltip.
     */
    private List<String> tooltip = null;
    private final CraftingIngredient ingredient;
    private final int effectiveness;

    public ModifiedIngredient(CraftingIngredient ingredient, int effectiveness) {
        this.ingredient = ingredient;
        this.effectiveness = effectiveness;
    }

    public CraftingIngredient getIngredient() {
        return ingredient;
    }

    public int getEffectiveness() {
        return effectiveness;
    }

    public String getName() {
        return ingredient.getName();
    }

    @Override
    public String getIconText() {
        return ingredient.getIconText();
    }

    @Override
    public ItemStack getIcon() {
        return ingredient.getIcon();
    }

    public int getCharges() {
        return ingredient.getCharges();
    }

    public int getDuration() {
        return ingredient.getDuration();
    }

    public double getDurability() {
        return ingredient.getDurability();
    }

    public int getSkillRequirement(SkillPoint skill) {
        // Unlike getCharges and the other pass-through getters, the requirement depends on
        // effectiveness.
        return ingredient.getModifiedSkillRequirement(skill, getEffectiveness());
    }

    @Override
    public String getDisplayName() {
        return ingredient.getDisplayName();
    }

    @Override
    protected List<String> createTooltip() {
        if (tooltip == null) {
            tooltip = ingredient.getModifiedTooltip(getEffectiveness());
        }
        return tooltip;
    }

    @Override
    public int getRarityColor() {
        return ingredient.getRarityColor();
    }

    @Override
    public Map<Attribute, ComplexRange> getAttributes() {
        return ingredient.getModifiedRange(getEffectiveness());
    }

    @Override
    public Collection<Attribute> getSortedAttributes() {
        // The order comes from the unmodified ingredient, while getAttributes returns modified
        // ranges.
        return ingredient.getSortedAttributes();
    }

    @Override
    public Range getRange(Attribute attribute) {
        Range range = ingredient.getRange(attribute);
        // An attribute the ingredient lacks yields Range.ZERO rather than null. One it has is
        // wrapped in a ComplexRange built with effectiveness.
        return range != null ? new ComplexRange(range, effectiveness) : Range.ZERO;
    }
}
