// Stand-in for Forge's EventPriority (Minecraft 1.11.2 / Forge host); listeners run from HIGHEST to LOWEST.
package net.minecraftforge.fml.common.eventhandler;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
