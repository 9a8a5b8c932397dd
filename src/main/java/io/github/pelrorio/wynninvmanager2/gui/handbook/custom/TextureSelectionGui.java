/*
 * Dictionary screen that turns every texture name of one ItemType into a Texture entry and hands
 * the clicked entry to a consumer. IFactory holds a type set beforehand and builds a screen for
 * it. The screen's own factory builds a copy with the same handler and type. Without a type the
 * library is null.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.custom;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.ItemType;
import io.github.pelrorio.wynninvmanager2.gui.handbook.DictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.selection.ItemSelectionGui;
import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class TextureSelectionGui extends DictionaryGui<TextureSelectionGui.Texture> implements ItemSelectionGui {
    private static final String DISPLAY_NAME = ChatFormatting.GREEN + "Item Texture";
    private static final ItemStack ICON = Utils.getItem("minecraft:paper");

    private final ItemType type;
    private final Consumer<Texture> handler;
    private final IBundle bundle;

    public TextureSelectionGui(GuiScreen parent, Consumer<Texture> handler, ItemType type) {
        super(parent);
        this.handler = handler;
        this.type = type;
        // Filled only after type is assigned, because loadLibrary reads type.
        this.library = loadLibrary();
        this.bundle = new IBundle();
    }

    @Override
    protected void onContentClicked(GameItemButton button, int mouseButton) {
        // With a null handler, clicks on entries do nothing.
        if (Objects.nonNull(handler)) {
            handler.accept((Texture) button.getItem());
        }
    }

    @Override
    public String getName() {
        return DISPLAY_NAME;
    }

    @Override
    public Bundle<Texture> getBundle() {
        return bundle;
    }

    @Override
    protected List<Texture> loadLibrary() {
        if (Objects.isNull(type)) return null;
        final List<Texture> library = Lists.newArrayList();
        for (String name : type.getTextureNames()) {
            final ItemStack icon = type.getTexture(name);
            // The two-argument constructor gives each entry index -1, so all entries compare equal
            // under the bundle's index comparator.
            library.add(new Texture(name, icon));
        }
        return library;
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return new HandbookBaseGui.Factory() {
            @Override
            public TextureSelectionGui createGui(GuiScreen parent) {
                return new TextureSelectionGui(parent, handler, type);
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
    public List<HandbookBaseGui.Factory> getSidebar() {
        // Empty sidebar, so this screen offers no links to other handbook screens.
        return Collections.emptyList();
    }

    @Override
    public GuiScreen toGuiScreen() {
        return this;
    }

    /**
     * Equality and hash use only name, so two entries with the same name but different icons or
     * indexes are equal.
     */
    public static class Texture extends GameItem {
        private final String name;
        /**
         * -1 when no index is given; the bundle's comparator sorts by it.
         */
        private final int index;
        public Texture(String name, ItemStack icon) {
            this(name, icon, -1);
        }
        public Texture(String name, ItemStack icon, int index) {
            this.name = name;
            // The icon is stored in the texture field inherited from GameItem.
            this.texture = icon;
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public int getIndex() {
            return index;
        }

        @Override
        public String getDisplayName() {
            // For example, the name "bow" displays as gray "BOW".
            return ChatFormatting.GRAY + name.toUpperCase();
        }

        @Override
        protected List<String> createTooltip() {
            return Collections.singletonList(getDisplayName());
        }

        @Override
        public int getRarityColor() {
            return 0x888888;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (Objects.isNull(o) || getClass() != o.getClass()) return false;
            final Texture texture = (Texture) o;
            return Objects.equals(name, texture.name);
        }

        @Override
        public int hashCode() {
            return name != null ? name.hashCode() : 0;
        }
    }

    private class IBundle extends DictionaryGui.Bundle<Texture> {

        public IBundle() {
            super(TextureSelectionGui.this);
        }

        @Override
        public Comparator<Texture> getComparator() {
            return Comparator.comparingInt(Texture::getIndex);
        }
    }

    /**
     * Set the type before createSelectionGui. Setting it again affects only screens created
     * afterwards, since each screen keeps its own copy.
     */
    public static class IFactory implements ItemSelectionGui.SelectionFactory<Texture> {
        private ItemType type;
        public void setType(ItemType type) {
            this.type = type;
        }

        @Override
        public ItemSelectionGui createSelectionGui(GuiScreen parent, Consumer<Texture> handler) {
            return new TextureSelectionGui(parent, handler, type);
        }
    }
}
