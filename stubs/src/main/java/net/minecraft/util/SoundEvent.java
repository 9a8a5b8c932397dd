// Stand-in for SoundEvent (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.util;

public class SoundEvent {
}
