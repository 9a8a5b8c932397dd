/*
 * Provides the handbook page for powders, listing Powder.getLibrary() through DictionaryGui.
 * Unlike the material and cosmetic pages, it defines no comparator of its own and uses a plain
 * Bundle. The static FACTORY creates new pages for a parent screen and reports the "POWDER" ID,
 * red name and icon. getSelfFactory returns that same shared instance.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.DictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.items.Powder;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class PowderDictionaryGui extends DictionaryGui<Powder> {
    protected static final String DISPLAY_NAME = ChatFormatting.RED + "Powders";
    protected static final ItemStack ICON = Utils.getItem("minecraft:dye#14");
    /**
     * Shared by every powder page; createGui always returns a fresh page, so nothing held in page
     * fields carries over between openings.
     */
    public static final HandbookBaseGui.Factory FACTORY = new HandbookBaseGui.Factory() {

        @Override
        public HandbookBaseGui createGui(GuiScreen parent) {
            return new PowderDictionaryGui(parent);
        }

        @Override
        public String getFactoryName() {
            return DISPLAY_NAME;
        }

        @Override
        public String getFactoryID() {
            return "POWDER";
        }

        @Override
        public ItemStack getFactoryIcon() {
            return ICON;
        }
    };
    /**
     * A plain Bundle with no overrides, so ordering and filtering are whatever Bundle does by
     * default. It is created per page with this page as owner.
     */
    private final Bundle<Powder> bundle = new Bundle<>(this);

    public PowderDictionaryGui(GuiScreen parent) {
        super(parent);
    }

    @Override
    protected boolean useStarItemFilter() {
        return true;
    }

    @Override
    public String getName() {
        return DISPLAY_NAME;
    }

    @Override
    public Bundle<Powder> getBundle() {
        return bundle;
    }

    @Override
    protected List<Powder> loadLibrary() {
        return Powder.getLibrary();
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return FACTORY;
    }
}
