/*
 * Character editor page for the first nine gear slots, the build level and the skill points. Most
 * labels are Living and read the build on every draw, so changes made through the buttons and the
 * slider show without a rebuild. The level slider changes the build and recomputes it, then snaps
 * back to the level the build accepted. IFactory's sidebar tooltip sums up the same nine slots and
 * the skill point total, which comes from the shared getTotalText.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.builder;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.DataLibrary;
import io.github.pelrorio.wynninvmanager2.data.GearSlot;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.widget.GearSelectButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.widget.GlobalSelectButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.widget.ResetPointsButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.widget.SkillPointButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SmartSlider;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.builder.helper.PointAssignment;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;
import io.github.pelrorio.wynninvmanager2.utils.Symbols;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

/**
 * Build editor page for the first nine gear slots (armour, accessories, weapon), the build level
 * and the skill points.
 */
public class GearsEditorGui extends CharacterEditorGui {
    private static final String DISPLAY_NAME = ChatFormatting.AQUA + "Gears";
    private static final ItemStack ICON = Utils.getItem("minecraft:diamond_chestplate");
    private Contents contents;

    protected GearsEditorGui(GuiScreen parent, BuildEditorGui.EditorFactory factory) {
        super(parent, factory);
    }

    @Override
    public void refresh() {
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

    /**
     * Text of the total skill points line, e.g. "✔ Total SP: 120/200".
     */
    private static String getTotalText(Build build) {
        PointAssignment assignment = build.getPointAssignment();
        int total = assignment.getTotalBase();
        int max = assignment.getAssignablePoints();
        String valid = (total <= max ? Symbols.THIN_TICK : Symbols.THICK_CROSS) + " ";
        String prefix = total > max ? ChatFormatting.RED + "" : ChatFormatting.GREEN + "";
        return valid + ChatFormatting.GRAY + "Total SP: " + prefix + total + ChatFormatting.DARK_GRAY + "/" + max;
    }

    public static class IFactory extends BuildEditorGui.EditorFactory {

        public IFactory(Build build, List<Factory> sidebar) {
            super(build, sidebar);
        }

        @Override
        public HandbookBaseGui createGui(GuiScreen parent) {
            return new GearsEditorGui(parent, this);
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
            List<String> tooltip = super.getFactoryTooltip();
            tooltip.add("");
            GearSlot[] slots = GearSlot.values();
            // Reads the first nine GearSlot constants in declaration order, the same slots that
            // the page rows show.
            for (int i = 0; i < 9; i++) {
                GearSlot slot = slots[i];
                // A null item means the slot is empty, and the tooltip then shows "Empty" in dark
                // gray.
                EquipmentItem item = getBuild().getItem(slot);
                tooltip.add(ChatFormatting.WHITE + "- " + ChatFormatting.GRAY +
                        slot.getDisplayName() + ": " + (item == null ?
                        ChatFormatting.DARK_GRAY + "Empty" : item.getFormattedDisplayName()));
            }
            tooltip.add("");
            tooltip.add(getTotalText(getBuild()));
            return tooltip;
        }
    }

    private class Contents extends IContents {

        private Contents() {
            super();
        }

        @Override
        protected void init(int left, int width) {
            GearSlot[] slots = GearSlot.values();
            Build build = getBuild();
            h = 4;
            int posX = left + 6;
            components.add(new SlicingLabel(posX, h, ChatFormatting.AQUA +
                    "" + ChatFormatting.BOLD + "Gears"));
            h += 16;
            // The row with the global button adds an item to any free slot, unlike the per-slot
            // buttons below it.
            components.add(new GlobalSelectButton(GearsEditorGui.this, build, posX + 3, h));
            components.add(new SlicingLabel(posX + 30, h + 5,
                    ChatFormatting.GREEN + "Add an item to a free slot"));
            h += 24;
            // One 30-high row per slot up to the weapon: the select button, the item name at h + 2
            // and the slot name at h + 14 with the slot's step in the equip order.
            for (int i = 0; i < 9; i++) {
                GearSlot slot = slots[i];
                components.add(new GearSelectButton(GearsEditorGui.this, build, slot, posX, h));
                components.add(new SlicingLabel.Living(posX + 30, h + 2, () -> {
                    EquipmentInstance item = build.getItem(slot);
                    return item == null ? ChatFormatting.DARK_GRAY + "[Empty]" : item.getFormattedDisplayName();
                }));
                components.add(new SlicingLabel.Living(posX + 30, h + 14, () -> {
                    String text = ChatFormatting.GRAY + slot.getDisplayName();
                    int order = build.getOrder(slot);
                    // The equip step is added only when the slot holds an item and its order is
                    // positive.
                    if (build.getItem(slot) != null && order > 0) {
                        text += ChatFormatting.DARK_GRAY + " [Equip #" + order + "]";
                    }
                    return text;
                }));
                h += 30;
            }
            h += 4;
            components.add(new SlicingLabel(posX, h,
                    ChatFormatting.GREEN + "Ctrl+Left-Click an item slot to edit item"));
            h += 16;
            //Level
            components.add(new SlicingLabel(posX, h, ChatFormatting.AQUA +
                    "" + ChatFormatting.BOLD + "Level"));
            h += 16;
            // The build keeps the level at or above what its gear and skill points need, so the
            // slider is put back to the level in use.
            SmartSlider slider = new SmartSlider(posX, h, 150, 1, DataLibrary.getMaxLevel(), "Level: %value%");
            slider.setPosition(build.getLevel());
            slider.setHandler(value -> {
                // setLevel comes first, then updateBuild recomputes the build, then onUpdate
                // passes the change on. The slider is moved to the level the build kept. For
                // example, dragging to 50 when the minimum is 80 snaps back to 80.
                build.setLevel(value);
                build.updateBuild();
                build.onUpdate();
                slider.setPosition(build.getLevel());
            });
            components.add(slider);
            // Shows both the level in use and the minimum level, so the player can see why the
            // slider snapped.
            components.add(new SlicingLabel.Living(posX + 156, h + 6, () -> ChatFormatting.GRAY + "Lv. " +
                    ChatFormatting.WHITE + build.getLevel() + ChatFormatting.DARK_GRAY + " (Min: " + build.getMinLevel() + ")"));
            h += 26;
            //Skill Points
            components.add(new SlicingLabel(posX, h, ChatFormatting.AQUA +
                    "" + ChatFormatting.BOLD + "Skill Points"));
            h += 16;
            components.add(new SlicingLabel.Living(posX, h, () -> {
                String text = getTotalText(build);
                // The unwearable tag's name is appended to the total line while the build carries
                // that tag.
                if (build.getTags().contains(Build.Tag.UNWEARABLE)) {
                    text += " " + Build.Tag.UNWEARABLE.getDisplayName();
                }
                return text;
            }));
            h += 14;
            // One row per skill: the button (left-click adds, right-click removes), the assigned
            // base points with the manual extra, and the total with the gear bonus.
            for (SkillPoint point : SkillPoint.getSkillPoints()) {
                SkillPointButton button = new SkillPointButton(GearsEditorGui.this, build, posX, h, 24, point);
                button.setTooltipContainer(GearsEditorGui.this);
                components.add(button);
                // The Info for each skill is taken once, when the row is built. Its Living labels
                // read values from it on every draw.
                PointAssignment.Info info = build.getPointAssignment().getAssignInfo(point);
                components.add(new SlicingLabel.Living(posX + 30, h + 2, () -> {
                    int base = info.getTotalBase();
                    String text = point.getFormattedName() + ChatFormatting.GRAY + " Assigned: " +
                            (base > 100 ? ChatFormatting.RED : ChatFormatting.WHITE) + base;
                    // Manual extra points are added in green only when they are positive.
                    if (info.getExtraAssign() > 0) {
                        text += ChatFormatting.GREEN + " (+" + info.getExtraAssign() + ")";
                    }
                    return text;
                }));
                components.add(new SlicingLabel.Living(posX + 30, h + 14, () -> ChatFormatting.GRAY + "Total: " +
                        ChatFormatting.WHITE + info.getTotalPoints() + ChatFormatting.DARK_GRAY + " (Gear " +
                        Utils.sign(info.getEquipmentPoints()) + ")"));
                h += 28;
            }
            // The reset button sits below the last skill row, with its label centred beside it.
            ResetPointsButton reset = new ResetPointsButton(GearsEditorGui.this, build, posX, h, 24);
            reset.setTooltipContainer(GearsEditorGui.this);
            components.add(reset);
            components.add(new SlicingLabel(posX + 30, h + 8, ChatFormatting.YELLOW + "Reset Skill Points"));
            h += 28;
        }
    }
}
