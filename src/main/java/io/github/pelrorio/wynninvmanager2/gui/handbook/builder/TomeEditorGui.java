/*
 * Edits a build's mastery tome slots as a page of the build editor, using every GearSlot from
 * ordinal 9 on. IFactory builds the screen and a tooltip listing each of those slots with the item
 * the Build holds, or Empty. For each slot, the screen's Contents lays out a GearSelectButton
 * bound to this screen and the build, a label that reads the build's current item, and the slot
 * name. refresh rebuilds the contents and getScroll hands them to the base class.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.builder;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.GearSlot;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.widget.GearSelectButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class TomeEditorGui extends CharacterEditorGui {
    private static final String DISPLAY_NAME = ChatFormatting.DARK_PURPLE + "Mastery Tomes";
    private static final ItemStack ICON = Utils.getItem("minecraft:enchanted_book");
    private Contents contents;

    protected TomeEditorGui(GuiScreen parent, BuildEditorGui.EditorFactory factory) {
        super(parent, factory);
    }

    @Override
    public void refresh() {
        // Builds fresh contents and copies lastDistance into them, so the rebuilt view keeps the
        // earlier distance.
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
            return new TomeEditorGui(parent, this);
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
            // Starting at ordinal 9 lists only the slots from index 9 on. If the enum has nine
            // values or fewer, the tooltip gets only the blank line.
            for (int i = 9; i < slots.length; i++) {
                GearSlot slot = slots[i];
                EquipmentItem item = getBuild().getItem(slot);
                tooltip.add(ChatFormatting.WHITE + "- " + ChatFormatting.GRAY +
                        slot.getDisplayName() + ": " + (item == null ?
                        ChatFormatting.DARK_GRAY + "Empty" : item.getFormattedDisplayName()));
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
            GearSlot[] slots = GearSlot.values();
            h = 4;
            int posX = left + 6;
            components.add(new SlicingLabel(posX, h, ChatFormatting.DARK_PURPLE +
                    "" + ChatFormatting.BOLD + "Tomes"));
            h += 16;
            // Each slot takes a 30-pixel row. With two such slots, h runs 20, 50, 80, then moves
            // to 84 for the hint label and ends at 100.
            for (int i = 9; i < slots.length; i++) {
                GearSlot slot = slots[i];
                GearSelectButton itemButton =
                        new GearSelectButton(TomeEditorGui.this, TomeEditorGui.this.getBuild(), slot, posX, h);
                components.add(itemButton);
                // The label takes a supplier instead of a fixed string, so it can show an item set
                // on the build after this layout was built.
                components.add(new SlicingLabel.Living(posX + 30, h + 2, () -> {
                    EquipmentInstance item = TomeEditorGui.this.getBuild().getItem(slot);
                    if (item == null) {
                        return ChatFormatting.DARK_GRAY + "[Empty]";
                    } else {
                        return item.getFormattedDisplayName();
                    }
                }));
                // The slot name sits 12 pixels below the item name, in the same column.
                components.add(new SlicingLabel(posX + 30, h + 14,
                        ChatFormatting.GRAY + slot.getDisplayName()));
                h += 30;
            }
            h += 4;
            components.add(new SlicingLabel(posX, h,
                    ChatFormatting.GREEN + "Ctrl+Left-Click an item slot to edit item"));
            h += 16;
        }
    }
}
