/*
 * Shows a confirmation screen for placing one equipment instance into a build when every slot that
 * could hold it is already filled. The top lists the chosen item. Below it, each candidate slot
 * gets a row with its current item, its name and any powders. Clicking a slot's button passes that
 * slot to the consumer, which decides what happens next. The scroll contents are built in the
 * func_73866_w_ override and handed out by getScroll, so getScroll returns null until that
 * override has run.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.builder.select;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.GearSlot;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.ScrollGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class ReplaceConfirmGui extends ScrollGui {
    private final Build build;
    private final Collection<GearSlot> slots;
    private final Consumer<GearSlot> consumer;
    private final EquipmentInstance item;

    /**
     * Recreated on each func_73866_w_ call, so the layout is rebuilt from the current screen
     * fields rather than kept from an earlier pass.
     */
    private Contents contents;

    public ReplaceConfirmGui(GuiScreen parent, Build build,
                             Consumer<GearSlot> consumer,
                             EquipmentInstance item,
                             Collection<GearSlot> slots) {
        super(parent);
        this.consumer = consumer;
        this.item = item;
        this.build = build;
        this.slots = slots;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        contents = new Contents();
    }

    @Override
    protected SimpleScroll getScroll() {
        return contents;
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        // The factory captures the same build, consumer, item and slots, so a screen rebuilt from
        // it behaves like this one; its name, icon and tooltip come from the chosen item.
        return new Factory() {
            @Override
            public HandbookBaseGui createGui(GuiScreen parent) {
                return new ReplaceConfirmGui(parent, build, consumer, item, slots);
            }

            @Override
            public String getFactoryName() {
                return item.getFormattedDisplayName();
            }

            @Override
            public ItemStack getFactoryIcon() {
                return item.getIcon();
            }

            @Override
            public List<String> getFactoryTooltip() {
                return item.getTooltip();
            }
        };
    }

    @Override
    public List<Factory> getSidebar() {
        return Collections.emptyList();
    }

    @Override
    public String getTitle() {
        return ChatFormatting.GOLD + "Item Change";
    }

    private class Contents extends SimpleScroll {
        public Contents() {
            super(field_146297_k, field_146294_l - 36, field_146295_m - 38,
                    32, field_146295_m - 2, 32, field_146294_l, field_146295_m);
        }

        @Override
        protected void init(int left, int width) {
            // h is the running vertical offset: the header sits at 4, the item row at 20, the
            // "Click to replace" label at 52 and the first slot row at 68, with each further slot
            // row 30 lower, so the third starts at 128.
            h = 4;
            int posX = left + 6;
            components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "Selected Item"));
            h += 16;
            GameItemButton button = new GameItemButton(99, posX, h, 24, item);
            button.setTooltipContainer(ReplaceConfirmGui.this);
            components.add(button);
            components.add(new SlicingLabel(posX + 30, h + 9, item.getFormattedDisplayName()));
            h += 32;
            components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Click to replace"));
            h += 16;
            // Slots are laid out in the collection's iteration order; an empty collection leaves
            // only the header rows.
            for (GearSlot slot : slots) {
                SlotSelectButton itemButton = new SlotSelectButton(100, posX, h, 24, slot);
                components.add(itemButton);
                // Both labels take a lambda that reads build.getItem(slot) each time it is called,
                // so their text comes from the build at that moment rather than at construction.
                components.add(new SlicingLabel.Living(posX + 30, h + 2, () -> {
                    EquipmentInstance item = build.getItem(slot);
                    if (item == null) {
                        return ChatFormatting.DARK_GRAY + "[Empty]";
                    }
                    return item.getFormattedDisplayName();
                }));
                // The second line always names the slot and appends the powder list only for an
                // occupied slot whose powder count is above zero.
                components.add(new SlicingLabel.Living(posX + 30, h + 14, () -> {
                    String text = ChatFormatting.GRAY + slot.getDisplayName();
                    EquipmentInstance item = build.getItem(slot);
                    if (item != null && item.getPowderCount() > 0) {
                        text += (" " + item.getPowderList(false));
                    }
                    return text;
                }));
                h += 30;
            }
        }
    }

    private class SlotSelectButton extends GameItemButton {
        private final GearSlot slot;

        public SlotSelectButton(int buttonId, int x, int y, int size, GearSlot slot) {
            // The icon is fetched from the build once here, unlike the labels beside it, whose
            // lambdas read the build on each call.
            super(buttonId, x, y, size, build.getItem(slot));
            this.slot = slot;
            setClickHandler(this::onClick);
            setTooltipContainer(ReplaceConfirmGui.this);
        }

        /**
         * The mouse button is ignored; any click that reaches this handler hands the slot to the
         * consumer.
         */
        private void onClick(GameItemButton button, int mouseButton) {
            consumer.accept(slot);
        }
    }
}
