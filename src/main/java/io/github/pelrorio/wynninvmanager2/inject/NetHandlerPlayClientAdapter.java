/*
 * Wraps an existing NetHandlerPlayClient so that an object of this type can stand in for it while
 * all handled calls still reach the original. The constructor builds the superclass from the
 * wrapped handler's func_147298_b() and func_175105_e() results and passes itself to that
 * NetworkManager's func_150719_a. It then uses reflection to write itself into one field of the
 * PlayerControllerMP and one of the current WorldClient. Every override forwards its arguments
 * unchanged to the wrapped instance and returns its result, so those calls read and change the
 * wrapped handler's state rather than the adapter's own inherited fields. Being abstract, the
 * class is used only through a subclass, which can override one handler and call super to keep the
 * forwarding.
 */
package io.github.pelrorio.wynninvmanager2.inject;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerControllerMP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.SPacketAnimation;
import net.minecraft.network.play.server.SPacketBlockAction;
import net.minecraft.network.play.server.SPacketBlockBreakAnim;
import net.minecraft.network.play.server.SPacketBlockChange;
import net.minecraft.network.play.server.SPacketCamera;
import net.minecraft.network.play.server.SPacketChangeGameState;
import net.minecraft.network.play.server.SPacketChat;
import net.minecraft.network.play.server.SPacketChunkData;
import net.minecraft.network.play.server.SPacketCloseWindow;
import net.minecraft.network.play.server.SPacketCollectItem;
import net.minecraft.network.play.server.SPacketCombatEvent;
import net.minecraft.network.play.server.SPacketConfirmTransaction;
import net.minecraft.network.play.server.SPacketCooldown;
import net.minecraft.network.play.server.SPacketCustomPayload;
import net.minecraft.network.play.server.SPacketCustomSound;
import net.minecraft.network.play.server.SPacketDestroyEntities;
import net.minecraft.network.play.server.SPacketDisconnect;
import net.minecraft.network.play.server.SPacketDisplayObjective;
import net.minecraft.network.play.server.SPacketEffect;
import net.minecraft.network.play.server.SPacketEntity;
import net.minecraft.network.play.server.SPacketEntityAttach;
import net.minecraft.network.play.server.SPacketEntityEffect;
import net.minecraft.network.play.server.SPacketEntityEquipment;
import net.minecraft.network.play.server.SPacketEntityHeadLook;
import net.minecraft.network.play.server.SPacketEntityMetadata;
import net.minecraft.network.play.server.SPacketEntityProperties;
import net.minecraft.network.play.server.SPacketEntityStatus;
import net.minecraft.network.play.server.SPacketEntityTeleport;
import net.minecraft.network.play.server.SPacketEntityVelocity;
import net.minecraft.network.play.server.SPacketExplosion;
import net.minecraft.network.play.server.SPacketHeldItemChange;
import net.minecraft.network.play.server.SPacketJoinGame;
import net.minecraft.network.play.server.SPacketKeepAlive;
import net.minecraft.network.play.server.SPacketMaps;
import net.minecraft.network.play.server.SPacketMoveVehicle;
import net.minecraft.network.play.server.SPacketMultiBlockChange;
import net.minecraft.network.play.server.SPacketOpenWindow;
import net.minecraft.network.play.server.SPacketParticles;
import net.minecraft.network.play.server.SPacketPlayerAbilities;
import net.minecraft.network.play.server.SPacketPlayerListHeaderFooter;
import net.minecraft.network.play.server.SPacketPlayerListItem;
import net.minecraft.network.play.server.SPacketPlayerPosLook;
import net.minecraft.network.play.server.SPacketRemoveEntityEffect;
import net.minecraft.network.play.server.SPacketResourcePackSend;
import net.minecraft.network.play.server.SPacketRespawn;
import net.minecraft.network.play.server.SPacketScoreboardObjective;
import net.minecraft.network.play.server.SPacketServerDifficulty;
import net.minecraft.network.play.server.SPacketSetExperience;
import net.minecraft.network.play.server.SPacketSetPassengers;
import net.minecraft.network.play.server.SPacketSetSlot;
import net.minecraft.network.play.server.SPacketSignEditorOpen;
import net.minecraft.network.play.server.SPacketSoundEffect;
import net.minecraft.network.play.server.SPacketSpawnExperienceOrb;
import net.minecraft.network.play.server.SPacketSpawnGlobalEntity;
import net.minecraft.network.play.server.SPacketSpawnMob;
import net.minecraft.network.play.server.SPacketSpawnObject;
import net.minecraft.network.play.server.SPacketSpawnPainting;
import net.minecraft.network.play.server.SPacketSpawnPlayer;
import net.minecraft.network.play.server.SPacketSpawnPosition;
import net.minecraft.network.play.server.SPacketStatistics;
import net.minecraft.network.play.server.SPacketTabComplete;
import net.minecraft.network.play.server.SPacketTeams;
import net.minecraft.network.play.server.SPacketTimeUpdate;
import net.minecraft.network.play.server.SPacketTitle;
import net.minecraft.network.play.server.SPacketUnloadChunk;
import net.minecraft.network.play.server.SPacketUpdateBossInfo;
import net.minecraft.network.play.server.SPacketUpdateHealth;
import net.minecraft.network.play.server.SPacketUpdateScore;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.network.play.server.SPacketUseBed;
import net.minecraft.network.play.server.SPacketWindowItems;
import net.minecraft.network.play.server.SPacketWindowProperty;
import net.minecraft.network.play.server.SPacketWorldBorder;
import net.minecraft.util.text.ITextComponent;

