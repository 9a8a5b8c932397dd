/*
 * Builds the handbook info screen for a charm. Each time the screen initialises it creates a fresh
 * CharmContents scroll seeded with lastDistance, and getScroll hands that scroll to the base
 * class. CharmContents lays out the item button and name, then the category with its icon, then
 * one row per identification cost. After each block it advances the running height h.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.info;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.HoverButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingIcon;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.Charm;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import net.minecraft.client.gui.GuiScreen;

public class CharmInfoGui extends EquipmentInfoGui<Charm> {
    private CharmContents contents;

    public CharmInfoGui(GuiScreen parent, Charm item) {
        super(parent, item);
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        contents = new CharmContents();
        contents.setDistance(lastDistance);
    }

    @Override
    protected SimpleScroll getScroll() {
        return contents;
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return item;
    }

    private class CharmContents extends EquipmentInfoGui<Charm>.Contents {

        private CharmContents() { }

        @Override
        protected void init(int left, int width) {
            int posX = left + 4;
            // h is the running vertical offset: each label and button is placed at h, and h then
            // grows by that block's height so later sections stack below it.
            h = 4;
            components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Item"));
            h += 16;
            GameItemButton itemButton = new GameItemButton(0, posX, h, 24, item);
            itemButton.setTooltipContainer(CharmInfoGui.this);
            components.add(itemButton);
            components.add(new SlicingLabel.Living(posX + 29, h + 8, this::getItemName));

            h += 32;
            components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Category"));
            h += 20;
            components.add(new SlicingIcon(posX, h - 5, item.getType().getIcon(), item.getType().getIconText()));
            components.add(new SlicingLabel(posX + 20, h, item.getType().getDisplayName()));

            h += 20;
            components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Identification Cost"));

            h += 15;
            // Costs are read by index from 0 upward. The loop stops at the first cost that is zero
            // or less, or above MAX_ROLL_COST, so the number of rows follows the item.
            int cost = item.getIdentifyCost(0);
            // Row labels start at 1 while costs start at index 0, so row i shows getIdentifyCost(i
            // - 1). The next cost is fetched at the end of the loop body using the current i.
            for (int i = 1; cost > 0 && cost <= EquipmentItem.MAX_ROLL_COST; i++) {
                HoverButton button = new HoverButton(0, posX, h, 20, 20, ChatFormatting.GREEN + "" + i);
                String text = ChatFormatting.GRAY + "";
                // The tooltip splits cost into units of 0x4_0000, 0x1000, 64 and 1, each taken
                // from the remainder of the larger unit, and a unit is shown only when cost
                // reaches it. For 5000: the first unit is skipped, 5000 % 0x4_0000 / 0x1000 = 1,
                // 5000 % 0x1000 / 64 = 14, and 5000 % 64 = 8.
                if (cost >= 0x4_0000) {
                    text += (cost / 0x4_0000) + "stx ";
                }
                if (cost >= 0x1000) {
                    text += ((cost % 0x4_0000) / 0x1000) + "\u00bc\u00b2 ";
                }
                if (cost >= 64) {
                    text += ((cost % 0x1000) / 64) + "\u00b2\u00bd ";
                }
                text += (cost % 64) + "\u00b2";

                button.setTooltipContainer(CharmInfoGui.this);
                button.setTooltip(Lists.newArrayList(ChatFormatting.GOLD + "Price", text));
                components.add(button);

                // Beside the button, the whole cost is also shown as one formatted number, so the
                // label and the tooltip show the same amount two ways.
                String price = ChatFormatting.GREEN + Utils.formatNumbers(cost) + " \u00b2";
                components.add(new SlicingLabel(posX + 25, h + 6, price));
                h += 20;
                cost = item.getIdentifyCost(i);
            }
            h += 6;
        }
    }
}
