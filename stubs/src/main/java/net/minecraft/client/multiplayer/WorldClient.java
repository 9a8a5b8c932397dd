// Stand-in for WorldClient (Minecraft 1.11.2 / Forge host), only the members this mod uses; the connection is declared
// field [0]. As in Forge, a new world posts WorldEvent.Load and spawning an entity posts EntityJoinWorldEvent.
package net.minecraft.client.multiplayer;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.Entity;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.world.WorldEvent;

public class WorldClient extends World {
    private NetHandlerPlayClient connection;

    public WorldClient(NetHandlerPlayClient netHandler) {
        this.connection = netHandler;
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(this));
    }

    public boolean func_72838_d(Entity entityIn) {
        return !MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entityIn, this));
    }
}
