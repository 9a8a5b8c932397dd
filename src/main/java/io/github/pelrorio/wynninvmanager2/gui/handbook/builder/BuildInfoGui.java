/*
 * Defines the "Build Info" editor page and its factory. The page's scroll contents show the
 * build's icon and live name, a PvP checkbox and a copy button for the build's WynnBuilder link.
 * Changing the PvP box updates the build, rebuilds the contents and marks settings dirty. The
 * factory's sidebar tooltip summarises level, class, combat level, skill point minimums against
 * their caps, required quests and tags.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.builder;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.CharacterClass;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.CheckBoxButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.CopyButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SlicingCheckBox;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.builder.BuildFactory;
import io.github.pelrorio.wynninvmanager2.items.builder.helper.PointAssignment;
import io.github.pelrorio.wynninvmanager2.items.tomes.TomeType;
import io.github.pelrorio.wynninvmanager2.utils.Symbols;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class BuildInfoGui extends CharacterEditorGui {
    private static final String DISPLAY_NAME = ChatFormatting.GOLD + "Build Info";
    private static final ItemStack ICON = Utils.getItem("minecraft:sign");
    private Contents contents;

    protected BuildInfoGui(GuiScreen parent, BuildEditorGui.EditorFactory factory) {
        super(parent, factory);
    }

    @Override
    public void refresh() {
        // The contents are rebuilt from the build each time, keeping the last scroll distance. The
        // copy link and checkbox state therefore only change after a refresh.
        contents = new Contents();
        contents.setDistance(lastDistance);
    }

    @Override
    protected IContents getScroll() {
        return contents;
    }

    @Override
    public String getTitle() {
        return DISPLAY_NAME;
    }

    private class Contents extends IContents {
        @Override
        protected void init(int left, int width) {
            // h is the running y offset of the layout. Here it goes 4 → 20 → 52 → 68 → 92 → 108
            // and ends at 132, the full content height.
            h = 4;
            int posX = left + 6;
            //build name
            components.add(new SlicingLabel(posX, h,
                    ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Build Name"));
            h += 16;
            GameItemButton itemButton = new GameItemButton(0, posX, h, 24, getBuild());
            itemButton.setTooltipContainer(BuildInfoGui.this);
            components.add(itemButton);
            // This label takes a supplier, so the name is read again on each draw. Renames typed
            // in the base screen's field show up without a refresh.
            components.add(new SlicingLabel.Living(posX + 28, h + 9,
                    () -> ChatFormatting.DARK_GREEN + getBuild().getDisplayName()));
            h += 32;
            //config
            components.add(new SlicingLabel(posX, h,
                    ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Build Configuration"));
            h += 16;
            // The callback sets PvP, recomputes the build's info and notifies it, then rebuilds
            // this page. The new Contents also picks up the changed link. Finally it marks the
            // settings dirty.
            SlicingCheckBox button = new SlicingCheckBox("PvP", posX, h,
                    getBuild().isPvP(), buttonComponent -> {
                getBuild().setPvP(buttonComponent.isChecked());
                getBuild().updateInfo();
                getBuild().onUpdate();
                refresh();
                WynnInvManagerMod.getSettings().markDirty();
            });
            button.setTooltipContainer(BuildInfoGui.this);
            // The same tooltip is used for both checkbox states. It lists the two tome effects
            // that PvP mode drops.
            List<String> tooltip = Lists.newArrayList(
                    ChatFormatting.GOLD + "Enable PvP will remove tome effects: ",
                    ChatFormatting.GRAY + "- " + TomeType.getTomeEffect("damageToMobs").getTranslateName(),
                    ChatFormatting.GRAY + "- " + TomeType.getTomeEffect("defenceToMobs").getTranslateName()
            );
            button.setEnableTooltip(tooltip);
            button.setDisableTooltip(tooltip);
            components.add(button);
            components.add(new SlicingLabel(posX + 23, h + 6, ChatFormatting.RED + "PvP"));
            // The 20 covers the checkbox row and the extra 4 is spacing before the link section.
            h += 20;
            h += 4;
            //link
            components.add(new SlicingLabel(posX, h,
                    ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "WynnBuilder Link"));
            h += 16;
            // The link is encoded once, when the contents are laid out. It stays as written until
            // the next refresh.
            String link = BuildFactory.IV.write(getBuild());
            CopyButton copyButton = new CopyButton(posX, h, link);
            copyButton.setTooltipContainer(BuildInfoGui.this);
            components.add(copyButton);
            components.add(new SlicingLabel(posX + 24, h + 6, ChatFormatting.GREEN + "Click to copy"));
            h += 24;
        }
    }

    public static class IFactory extends BuildEditorGui.EditorFactory {
        public IFactory(Build build, List<Factory> sidebar) {
            super(build, sidebar);
        }

        @Override
        public HandbookBaseGui createGui(GuiScreen parent) {
            return new BuildInfoGui(parent, this);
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
            // The superclass tooltip is extended in place with the build's level and requirement
            // details.
            List<String> tooltip = super.getFactoryTooltip();
            tooltip.add(ChatFormatting.GRAY + "Level: " + ChatFormatting.WHITE + getBuild().getLevel());
            tooltip.add("");
            CharacterClass character = getBuild().getCharacterClass();
            if (character != null) {
                tooltip.add(ChatFormatting.GRAY + "Class Req: " +
                        character.getDisplayName());
            }
            tooltip.add(ChatFormatting.GRAY + "Combat Lv. Min: " + getBuild().getMinLevel());
            PointAssignment assignment = getBuild().getPointAssignment();
            int total = assignment.getTotalBase();
            int max = assignment.getAssignablePoints();
            // The line shows a tick while total ≤ max. For example, total 120 with max 100 gives a
            // cross and a red "120/100"; total 0 gives a tick with no colour prefix.
            String valid = (total <= max ? Symbols.THIN_TICK : Symbols.THICK_CROSS) + " ";
            String prefix = total > max ? ChatFormatting.RED + "" :
                    (total > 0 ? ChatFormatting.GREEN + "" : "");
            String suffix = ChatFormatting.DARK_GRAY + "/" + max;
            tooltip.add(valid + ChatFormatting.GRAY +
                    "Total SP Min: " + prefix + total + suffix);
            // Each skill point's base total is checked against a fixed cap of 100. The tick, cross
            // and colour rules are the same as for the overall total.
            for (SkillPoint point : SkillPoint.getSkillPoints()) {
                int base = assignment.getAssignInfo(point).getTotalBase();
                String suffix1 = ChatFormatting.DARK_GRAY + "/" + 100;
                String prefix1 = base > 100 ? ChatFormatting.RED + "" :
                        (base > 0 ? ChatFormatting.GREEN + "" : "");
                String valid1 = (base <= 100 ? Symbols.THIN_TICK : Symbols.THICK_CROSS) + " ";
                tooltip.add(valid1 + ChatFormatting.GRAY +
                        point.getDisplayName() + " Min: " + prefix1 + base + suffix1);
            }
            // extra records whether a blank line is still needed before the tags. The quest
            // section adds its own blank line, so tags following quests get no second separator.
            boolean extra = true;
            Set<String> quests = getBuild().getQuests();
            if (!quests.isEmpty()) {
                extra = false;
                tooltip.add("");
                tooltip.add(ChatFormatting.GRAY + "Quests Req: ");
                for (String quest : quests) {
                    tooltip.add(ChatFormatting.WHITE + "- " + ChatFormatting.GRAY + quest);
                }
            }
            Set<Build.Tag> tags = getBuild().getTags();
            if (!tags.isEmpty()) {
                if (extra){
                    tooltip.add("");
                }
                tooltip.add(ChatFormatting.GRAY + "Tags: ");
                for (Build.Tag tag : tags) {
                    tooltip.add(ChatFormatting.WHITE + "- " + tag.getDisplayName());
                }
            }
            return tooltip;
        }
    }
}
