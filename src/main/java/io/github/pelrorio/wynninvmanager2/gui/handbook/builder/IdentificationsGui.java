/*
 * The page and its sidebar factory both build their identification lines with getIdentifications,
 * so the factory tooltip and the page list the same entries. refresh replaces the Contents scroll,
 * and getScroll hands that object to the base class. Contents.init lays out labels from top to
 * bottom, using h as the running y: it adds 16 after a heading, 12 per line and 4 after each
 * section. Major ID labels send their tooltips to this page, which acts as their tooltip
 * container.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.builder;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.GearSet;
import io.github.pelrorio.wynninvmanager2.data.MajorID;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.tomes.TomeType;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

/**
 * Build editor page with the summed identifications of the gear (set bonuses included), the
 * tome effects and the major IDs.
 */
public class IdentificationsGui extends CharacterEditorGui {
    private static final String DISPLAY_NAME = ChatFormatting.GREEN + "Identifications";
    private static final ItemStack ICON = Utils.getItem("minecraft:paper");
    /**
     * Null until refresh runs; getScroll returns it as it is.
     */
    private Contents contents;

    protected IdentificationsGui(GuiScreen parent, BuildEditorGui.EditorFactory factory) {
        super(parent, factory);
    }

    @Override
    public void refresh() {
        contents = new Contents();
        // Every refresh builds a fresh Contents from the build's current state, and the base
        // class's lastDistance is handed on to the new scroll.
        contents.setDistance(lastDistance);
    }

    @Override
    public String getTitle() {
        return DISPLAY_NAME;
    }

    @Override
    protected IContents getScroll() {
        return contents;
    }

    /**
     * One line per non-zero identification in sorted order, e.g. "+20% Spell Damage", or a single
     * "None" line when there is none.
     */
    private static List<String> getIdentifications(Build build) {
        List<String> lines = Lists.newArrayList();
        for (Attribute attribute : build.getSortedAttributes()) {
            Range range = build.getRange(attribute);
            // A null result means the attribute has nothing to show, so it gets no line.
            String text = attribute.formatting(range.getMinValue(), range.getMaxValue());
            if (text != null) {
                lines.add(text);
            }
        }
        // With an empty list, the section still shows one grey "None" line.
        if (lines.isEmpty()) {
            lines.add(ChatFormatting.DARK_GRAY + "None");
        }
        return lines;
    }

    public static class IFactory extends BuildEditorGui.EditorFactory {

        public IFactory(Build build, List<Factory> sidebar) {
            super(build, sidebar);
        }

        @Override
        public HandbookBaseGui createGui(GuiScreen parent) {
            return new IdentificationsGui(parent, this);
        }

        @Override
        public String getFactoryName() {
            return DISPLAY_NAME;
        }

        @Override
        public ItemStack getFactoryIcon() {
            return ICON;
        }

        @Override
        public List<String> getFactoryTooltip() {
            // Adds a blank separator and then the identification lines to the list that super
            // returns, so that list must accept additions.
            List<String> tooltip = super.getFactoryTooltip();
            tooltip.add("");
            tooltip.addAll(getIdentifications(getBuild()));
            return tooltip;
        }
    }

    private class Contents extends IContents {

        private Contents() {
            super();
        }

        @Override
        protected void init(int left, int width) {
            Build build = getBuild();
            // h is the y offset of the next component inside the scroll and starts at 4.
            h = 4;
            int posX = left + 6;
            components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN +
                    "" + ChatFormatting.BOLD + "Identifications"));
            // Worked layout: the heading sits at 4 and the first line at 20. With two lines, h
            // becomes 44, then 48 after the gap, which is where the next section starts.
            h += 16;
            for (String line : getIdentifications(build)) {
                components.add(new SlicingLabel(posX, h, line));
                h += 12;
            }
            h += 4;
            // The sections below are shown only when the build has any entry for them.
            Map<GearSet, Integer> sets = build.getSetBonusMap();
            if (!sets.isEmpty()) {
                components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN +
                        "" + ChatFormatting.BOLD + "Set Bonus"));
                h += 16;
                for (Map.Entry<GearSet, Integer> entry : sets.entrySet()) {
                    // Each set line shows the set's count from the build against the set's size,
                    // as in "(3/5)".
                    components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + entry.getKey().getName() + " Set" +
                            ChatFormatting.GRAY + " (" + entry.getValue() + "/" + entry.getKey().getSize() + ")"));
                    h += 12;
                }
                h += 4;
            }
            Map<TomeType.Effect, Integer> effects = build.getTomeEffectMap();
            if (!effects.isEmpty()) {
                components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN +
                        "" + ChatFormatting.BOLD + "Tome Effects"));
                h += 16;
                for (Map.Entry<TomeType.Effect, Integer> entry : effects.entrySet()) {
                    // The effect's value is passed as both minimum and maximum, so a single fixed
                    // amount is formatted.
                    components.add(new SlicingLabel(posX, h, entry.getKey().forceFormatting(entry.getValue(), entry.getValue(), true)));
                    h += 12;
                }
                h += 4;
            }
            if (!build.getMajorIDs().isEmpty()) {
                components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN +
                        "" + ChatFormatting.BOLD + "Major IDs"));
                h += 16;
                for (String name : build.getMajorIDs()) {
                    // Each entry in getMajorIDs is a name that is looked up again here to get its
                    // display name and description.
                    MajorID majorID = MajorID.getMajorIDByName(name);
                    SlicingLabel label = new SlicingLabel(posX, h, ChatFormatting.AQUA + majorID.getDisplayName());
                    // The supplier runs only while the label is hovered and builds the name and
                    // description lines from the captured majorID.
                    label.setTooltip(() -> Lists.newArrayList(ChatFormatting.AQUA + majorID.getDisplayName(),
                            ChatFormatting.GRAY + majorID.getDescription()));
                    // Without a container, SlicingLabel never shows the tooltip.
                    label.setTooltipContainer(IdentificationsGui.this);
                    components.add(label);
                    h += 12;
                }
                h += 4;
            }
        }
    }
}
