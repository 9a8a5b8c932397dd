// Stand-in for GuiMainMenu (Minecraft 1.11.2 / Forge host), only the members this mod uses: the title screen, empty here.
package net.minecraft.client.gui;

public class GuiMainMenu extends GuiScreen {
}
