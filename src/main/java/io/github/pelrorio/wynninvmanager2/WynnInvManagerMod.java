/*
 * Client-only Forge entry point that loads the bundled JSON config into the item and data
 * registries and builds the shared Settings and DataLibrary. It then registers its event handlers,
 * three key bindings and two chat commands, and saves settings and library data when the JVM shuts
 * down. After post-init it may start a library update task. Connecting to a server arms a flag,
 * and the next local player spawn consumes it to swap the player's connection handler for adapters
 * built by the registered listener factories, in registration order.
 */
package io.github.pelrorio.wynninvmanager2;

import com.google.common.collect.Maps;
import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.commands.BuilderCommand;
import io.github.pelrorio.wynninvmanager2.commands.InventoryItemCommand;
import io.github.pelrorio.wynninvmanager2.data.AttackSpeed;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.CharacterClass;
import io.github.pelrorio.wynninvmanager2.data.DropType;
import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.data.Profession;
import io.github.pelrorio.wynninvmanager2.data.Restriction;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.data.Tier;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.inject.INetHandler;
import io.github.pelrorio.wynninvmanager2.inject.NetHandlerPlayClientAdapter;
import io.github.pelrorio.wynninvmanager2.items.Charm;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.Ingredient;
import io.github.pelrorio.wynninvmanager2.items.Material;
import io.github.pelrorio.wynninvmanager2.items.consumrable.Consumable;
import io.github.pelrorio.wynninvmanager2.items.tomes.TomeType;
import io.github.pelrorio.wynninvmanager2.net.UpdateLibraryRequest;
import io.github.pelrorio.wynninvmanager2.utils.FileUtils;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiYesNo;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;

@Mod(
        guiFactory = WynnInvManagerMod.FACTORY,
        modid = WynnInvManagerMod.MODID,
        version = WynnInvManagerMod.VERSION,
        acceptedMinecraftVersions = "[1.11.2]",
        clientSideOnly = true
)
public class WynnInvManagerMod{
    public static final String CONFIG = "Config.json";
    public static final String MODID = "wynninvmanager2";
    public static final String FACTORY = "io.github.pelrorio.wynninvmanager2.gui.SettingGuiFactory";
    public static final String VERSION = "1.2.1";
    /**
     * Static state shared through the getters below; all of it stays null until init runs.
     */
    private static DataLibrary library;
    private static Settings settings;
    private static KeyBinding analysis;
    private static KeyBinding lock;
    private static KeyBinding handbook;
    /**
     * Maps a listener name to a factory that wraps a client play handler in an adapter; the linked
     * map keeps insertion order, and adding an existing name swaps its factory without moving its
     * position.
     */
    private static final Map<String, Function<NetHandlerPlayClient, NetHandlerPlayClientAdapter>> LISTENERS = Maps.newLinkedHashMap();
    /**
     * Set on each server connection and cleared by the next local player spawn that has a handler,
     * so the handler swap happens once per connection.
     */
    private boolean replace = false;

