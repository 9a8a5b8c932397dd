// Stand-in for SPacketPlayerAbilities (Minecraft 1.11.2 / Forge host): only named as a handler parameter type by this mod.
package net.minecraft.network.play.server;

public class SPacketPlayerAbilities {
}
