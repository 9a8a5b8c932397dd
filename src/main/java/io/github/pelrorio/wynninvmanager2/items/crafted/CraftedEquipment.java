/*
 * Models a crafted piece of equipment built from an equipment recipe, two materials and a list of
 * ingredient slots, and hands attribute-range work to a Core. Each registered instance is stored
 * in a static registry under getName and indexed in CRAFTED_MAPS under every key from
 * getCraftKeys. ANALYSER reads a hovered item's tooltip and builds one key from its type, skill
 * requirements and identifications. It looks that key up and asks each candidate's analysis method
 * to check level, durability and values, then rebuilds the tooltip with roll text appended.
 * setIngredients recomputes durability and requirements and clears the cached tooltip; getData,
 * the JSON constructor and fromData round-trip equipment.
 */
package io.github.pelrorio.wynninvmanager2.items.crafted;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.Settings;
import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.Restriction;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.data.Tier;
import io.github.pelrorio.wynninvmanager2.gui.handbook.ItemInfoGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.info.CraftEquipmentInfoGui;
import io.github.pelrorio.wynninvmanager2.items.CraftingIngredient;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.items.Ingredient;
import io.github.pelrorio.wynninvmanager2.items.Material;
import io.github.pelrorio.wynninvmanager2.items.ModifiedIngredient;
import io.github.pelrorio.wynninvmanager2.items.Powder;
import io.github.pelrorio.wynninvmanager2.items.Recipe;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomIngredient;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomItem;
import io.github.pelrorio.wynninvmanager2.items.instances.crafted.CraftedEquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.InstanceItem;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.analysis.Analyser;
import io.github.pelrorio.wynninvmanager2.utils.analysis.AnalysisFormatting;
import io.github.pelrorio.wynninvmanager2.utils.config.StarOption;
import io.github.pelrorio.wynninvmanager2.utils.ranges.CraftingRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public abstract class CraftedEquipment extends EquipmentItem
        implements CraftedItem, ItemInfoGui.InfoFactory<CraftedEquipment>, InstanceItem.Creator {
    /**
     * Captures the second number of the bracketed durability pair, the maximum durability, which
     * analysis checks against this equipment's min-max range; for a pair of 120/150, group(1) is
     * 150.
     */
    private static final Pattern DURA_PATTERN =
            Pattern.compile(".*\u00a73Crafted .+\u00a78 ?\\[\\d+/(\\d+) Durability].*");
    /**
     * group(1) is the crafted name that precedes the bracketed percentage; the analyser swaps
     * exactly that text for the matched equipment's display name.
     */
    private static final Pattern NAME_PATTERN =
            Pattern.compile(".*\u00a73(.+)\u00a7b \\[\\d+%].*");
    /**
     * group(1) is the signed value, group(2) any text straight after it, such as a unit, and
     * group(3) the identification name; name and suffix together resolve the Attribute.
     */
    private static final Pattern ID_PATTERN =
            Pattern.compile(".*\u00a78/(-?\\d+)(.*) \u00a77(.+)");
    /**
     * Keyed by getName, which encodes recipe, materials and every ingredient slot, so equipment
     * with identical builds share one entry.
     */
    private static final Map<String, CraftedEquipment> REGISTRY = Maps.newHashMap();
    /**
     * Maps a craft key to every registered equipment that could have produced a tooltip with that
     * key; removeItem drops sets once they become empty.
     */
    private static final Map<String, Set<CraftedEquipment>> CRAFTED_MAPS = Maps.newHashMap();
    /**
     * Returns null, leaving the tooltip as it is, when the setting is off, the name or type does
     * not match, no identification line is found, no key matches, or no candidate's analysis
     * accepts the values.
     */
    public static final Analyser ANALYSER = (stack, tooltip) -> {
        if (!WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.ANALYSE_CRAFTED)) {
            return null;
        }
        String name = stack.func_82833_r();
        Matcher nameMatcher = NAME_PATTERN.matcher(name);
        if (nameMatcher.find()) {
            Type type = getTypeByItem(stack);
            if (type != null) {
                StringBuilder key = new StringBuilder(type.getName());
                int level = 0, durability = 0, start = -1, end = -1;
                Map<Attribute, Integer> attributes = new HashMap<>();
                Map<Attribute, String> stats = new LinkedHashMap<>();
                Map<SkillPoint, Integer> reqs = new HashMap<>();
                // Until the level line is found, other lines are ignored; afterwards each line is
                // tried as a requirement, then an identification, then durability, and the
                // durability line ends the scan, so later lines are never parsed.
                for (int i = 0; i < tooltip.size(); i++) {
                    String s = tooltip.get(i);
                    // A level that parses as 0 leaves this branch active, so the search for a
                    // level line goes on.
                    if (level == 0) {
                        Matcher matcher = LV_PATTERN.matcher(s);
                        if (matcher.find()) {
                            level = Integer.parseInt(matcher.group(1));
                            continue;
                        }
                    } else {
                        Matcher reqMatcher = REQ_PATTERN.matcher(s);
                        if (reqMatcher.find()) {
                            String skillName = reqMatcher.group(1);
                            SkillPoint skill = SkillPoint.getSkillPointByDisplayName(skillName);
                            if (skill != null) {
                                int lv = Integer.parseInt(reqMatcher.group(2));
                                reqs.put(skill, lv);
                            }
                            // Skipping on to the next line even for an unknown skill keeps a
                            // requirement line from also being tested as an identification.
                            continue;
                        }
                        Matcher idMatcher = ID_PATTERN.matcher(s);
                        if (idMatcher.find()) {
                            String idName = idMatcher.group(3);
                            String suffix = idMatcher.group(2);
                            Attribute attribute = Attribute.getAttribute(idName, suffix);
                            if (attribute != null) {
                                int value = Integer.parseInt(idMatcher.group(1));
                                attributes.put(attribute, value);
                                stats.put(attribute, s);
                                // start and end bound the block of identification lines that the
                                // rebuilt tooltip replaces; a line inside that block that is not a
                                // recognised identification is not copied back.
                                if (start < 0) {
                                    start = i;
                                }
                                end = i;
                            }
                            continue;
                        }
                        Matcher duraMatcher = DURA_PATTERN.matcher(s);
                        if (duraMatcher.find()) {
                            durability = Integer.parseInt(duraMatcher.group(1));
                            break;
                        }
                    }
                }
                // Without identification lines there is nothing to compare against ranges.
                if (start < 0) return null;
                // Built in the same shape as getCraftKeys: type name, then "#skill:value" for each
                // nonzero requirement in SkillPoint order, then "#attribute" in sortAttributes
                // order; type T, requirement S of 40 and attributes A and B give T#S:40#A#B.
                for (SkillPoint point : SkillPoint.getSkillPoints()) {
                    int value = reqs.getOrDefault(point, 0);
                    if (value != 0) {
                        key.append('#').append(point.getName()).append(':').append(value);
                    }
                }
                List<Attribute> keys = new ArrayList<>(attributes.keySet());
                Attribute.sortAttributes(keys);
                for (Attribute attribute : keys) {
                    key.append('#').append(attribute.getName());
                }
                Set<CraftedEquipment> equipments = CRAFTED_MAPS.get(key.toString());
                if (equipments == null) {
                    return null;
                }
                // The first candidate whose analysis is non-null wins; HashSet order is
                // unspecified, so when several candidates accept the values, which one is used is
                // not fixed.
                for (CraftedEquipment equipment : equipments) {
                    Map<Attribute, String> analysis = equipment.analysis(level, durability, attributes);
                    if (analysis == null) continue;
                    // group(1) and the display name are quoted, so replaceFirst treats both as
                    // literal text.
                    String displayName = name.replaceFirst(Pattern.quote(nameMatcher.group(1)),
                            Matcher.quoteReplacement(equipment.getDisplayName()));
                    // Rebuilt tooltip: the replaced name, the original lines between name and
                    // first identification, the identification lines with analysis text appended,
                    // then every line after the last identification.
                    List<String> sorted = Lists.newArrayList(displayName);
                    for (int i = 1; i < start; i++) {
                        sorted.add(tooltip.get(i));
                    }
                    String last = null;
                    // With sorting on, order follows the analysis map, which is in
                    // getSortedAttributes order, with a blank line between attribute groups;
                    // otherwise the tooltip's own order is kept.
                    boolean sort = WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.SORT_ID);
                    Set<Attribute> keySet = sort
                            ? analysis.keySet()
                            : stats.keySet();
                    for (Attribute attribute : keySet) {
                        String s = stats.get(attribute);
                        // With sorting on, an attribute the equipment has but the tooltip omitted
                        // (a zero value) has no line to show.
                        if (s == null) {
                            continue;
                        }
                        String groupName = attribute.getGroup().getName();
                        if (last != null && !last.equals(groupName) && sort) {
                            sorted.add("");
                        }
                        last = groupName;
                        sorted.add(s + analysis.get(attribute));
                    }
                    for (int i = end + 1; i < tooltip.size(); i++) {
                        sorted.add(tooltip.get(i));
                    }
                    return sorted;
                }
            }
        }
        return null;
    };
    /**
     * Holds materials and ingredients and computes attribute ranges; the stat getters below
     * delegate to it.
     */
    protected final Core core;
    protected final EquipmentRecipe recipe;
    /**
     * Start at the recipe's base values; setIngredients replaces both with material and ingredient
     * adjustments.
     */
    protected int minDurability;
    protected int maxDurability;
    /**
     * Lazily built by createTooltip; reset to null whenever display name or ingredients change so
     * the next getTooltip rebuilds it.
     */
    protected List<String> hoverTooltip;
    /**
     * Linked so iteration follows the SkillPoint.getSkillPoints order in which setIngredients
     * fills it, matching the order the analyser uses for its key.
     */
    private final Map<SkillPoint, Integer> skills = Maps.newLinkedHashMap();
    private String displayName;
    private String textureName;

    /**
     * Builds equipment with no ingredients applied: durability is the recipe's base, the display
     * name is the recipe's crafted name with colour codes removed, and skill requirements stay
     * empty until setIngredients runs.
     */
    public CraftedEquipment(EquipmentRecipe recipe, Material material1, Material material2) {
        core = new Core(recipe, material1, material2);
        this.recipe = recipe;
        this.minDurability = recipe.getMinDurability();
        this.maxDurability = recipe.getMaxDurability();
        this.displayName = Utils.removeColor(recipe.getCraftedName());
        this.texture = recipe.getIcon();
        this.textureName = null;
    }

    /**
     * Reads the format written by getData, so all fields except "texture" must be present.
     */
    public CraftedEquipment(JsonObject data) {
        // The cast requires the stored recipe name to resolve to an EquipmentRecipe.
        this.recipe = (EquipmentRecipe) Recipe.getRecipeByName(data.get("recipe").getAsString());
        Material material1 = Material.getMaterialByName(data.get("material_1").getAsString());
        Material material2 = Material.getMaterialByName(data.get("material_2").getAsString());
        core = new Core(recipe, material1, material2);
        this.minDurability = recipe.getMinDurability();
        this.maxDurability = recipe.getMaxDurability();
        this.displayName = data.get("displayName").getAsString();
        this.texture = recipe.getIcon();
        this.textureName = data.has("texture")
                ? data.get("texture").getAsString()
                : null;
        // JSON nulls become empty slots, so ingredient positions survive the round trip.
        JsonArray array = data.get("ingredients").getAsJsonArray();
        List<CraftingIngredient> ingredients = Lists.newArrayList();
        for (JsonElement element : array) {
            if (element.isJsonNull()) {
                ingredients.add(null);
                continue;
            }
            // A name is tried as ingredient, then powder, then custom ingredient; one that
            // resolves to none of these is stored as an empty slot.
            String name = element.getAsString();
            CraftingIngredient ingredient = Ingredient.getIngredientByName(name);
            if (ingredient == null) {
                ingredient = Powder.getPowderByName(name);
            }
            if (ingredient == null) {
                CustomItem item = CustomItem.Library.get(name);
                if (item instanceof CustomIngredient) {
                    ingredient = (CraftingIngredient) item;
                }
            }
            // An ingredient the recipe rejects is also stored as an empty slot rather than failing
            // the load.
            if (ingredient != null && !recipe.validate(ingredient)) {
                ingredients.add(null);
                continue;
            }
            ingredients.add(ingredient);
        }
        // The table turns raw ingredients into ModifiedIngredient values, which setIngredients
        // needs to compute durability and requirements.
        CraftingIngredient.Table table = new CraftingIngredient.Table();
        table.put(ingredients);
        setIngredients(table.getModifiedIngredients());
    }

    public String getTextureName() {
        return textureName;
    }

    public void setTextureName(String name) {
        this.textureName = name;
    }

    @Override
    public boolean isPointConcrete() {
        return false;
    }

    @Override
    public abstract CraftedEquipmentItem getInstanceItem(JsonObject data);

    /**
     * Every attribute gets the same percent from mode.getCraftedRoll, independent of the
     * attribute; with no attributes the identifications array is left out, and the subclass's JSON
     * overload builds the item.
     */
    @Override
    public CraftedEquipmentItem getInstanceItem(InstanceItem.ItemMode mode) {
        JsonObject data = new JsonObject();
        Map<Attribute, CraftingRange> attributes = getAttributes();
        if (!attributes.isEmpty()) {
            JsonArray identifications = new JsonArray();
            for (Map.Entry<Attribute, CraftingRange> entry : attributes.entrySet()) {
                Attribute attribute = entry.getKey();
                double percent = mode.getCraftedRoll();
                JsonObject id = new JsonObject();
                id.addProperty("type", attribute.getInternalName());
                id.addProperty("percent", percent);
                identifications.add(id);
            }
            data.add("identifications", identifications);
        }
        CraftedEquipmentItem item = getInstanceItem(data);
        item.setMode(mode);
        return item;
    }

    /**
     * A stored texture name overrides the recipe icon through the equipment type's texture lookup.
     */
    @Override
    public ItemStack getIcon() {
        return textureName == null
                ? super.getIcon()
                : getType().getTexture(textureName);
    }

    @Override
    public ItemInfoGui<CraftedEquipment> createGui(GuiScreen parent) {
        return new CraftEquipmentInfoGui(parent, this);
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
     * Clearing the cache makes the next getTooltip show the new name.
     */
    @Override
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        this.hoverTooltip = null;
    }

    @Override
    public int getMinLevel() {
        return recipe.getMinLevel();
    }

    @Override
    public int getMaxLevel() {
        return recipe.getMaxLevel();
    }

    @Override
    public boolean isCustomItem() {
        return core.isCustomItem();
    }

    /**
     * Every key that ANALYSER might build for this equipment: the base key, extended in sorted
     * order by each attribute whose range cannot include zero, and forked for each range that can.
     * With base K, A ranging 1..5 and B ranging -2..3, the result is {K#A, K#A#B}; n
     * zero-including ranges give up to 2^n keys.
     */
    public Set<String> getCraftKeys() {
        StringBuilder baseKey = new StringBuilder(getType().getName());
        for (Map.Entry<SkillPoint, Integer> entry : skills.entrySet()) {
            if (entry.getValue() != 0) {
                baseKey.append('#').append(entry.getKey().getName()).append(':').append(entry.getValue());
            }
        }
        List<String> values = Lists.newArrayList(baseKey.toString());
        Map<Attribute, CraftingRange> attributes = getAttributes();
        List<Attribute> keys = new ArrayList<>(attributes.keySet());
        Attribute.sortAttributes(keys);
        for (Attribute attribute : keys) {
            Range range = attributes.get(attribute);
            // a range that includes zero may be absent from the tooltip, so keep keys both with and without it
            if (range.getMinValue() <= 0 && range.getMaxValue() >= 0) {
                // size is taken before the loop so only keys that existed before this attribute
                // are extended; the new keys are not extended again in the same pass.
                int size = values.size();
                for (int i = 0; i < size; i++) {
                    String key = values.get(i) + "#" + attribute.getName();
                    values.add(key);
                }
            } else {
                for (int i = 0; i < values.size(); i++) {
                    String key = values.get(i) + "#" + attribute.getName();
                    values.set(i, key);
                }
            }
        }
        return Sets.newHashSet(values);
    }

    /**
     * Durability is round(recipe base × material bonus) plus the summed ingredient durabilities
     * truncated to int, floored at 1; base 100, bonus 1.1 and ingredients of -30 and 5.5 give 110
     * + (int)(-24.5) = 86. Name and craft keys depend on this state, so registration with addItem
     * belongs after it.
     */
    @Override
    public void setIngredients(List<ModifiedIngredient> ingredients) {
        core.setIngredients(ingredients);
        double bonus = core.getMaterialBonus();
        minDurability = Math.max(1, (int) Math.round(recipe.getMinDurability() * bonus) +
                (int) ingredients.stream().filter(Objects::nonNull).mapToDouble(ModifiedIngredient::getDurability).sum());
        maxDurability = Math.max(1, (int) Math.round(recipe.getMaxDurability() * bonus) +
                (int) ingredients.stream().filter(Objects::nonNull).mapToDouble(ModifiedIngredient::getDurability).sum());
        // Every skill point is stored, zeros included, in SkillPoint order; each value is the sum
        // over non-empty slots.
        skills.clear();
        for (SkillPoint point : SkillPoint.getSkillPoints()) {
            int req = ingredients.stream().filter(Objects::nonNull)
                    .mapToInt(x -> x.getSkillRequirement(point)).sum();
            skills.put(point, req);
        }
        hoverTooltip = null;
    }

    @Override
    public int getPowderSlots() {
        return recipe.getPowderSlot();
    }

    public int getMinDurability() {
        return minDurability;
    }

    public int getMaxDurability() {
        return maxDurability;
    }

    /**
     * Shows one number when both durability bounds match, otherwise "min-max", such as 86-120.
     */
    public String getTypeTip() {
        String durability = getMinDurability() == getMaxDurability()
                ? getMinDurability() + ""
                : getMinDurability() + "-" + getMaxDurability();
        String durabilityString = ChatFormatting.DARK_GRAY + " [" + durability + " Durability]";
        return recipe.getCraftedName() + durabilityString;
    }

    /**
     * Zero requirements are omitted; values above 150 get a red prefix, 101 to 150 a yellow one,
     * and lower values no colour prefix.
     */
    public List<String> getRequirementTooltip() {
        List<String> tooltip = new ArrayList<>();
        tooltip.add(ChatFormatting.GRAY + "Combat Lv. Min: " + recipe.getMinLevel() + "-" + recipe.getMaxLevel());
        for (SkillPoint point : SkillPoint.getSkillPoints()) {
            int value = skills.getOrDefault(point, 0);
            if (value != 0) {
                String prefix = "";
                if (value > 150) {
                    prefix += ChatFormatting.RED;
                } else if (value > 100) {
                    prefix += ChatFormatting.YELLOW;
                }
                tooltip.add(ChatFormatting.GRAY + point.getDisplayName() + " Min: " + prefix + value);
            }
        }
        return tooltip;
    }

    /**
     * Returns null when level or durability falls outside this equipment's ranges or any of its
     * attributes, counting a missing one as 0, lies outside its range. Attributes with a 0..0
     * range and value 0 are skipped. A ranged value is shown as p = 100 × (value − min) / (max −
     * min); min 10, max 30, value 25 gives 75.
     */
    private Map<Attribute, String> analysis(int level, int durability, Map<Attribute, Integer> attributes) {
        if (level >= getMinLevel() && level <= getMaxLevel()) {
            if (durability >= getMinDurability() && durability <= getMaxDurability()) {
                Map<Attribute, CraftingRange> attributeMap = getAttributes();
                Map<Attribute, String> append = new LinkedHashMap<>();
                AnalysisFormatting formatting = WynnInvManagerMod.getSettings().getFormatting();
                // Iterating in sorted order makes the returned linked map sorted, which the
                // analyser uses when SORT_ID is on.
                for (Attribute attribute : getSortedAttributes()) {
                    Range range = attributeMap.get(attribute);
                    int value = attributes.getOrDefault(attribute, 0);
                    if (value < range.getMinValue() || value > range.getMaxValue()) {
                        return null;
                    }
                    if (value == 0 && range.getMinValue() == 0 && range.getMaxValue() == 0) {
                        continue;
                    }
                    String prefix = attribute.getPrefixColor(value);
                    String suffix = attribute.getSuffix();
                    if (range.getMinValue() == range.getMaxValue()) {
                        String s = formatting.getFixedIdentification(range.getMinValue(),
                                prefix,suffix);
                        append.put(attribute, s);
                    } else {
                        double p = 100d * ((double) (value - range.getMinValue()) /
                                (range.getMaxValue() - range.getMinValue()));
                        String s = formatting.getRangedIdentification(range.getMaxValue(),
                                range.getMinValue(), p, prefix,suffix);
                        append.put(attribute, s);
                    }
                }
                return append;
            }
        }
        return null;
    }

    /**
     * Written in the format the JSON constructor reads; empty slots become JSON nulls so positions
     * are kept, and the lower-cased category lets fromData choose the factory.
     */
    @Override
    public JsonObject getData() {
        JsonObject data = new JsonObject();
        data.addProperty("recipe", recipe.getName());
        data.addProperty("type", "equipment");
        data.addProperty("category", getType().getCategory().toLowerCase());
        data.addProperty("material_1", core.getMaterial1().getName());
        data.addProperty("material_2", core.getMaterial2().getName());
        data.addProperty("displayName", displayName);
        if (textureName != null) {
            data.addProperty("texture", textureName);
        }
        JsonArray array = new JsonArray();
        for (ModifiedIngredient ingredient : core.getIngredients()) {
            if (ingredient != null) {
                CraftingIngredient raw = ingredient.getIngredient();
                array.add(new JsonPrimitive(raw.getName()));
            } else {
                array.add(JsonNull.INSTANCE);
            }
        }
        data.add("ingredients", array);
        return data;
    }

    @Override
    public CraftRecipe getCraftRecipe() {
        // The recipe carries the core's materials and ingredients and this equipment's display
        // name.
        CraftRecipe craftRecipe = new CraftRecipe(recipe, core);
        craftRecipe.setItemName(getDisplayName());
        return craftRecipe;
    }

    @Override
    public EquipmentRecipe getRecipe() {
        return recipe;
    }

    @Override
    public List<String> getTooltip() {
        if (hoverTooltip == null) {
            hoverTooltip = createTooltip();
        }
        return hoverTooltip;
    }

    @Override
    public Collection<Attribute> getSortedAttributes() {
        return core.getSortedAttributes();
    }

    @Override
    public Map<Attribute, CraftingRange> getAttributes() {
        return core.getAttributes();
    }

    @Override
    public CraftingRange getRange(Attribute attribute) {
        return core.getRange(attribute);
    }

    @Override
    public Restriction getRestriction() {
        return null;
    }

    /**
     * Joins recipe, both materials and one "#" segment per ingredient slot, empty for empty slots,
     * so slot positions are part of the identity; recipe R, materials M1 and M2 and slots [I,
     * empty] give R#M1#M2#I#.
     */
    @Override
    public String getName() {
        StringBuilder name = new StringBuilder(recipe.getName())
                .append("#").append(core.getMaterial1().getName())
                .append("#").append(core.getMaterial2().getName());
        for (ModifiedIngredient ingredient : core.getIngredients()) {
            name.append("#");
            if (ingredient != null) {
                CraftingIngredient raw = ingredient.getIngredient();
                name.append(raw.getName());
            }
        }
        return name.toString();
    }

    /**
     * Crafted equipment reports the lower bound of its recipe's level range as its level.
     */
    @Override
    public int getLevel() {
        return getMinLevel();
    }

    @Override
    public Tier getTier() {
        return Tier.getTierByName("Crafted");
    }

    @Override
    public Type getType() {
        return (Type) recipe.getType().getItemType();
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public int getRequirement(SkillPoint skill) {
        return skills.getOrDefault(skill, 0);
    }

    @Override
    public GameItem toGameItem() {
        return this;
    }

    /**
     * Returns a new list, so changes to it do not touch the registry.
     */
    public static List<CraftedEquipment> getLibrary() {
        return Lists.newArrayList(REGISTRY.values());
    }

    /**
     * Returns null when the category is missing, no factory is registered for it, or the factory
     * throws a RuntimeException, which is printed.
     */
    public static CraftedEquipment fromData(JsonObject data) {
        if (data.has("category")) {
            String category = data.get("category").getAsString();
            Factory factory = EquipmentRecipe.FACTORIES.get(category);
            if (factory != null) {
                try {
                    return factory.fromData(data);
                } catch (RuntimeException e) {
                    System.out.println("ERROR " + e.getMessage());
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Membership is by getName, so any equipment with the same build counts as contained.
     */
    public static boolean containsItem(CraftedEquipment equipment) {
        return REGISTRY.containsKey(equipment.getName());
    }

    /**
     * Indexes the equipment under every craft key it produces so ANALYSER can find it from a
     * tooltip.
     */
    public static void addItem(CraftedEquipment equipment) {
        REGISTRY.put(equipment.getName(), equipment);
        for (String key : equipment.getCraftKeys()) {
            Set<CraftedEquipment> equipments = CRAFTED_MAPS.computeIfAbsent(key, k -> new HashSet<>());
            equipments.add(equipment);
        }
    }

    /**
     * Also clears the star flag on the removed item's config data; sets that become empty are
     * removed so lookups on their key return null.
     */
    public static void removeItem(String name) {
        CraftedEquipment remove = REGISTRY.remove(name);
        if (remove != null) {
            StarOption.KEY.setStared(WynnInvManagerMod.getLibrary().getConfigData(name), false);
            for (String key : remove.getCraftKeys()) {
                Set<CraftedEquipment> equipments = CRAFTED_MAPS.get(key);
                if (equipments != null) {
                    equipments.remove(remove);
                    if (equipments.isEmpty()) {
                        CRAFTED_MAPS.remove(key);
                    }
                }
            }
        }
    }

    public static CraftedEquipment getEquipmentByName(String name) {
        return REGISTRY.get(name);
    }

    /**
     * One factory per equipment category: create builds fresh equipment from recipe and materials,
     * and fromData rebuilds it from the JSON written by getData.
     */
    public interface Factory {

        String getCategory();

        CraftedEquipment create(EquipmentRecipe recipe, Material material1, Material material2);

        CraftedEquipment fromData(JsonObject data);
    }
}
