// Stand-in for NetworkPlayerInfo (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.client.network;

public class NetworkPlayerInfo {
}
