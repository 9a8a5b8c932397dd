package io.github.pelrorio.wynninvmanager2.inject;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.timers.TimerManager;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.network.play.server.SPacketJoinGame;
import net.minecraft.network.play.server.SPacketPlayerListHeaderFooter;
import net.minecraft.network.play.server.SPacketRespawn;
import net.minecraft.network.play.server.SPacketSetExperience;
import net.minecraft.util.text.ITextComponent;

/**
 * The mod's connection listener. Each override reads the packet first and then hands it on, since
 * the game's own handler may leave the call early to redo the packet on the client thread.
 */
public class INetHandler extends NetHandlerPlayClientAdapter {
    /**
     * Set by a join or a respawn (a class or world change): the next experience packet selects the
     * character profile. The listener is installed after the join, so it starts set.
     */
    private boolean selectProfile = true;

    public INetHandler(NetHandlerPlayClient instance) {
        super(instance);
    }

    @Override
    public void func_147282_a(SPacketJoinGame packetIn) {
        selectProfile = true;
        super.func_147282_a(packetIn);
    }

    @Override
    public void func_147280_a(SPacketRespawn packetIn) {
        selectProfile = true;
        super.func_147280_a(packetIn);
    }

    @Override
    public void func_147295_a(SPacketSetExperience packetIn) {
        if (selectProfile) {
            selectProfile = false;
            WynnInvManagerMod.getLibrary().loadProfile(packetIn.func_149395_e(), packetIn.func_149397_c());
        } else {
            WynnInvManagerMod.getLibrary().updateProfile(packetIn.func_149395_e(), packetIn.func_149397_c());
        }
        super.func_147295_a(packetIn);
    }

    @Override
    public void func_175096_a(SPacketPlayerListHeaderFooter packetIn) {
        TimerManager.INSTANCE.onUpdateList(packetIn.func_179701_b().func_150254_d());
        super.func_175096_a(packetIn);
    }

    @Override
    public void func_147231_a(ITextComponent reason) {
        WynnInvManagerMod.getLibrary().unloadProfile();
        super.func_147231_a(reason);
    }
}
