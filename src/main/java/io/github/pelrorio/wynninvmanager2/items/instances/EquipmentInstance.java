/*
 * One owned copy of a piece of equipment. It wraps a shared EquipmentItem and adds its own id and
 * socketed powders, which it reads from and writes to JSON. Static properties such as level, tier,
 * slots and requirements are delegated to the wrapped item. Every powder change calls the
 * subclass's update and then clearTooltip, so derived stats and both cached tooltips are rebuilt.
 * A static map of instances is keyed by id. Removing an entry also clears its star flag in the
 * library config.
 */
package io.github.pelrorio.wynninvmanager2.items.instances;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.data.Restriction;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.data.Tier;
import io.github.pelrorio.wynninvmanager2.gui.handbook.ItemInfoGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.info.editor.ItemEditorGui;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.Powder;
import io.github.pelrorio.wynninvmanager2.items.interfaces.InstanceItem;
import io.github.pelrorio.wynninvmanager2.utils.config.StarOption;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public abstract class EquipmentInstance extends EquipmentItem implements InstanceItem<EquipmentItem>, ItemInfoGui.InfoFactory<EquipmentInstance> {
    /**
     * Keyed by each instance's id, as returned by getName.
     */
    private static final Map<String, EquipmentInstance> REGISTRY = Maps.newHashMap();
    /**
     * Either read from JSON or generated as "ITEM@" plus a random UUID, so it is never null once
     * the constructor finishes.
     */
    private String id;
    private final EquipmentItem instance;
    /**
     * Cached simple tooltip. Null means it must be rebuilt on the next request.
     */
    private List<String> simple = null;
    /**
     * Never holds more entries than getPowderSlots allows through the constructor, addPowders or
     * setPowder.
     */
    private final List<Powder> powders = Lists.newArrayList();

    /**
     * Powders are read in order until the wrapped item's slot count is reached. Entries whose name
     * lookup fails are skipped and do not use a slot.
     */
    public EquipmentInstance(EquipmentItem instance, JsonObject data) {
        this.instance = instance;
        if (data != null) {
            if (data.has("powders")) {
                JsonArray array = data.get("powders").getAsJsonArray();
                int slots = getPowderSlots();
                for (int i = 0; i < array.size() && powders.size() < slots; i++) {
                    JsonObject entry = array.get(i).getAsJsonObject();
                    String type = entry.get("type").getAsString();
                    int tier = entry.get("tier").getAsInt();
                    // The lookup name is the upper-cased type, a space, then the tier. For
                    // example, type "fire" and tier 3 give "FIRE 3".
                    Powder powder = Powder.getPowderByName(type.toUpperCase() + " " + tier);
                    if (powder != null) {
                        powders.add(powder);
                    }
                }
            }
            if (data.has("id")) {
                id = data.get("id").getAsString();
            }
        }
        if (id == null) {
            id = "ITEM@" + UUID.randomUUID();
        }
    }

    /**
     * The clone gets a fresh id, so adding it to the registry does not replace the original's
     * entry.
     */
    public EquipmentInstance copy() {
        EquipmentInstance clone = clone();
        clone.id = "ITEM@" + UUID.randomUUID();
        return clone;
    }

    @Override
    public abstract EquipmentInstance clone();

    /**
     * to update powder increment
     */
    protected abstract void update();

    /**
     * use for item list, render powder as icon
     * @return list of tooltips
     */
    protected abstract List<String> createSimpleTooltip();


    /**
     * Built once and reused until clearTooltip resets it.
     */
    public List<String> getSimpleTooltip() {
        if (simple == null) {
            simple = createSimpleTooltip();
        }
        return simple;
    }

    public int getPowderCount() {
        return powders.size();
    }

    public List<Powder> getPowders() {
        return ImmutableList.copyOf(powders);
    }

    /**
     * Returns null for any index outside the current powders rather than throwing.
     */
    public Powder getPowder(int index) {
        if (index >= 0 && index < powders.size()) {
            return powders.get(index);
        }
        return null;
    }

    /**
     * Uses the current size as the index, so setPowder appends when a slot is free and does
     * nothing when slots are full.
     */
    public void addPowder(Powder powder) {
        setPowder(powders.size(), powder);
    }

    /**
     * Adds in iteration order and stops once slots are full. update and clearTooltip run once at
     * the end, even when nothing was added.
     */
    public void addPowders(Collection<Powder> input) {
        for (Powder powder : input) {
            if (powders.size() >= getPowderSlots()) {
                break;
            }
            powders.add(powder);
        }
        update();
        clearTooltip();
    }

    /**
     * An index at or past the slot count is ignored. A powder past the current end is appended, so
     * index 4 with two powders becomes the third. A powder inside the list replaces that entry.
     * Null removes the entry and shifts later powders left. Null past the end returns without
     * updating.
     */
    public void setPowder(int index, Powder powder) {
        if (index >= getPowderSlots()) {
            return;
        }
        if (powder != null && index >= powders.size()) {
            powders.add(powder);
        } else if (powder != null) {
            powders.set(index, powder);
        } else {
            if (index >= powders.size()) {
                return;
            }
            powders.remove(index);
        }
        update();
        clearTooltip();
    }

    protected String getPowderString(boolean isSimple) {
        // With no slots this reads "[0] Powder Slots". Otherwise it shows used over total, for
        // example "[2/3] Powder Slots".
        String slot = ChatFormatting.GRAY + (getPowderSlots() <= 0?
                "[0] Powder Slots": "[" + powders.size() + "/" + getPowderSlots() + "] Powder Slots");
        if (powders.size() > 0) {
            slot += " " + getPowderList(isSimple);
        }
        return slot;
    }

    /**
     * The last character is dropped to trim the trailing space. This needs at least one powder, or
     * the opening bracket would be cut instead, which is why getPowderString checks for an empty
     * list first.
     */
    public String getPowderList(boolean isSimple) {
        StringBuilder append = new StringBuilder(ChatFormatting.GRAY + "[");
        for (Powder powder : powders) {
            Element element = powder.getElement();
            append.append(element.getIcon());
            if (!isSimple) {
                append.append(powder.getTierName());
            }
            append.append(" ");
        }
        return append.substring(0, append.length() - 1) + ChatFormatting.GRAY + "]";
    }

    public List<String> getBaseTooltip() {
        return super.getTooltip();
    }

    @Override
    public List<String> getTooltip() {
        // Shows the full base tooltip when GuiScreen.func_146271_m() is true, and the cached
        // simple one otherwise.
        return GuiScreen.func_146271_m()? getBaseTooltip() : getSimpleTooltip();
    }

    @Override
    public ItemInfoGui<EquipmentInstance> createGui(GuiScreen parent) {
        return ItemEditorGui.of(parent, this);
    }

    @Override
    public String getFactoryName() {
        return getFormattedDisplayName();
    }

    @Override
    public ItemStack getFactoryIcon() {
        return getIcon();
    }

    /**
     * Returns the instance id, not the wrapped item's name. That id is the registry key.
     */
    @Override
    public String getName() {
        return id;
    }

    @Override
    public EquipmentItem getInstance() {
        return instance;
    }

    @Override
    public String[] getMajorIDs() {
        return instance.getMajorIDs();
    }

    @Override
    protected void clearTooltip() {
        // The simple tooltip cache is reset together with the parent's cache, so both reflect the
        // current powders.
        super.clearTooltip();
        this.simple = null;
    }

    /**
     * The id is always written. Powders are written only when present, as upper-cased element
     * names and tiers, which is the form the constructor reads back.
     */
    @Override
    public JsonObject getItemData() {
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        if (!powders.isEmpty()) {
            JsonArray array = new JsonArray();
            for (Powder powder : powders) {
                JsonObject entry = new JsonObject();
                String element = powder.getElement().getName().toUpperCase();
                int tier = powder.getTier();
                entry.addProperty("type", element);
                entry.addProperty("tier", tier);
                array.add(entry);
            }
            data.add("powders", array);
        }
        return data;
    }

    @Override
    public boolean isCustomItem() {
        return instance.isCustomItem();
    }

    @Override
    public boolean isDroppable() {
        return instance.isDroppable();
    }

    @Override
    public boolean isPointConcrete() {
        return instance.isPointConcrete();
    }

    @Override
    public ItemStack getIcon() {
        return instance.getIcon();
    }

    @Override
    public Collection<Attribute> getSortedAttributes() {
        return instance.getSortedAttributes();
    }

    @Override
    public int getRequirement(SkillPoint skill) {
        return instance.getRequirement(skill);
    }

    @Override
    public int getPowderSlots() {
        return instance.getPowderSlots();
    }

    @Override
    public String getDisplayName() {
        return instance.getDisplayName();
    }

    @Override
    public Restriction getRestriction() {
        return instance.getRestriction();
    }

    @Override
    public int getLevel() {
        return instance.getLevel();
    }

    @Override
    public Tier getTier() {
        return instance.getTier();
    }

    @Override
    public Type getType() {
        return instance.getType();
    }

    /**
     * A live view of the registry values, so later add or remove calls show through it.
     */
    public static Collection<EquipmentInstance> getLibrary() {
        return REGISTRY.values();
    }

    public static EquipmentInstance get(String id) {
        return REGISTRY.get(id);
    }

    /**
     * An instance with the same id replaces the earlier entry.
     */
    public static void add(EquipmentInstance item) {
        REGISTRY.put(item.getName(), item);
    }

    public static boolean contains(EquipmentInstance item) {
        return REGISTRY.containsKey(item.getName());
    }

    /**
     * The library config's star flag is cleared only when an entry was actually removed.
     */
    public static void remove(String id) {
        EquipmentInstance remove = REGISTRY.remove(id);
        if (remove != null) {
            (StarOption.KEY).setStared(WynnInvManagerMod.getLibrary().getConfigData(id), false);
        }
    }
}
