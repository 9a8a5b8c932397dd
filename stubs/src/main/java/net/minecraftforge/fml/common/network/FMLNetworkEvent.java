// Stand-in for FMLNetworkEvent (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraftforge.fml.common.network;

import net.minecraftforge.fml.common.eventhandler.Event;

public class FMLNetworkEvent extends Event {
    public static class ClientConnectedToServerEvent extends FMLNetworkEvent {
    }
}
