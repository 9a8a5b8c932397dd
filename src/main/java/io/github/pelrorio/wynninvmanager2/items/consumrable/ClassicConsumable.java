/*
 * Base for consumables loaded from a JSON array, plus the static registries that hold them.
 * reloadRegistry is the entry point: it records the data version and rebuilds the type-to-factory
 * map from a fixed list of potion factories. It then builds one object per array entry through the
 * factory that matches the entry's "type" field. Each object is indexed by name, by its type#level
 * key and, when the subclass supplies one, by effect key. The static lookups read those maps, so
 * they return null until a reload has added a matching entry.
 */
package io.github.pelrorio.wynninvmanager2.items.consumrable;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.gui.handbook.ItemInfoGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.info.ClassicConsumableInfoGui;
import io.github.pelrorio.wynninvmanager2.items.instances.ClassicConsumableItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.ProtectItem;
import io.github.pelrorio.wynninvmanager2.utils.Version;
import io.github.pelrorio.wynninvmanager2.utils.config.LootOption;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public abstract class ClassicConsumable extends Consumable
        implements ItemInfoGui.InfoFactory<ClassicConsumable>, ProtectItem {
    private static final Map<String, Factory> FACTORIES = new HashMap<>();
    /**
     * Linked, so getLibrary lists consumables in the order their names first appeared in the data
     * array.
     */
    private static final Map<String, ClassicConsumable> REGISTRY = Maps.newLinkedHashMap();
    private static final Map<String, ClassicConsumable> KEY_REGISTRY = Maps.newHashMap();
    /**
     * Filled only for consumables whose getEffectKey is non-null, so healing potions never appear
     * here.
     */
    private static final Map<String, ClassicConsumable> EFFECT_MAP = Maps.newHashMap();
    private static Version version = new Version("1.0");
    protected final String name;
    protected final int level;
    protected final int duration;
    protected final int charges;

    /**
     * name and level must be present, since a missing key makes get return null and the chained
     * call throws; duration and charges fall back to 0 when absent.
     */
    public ClassicConsumable(JsonObject data) {
        this.name = data.get("name").getAsString();
        this.level = data.get("level").getAsInt();
        this.duration = data.has("duration") ? data.get("duration").getAsInt() : 0;
        this.charges = data.has("charges") ? data.get("charges").getAsInt() : 0;
    }

    public abstract List<String> getInstanceTooltip(ClassicConsumableItem instance);

    // Id as: type#level
    public String getConsumableKey(){
        return getType().getName() + "#" + getLevel();
    }

    @Override
    public String getFactoryName() {
        return getDisplayName();
    }

    @Override
    public ItemStack getFactoryIcon() {
        return getIcon();
    }

    @Override
    public boolean canProtect() {
        return true;
    }

    @Override
    public boolean isProtectedItem() {
        // Protection is a per-name config setting: the library's config data for this consumable's
        // name is passed to LootOption.KEY to decide.
        return LootOption.KEY.isProtected(WynnInvManagerMod.getLibrary().getConfigData(getName()));
    }

    @Override
    public int getCharges() {
        return charges;
    }

    @Override
    public ItemInfoGui<ClassicConsumable> createGui(GuiScreen parent) {
        return ClassicConsumableInfoGui.of(parent, this);
    }

    /**
     * These consumables carry no rolled attributes, so the attribute queries give an empty map, an
     * empty list and Range.ZERO for every attribute.
     */
    @Override
    public Map<Attribute, Range> getAttributes() {
        return Maps.newHashMap();
    }

    @Override
    public Collection<Attribute> getSortedAttributes() {
        return Lists.newArrayList();
    }

    @Override
    public Range getRange(Attribute attribute) {
        return Range.ZERO;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public String getName() {
        return name;
    }

    protected abstract String getEffectKey();

    public ClassicConsumableItem getInstanceItem(JsonObject data) {
        return new ClassicConsumableItem(this, data);
    }

    @Override
    public int getLevel() {
        return level;
    }

    /**
     * Returns a new list on each call, so callers can change it without touching the registry.
     */
    public static List<ClassicConsumable> getLibrary() {
        return new ArrayList<>(REGISTRY.values());
    }

    public static ClassicConsumable getConsumableByName(String name) {
        return REGISTRY.get(name);
    }

    public static ClassicConsumable getConsumableByEffectKey(String key) {
        return EFFECT_MAP.get(key);
    }

    public static ClassicConsumable getConsumableByKey(String key) {
        return KEY_REGISTRY.get(key);
    }

    public static Version getVersion() {
        return version;
    }

    /**
     * Assigns the version before clearing, then empties all four maps so no entry from a previous
     * load survives. An exception while reading an entry, such as a missing "type", stops the loop
     * and leaves the maps only partly refilled.
     */
    public static void reloadRegistry(Version version, JsonArray array) {
        System.out.println("[WIM2] Consumable Data Version: " + version.get());
        ClassicConsumable.version = version;
        FACTORIES.clear();
        REGISTRY.clear();
        KEY_REGISTRY.clear();
        EFFECT_MAP.clear();
        Factory[] factories = new Factory[]{
                HealingPotion.FACTORY,
                ManaPotion.FACTORY,
                WisdomPotion.FACTORY,
                StrengthPotion.FACTORY,
                DexterityPotion.FACTORY,
                IntelligencePotion.FACTORY,
                DefencePotion.FACTORY,
                AgilityPotion.FACTORY
        };
        for (Factory factory : factories) {
            FACTORIES.put(factory.getType(), factory);
        }
        // An entry whose name repeats an earlier one replaces it in REGISTRY and keeps the earlier
        // position in the linked order; the key and effect maps follow the same last-wins rule.
        for(int i = 0; i < array.size(); i++) {
            JsonObject data = array.get(i).getAsJsonObject();
            String type = data.get("type").getAsString();
            Factory factory = FACTORIES.get(type);
            // Unknown types are logged and skipped, and the reload continues with the next entry.
            if (factory != null) {
                ClassicConsumable consumable = factory.load(data);
                REGISTRY.put(consumable.getName(), consumable);
                if (consumable.getEffectKey() != null) {
                    EFFECT_MAP.put(consumable.getEffectKey(), consumable);
                }
                KEY_REGISTRY.put(consumable.getConsumableKey(), consumable);
            } else {
                System.out.println("[WIM2] Unknown Consumable Type: " + type);
            }
        }
    }

    /**
     * Implemented by each concrete potion class; getType must equal the "type" string used in the
     * data array.
     */
    public interface Factory {
        String getType();
        ClassicConsumable load(JsonObject data);
    }
}