/**
 * Being a NetHandlerPlayClient subclass is what lets the same object be stored where the original
 * handler was held, as in the reflective Field.set calls below, which throw
 * IllegalArgumentException for a value whose type the field cannot hold.
 */
public abstract class NetHandlerPlayClientAdapter extends NetHandlerPlayClient {
    /**
     * Target of every forwarded call; it is still null while the superclass constructor runs and
     * is assigned only in the constructor body.
     */
    protected final NetHandlerPlayClient instance;
    /**
     * Field initializers run after super(...) returns and before the constructor body, so this is
     * already set when the reflection steps below read it.
     */
    protected Minecraft mc = Minecraft.func_71410_x();

    public NetHandlerPlayClientAdapter(NetHandlerPlayClient instance) {
        // Here instance is the constructor parameter, not the field: the field is still null at
        // this point, so the overridden func_147298_b() could not be used yet and the parameter's
        // methods are called directly.
        super(Minecraft.func_71410_x(),
                Minecraft.func_71410_x().field_71462_r,
                instance.func_147298_b(),
                instance.func_175105_e());
        // Must come before the next line, because func_147298_b() is overridden to read this field
        // and would throw NullPointerException while it is still null.
        this.instance = instance;
        // The unqualified call resolves to the override near the end of the class, so
        // func_150719_a receives this adapter on the wrapped handler's NetworkManager.
        func_147298_b().func_150719_a(this);

        // Point the player controller's handler reference at this adapter
        if (mc.field_71442_b != null) {
            // Any failure is caught and printed, construction carries on, and the controller field
            // keeps its previous value because set throws before writing.
            try {
                // The field is chosen only by its position, index 1 of getDeclaredFields(); fewer
                // than two entries gives ArrayIndexOutOfBoundsException and a field type that
                // cannot hold this adapter makes set throw IllegalArgumentException, both landing
                // in the catch below.
                Field field = PlayerControllerMP.class.getDeclaredFields()[1];
                // Allows the reflective write to reach a field that is not normally accessible
                // from this class; if access is refused this throws and is caught below.
                field.setAccessible(true);
                // The target is the object held in mc.field_71442_b, which must be a
                // PlayerControllerMP for set to accept it.
                field.set(mc.field_71442_b, this);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        // Point the client world's handler reference at this adapter
        if (mc.field_71439_g.field_70170_p instanceof WorldClient) {
            // instanceof is false for null, so this test also covers the null case that the block
            // above checks explicitly; a world of any other type is left alone.
            try {
                // Uses index 0 of WorldClient's declared fields, with the same failure modes as
                // the controller lookup: a missing index or an incompatible field type throws into
                // the catch.
                Field field = WorldClient.class.getDeclaredFields()[0];
                field.setAccessible(true);
                // Only the world present when the constructor runs is changed; no later world is
                // touched by this code.
                field.set(mc.field_71439_g.field_70170_p, this);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void func_147297_a(Packet<?> packetIn) {
        // Any packet passed here goes straight to the wrapped handler with no filtering or
        // inspection.
        instance.func_147297_a(packetIn);
    }

    @Override
    public void func_147296_c() {
        // Takes no argument; whatever it changes is changed on the wrapped handler, not on the
        // adapter's own superclass fields.
        instance.func_147296_c();
    }

    /**
     * equals, hashCode and toString all come from the wrapped handler, so equals and hashCode stay
     * consistent with each other. adapter.equals(x) gives the same answer as instance.equals(x),
     * except that the adapter always equals itself.
     */
    @Override
    public boolean equals(Object obj) {
        return obj == this || instance.equals(obj);
    }

    /**
     * From here to the entity-properties handler, each packet method is a one-line pass-through:
     * the adapter keeps no packet state of its own, so the wrapped handler's reaction is the only
     * effect unless a subclass overrides the method.
     */
    @Override
    public void func_147282_a(SPacketJoinGame packetIn) {
        instance.func_147282_a(packetIn);
    }

    @Override
    public void func_147235_a(SPacketSpawnObject packetIn) {
        instance.func_147235_a(packetIn);
    }

    @Override
    public void func_147286_a(SPacketSpawnExperienceOrb packetIn) {
        instance.func_147286_a(packetIn);
    }

    @Override
    public void func_147292_a(SPacketSpawnGlobalEntity packetIn) {
        instance.func_147292_a(packetIn);
    }

    @Override
    public void func_147288_a(SPacketSpawnPainting packetIn) {
        instance.func_147288_a(packetIn);
    }

    @Override
    public void func_147244_a(SPacketEntityVelocity packetIn) {
        instance.func_147244_a(packetIn);
    }

    @Override
    public void func_147284_a(SPacketEntityMetadata packetIn) {
        instance.func_147284_a(packetIn);
    }

    @Override
    public void func_147237_a(SPacketSpawnPlayer packetIn) {
        instance.func_147237_a(packetIn);
    }

    @Override
    public void func_147275_a(SPacketEntityTeleport packetIn) {
        instance.func_147275_a(packetIn);
    }

    @Override
    public void func_147257_a(SPacketHeldItemChange packetIn) {
        instance.func_147257_a(packetIn);
    }

    @Override
    public void func_147259_a(SPacketEntity packetIn) {
        instance.func_147259_a(packetIn);
    }

    @Override
    public void func_147267_a(SPacketEntityHeadLook packetIn) {
        instance.func_147267_a(packetIn);
    }

    @Override
    public void func_147238_a(SPacketDestroyEntities packetIn) {
        instance.func_147238_a(packetIn);
    }

    @Override
    public void func_184330_a(SPacketPlayerPosLook packetIn) {
        instance.func_184330_a(packetIn);
    }

    @Override
    public void func_147287_a(SPacketMultiBlockChange packetIn) {
        instance.func_147287_a(packetIn);
    }

    @Override
    public void func_147263_a(SPacketChunkData packetIn) {
        instance.func_147263_a(packetIn);
    }

    @Override
    public void func_184326_a(SPacketUnloadChunk packetIn) {
        instance.func_184326_a(packetIn);
    }

    @Override
    public void func_147234_a(SPacketBlockChange packetIn) {
        instance.func_147234_a(packetIn);
    }

    @Override
    public void func_147253_a(SPacketDisconnect packetIn) {
        instance.func_147253_a(packetIn);
    }

    /**
     * Takes a text component rather than a packet, but it is forwarded the same way, so only the
     * wrapped handler acts on the reason.
     */
    @Override
    public void func_147231_a(ITextComponent reason) {
        instance.func_147231_a(reason);
    }

    @Override
    public void func_147246_a(SPacketCollectItem packetIn) {
        instance.func_147246_a(packetIn);
    }

    @Override
    public void func_147251_a(SPacketChat packetIn) {
        instance.func_147251_a(packetIn);
    }

    @Override
    public void func_147279_a(SPacketAnimation packetIn) {
        instance.func_147279_a(packetIn);
    }

    @Override
    public void func_147278_a(SPacketUseBed packetIn) {
        instance.func_147278_a(packetIn);
    }

    @Override
    public void func_147281_a(SPacketSpawnMob packetIn) {
        instance.func_147281_a(packetIn);
    }

    @Override
    public void func_147285_a(SPacketTimeUpdate packetIn) {
        instance.func_147285_a(packetIn);
    }

    @Override
    public void func_147271_a(SPacketSpawnPosition packetIn) {
        instance.func_147271_a(packetIn);
    }

    @Override
    public void func_184328_a(SPacketSetPassengers packetIn) {
        instance.func_184328_a(packetIn);
    }

    @Override
    public void func_147243_a(SPacketEntityAttach packetIn) {
        instance.func_147243_a(packetIn);
    }

    @Override
    public void func_147236_a(SPacketEntityStatus packetIn) {
        instance.func_147236_a(packetIn);
    }

    @Override
    public void func_147249_a(SPacketUpdateHealth packetIn) {
        instance.func_147249_a(packetIn);
    }

    @Override
    public void func_147295_a(SPacketSetExperience packetIn) {
        instance.func_147295_a(packetIn);
    }

    @Override
    public void func_147280_a(SPacketRespawn packetIn) {
        instance.func_147280_a(packetIn);
    }

    @Override
    public void func_147283_a(SPacketExplosion packetIn) {
        instance.func_147283_a(packetIn);
    }

    @Override
    public void func_147265_a(SPacketOpenWindow packetIn) {
        instance.func_147265_a(packetIn);
    }

    /**
     * A subclass that wants to see slot or window-item packets must override these and call super,
     * or the wrapped handler stops receiving them.
     */
    @Override
    public void func_147266_a(SPacketSetSlot packetIn) {
        instance.func_147266_a(packetIn);
    }

    @Override
    public void func_147239_a(SPacketConfirmTransaction packetIn) {
        instance.func_147239_a(packetIn);
    }

    @Override
    public void func_147241_a(SPacketWindowItems packetIn) {
        instance.func_147241_a(packetIn);
    }

    @Override
    public void func_147268_a(SPacketSignEditorOpen packetIn) {
        instance.func_147268_a(packetIn);
    }

    @Override
    public void func_147273_a(SPacketUpdateTileEntity packetIn) {
        instance.func_147273_a(packetIn);
    }

    @Override
    public void func_147245_a(SPacketWindowProperty packetIn) {
        instance.func_147245_a(packetIn);
    }

    @Override
    public void func_147242_a(SPacketEntityEquipment packetIn) {
        instance.func_147242_a(packetIn);
    }

    @Override
    public void func_147276_a(SPacketCloseWindow packetIn) {
        instance.func_147276_a(packetIn);
    }

    @Override
    public void func_147261_a(SPacketBlockAction packetIn) {
        instance.func_147261_a(packetIn);
    }

    @Override
    public void func_147294_a(SPacketBlockBreakAnim packetIn) {
        instance.func_147294_a(packetIn);
    }

    @Override
    public void func_147252_a(SPacketChangeGameState packetIn) {
        instance.func_147252_a(packetIn);
    }

    @Override
    public void func_147264_a(SPacketMaps packetIn) {
        instance.func_147264_a(packetIn);
    }

    @Override
    public void func_147277_a(SPacketEffect packetIn) {
        instance.func_147277_a(packetIn);
    }

    @Override
    public void func_147293_a(SPacketStatistics packetIn) {
        instance.func_147293_a(packetIn);
    }

    @Override
    public void func_147260_a(SPacketEntityEffect packetIn) {
        instance.func_147260_a(packetIn);
    }

    @Override
    public void func_175098_a(SPacketCombatEvent packetIn) {
        instance.func_175098_a(packetIn);
    }

    @Override
    public void func_175101_a(SPacketServerDifficulty packetIn) {
        instance.func_175101_a(packetIn);
    }

    @Override
    public void func_175094_a(SPacketCamera packetIn) {
        instance.func_175094_a(packetIn);
    }

    @Override
    public void func_175093_a(SPacketWorldBorder packetIn) {
        instance.func_175093_a(packetIn);
    }

    @Override
    public void func_175099_a(SPacketTitle packetIn) {
        instance.func_175099_a(packetIn);
    }

    @Override
    public void func_175096_a(SPacketPlayerListHeaderFooter packetIn) {
        instance.func_175096_a(packetIn);
    }

    @Override
    public void func_147262_a(SPacketRemoveEntityEffect packetIn) {
        instance.func_147262_a(packetIn);
    }

    @Override
    public void func_147256_a(SPacketPlayerListItem packetIn) {
        instance.func_147256_a(packetIn);
    }

    @Override
    public void func_147272_a(SPacketKeepAlive packetIn) {
        instance.func_147272_a(packetIn);
    }

    @Override
    public void func_147270_a(SPacketPlayerAbilities packetIn) {
        instance.func_147270_a(packetIn);
    }

    @Override
    public void func_147274_a(SPacketTabComplete packetIn) {
        instance.func_147274_a(packetIn);
    }

    @Override
    public void func_184327_a(SPacketSoundEffect packetIn) {
        instance.func_184327_a(packetIn);
    }

    @Override
    public void func_184329_a(SPacketCustomSound packetIn) {
        instance.func_184329_a(packetIn);
    }

    @Override
    public void func_175095_a(SPacketResourcePackSend packetIn) {
        instance.func_175095_a(packetIn);
    }

    @Override
    public void func_184325_a(SPacketUpdateBossInfo packetIn) {
        instance.func_184325_a(packetIn);
    }

    @Override
    public void func_184324_a(SPacketCooldown packetIn) {
        instance.func_184324_a(packetIn);
    }

    @Override
    public void func_184323_a(SPacketMoveVehicle packet) {
        instance.func_184323_a(packet);
    }

    @Override
    public void func_147240_a(SPacketCustomPayload packetIn) {
        instance.func_147240_a(packetIn);
    }

    @Override
    public void func_147291_a(SPacketScoreboardObjective packetIn) {
        instance.func_147291_a(packetIn);
    }

    @Override
    public void func_147250_a(SPacketUpdateScore packetIn) {
        instance.func_147250_a(packetIn);
    }

    @Override
    public void func_147254_a(SPacketDisplayObjective packetIn) {
        instance.func_147254_a(packetIn);
    }

    @Override
    public void func_147247_a(SPacketTeams packetIn) {
        instance.func_147247_a(packetIn);
    }

    @Override
    public void func_147289_a(SPacketParticles packetIn) {
        instance.func_147289_a(packetIn);
    }

    @Override
    public void func_147290_a(SPacketEntityProperties packetIn) {
        instance.func_147290_a(packetIn);
    }

    @Override
    public NetworkManager func_147298_b() {
        // The constructor's unqualified call also lands here, so callers always get the wrapped
        // handler's NetworkManager, the same one that was passed to super.
        return instance.func_147298_b();
    }

    @Override
    public Collection<NetworkPlayerInfo> func_175106_d() {
        // The player-info lookups read whatever the wrapped handler has recorded from the
        // forwarded packets, not the adapter's own inherited collection.
        return instance.func_175106_d();
    }

    @Override
    public NetworkPlayerInfo func_175102_a(UUID uniqueId) {
        return instance.func_175102_a(uniqueId);
    }

    @Override
    public NetworkPlayerInfo func_175104_a(String name) {
        return instance.func_175104_a(name);
    }

    @Override
    public GameProfile func_175105_e() {
        // Read again from the wrapped handler on each call rather than from the value given to the
        // superclass constructor.
        return instance.func_175105_e();
    }

    @Override
    public int hashCode() {
        return instance.hashCode();
    }

    @Override
    public String toString() {
        // Because toString also delegates, log output cannot tell the adapter apart from the
        // handler it wraps.
        return instance.toString();
    }
}
