// Stand-in for FMLInitializationEvent (Minecraft 1.11.2 / Forge host): passed to the mod's @Mod.EventHandler init.
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent {
}
