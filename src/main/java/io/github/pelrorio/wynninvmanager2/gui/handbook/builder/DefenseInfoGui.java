/*
 * Character editor page that shows the build's health and its element defences. refresh builds new
 * contents from the build's current DefenseInfo. The labels here are fixed text, so their values
 * are those at the last refresh. The static text helpers feed both the page and the sidebar
 * tooltip of IFactory, so the two show the same lines.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.builder;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.widget.InfoButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.builder.DefenseInfo;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

/**
 * Build editor page with the build's health, element defences and damage taken.
 */
public class DefenseInfoGui extends CharacterEditorGui {
    private static final String DISPLAY_NAME = ChatFormatting.DARK_RED + "Defense Info";
    private static final ItemStack ICON = Utils.getItem("minecraft:shield");
    /**
     * Replaced by refresh, which the character editor base calls on every init.
     */
    private Contents contents;

    protected DefenseInfoGui(GuiScreen parent, BuildEditorGui.EditorFactory factory) {
        super(parent, factory);
    }

    @Override
    public void refresh() {
        contents = new Contents();
        // The previous scroll distance is carried over so that a refresh keeps the view in place.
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

    private static String getHealthText(DefenseInfo info) {
        return ChatFormatting.DARK_RED + "❤ Health: " + ChatFormatting.WHITE + info.getHealth();
    }

    private static String getEffectiveHealthText(DefenseInfo info) {
        // "%.0f" rounds effective health to a whole number for display.
        return ChatFormatting.RED + "❤ Effective Health: " + ChatFormatting.WHITE + String.format("%.0f", info.getEffectiveHealth());
    }

    /**
     * E.g. "✤ Earth Defence: +40"; zero is dark gray, positive green and negative red.
     */
    private static String getDefenceText(DefenseInfo info, Element element) {
        int value = info.getElementDefence(element);
        return element.getDisplayName() + ChatFormatting.GRAY + " Defence: " + Utils.getPrefixColor(value) + Utils.sign(value);
    }

    public static class IFactory extends BuildEditorGui.EditorFactory {

        public IFactory(Build build, List<Factory> sidebar) {
            super(build, sidebar);
        }

        @Override
        public HandbookBaseGui createGui(GuiScreen parent) {
            return new DefenseInfoGui(parent, this);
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
            // The base tooltip is extended with the health pair, then the element defences, each
            // block after a blank line.
            List<String> tooltip = super.getFactoryTooltip();
            DefenseInfo info = getBuild().getDefenseInfo();
            tooltip.add("");
            tooltip.add(getHealthText(info));
            tooltip.add(getEffectiveHealthText(info));
            tooltip.add("");
            // One line per element, in the order given by Element.getElements, which matches the
            // page's own list.
            for (Element element : Element.getElements()) {
                tooltip.add(getDefenceText(info, element));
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
            Build build = getBuild();
            DefenseInfo info = build.getDefenseInfo();
            h = 4;
            int posX = left + 6;
            components.add(new SlicingLabel(posX, h, ChatFormatting.DARK_RED +
                    "" + ChatFormatting.BOLD + "Health"));
            h += 16;
            //Health
            InfoButton health = new InfoButton(posX, h);
            // The ID bonus comes from the build's "healthBonus" attribute and is shown with a sign
            // and a colour by value.
            int bonus = build.getAttributeValue("healthBonus");
            // Gear health is derived rather than stored: total minus level health minus the ID
            // bonus. For example, a total of 1500 with base 700 and bonus 300 gives 500.
            health.setTooltip(Lists.newArrayList(ChatFormatting.AQUA + "Health", "",
                    ChatFormatting.GOLD + "Level Health (Lv. " + build.getLevel() + "): " + ChatFormatting.WHITE + info.getBaseHealth(),
                    ChatFormatting.GOLD + "Gear Health: " + ChatFormatting.WHITE + (info.getHealth() - info.getBaseHealth() - bonus),
                    ChatFormatting.GOLD + "ID Modifier: " + Utils.getPrefixColor(bonus) + Utils.sign(bonus)));
            health.setTooltipContainer(DefenseInfoGui.this);
            components.add(health);
            components.add(new SlicingLabel(posX + 23, h + 6, getHealthText(info)));
            h += 20;
            //Effective Health
            InfoButton effective = new InfoButton(posX, h);
            // Lists the factors behind effective health. The reductions are fractions scaled by
            // 100 to one decimal place, so 0.253 shows as "-25.3%".
            effective.setTooltip(Lists.newArrayList(ChatFormatting.AQUA + "Effective Health", "",
                    ChatFormatting.GOLD + "Class Modifier: " + ChatFormatting.WHITE + String.format("x%.2f", info.getClassModifier()),
                    ChatFormatting.GOLD + "Defence Skill: " + ChatFormatting.WHITE + String.format("-%.1f%%", 100 * build.getDefenseReduction()),
                    ChatFormatting.GOLD + "Mob Defence (Tome): " + ChatFormatting.WHITE + String.format("-%.1f%%", 100 * info.getMobDefenseBonus())));
            effective.setTooltipContainer(DefenseInfoGui.this);
            components.add(effective);
            components.add(new SlicingLabel(posX + 23, h + 6, getEffectiveHealthText(info)));
            h += 20;
            // Dodge has no info button, but its label uses the same 23-pixel indent so it lines up
            // with the rows above.
            components.add(new SlicingLabel(posX + 23, h + 6, ChatFormatting.GREEN + "✦ Dodge Chance: " +
                    ChatFormatting.WHITE + String.format("%.1f%%", 100 * build.getDodgeChance())));
            h += 26;
            //Defences
            components.add(new SlicingLabel(posX, h, ChatFormatting.DARK_RED +
                    "" + ChatFormatting.BOLD + "Defences"));
            h += 16;
            // One 12-high row per element, using the same text as the sidebar tooltip.
            for (Element element : Element.getElements()) {
                components.add(new SlicingLabel(posX, h, getDefenceText(info, element)));
                h += 12;
            }
            h += 4;
        }
    }
}
