// Stand-in for NetworkManager (Minecraft 1.11.2 / Forge host): holds the connection's handler; there is no
// real server, so a packet the client sends is printed as "[packet] <packet>".
package net.minecraft.network;

import net.minecraft.client.network.NetHandlerPlayClient;

public class NetworkManager {
    private NetHandlerPlayClient packetListener;

    public void func_150719_a(NetHandlerPlayClient handler) {
        this.packetListener = handler;
    }

    public void func_179290_a(Packet<?> packetIn) {
        System.out.println("[packet] " + packetIn);
    }
}
