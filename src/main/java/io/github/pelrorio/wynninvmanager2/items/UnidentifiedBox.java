/*
 * Models an unidentified box with a given type, tier and level range, and builds the list of items
 * it could reveal when it is constructed. That list comes from filtering the tome, charm or
 * regular-equipment library. The box's starred and protected status both come from that list: the
 * box counts if any candidate does. The tooltip, rarity color and icon depend on the tier and its
 * configured matcher. getPotentialTooltip shows one full reveal tooltip when exactly one candidate
 * matches, and a sorted one-line-per-item list otherwise.
 */
package io.github.pelrorio.wynninvmanager2.items;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Tier;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularEquipment;
import io.github.pelrorio.wynninvmanager2.items.interfaces.NamedItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.PotentialItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.ProtectItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.StarItem;
import io.github.pelrorio.wynninvmanager2.items.tomes.Tome;
import io.github.pelrorio.wynninvmanager2.matchers.MatchTree;
import io.github.pelrorio.wynninvmanager2.matchers.options.ColorOption;
import io.github.pelrorio.wynninvmanager2.utils.config.LootOption;

import java.util.Collections;
import java.util.List;

import net.minecraft.item.ItemStack;

public class UnidentifiedBox extends GameItem implements StarItem, ProtectItem {
    private final EquipmentItem.Type type;
    private final Tier tier;
    private final int minLvl;
    private final int maxLvl;
    /**
     * Each constructor fills this once through setPotentials, and getPotentialItems returns this
     * same list object, so changes made by callers or by getPotentialTooltip's sort persist here.
     */
    private List<PotentialItem> potentials;

    public UnidentifiedBox(EquipmentItem.Type type, Tier tier, int min, int max){
        this.type = type;
        this.tier = tier;
        this.minLvl = min;
        this.maxLvl = max;
        setPotentials();
    }

    public UnidentifiedBox(EquipmentItem equipment){
        type = equipment.getType();
        tier = equipment.getTier();
        // boxes cover level brackets of four: 1-4, 5-8, ...
        minLvl = 1 + ((equipment.getLevel() - 1) / 4) * 4;
        maxLvl = minLvl + 3;
        setPotentials();
    }

    /**
     * The library is picked by category string, and both level bounds are inclusive. Tomes and
     * charms are matched on level and tier only, while every other category must also have exactly
     * the same type.
     */
    private void setPotentials(){
        potentials = Lists.newArrayList();
        if(type.getCategory().equals("Mastery Tome")){
            for (Tome tome : Tome.getLibrary()) {
                if (tome.getLevel() >= minLvl && tome.getLevel() <= maxLvl &&
                        tome.getTier() == tier) {
                    potentials.add(tome);
                }
            }
        }else if(type.getCategory().equals("Charm")){
            for (Charm charm : Charm.getLibrary()) {
                if (charm.getLevel() >= minLvl && charm.getLevel() <= maxLvl &&
                        charm.getTier() == tier) {
                    potentials.add(charm);
                }
            }
        }else {
            for (RegularEquipment equipment : RegularEquipment.getLibrary()) {
                // Identified equipment is never a candidate, even when its level, tier and type
                // all fit.
                if (equipment.isIdentified())
                    continue;
                if (equipment.getLevel() >= minLvl && equipment.getLevel() <= maxLvl &&
                        equipment.getTier() == tier && equipment.getType() == type) {
                    potentials.add(equipment);
                }
            }
        }
    }

    public List<PotentialItem> getPotentialItems() {
        return potentials;
    }

    public Tier getTier(){
        return tier;
    }

    public EquipmentItem.Type getType(){
        return type;
    }

    public int getMinLevel(){
        return minLvl;
    }

    public int getMaxLevel(){
        return maxLvl;
    }

    @Override
    public boolean canProtect() {
        return true;
    }

    @Override
    public boolean isProtectedItem() {
        // Each candidate's config data is fetched by its name and checked with the key loot
        // option. The box is protected if any single candidate is protected, and an empty
        // candidate list gives false.
        return potentials.stream().anyMatch(x -> LootOption.KEY.isProtected(WynnInvManagerMod.getLibrary().getConfigData(x.getName())));
    }

    @Override
    public boolean isStarredItem() {
        // As with protection, one starred candidate stars the whole box, and no candidates means
        // not starred.
        return potentials.stream().anyMatch(NamedItem::isStarredItem);
    }

    @Override
    public String getDisplayName() {
        return getTier().getPrefix() + "Unidentified " +  getType().getDisplayName();
    }

    @Override
    protected List<String> createTooltip() {
        return Lists.newArrayList(getDisplayName(),
                ChatFormatting.GRAY + "This item's powers have",
                ChatFormatting.GRAY + "been sealed. Take it to",
                ChatFormatting.GRAY + "an identifier to",
                ChatFormatting.GRAY + "unlock its potential. ", "",
                ChatFormatting.GREEN + "Info:",
                ChatFormatting.GREEN + "- " + ChatFormatting.GRAY + "Lv. Range: " + ChatFormatting.WHITE + (minLvl - 1) + "-" + maxLvl,
                ChatFormatting.GREEN + "- " + ChatFormatting.GRAY + "Tier: " + getTier().getFormattedDisplayName(),
                ChatFormatting.GREEN + "- " + ChatFormatting.GRAY + "Type: " + ChatFormatting.WHITE +getType().getDisplayName()
        );
    }

    @Override
    public int getRarityColor() {
        MatchTree matcher = WynnInvManagerMod.getSettings().getMatcher(getTier().getMatcher());
        // When the tier has no configured matcher, the color falls back to 0. Otherwise the
        // "color" option is cast to ColorOption to read its code.
        return matcher == null ? 0 : ((ColorOption) matcher.getOption("color")).getColorCode();
    }

    @Override
    public ItemStack getIcon() {
        MatchTree matcher = WynnInvManagerMod.getSettings().getMatcher(getTier().getMatcher());
        // When the tier has no configured matcher, the icon falls back to the inherited icon.
        return matcher == null ? super.getIcon() : matcher.getIcon();
    }

    public List<String> getPotentialTooltip() {
        List<PotentialItem> result = getPotentialItems();
        List<String> output = Lists.newArrayList();
        // With no candidates, the tooltip shows a single placeholder line.
        if (result.isEmpty()) {
            output.add("§a- §7Potential Item: §c???");
        } else if (result.size() == 1) {
            output.add("§a- §7Potential Item: ");
            PotentialItem item = result.get(0);
            List<String> info = item.getRevealTooltip();
            // Only the first reveal line gets the bullet prefix; the remaining lines are appended
            // unchanged.
            output.add("§7- " + info.get(0));
            for (int i = 1; i < info.size(); i++) {
                output.add(info.get(i));
            }
        } else {
            // This sorts the shared potentials list in place, so later getPotentialItems calls
            // also see the sorted order.
            Collections.sort(result);
            output.add("§a- §7Potential Items: ");
            for (PotentialItem item : result) {
                output.add("§7- " + item.getPotentialText());
            }
        }
        return output;
    }
}
