/*
 * Shows the equipment dictionary narrowed to one gear slot and to items at or below a build's
 * level, and passes the clicked item to a handler the caller supplies. A caller gets an IFactory
 * from getFactory with a build and slot, then calls createSelectionGui with a parent screen and
 * handler. The resulting screen reads its slot and level from that factory. getSelfFactory
 * rebuilds the same screen from the same factory and handler, so a reopened screen keeps its
 * filter and callback.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.selection;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.GearSlot;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.EquipmentDictionaryGui;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class EquipmentSelectGui extends EquipmentDictionaryGui implements ItemSelectionGui {
    private final Consumer<EquipmentItem> handler;
    private final IFactory factory;

    public EquipmentSelectGui(GuiScreen parent, IFactory factory, Consumer<EquipmentItem> handler) {
        super(parent);
        this.factory = factory;
        this.handler = handler;
        // Reloads the library now that factory is set, so the slot and level filters take effect
        // instead of the empty list returned while factory was null.
        library = loadLibrary();
        bundle = new EquipmentDictionaryGui.EquipmentBundle();
    }

    @Override
    protected void onContentClicked(GameItemButton button, int mouseButton) {
        // With a null handler a click does nothing; mouseButton is ignored, so any button selects.
        if (handler != null) {
            handler.accept((EquipmentItem) button.getItem());
        }
    }

    @Override
    public GuiScreen toGuiScreen() {
        return this;
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return new HandbookBaseGui.Factory() {
            @Override
            public HandbookBaseGui createGui(GuiScreen parent) {
                // Reuses this screen's factory and handler rather than copying state, so the
                // rebuilt screen filters and reports the same way.
                return new EquipmentSelectGui(parent, factory, handler);
            }

            @Override
            public String getFactoryName() {
                return EquipmentSelectGui.this.getName();
            }

            @Override
            public ItemStack getFactoryIcon() {
                return factory.slot.getIcon();
            }
        };
    }

    @Override
    public String getName() {
        return ChatFormatting.GREEN + factory.slot.getDisplayName();
    }

    @Override
    public List<HandbookBaseGui.Factory> getSidebar() {
        // A fresh empty list, so this screen shows no sidebar entries.
        return Lists.newArrayList();
    }

    @Override
    protected List<EquipmentItem> loadLibrary() {
        // The super constructor may call this before the factory is assigned
        if (factory == null) {
            return Collections.emptyList();
        }
        // With a build at level 50, an item of the slot at level 50 is kept and one at level 51 is
        // dropped.
        int level = factory.build.getLevel();
        return super.loadLibrary().stream()
                .filter(factory.slot::isInstance)
                .filter(i -> i.getLevel() <= level)
                .collect(Collectors.toList());
    }

    public static ItemSelectionGui.SelectionFactory<EquipmentItem> getFactory(Build build, GearSlot slot) {
        return new IFactory(build, slot);
    }

    private static class IFactory implements ItemSelectionGui.SelectionFactory<EquipmentItem> {
        private final GearSlot slot;
        private final Build build;

        /**
         * The constructor is private, so getFactory is the only way in from outside.
         */
        private IFactory(Build build, GearSlot slot) {
            this.slot = slot;
            this.build = build;
        }

        @Override
        public EquipmentSelectGui createSelectionGui(GuiScreen parent, Consumer<EquipmentItem> handler) {
            // Passes itself so the new screen reads slot and build level from this factory.
            return new EquipmentSelectGui(parent, this, handler);
        }
    }
}
