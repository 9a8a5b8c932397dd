/*
 * Shows a build's requirements as a sidebar page of the build editor. IFactory creates the screen
 * and builds its hover tooltip from the Build it holds: the class, the minimum combat level, the
 * summed and per-skill-point base points each marked with a tick or cross against its cap, and any
 * quests. The screen holds a Contents scroll that refresh rebuilds and getScroll hands to the base
 * class. Its body shows only a heading.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.builder;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.CharacterClass;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.builder.helper.PointAssignment;
import io.github.pelrorio.wynninvmanager2.utils.Symbols;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class RequirementsGui extends CharacterEditorGui {
    private static final String DISPLAY_NAME = ChatFormatting.LIGHT_PURPLE + "Requirements";
    private static final ItemStack ICON = Utils.getItem("minecraft:book");
    /**
     * Replaced on every refresh call; this is the object getScroll returns.
     */
    private Contents contents;

    protected RequirementsGui(GuiScreen parent, BuildEditorGui.EditorFactory factory) {
        super(parent, factory);
    }

    @Override
    public void refresh() {
        // Builds fresh contents and copies lastDistance into them, so the rebuilt view keeps the
        // earlier distance instead of starting from the default.
        contents = new Contents();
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

    public static class IFactory extends BuildEditorGui.EditorFactory {

        public IFactory(Build build, List<Factory> sidebar) {
            super(build, sidebar);
        }

        @Override
        public HandbookBaseGui createGui(GuiScreen parent) {
            return new RequirementsGui(parent, this);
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
            // Appends to the list returned by the superclass tooltip; each empty string adds a
            // blank separator line.
            List<String> tooltip = super.getFactoryTooltip();
            tooltip.add("");
            CharacterClass character = getBuild().getCharacterClass();
            // A build with no class set gets no class line at all.
            if (character != null) {
                tooltip.add(ChatFormatting.GRAY + "Class Req: " + character.getDisplayName());
            }

            tooltip.add(ChatFormatting.GRAY + "Combat Lv. Min: " + getBuild().getMinLevel());
            PointAssignment assignment = getBuild().getPointAssignment();
            int total = assignment.getTotalBase();
            int max = assignment.getAssignablePoints();
            // Total base points are checked against the assignable maximum. For example, 210 of
            // 200 gives a cross and a red 210/200, 150 of 200 gives a tick in green, and 0 gives a
            // tick with no color.
            String valid = (total <= max ? Symbols.THIN_TICK : Symbols.THICK_CROSS) + " ";
            String prefix = total > max ? ChatFormatting.RED +"" : total > 0 ? ChatFormatting.GREEN +"" : "";
            String suffix = ChatFormatting.DARK_GRAY + "/" + max;
            tooltip.add(valid + ChatFormatting.GRAY + "Total SP Min: " + prefix + total + suffix);

            // Each skill point is checked the same way against a fixed cap of 100, so a base of
            // 101 shows a cross and red digits.
            for (SkillPoint point : SkillPoint.getSkillPoints()) {
                int base = assignment.getAssignInfo(point).getTotalBase();
                String suffix1 = ChatFormatting.DARK_GRAY + "/" + 100;
                prefix = base > 100 ? ChatFormatting.RED +"" : base > 0 ? ChatFormatting.GREEN +"" : "";
                valid = (base <= 100 ? Symbols.THIN_TICK : Symbols.THICK_CROSS) + " ";
                tooltip.add(valid + ChatFormatting.GRAY + point.getDisplayName() + " Min: " + prefix + base + suffix1);
            }

            Set<String> quests = getBuild().getQuests();
            // The blank separator and quest block appear only when the build has at least one
            // quest.
            if (!quests.isEmpty()) {
                tooltip.add("");
                tooltip.add(ChatFormatting.GRAY + "Quests Req: ");
                for (String quest : quests) {
                    tooltip.add(ChatFormatting.WHITE + "- " + ChatFormatting.GRAY + quest);
                }
            }

            return tooltip;
        }
    }

    private class Contents extends IContents {

        private Contents() {
            super();
        }

        @Override
        protected void init(int left, int width) {
            // h is the running vertical cursor: the heading sits at 4 and h ends at 20, ready for
            // anything added below it.
            h = 4;
            int posX = left + 6;
            components.add(new SlicingLabel(posX, h, ChatFormatting.AQUA + "Requirements"));
            h += 16;
        }
    }
}
