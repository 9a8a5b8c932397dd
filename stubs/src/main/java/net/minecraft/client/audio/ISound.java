// Stand-in for ISound (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.client.audio;

public interface ISound {
    enum AttenuationType { LINEAR }
}
