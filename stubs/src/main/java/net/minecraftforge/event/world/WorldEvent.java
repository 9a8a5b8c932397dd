// Stand-in for Forge's WorldEvent (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraftforge.event.world;

import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.Event;

public class WorldEvent extends Event {
    public WorldEvent(World world) {
    }

    public static class Load extends WorldEvent {
        public Load(World world) {
            super(world);
        }
    }
}
