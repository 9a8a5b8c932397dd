/*
 * Specializes the advanced dictionary screen for Tome entries by passing the parent screen to
 * AdvancedDictionaryGui's constructor and overriding its hooks for the option scroll, screen name,
 * bundle, entry library and self factory. Each override in this class returns null.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary;

import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.advance.AdvancedDictionaryGui;
import io.github.pelrorio.wynninvmanager2.items.tomes.Tome;

import java.util.List;

import net.minecraft.client.gui.GuiScreen;

public class TomeDictionaryGui extends AdvancedDictionaryGui<Tome>{
    public TomeDictionaryGui(GuiScreen parent) {
        super(parent);
    }

    @Override
    protected AdvancedDictionaryGui<Tome>.OptionScroll getOptionScroll() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public AdvancedDictionaryGui<Tome>.AdvanceBundle getBundle() {
        return null;
    }

    @Override
    protected List<Tome> loadLibrary() {
        return null;
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return null;
    }
}
