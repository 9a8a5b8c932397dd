/*
 * Lets the user pick an equipment item for a build from the equipment dictionary. The list is
 * narrowed to what a TypeFilter accepts and to items at or below the build's level. The static of
 * method wires up a selection. It builds one sidebar list shared by this screen's factory, the
 * inventory picker and, for non-tome slots, the quick crafting screen, all handing the choice to
 * the same handler. It opens this screen first. A click turns the item into a MAX-mode instance
 * and passes it to the handler.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.builder.select;

import com.google.common.collect.Lists;

import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.HandbookSidebarButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.EquipmentDictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.selection.ItemSelectionGui;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;
import io.github.pelrorio.wynninvmanager2.items.interfaces.InstanceItem;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class EquipmentSelectGui extends EquipmentDictionaryGui implements ItemSelectionGui {
    private final IFactory factory;

    public EquipmentSelectGui(GuiScreen parent, IFactory factory) {
        super(parent);
        this.factory = factory;
        // factory is null until the line above, so any earlier loadLibrary call yields an empty
        // list. Reloading here applies the filter and the level limit.
        this.library = loadLibrary();
        // Drops every type the filter rejects from acceptedTypes, narrowing the type choices
        // offered.
        for (EquipmentItem.Type type : EquipmentItem.getTypes()) {
            if (!factory.filter.checkType(type)) {
                acceptedTypes.remove(type);
            }
        }
    }

    @Override
    protected void onContentClicked(GameItemButton button, int mouseButton) {
        // Without a handler, a click does nothing.
        if (factory.handler != null) {
            EquipmentItem item = (EquipmentItem) button.getItem();
            EquipmentInstance instance = null;
            // Items that are not an InstanceItem.Creator pass null to the handler.
            if (item instanceof InstanceItem.Creator) {
                instance = (EquipmentInstance) ((InstanceItem.Creator) item)
                        .getInstanceItem(InstanceItem.ItemMode.MAX);
            }
            factory.handler.accept(instance);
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
        // Keeps items the filter accepts whose level does not exceed the build's. At build level
        // 80, a level 80 item stays and a level 81 item is dropped.
        return super.loadLibrary().stream()
                .filter(factory.filter::isInstance)
                .filter(i -> i.getLevel() <= level)
                .collect(Collectors.toList());
    }

    public static SelectionFactory<EquipmentInstance> of(Build build, TypeFilter filter) {
        // p is the parent screen and h is the handler that receives the chosen instance.
        return (p, h) -> {
            List<Factory> sidebar = Lists.newArrayList();
            IFactory factory = new IFactory(sidebar, build, filter, h);
            // All the factories hold this same list, so entries added after a factory is
            // constructed still appear in its screen's sidebar. The order of the adds here is the
            // sidebar order.
            sidebar.add(factory);
            sidebar.add(new InventorySelectGui.IFactory(sidebar, build, filter, h));
            if (!(filter instanceof TypeFilter.Slot) ||
                    ((TypeFilter.Slot) filter).getSlot().ordinal() < 9) {
                // Slots from index 9 on (tomes) get no quick crafting
                sidebar.add(new QuickCraftingGui.IFactory(sidebar, build, filter, h));
            }
            // Only the equipment screen is opened here; the others are reached from the shared
            // sidebar.
            return factory.createGui(p);
        };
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
        public EquipmentSelectGui createGui(GuiScreen parent) {
            return new EquipmentSelectGui(parent, this);
        }

        @Override
        public String getFactoryName() {
            return filter.getName();
        }

        @Override
        public ItemStack getFactoryIcon() {
            return filter.getIcon();
        }
    }
}
