// Stand-in for NetHandlerPlayClient (Minecraft 1.11.2 / Forge host), only the members this mod uses.
// The packets the start sends are handled as the game does (open window, window items, set slot, experience,
// tab-list header/footer, join game and respawn, which make a new client world); the others are accepted and ignored.
// The constructor calls no overridable method.
// A window of gui id "EntityHorse" opens a horse's inventory (for a horse made here), "minecraft:hopper" a hopper.
package net.minecraft.client.network;

import com.mojang.authlib.GameProfile;

import java.util.Collection;
import java.util.Collections;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiHopper;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiScreenHorseInventory;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.passive.AbstractHorse;
import net.minecraft.inventory.InventoryBasic;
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
 * Handlers here run on the calling thread; the game's first move each packet onto the client
 * thread.
 */
public class NetHandlerPlayClient {
    private final NetworkManager netManager;
    private final GameProfile profile;
    private final Minecraft client;

    /**
     * The screen argument is dropped, while the game keeps it.
     */
    public NetHandlerPlayClient(Minecraft mcIn, GuiScreen p_i46300_2_, NetworkManager networkManagerIn, GameProfile profileIn) {
        this.client = mcIn;
        this.netManager = networkManagerIn;
        this.profile = profileIn;
    }

    public void func_147297_a(Packet<?> packetIn) {
        this.netManager.func_179290_a(packetIn);
    }

    public void func_147296_c() {
    }

    /**
     * Nothing happens on disconnect here; the game unloads the world and shows a disconnect
     * screen.
     */
    public void func_147231_a(ITextComponent reason) {
    }

    public NetworkManager func_147298_b() {
        return this.netManager;
    }

    // No player-list packet comes from the stand-in server, so the tab list stays empty.
    public Collection<NetworkPlayerInfo> func_175106_d() {
        return Collections.emptyList();
    }

    /**
     * Both lookups give null, where the game searches its player-list entries by id or name.
     */
    public NetworkPlayerInfo func_175102_a(UUID uniqueId) {
        return null;
    }

    public NetworkPlayerInfo func_175104_a(String name) {
        return null;
    }

    public GameProfile func_175105_e() {
        return this.profile;
    }

    /**
     * Unlike the game, no dimension, game mode or loading screen is set; only the world changes,
     * and the current player stays.
     */
    public void func_147282_a(SPacketJoinGame packetIn) {
        newWorld();
    }

    public void func_147235_a(SPacketSpawnObject packetIn) {
    }

    public void func_147286_a(SPacketSpawnExperienceOrb packetIn) {
    }

    public void func_147292_a(SPacketSpawnGlobalEntity packetIn) {
    }

    public void func_147288_a(SPacketSpawnPainting packetIn) {
    }

    public void func_147244_a(SPacketEntityVelocity packetIn) {
    }

    public void func_147284_a(SPacketEntityMetadata packetIn) {
    }

    public void func_147237_a(SPacketSpawnPlayer packetIn) {
    }

    public void func_147275_a(SPacketEntityTeleport packetIn) {
    }

    public void func_147257_a(SPacketHeldItemChange packetIn) {
    }

    public void func_147259_a(SPacketEntity packetIn) {
    }

    public void func_147267_a(SPacketEntityHeadLook packetIn) {
    }

    public void func_147238_a(SPacketDestroyEntities packetIn) {
    }

    public void func_184330_a(SPacketPlayerPosLook packetIn) {
    }

    public void func_147287_a(SPacketMultiBlockChange packetIn) {
    }

    public void func_147263_a(SPacketChunkData packetIn) {
    }

    public void func_184326_a(SPacketUnloadChunk packetIn) {
    }

    public void func_147234_a(SPacketBlockChange packetIn) {
    }

    /**
     * The game closes the connection with the packet's reason; here the packet is dropped.
     */
    public void func_147253_a(SPacketDisconnect packetIn) {
    }

    public void func_147246_a(SPacketCollectItem packetIn) {
    }

    public void func_147251_a(SPacketChat packetIn) {
    }

    public void func_147279_a(SPacketAnimation packetIn) {
    }

    public void func_147278_a(SPacketUseBed packetIn) {
    }

    public void func_147281_a(SPacketSpawnMob packetIn) {
    }

    public void func_147285_a(SPacketTimeUpdate packetIn) {
    }

    public void func_147271_a(SPacketSpawnPosition packetIn) {
    }

    public void func_184328_a(SPacketSetPassengers packetIn) {
    }

    public void func_147243_a(SPacketEntityAttach packetIn) {
    }

    public void func_147236_a(SPacketEntityStatus packetIn) {
    }

    public void func_147249_a(SPacketUpdateHealth packetIn) {
    }

    public void func_147295_a(SPacketSetExperience packetIn) {
        this.client.field_71439_g.func_71152_a(packetIn.func_149397_c(), packetIn.func_149396_d(), packetIn.func_149395_e());
    }

    /**
     * The game builds a new world only on a change of dimension and always spawns a new player;
     * here the world is replaced each time.
     */
    public void func_147280_a(SPacketRespawn packetIn) {
        newWorld();
    }

    // Join game and respawn both make a new client world for the client and the player.
    private void newWorld() {
        WorldClient world = new WorldClient(this);
        this.client.field_71441_e = world;
        this.client.field_71439_g.field_70170_p = world;
    }