    @Mod.EventHandler
    public void init(FMLInitializationEvent event){
        // Registries are filled from Config.json before Settings and DataLibrary are built; a
        // missing config key throws here and the rest of init does not run.
        reloadConfig();
        settings = new Settings();
        library = new DataLibrary();
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.register(new EventListener());

        // Adds the WIM2 factory, which builds an INetHandler from the current handler;
        // onSpawnEntity applies it.
        addNetListener("WIM2", INetHandler::new);

        // The analysis and lock bindings are read back through getAnalysisKeycode and
        // getLockKeycode, and the handbook binding is read in onPressKey.
        analysis = new KeyBinding("Analysis", 29, "WynnInvManager2");
        lock = new KeyBinding("Slot Lock", 38, "WynnInvManager2");
        handbook = new KeyBinding("Handbook", 35, "WynnInvManager2");
        ClientRegistry.registerKeyBinding(analysis);
        ClientRegistry.registerKeyBinding(lock);
        ClientRegistry.registerKeyBinding(handbook);

        //Commands
        ClientCommandHandler.instance.func_71560_a(new BuilderCommand());
        ClientCommandHandler.instance.func_71560_a(new InventoryItemCommand());

        //on finished
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            getSettings().save();
            getLibrary().saveLocals();
            getLibrary().saveData();
        }));
    }

    @Mod.EventHandler
    public void post(FMLPostInitializationEvent event){
        // Relies on init having created settings; the update task starts only when AUTO_UPDATE is
        // enabled.
        if(settings.getSettingOption(Settings.SettingOption.AUTO_UPDATE)) {
            UpdateLibraryRequest.startTask();
        }
        settings.syncPages();
    }

    @SubscribeEvent
    public void onPressKey(InputEvent.KeyInputEvent event){
        // The first handbook press asks once about auto-updating and opens the handbook after the
        // answer; later presses open it at once, with the screen that was open as its parent.
        if(handbook.func_151468_f()){
            Minecraft mc = Minecraft.func_71410_x();
            GuiScreen screen = mc.field_71462_r;
            if(settings.isAskedPermission()){
                mc.func_147108_a(HandbookBaseGui.getMainGui(screen));
            }else{
                // Either answer is stored as AUTO_UPDATE and marks the question asked and the
                // settings dirty. The handbook then opens with the screen from before the dialog,
                // not the dialog itself, as its parent.
                mc.func_147108_a(new GuiYesNo((result, id) -> {
                    getSettings().setSettingOption(Settings.SettingOption.AUTO_UPDATE, result);
                    getSettings().markAskedPermission();
                    getSettings().markDirty();
                    Minecraft.func_71410_x().func_147108_a(HandbookBaseGui.getMainGui(screen));
                }, "Would you like to automatically update WIM Database when start Minecraft?",
                        "It will only be asked once, and you can change it in Configuration GUI later", 0));
            }
        }
    }

    @SubscribeEvent
    public void onConnect(FMLNetworkEvent.ClientConnectedToServerEvent event){
        // Only arms the swap; the replacement waits for onSpawnEntity, which needs the player and
        // its handler.
        replace = true;
    }

    @SubscribeEvent
    public void onSpawnEntity(EntityJoinWorldEvent event){
        if(event.getEntity() instanceof EntityPlayerSP) {
            EntityPlayerSP player = (EntityPlayerSP) event.getEntity();
            if (player != null) {
                // A spawn without a handler leaves the flag armed for a later spawn.
                if (player.field_71174_a != null) {
                    if (replace) {
                        // Cleared before the reflection, so a failure is printed once and not
                        // retried until the next connection.
                        replace = false;
                        try {
                            // the first declared field of EntityPlayerSP holds the connection handler
                            Field field = EntityPlayerSP.class.getDeclaredFields()[0];
                            field.setAccessible(true);
                            // Each factory receives the value of player.field_71174_a at that
                            // moment, and its adapter overwrites the reflected field, in LISTENERS
                            // order. If that field is field_71174_a itself, each later adapter
                            // wraps the earlier one; otherwise only the last adapter stays.
                            for(Map.Entry<String, Function<NetHandlerPlayClient, NetHandlerPlayClientAdapter>> entry:LISTENERS.entrySet()){
                                System.out.println("["+entry.getKey()+"] Listening Connection...");
                                NetHandlerPlayClientAdapter adapter = entry.getValue().apply(player.field_71174_a);
                                field.set(player, adapter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes effect only for a player spawn that happens after the call; a repeated name replaces
     * the earlier factory.
     */
    public static void addNetListener(String name, Function<NetHandlerPlayClient, NetHandlerPlayClientAdapter> handler){
        LISTENERS.put(name, handler);
    }

    /**
     * Reloads each listed registry from its named array in this fixed sequence, with groups before
     * attributes and material tiers before material types. A missing key gives null and throws a
     * NullPointerException, leaving earlier registries reloaded and later ones untouched.
     */
    public static void reloadConfig(){
        JsonObject data = FileUtils.loadResource(FileUtils.getResourcePath(CONFIG));
        DataLibrary.setMaxLevel(data.get("maxLevel").getAsInt());
        Ingredient.reloadTierRegistry(data.get("ingredientTiers").getAsJsonArray());
        Ingredient.reloadPositionModifierRegistry(data.get("ingredientPositionModifiers").getAsJsonArray());
        Profession.reloadRegistry(data.get("professions").getAsJsonArray());
        Tier.reloadRegistry(data.get("tiers").getAsJsonArray());
        Restriction.reloadRegistry(data.get("restrictions").getAsJsonArray());
        DropType.reloadRegistry(data.get("dropTypes").getAsJsonArray());
        Element.reloadRegistry(data.get("elements").getAsJsonArray());
        AttackSpeed.reloadRegistry(data.get("attackSpeeds").getAsJsonArray());
        Attribute.reloadGroupRegistry(data.get("attributeGroups").getAsJsonArray());
        Attribute.reloadRegistry(data.get("attributes").getAsJsonArray());
        EquipmentItem.reloadTypeRegistry(data.get("equipmentTypes").getAsJsonArray());
        CharacterClass.reloadRegistry(data.get("characters").getAsJsonArray());
        SkillPoint.reloadRegistry(data.get("skillPoints").getAsJsonArray());
        Consumable.reloadTypeRegistry(data.get("consumableTypes").getAsJsonArray());
        Material.reloadTierRegistry(data.get("materialTiers").getAsJsonArray());
        Material.reloadTypeRegistry(data.get("materialTypes").getAsJsonArray());
        TomeType.reloadEffects(data.get("tomeEffects").getAsJsonArray());
        Charm.reloadAttributes(data.get("charmAttributes").getAsJsonArray());
    }

    /**
     * Returns the code the binding holds at call time, so a rebinding is seen; it throws if called
     * before init creates the binding.
     */
    public static int getAnalysisKeycode(){
        return analysis.func_151463_i();
    }

    public static int getLockKeycode(){
        return lock.func_151463_i();
    }

    public static Settings getSettings() {
        return settings;
    }

    public static DataLibrary getLibrary() {
        return library;
    }

}
