/*
 * Turns one skill point of a build into a clickable book icon that shows and edits how many points
 * are assigned to it. The button holds a private SkillItem that reads the point's
 * PointAssignment.Info from the Build on every call, so the icon number and the tooltip always
 * reflect the current assignment. A click asks that Info to add or remove points. When the Info
 * accepts, the button tells the build to recompute and then asks the parent handbook GUI to
 * refresh. A rejected request only plays a warning sound.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.builder.widget;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.builder.helper.PointAssignment;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.Spell;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.data.UnlockedSpellData;
import io.github.pelrorio.wynninvmanager2.matchers.MatchTree;
import io.github.pelrorio.wynninvmanager2.matchers.options.ColorOption;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.MathHelper;

public class SkillPointButton extends GameItemButton {
    private static final String INVALID_SOUND = "minecraft:block.note.bass";
    private static final String ADDED_SOUND = "minecraft:entity.arrow.hit_player";
    private static final String REMOVED_SOUND = "minecraft:entity.item.pickup";
    private static final ItemStack ICON = Utils.getItem("minecraft:book");

    private final HandbookBaseGui parent;

    public SkillPointButton(HandbookBaseGui parent, Build build, int x, int y, int size, SkillPoint point) {
        // The SkillItem built here is what getItem() returns later, so mouseClicked can cast it
        // back to reach the build and the point.
        super(0, x, y, size, new SkillItem(build, point));
        this.parent = parent;
    }

    @Override
    public boolean mouseClicked(Minecraft mc, int mouseX, int mouseY, int mouseButton) {
        // This overrides GameItemButton.mouseClicked, so a click handler set on this button is
        // never called. Clicks count only while the button has focus and the inherited
        // func_146116_c hit test passes.
        if (isFocus() && super.func_146116_c(mc, mouseX, mouseY)) {
            SkillItem item = ((SkillItem) getItem());
            boolean accepted = false;
            // The branches are tested in order: func_146271_m gives steps of 100, func_146272_n
            // gives steps of 5, and a plain click gives 1. If both modifiers are down, the step of
            // 100 wins. Any other mouse button leaves accepted false, so a middle click plays the
            // invalid sound.
            if (mouseButton == 0 && GuiScreen.func_146271_m()) {
                accepted = item.getInfo().add(100);
            }else if (mouseButton == 1 && GuiScreen.func_146271_m()) {
                accepted = item.getInfo().remove(100);
            }else if (mouseButton == 0 && GuiScreen.func_146272_n()) {
                accepted = item.getInfo().add(5);
            }else if (mouseButton == 1 && GuiScreen.func_146272_n()) {
                accepted = item.getInfo().remove(5);
            }else if (mouseButton == 0) {
                accepted = item.getInfo().add(1);
            }else if (mouseButton == 1) {
                accepted = item.getInfo().remove(1);
            }
            // build.onUpdate runs before parent.refresh so the GUI redraws from recomputed build
            // data. The method returns true even when the change is rejected, so the click is
            // consumed either way.
            if (accepted) {
                Utils.playSound(mouseButton == 0 ? ADDED_SOUND : REMOVED_SOUND);
                item.build.onUpdate();
                parent.refresh();
            }else {
                Utils.playSound(INVALID_SOUND);
            }
            return true;
        }
        return false;
    }

    /**
     * A GameItem that carries no item data of its own. Every displayed value is derived from the
     * build's assignment for one SkillPoint, and the book icon is used as its texture.
     */
    private static class SkillItem extends GameItem {
        private final Build build;
        private final SkillPoint point;

        SkillItem(Build build, SkillPoint point) {
            this.build = build;
            this.point = point;
            this.texture = ICON;
        }

        /**
         * The Info is looked up again on each call rather than cached, so it stays current after
         * the build changes.
         */
        PointAssignment.Info getInfo() {
            return build.getPointAssignment().getAssignInfo(point);
        }

        @Override
        public String getIconText() {
            int points = getInfo().getTotalPoints();
            // The shown value is func_76125_a applied to the point total with the bounds -99 and
            // 999. Light purple marks an invalid assignment and takes precedence over the red used
            // for negative values.
            int value = MathHelper.func_76125_a(points, -99, 999);
            String prefix = "";
            if (!getInfo().isValidAssign()) {
                prefix += ChatFormatting.LIGHT_PURPLE;
            }else if (value < 0) {
                prefix += ChatFormatting.RED;
            }
            return prefix + value;
        }

        @Override
        public String getDisplayName() {
            return point.getFormattedName();
        }

        @Override
        public List<String> getTooltip() {
            List<String> tooltip = Lists.newArrayList(ChatFormatting.LIGHT_PURPLE + "Upgrade " + getDisplayName() + ChatFormatting.LIGHT_PURPLE + " Skill", "");
            int points = getInfo().getTotalPoints();
            int assign = getInfo().getTotalBase();
            int extraAssign = getInfo().getExtraAssign();
            String prefix;
            String suffix;
            // The assigned value turns light purple above 100, and the overflow is shown in red.
            // For example, 120 renders as "120/100 (+20)". Otherwise a positive extraAssign, such
            // as 5, is appended in green as "(+5)".
            prefix = "" + (assign > 100 ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.GRAY);
            suffix = ChatFormatting.DARK_GRAY + "/" + 100;
            if (assign > 100) {
                suffix += ChatFormatting.RED + " (+" + (assign - 100) + ")";
            }else if (extraAssign > 0) {
                suffix += ChatFormatting.GREEN + " (+" + extraAssign + ")";
            }
            tooltip.add(ChatFormatting.GOLD + "Assigned: " + prefix + assign + suffix);
            int equip = getInfo().getEquipmentPoints();
            tooltip.add(ChatFormatting.GOLD + "ID Modifier: " + Utils.getPrefixColor(equip) + Utils.sign(equip));


            prefix = ChatFormatting.GRAY + "";
            // The total is red only when it is negative. It is always shown against 150.
            if (points < 0) {
                prefix = ChatFormatting.RED + "";
            }
            suffix = ChatFormatting.DARK_GRAY + "/150";
            tooltip.add(ChatFormatting.GOLD + "Total: " + prefix + points + suffix);

            tooltip.add("");
            // The bonus comes from SkillPoint.getPointsEffect and is printed as a percentage with
            // one decimal, so 0.125 becomes "+12.5%". The plus sign is green only when the bonus
            // is positive.
            double bonus = SkillPoint.getPointsEffect(points);
            prefix = bonus > 0 ? ChatFormatting.GREEN + "+" : ChatFormatting.DARK_GRAY + "+";
            String damage = point.getElement().getDisplayName() + ChatFormatting.GRAY + " Damage";
            tooltip.add(String.format(prefix + "%.1f%% ", bonus * 100) + damage);
            tooltip.add(point.getEffect().getEffectText(bonus));
            tooltip.add("");
            // Only the point named "intelligence" lists spell costs, and only for entries that are
            // UnlockedSpellData.
            if (point.getName().equals("intelligence")) {
                int lastIndex = tooltip.size();
                for (Spell.Data data : build.getDamageInfo().getSpellsData()){
                    if (data instanceof UnlockedSpellData) {
                        Spell spell = data.getSpell();
                        UnlockedSpellData unlocked = (UnlockedSpellData) data;
                        int cost = unlocked.getCost();
                        int nextInt = unlocked.getNextIntelligencePoints();
                        // extraInt is the number of points still needed to reach the next cost
                        // step. For example, cost 4, nextInt 30 and points 20 give extraInt 10, so
                        // the line shows 4 going to 3, followed by ": 30 (+10)" with the point
                        // symbols.
                        int extraInt = nextInt - points;
                        String s = ChatFormatting.GRAY + spell.getName();
                        String append = "";
                        s += ChatFormatting.DARK_AQUA + " [" + ChatFormatting.AQUA + cost;
                        if (extraInt > 0) {
                            s += ChatFormatting.GREEN + " ➜ " + ChatFormatting.AQUA + (cost - 1);
                            append = ": " + ChatFormatting.GRAY + nextInt + " \u2749" +
                                    ChatFormatting.DARK_GRAY + " (+" + extraInt + " \u2749)";
                        }
                        s += " \u273A" + ChatFormatting.DARK_AQUA + "]";
                        tooltip.add(s + append);
                    }
                }
                // A trailing blank line is added only when at least one spell line was written
                // after lastIndex.
                if (tooltip.size() > lastIndex) {
                    tooltip.add("");
                }
            }
            tooltip.add(ChatFormatting.WHITE + "Left-Click" + ChatFormatting.DARK_GRAY + " to add 1 SP");
            tooltip.add(ChatFormatting.WHITE + "Right-Click" + ChatFormatting.DARK_GRAY + " to remove 1 SP");
            tooltip.add(ChatFormatting.WHITE + "Ctrl + Left-Click" + ChatFormatting.DARK_GRAY + " to add all SP");
            tooltip.add(ChatFormatting.WHITE + "Ctrl + Right-Click" + ChatFormatting.DARK_GRAY + " to remove all SP");
            return tooltip;
        }

        @Override
        protected List<String> createTooltip() {
            return null;
        }

        @Override
        public int getRarityColor() {
            // The colour comes from the settings matcher named by the point. Its "color" option is
            // cast to ColorOption. Without a matcher the result is 0, which GameItemButton adds
            // onto its alpha bits.
            MatchTree matcher = WynnInvManagerMod.getSettings().getMatcher(point.getMatcherName());
            if (matcher != null) {
                ColorOption option = (ColorOption) matcher.getOption("color");
                return option.getColorCode();
            }
            return 0;
        }
    }
}
