/*
 * Button for one powder slot of an equipment instance. The slot index is passed as the button id
 * and read back through field_146127_k. A left click goes to the inherited selection, which opens
 * PowderGui, a powder dictionary whose clicked entry is sent to the consumer and written into this
 * slot. A middle click adds another copy of the shown powder. Both changes are applied to the
 * instance, and then the parent is refreshed.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.builder.widget;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SelectItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.PowderDictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.selection.ItemSelectionGui;
import io.github.pelrorio.wynninvmanager2.items.Powder;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class PowderAddButton extends SelectItemButton<Powder> {
    private final EquipmentInstance item;

    public PowderAddButton(HandbookBaseGui parent, int x, int y, EquipmentInstance item, int index) {
        super(index, x, y, 22, parent);
        this.item = item;
        setSelectHandler(this::onSelectItem);
        setSelectionFactory(PowderGui::new);
        setTooltipContainer(parent);
        // The button starts with the powder the instance already holds at this index.
        setItem(item.getPowder(index));
        setTooltip(Lists.newArrayList(ChatFormatting.GRAY + "Powder Slow " + (index + 1),
                ChatFormatting.DARK_GRAY + "[Empty]",
                "",
                ChatFormatting.GREEN + "Left-Click to add powder"));
    }

    @Override
    public List<String> getTooltip() {
        // The inherited list is copied before lines are added, so it is left unchanged; an empty
        // slot gets it as is.
        List<String> tooltip = super.getTooltip();
        if (getItem() != null) {
            tooltip = Lists.newArrayList(tooltip);
            tooltip.add("");
            tooltip.add(ChatFormatting.GREEN + "Left-Click to change powder");
            tooltip.add(ChatFormatting.GOLD + "Middle-Click to add same powder");
            tooltip.add(ChatFormatting.RED + "Right-Click to remove powder");
        }
        return tooltip;
    }

    @Override
    public String getInfoText() {
        // Integer addition runs before the string concatenation, so slot index 0 shows "1",
        // matching the tooltip's numbering.
        return field_146127_k + 1 + "";
    }

    @Override
    public boolean mouseClicked(Minecraft mc, int mouseX, int mouseY, int mouseButton) {
        if (isFocus() && super.func_146116_c(mc, mouseX, mouseY)) {
            // A middle click on an occupied slot appends the same powder to the instance; on an
            // empty slot it only runs func_146113_a, and in both cases the click is consumed.
            if (mouseButton == 2) {
                Powder powder = getItem();
                if (powder != null) {
                    item.addPowder(powder);
                    if (parent instanceof HandbookBaseGui) {
                        ((HandbookBaseGui)parent).refresh();
                    }
                }
                func_146113_a(mc.func_147118_V());
                return true;
            } else {
                return super.mouseClicked(mc, mouseX, mouseY, mouseButton);
            }
        }
        return false;
    }

    private void onSelectItem(Powder powder) {
        // Writes into the slot this button stands for, using the index kept in field_146127_k.
        item.setPowder(field_146127_k, powder);
        if (parent instanceof HandbookBaseGui) {
            ((HandbookBaseGui)parent).refresh();
        }
    }

    /**
     * A powder dictionary reused as a selection screen: clicking an entry passes its powder to the
     * consumer, and a null consumer is ignored.
     */
    private static class PowderGui extends PowderDictionaryGui implements ItemSelectionGui {
        private final Consumer<Powder> consumer;

        PowderGui(GuiScreen parent, Consumer<Powder> consumer) {
            super(parent);
            this.consumer = consumer;
        }

        @Override
        protected void onContentClicked(GameItemButton button, int mouseButton) {
            if (consumer != null) {
                // The cast relies on the dictionary's buttons holding Powder items.
                consumer.accept((Powder) button.getItem());
            }
        }

        @Override
        public List<Factory> getSidebar() {
            return Collections.emptyList();
        }

        @Override
        public GuiScreen toGuiScreen() {
            return this;
        }

        @Override
        public Factory getSelfFactory() {
            // A rebuilt screen keeps the same consumer, so a selection made after navigating back
            // still reaches it.
            return new Factory() {
                @Override
                public HandbookBaseGui createGui(GuiScreen parent) {
                    return new PowderGui(parent, consumer);
                }

                @Override
                public String getFactoryName() {
                    return DISPLAY_NAME;
                }

                @Override
                public ItemStack getFactoryIcon() {
                    return ICON;
                }
            };
        }
    }
}
