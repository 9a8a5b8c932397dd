/*
 * Lets the user pick an equipment instance for a build from the stored instance library rather
 * than the item dictionary. The list is narrowed by a TypeFilter and by the build's level. It is
 * the second sidebar entry set up by EquipmentSelectGui.of and shares that sidebar list and
 * handler. A click hands a copy of the clicked instance to the handler.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.builder.select;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.HandbookSidebarButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.InventoryDictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.selection.ItemSelectionGui;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class InventorySelectGui extends InventoryDictionaryGui implements ItemSelectionGui {
    private static final ItemStack ICON = Utils.getItem("minecraft:chest");
    private final IFactory factory;

    public InventorySelectGui(GuiScreen parent, IFactory factory) {
        super(parent);
        this.factory = factory;
        // factory was null before the line above, so loading here is what applies the filter and
        // the level limit.
        this.library = loadLibrary();
        // Removes each type the filter rejects from acceptedTypes.
        for (EquipmentItem.Type type : EquipmentItem.getTypes()) {
            if (!factory.filter.checkType(type)) {
                acceptedTypes.remove(type);
            }
        }
    }

    @Override
    protected void onContentClicked(GameItemButton button, int mouseButton) {
        if (factory.handler != null) {
            // The handler receives copy() of the listed instance, not the instance held in the
            // library list.
            factory.handler.accept(((EquipmentInstance) button.getItem()).copy());
        }
    }

    @Override
    public GuiScreen toGuiScreen() {
        return this;
    }

    @Override
    public Factory getSelfFactory() {
        return factory;
    }

    @Override
    public String getName() {
        return factory.getFactoryName();
    }

    @Override
    public List<Factory> getSidebar() {
        return factory.sidebar;
    }

    @Override
    protected void setupSidebarButton(HandbookSidebarButton button) {
        button.setParent(parent);
    }

    @Override
    protected List<EquipmentItem> loadLibrary() {
        // Any call made before the constructor assigns factory gets an empty list.
        if (factory == null) {
            return Collections.emptyList();
        }
        int level = factory.build.getLevel();
        // Reads EquipmentInstance.getLibrary instead of the superclass loader. It then keeps
        // entries the filter accepts at or below the build's level; at build level 60, a level 60
        // entry stays and a level 61 entry is dropped.
        return EquipmentInstance.getLibrary().stream()
                .filter(factory.filter::isInstance)
                .filter(i -> i.getLevel() <= level)
                .collect(Collectors.toList());
    }

    public static class IFactory implements HandbookBaseGui.Factory {
        private final TypeFilter filter;
        private final Build build;
        private final Consumer<EquipmentInstance> handler;
        private final List<HandbookBaseGui.Factory> sidebar;

        public IFactory(List<Factory> sidebar, Build build, TypeFilter filter, Consumer<EquipmentInstance> handler) {
            this.sidebar = sidebar;
            this.filter = filter;
            this.build = build;
            this.handler = handler;
        }

        @Override
        public InventorySelectGui createGui(GuiScreen parent) {
            return new InventorySelectGui(parent, this);
        }

        @Override
        public String getFactoryName() {
            // A fixed name; EquipmentSelectGui's factory takes its name from the filter instead.
            return ChatFormatting.GOLD + "Inventory";
        }

        @Override
        public ItemStack getFactoryIcon() {
            return ICON;
        }
    }
}
