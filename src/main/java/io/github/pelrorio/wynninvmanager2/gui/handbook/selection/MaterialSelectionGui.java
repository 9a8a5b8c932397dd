/*
 * Lists the materials that match a given item name and passes the one clicked, with any mouse
 * button, to a handler. The name is held by the private IFactory returned from getFactory, and
 * that factory creates screens bound to it. getSelfFactory builds a Factory that rebuilds the
 * screen with the same IFactory and handler. The screen has no sidebar.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.selection;

import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.MaterialDictionaryGui;
import io.github.pelrorio.wynninvmanager2.items.Material;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class MaterialSelectionGui extends MaterialDictionaryGui implements ItemSelectionGui {
    private final Consumer<Material> handler;
    private final IFactory factory;

    public MaterialSelectionGui(GuiScreen parent, IFactory factory, Consumer<Material> handler) {
        super(parent);
        this.factory = factory;
        // Reloaded after factory is assigned, because loadLibrary returns an empty list while
        // factory is null.
        this.library = loadLibrary();
        this.handler = handler;
    }

    @Override
    public Factory getSelfFactory() {
        return new Factory() {
            @Override
            public MaterialSelectionGui createGui(GuiScreen parent) {
                return new MaterialSelectionGui(parent, factory, handler);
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

    @Override
    public List<Factory> getSidebar() {
        return Collections.emptyList();
    }

    @Override
    protected List<Material> loadLibrary() {
        // The lookup uses factory.name, the string passed to getFactory.
        return factory == null ? new ArrayList<>() : Material.getMaterialsByItemName(factory.name);
    }

    @Override
    public GuiScreen toGuiScreen() {
        return this;
    }

    @Override
    protected void onContentClicked(GameItemButton button, int mouseButton) {
        // With a null handler, clicks are ignored.
        if (handler != null) {
            handler.accept((Material) button.getItem());
        }
    }

    /**
     * One instance may create several screens, and all of them are filtered by the same name.
     */
    private static class IFactory implements SelectionFactory<Material> {
        private final String name;

        private IFactory(String name) {
            this.name = name;
        }

        @Override
        public MaterialSelectionGui createSelectionGui(GuiScreen parent, Consumer<Material> handler) {
            return new MaterialSelectionGui(parent, this, handler);
        }
    }

    public static SelectionFactory<Material> getFactory(String name) {
        return new IFactory(name);
    }
}
