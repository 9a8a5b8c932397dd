// Stand-in for MinecraftServer (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.server;

public abstract class MinecraftServer {
}