    public void func_147283_a(SPacketExplosion packetIn) {
    }

    public void func_147265_a(SPacketOpenWindow packetIn) {
        EntityPlayerSP player = this.client.field_71439_g;
        InventoryBasic inventory = new InventoryBasic(packetIn.func_179840_c().func_150260_c(), true, packetIn.func_148898_f());
        if ("EntityHorse".equals(packetIn.func_148902_e())) {
            // The game opens the horse the packet's entity id names, or nothing; here a fresh
            // horse in the player's world serves.
            this.client.func_147108_a(new GuiScreenHorseInventory(player.field_71071_by, inventory, new AbstractHorse(player.field_70170_p) {
            }));
        } else if ("minecraft:hopper".equals(packetIn.func_148902_e())) {
            this.client.func_147108_a(new GuiHopper(player.field_71071_by, inventory));
        } else {
            // Other ids all take this call with a plain inventory carrying no gui id, while the
            // game picks a screen by id and handles windows without slots apart.
            player.func_71007_a(inventory);
        }
        player.field_71070_bA.field_75152_c = packetIn.func_148901_c();
    }

    public void func_147266_a(SPacketSetSlot packetIn) {
        EntityPlayerSP player = this.client.field_71439_g;
        int windowId = packetIn.func_149175_c();
        if (windowId == -1) {
            // The game stores this on the inventory's cursor stack.
            this.client.field_71442_b.setHeldStack(packetIn.func_149174_e());
        } else if (windowId == -2) {
            player.field_71071_by.func_70299_a(packetIn.func_149173_d(), packetIn.func_149174_e());
        } else if (windowId == 0) {
            // Any slot of window 0 lands in the player's own container, where the game does this
            // directly only for slots 36 to 44.
            player.field_71069_bz.func_75141_a(packetIn.func_149173_d(), packetIn.func_149174_e());
        } else if (windowId == player.field_71070_bA.field_75152_c) {
            player.field_71070_bA.func_75141_a(packetIn.func_149173_d(), packetIn.func_149174_e());
        }
    }

    public void func_147239_a(SPacketConfirmTransaction packetIn) {
    }

    public void func_147241_a(SPacketWindowItems packetIn) {
        EntityPlayerSP player = this.client.field_71439_g;
        if (packetIn.func_148911_c() == 0) {
            player.field_71069_bz.func_190896_a(packetIn.func_148910_d());
        } else if (packetIn.func_148911_c() == player.field_71070_bA.field_75152_c) {
            player.field_71070_bA.func_190896_a(packetIn.func_148910_d());
        }
    }

    public void func_147268_a(SPacketSignEditorOpen packetIn) {
    }

    public void func_147273_a(SPacketUpdateTileEntity packetIn) {
    }

    public void func_147245_a(SPacketWindowProperty packetIn) {
    }

    public void func_147242_a(SPacketEntityEquipment packetIn) {
    }

    public void func_147276_a(SPacketCloseWindow packetIn) {
    }

    public void func_147261_a(SPacketBlockAction packetIn) {
    }

    public void func_147294_a(SPacketBlockBreakAnim packetIn) {
    }

    public void func_147252_a(SPacketChangeGameState packetIn) {
    }

    public void func_147264_a(SPacketMaps packetIn) {
    }

    public void func_147277_a(SPacketEffect packetIn) {
    }

    public void func_147293_a(SPacketStatistics packetIn) {
    }

    public void func_147260_a(SPacketEntityEffect packetIn) {
    }

    public void func_175098_a(SPacketCombatEvent packetIn) {
    }

    public void func_175101_a(SPacketServerDifficulty packetIn) {
    }

    public void func_175094_a(SPacketCamera packetIn) {
    }

    public void func_175093_a(SPacketWorldBorder packetIn) {
    }

    public void func_175099_a(SPacketTitle packetIn) {
    }

    public void func_175096_a(SPacketPlayerListHeaderFooter packetIn) {
    }

    public void func_147262_a(SPacketRemoveEntityEffect packetIn) {
    }

    public void func_147256_a(SPacketPlayerListItem packetIn) {
    }

    /**
     * The game answers with a keep-alive of the same id; nothing is sent here.
     */
    public void func_147272_a(SPacketKeepAlive packetIn) {
    }

    public void func_147270_a(SPacketPlayerAbilities packetIn) {
    }

    public void func_147274_a(SPacketTabComplete packetIn) {
    }

    public void func_184327_a(SPacketSoundEffect packetIn) {
    }

    public void func_184329_a(SPacketCustomSound packetIn) {
    }

    public void func_175095_a(SPacketResourcePackSend packetIn) {
    }

    public void func_184325_a(SPacketUpdateBossInfo packetIn) {
    }

    public void func_184324_a(SPacketCooldown packetIn) {
    }

    public void func_184323_a(SPacketMoveVehicle packet) {
    }

    public void func_147240_a(SPacketCustomPayload packetIn) {
    }

    public void func_147291_a(SPacketScoreboardObjective packetIn) {
    }

    public void func_147250_a(SPacketUpdateScore packetIn) {
    }

    public void func_147254_a(SPacketDisplayObjective packetIn) {
    }

    public void func_147247_a(SPacketTeams packetIn) {
    }

    public void func_147289_a(SPacketParticles packetIn) {
    }

    public void func_147290_a(SPacketEntityProperties packetIn) {
    }
}
