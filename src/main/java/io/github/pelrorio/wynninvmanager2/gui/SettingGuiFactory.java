/*
 * Tells Forge's mod list that the mod has a configuration screen and builds that screen as a
 * ConfigurationGui over the given parent. initialize does nothing. No runtime option categories or
 * handlers are offered, and both of those methods return null.
 */
package io.github.pelrorio.wynninvmanager2.gui;

import io.github.pelrorio.wynninvmanager2.gui.handbook.ConfigurationGui;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.fml.client.IModGuiFactory;

/**
 * Named by @Mod(guiFactory). Forge's mod list asks hasConfigGui and opens the screen that
 * createConfigGui builds over the list.
 */
public class SettingGuiFactory implements IModGuiFactory {

    @Override
    public void initialize(Minecraft minecraftInstance) {
    }

    @Override
    public boolean hasConfigGui() {
        return true;
    }

    @Override
    public GuiScreen createConfigGui(GuiScreen parentScreen) {
        // Each call builds a new page with the mod list as its parent screen.
        return new ConfigurationGui(parentScreen);
    }

    @Override
    public Class<? extends GuiScreen> mainConfigGuiClass() {
        return ConfigurationGui.class;
    }

    @Override
    public Set<RuntimeOptionCategoryElement> runtimeGuiCategories() {
        return null;
    }

    @Override
    public RuntimeOptionGuiHandler getHandlerFor(RuntimeOptionCategoryElement element) {
        return null;
    }
}
