/*
 * Base for tooltip data of spells the build can cast. The constructor reads the spell's base cost,
 * the build's intelligence points, its mana discount and the raw and percent cost attributes of
 * the spell's slot. It derives the final mana cost once and writes it as the first tooltip line,
 * and subclasses then append their own lines and may override decorate. getNextIntelligencePoints
 * and getNextPctPoints rerun the same cost formula with one input changed, to find the value that
 * lowers the cost by one.
 */
package io.github.pelrorio.wynninvmanager2.items.builder.spells.data;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.gui.handbook.TooltipContainer;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SlicingComponent;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.Spell;

import java.util.List;

import net.minecraft.util.math.MathHelper;

public abstract class UnlockedSpellData implements Spell.Data {
    protected final Build build;
    protected final Spell spell;
    protected final List<String> tooltip = Lists.newArrayList();
    private final int base;
    private final int cost;
    private final int raw;
    private final int intPoints;
    private final int pctPoints;
    private final double reduce;
    private final double pct;
    public UnlockedSpellData(Build build, Spell spell) {
        this.build = build;
        this.spell = spell;
        base = spell.getCost();
        Spell.Slot slot = spell.getSlot();
        intPoints = build.getPointAssignment().getAssignInfo(
                SkillPoint.getSkillPointByName("intelligence")).getTotalPoints();
        //Mana Reduction
        reduce = 1 - build.getManaDiscount();
        //Raw Mana Cost
        raw = build.getAttributeValue(slot.getRawCostAttribute());
        pctPoints = build.getAttributeValue(slot.getPctCostAttribute());
        //Percentage Mana Cost
        pct = pctPoints / 100.0;
        // The discount is applied to the base cost and rounded up, and the raw attribute is added.
        // The percent attribute then scales the sum, which is floored and kept at 1 or more.
        // Example: base 6, discount 0.25, raw 1 and pctPoints 50 give ceil(4.5)=5, then 5+1=6,
        // then 6*1.5=9.
        cost = Math.max(1, (int)Math.floor((Math.ceil(base * reduce) + raw) * (1+pct)));
        // Costs above 20 are drawn in red tones; a cost of 20 or less is drawn in aqua.
        String prefix = "" + (cost > 20 ? ChatFormatting.DARK_RED : ChatFormatting.DARK_AQUA);
        String color = "" + (cost > 20 ? ChatFormatting.RED : ChatFormatting.AQUA);
        String mana = prefix + " [" + color + cost + " ✺" + prefix + "]";
        tooltip.add(ChatFormatting.GRAY + spell.getName() + mana);
    }

    public int getCost() {
        return cost;
    }

    public int getIntelligencePoints() {
        return intPoints;
    }

    public int getPctEffectPoints() {
        return pctPoints;
    }

    public int getNextIntelligencePoints(){
        // A cost already at 1 cannot drop any further, so the current value is returned at once.
        if(cost <= 1){
            return intPoints;
        }
        int next = cost - 1;
        int points = MathHelper.func_76125_a(intPoints, 0, 150);
        int current;
        // Raises the point count by one per pass, taking the reduction for each trial count from
        // SkillPoint.getPointsEffect. The loop stops once the cost reaches cost-1 or the count
        // passes 150.
        do {
            points++;
            double reduce = 1 - SkillPoint.getPointsEffect(points);
            current = Math.max(1, (int)Math.floor((Math.ceil(base * reduce) + raw) * (1+pct)));
        }while (points <= 150 && current > next);
        // If no trial count reached the lower cost, the current intelligence points are returned
        // unchanged.
        return current > next ? intPoints : points;
    }

    public int getNextPctPoints(){
        if(cost <= 1){
            return pctPoints;
        }
        int next = cost - 1;
        int points = Math.max(pctPoints, -100);
        int current;
        // Lowers the percent points by one per pass, with the other inputs fixed, until the cost
        // drops by one or the count goes below -100. With the example above, 49 gives
        // floor(6*1.49)=8, so the method returns 49.
        do {
            points--;
            double pct = points/100.0;
            current = Math.max(1, (int)Math.floor((Math.ceil(base * reduce) + raw) * (1+pct)));
        }while (points >= -100 && current > next);
        return current > next ? pctPoints : points;
    }

    /**
     * Decorate Spell Elements with special info
     * @return new y position
     */
    public int decorate(TooltipContainer container, List<SlicingComponent> components, int posX, int posY){
        // The default adds no components and leaves the y position unchanged.
        return posY;
    }

    @Override
    public Spell getSpell() {
        return spell;
    }

    @Override
    public List<String> getBasicInfo() {
        return tooltip;
    }
}
