// Stand-in for Forge's IModGuiFactory (Minecraft 1.11.2 / Forge host), as Forge 1.11.2 declares it.
package net.minecraftforge.fml.client;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;

public interface IModGuiFactory {
    void initialize(Minecraft minecraftInstance);

    boolean hasConfigGui();

    GuiScreen createConfigGui(GuiScreen parentScreen);

    @Deprecated
    Class<? extends GuiScreen> mainConfigGuiClass();

    Set<RuntimeOptionCategoryElement> runtimeGuiCategories();

    RuntimeOptionGuiHandler getHandlerFor(RuntimeOptionCategoryElement element);

    /**
     * Empty here, while in Forge it holds parent and child strings.
     */
    class RuntimeOptionCategoryElement {
    }

    interface RuntimeOptionGuiHandler {
    }
}
