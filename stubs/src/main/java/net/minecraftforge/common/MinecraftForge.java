// Stand-in for MinecraftForge (Forge for Minecraft 1.11.2), only the members this mod uses.
package net.minecraftforge.common;

import net.minecraftforge.fml.common.eventhandler.EventBus;

public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();
}
