// Stand-in for FMLPostInitializationEvent (Minecraft 1.11.2 / Forge host): passed to the mod's @Mod.EventHandler post.
package net.minecraftforge.fml.common.event;

public class FMLPostInitializationEvent {
}
