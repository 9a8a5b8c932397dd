// Stand-in for Packet (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.network;

public interface Packet<T> {
}
