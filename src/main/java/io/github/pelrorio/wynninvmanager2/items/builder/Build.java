/*
 * Models a saved equipment build: one equipment instance per gear slot, from which it derives
 * summed attributes, tome effects, gear-set counts, quests, major IDs, display tags, a skill-point
 * plan and damage and defense figures. Gear changes go through setItem, which calls updateBuild.
 * That method runs updateStats to rebuild totals and tags, then setAssignments to search equip
 * orders for the cheapest skill-point plan, then updateInfo to re-clamp the level and refresh
 * DamageInfo and DefenseInfo. The JSON constructor and getData round-trip a build by slot, item
 * name, instance data, extra points, level and flags. A static map keyed by the build id holds
 * saved builds.
 */
package io.github.pelrorio.wynninvmanager2.items.builder;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.DataLibrary;
import io.github.pelrorio.wynninvmanager2.Settings;
import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.CharacterClass;
import io.github.pelrorio.wynninvmanager2.data.GearSet;
import io.github.pelrorio.wynninvmanager2.data.GearSlot;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.items.builder.helper.PointAssignment;
import io.github.pelrorio.wynninvmanager2.items.builder.helper.PointProvider;
import io.github.pelrorio.wynninvmanager2.items.builder.helper.StepState;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedEquipment;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedItem;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomItem;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularEquipment;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Weapon;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;
import io.github.pelrorio.wynninvmanager2.items.instances.crafted.CraftedEquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.AttributeHolder;
import io.github.pelrorio.wynninvmanager2.items.interfaces.InstanceItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.NamedItem;
import io.github.pelrorio.wynninvmanager2.items.tomes.MasteryTome;
import io.github.pelrorio.wynninvmanager2.items.tomes.Tome;
import io.github.pelrorio.wynninvmanager2.items.tomes.TomeType;
import io.github.pelrorio.wynninvmanager2.utils.Symbols;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;
import io.github.pelrorio.wynninvmanager2.utils.ranges.SimpleRange;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.item.ItemStack;
import net.minecraft.util.math.MathHelper;

public class Build extends GameItem implements NamedItem, AttributeHolder {
    /**
     * Fallback picture for a build with no gear; both constructors put it in the inherited texture
     * field.
     */
    private static final ItemStack ICON = Utils.getItem("minecraft:armor_stand");
    /**
     * Registry of saved builds keyed by id and shared by every Build; filled by addBuild and read
     * by getLibrary and isSaved.
     */
    private static final Map<String, Build> BUILDS = Maps.newHashMap();
    /**
     * EnumMap so iteration follows GearSlot order; a slot may map to null, since setItem stores
     * null for a cleared or mismatched slot.
     */
    private final Map<GearSlot, EquipmentInstance> gears;
    /**
     * Slot to its 1-based position in the equip order chosen by setAssignments; slots outside that
     * order read as 0 through getOrder.
     */
    private final Map<GearSlot, Integer> orders;
    /**
     * Summed attribute totals, each kept as a range whose minimum and maximum are equal;
     * updateStats rebuilds it from scratch.
     */
    private final Map<Attribute, Range> attributes;
    private final Map<TomeType.Effect, Range> tomeEffects;
    /**
     * Number of equipped pieces per gear set, used to look up the set bonus for that count.
     */
    private final Map<GearSet, Integer> setMap;
    private final Set<String> quests;
    private final Set<String> majorIDs;
    private final Set<Tag> tags;
    private final DamageInfo damageInfo;
    private final DefenseInfo defenseInfo;
    private final PointAssignment pointAssignment;
    private final String id;
    /**
     * Highest level among equipped items, or 1 with no gear; one of the two lower bounds in
     * getMinLevel.
     */
    private int gearsLevel;
    /**
     * Chosen character level; defaults to the maximum and is held between getMinLevel and the
     * maximum by setLevel.
     */
    private int level;
    private boolean weaponSpecial;
    /**
     * Item whose icon and rarity colour stand for the build: the weapon, else the first equipped
     * item in slot order, else null.
     */
    private EquipmentItem icon;
    private String name;
    private boolean pvp;

    public Build() {
        this.gears = Maps.newEnumMap(GearSlot.class);
        this.orders = Maps.newLinkedHashMap();
        this.attributes = Maps.newHashMap();
        this.tomeEffects = Maps.newHashMap();
        this.setMap = Maps.newHashMap();
        this.quests = Sets.newHashSet();
        this.majorIDs = Sets.newHashSet();
        this.tags = Sets.newEnumSet(Collections.emptyList(), Tag.class);
        this.damageInfo = new DamageInfo(this);
        this.defenseInfo = new DefenseInfo(this);
        this.gearsLevel = 1;
        this.level = DataLibrary.getMaxLevel();
        this.weaponSpecial = false;
        this.pointAssignment = new PointAssignment(this);
        this.pvp = false;
        this.icon = null;
        // The id is fixed here and is both the BUILDS key and the value of getName, so renaming
        // through setDisplayName keeps the build's identity.
        this.id = "BUILD@" + UUID.randomUUID();
        this.name = "New Build";
        this.texture = Build.ICON;
    }

    /**
     * Fields start as in the no-argument constructor, then are filled in a set order: gear with a
     * full updateBuild, then extra points, then level and flags, then a damage refresh.
     */
    public Build(final JsonObject data) {
        this.gears = Maps.newEnumMap(GearSlot.class);
        this.orders = Maps.newLinkedHashMap();
        this.attributes = Maps.newHashMap();
        this.tomeEffects = Maps.newHashMap();
        this.setMap = Maps.newHashMap();
        this.quests = Sets.newHashSet();
        this.majorIDs = Sets.newHashSet();
        this.tags = Sets.newEnumSet(Collections.emptyList(), Tag.class);
        this.damageInfo = new DamageInfo(this);
        this.defenseInfo = new DefenseInfo(this);
        this.gearsLevel = 1;
        this.level = DataLibrary.getMaxLevel();
        this.weaponSpecial = false;
        this.pointAssignment = new PointAssignment(this);
        this.pvp = false;
        this.icon = null;
        // Without a stored id a fresh random one is made, so such a build gets a new identity on
        // every load.
        this.id = data.has("id") ? data.get("id").getAsString() : "BUILD@" + UUID.randomUUID();
        this.name = (data.has("displayName") ? data.get("displayName").getAsString() : "Unknown Build");
        this.texture = Build.ICON;
        if (data.has("items")) {
            final JsonArray array = data.get("items").getAsJsonArray();
            for (int i = 0; i < array.size(); ++i) {
                final JsonObject item = array.get(i).getAsJsonObject();
                if (item.has("item") && !item.get("item").isJsonNull()) {
                    try {
                        // An unknown slot name makes GearSlot.valueOf throw
                        // IllegalArgumentException, which the catch below handles, so only this
                        // entry is skipped.
                        final GearSlot slot = GearSlot.valueOf(item.get("slot").getAsString());
                        final JsonObject itemData = item.get("item").getAsJsonObject();
                        final String itemName = itemData.get("name").getAsString();
                        // The name is looked up in the regular, crafted, custom and tome libraries
                        // in that order and the first hit wins, so a name present in several loads
                        // as the regular item.
                        EquipmentItem equipment = RegularEquipment.getEquipmentByName(itemName);
                        if (equipment == null) {
                            equipment = CraftedEquipment.getEquipmentByName(itemName);
                        }
                        if (equipment == null) {
                            final CustomItem customItem = CustomItem.Library.get(itemName);
                            if (customItem instanceof EquipmentItem) {
                                equipment = (EquipmentItem) customItem;
                            }
                        }
                        if (equipment == null) {
                            equipment = Tome.getTomeByName(itemName);
                        }
                        if (equipment != null) {
                            EquipmentInstance instance;
                            // Saved instance data rebuilds the exact instance; without it the
                            // item's MAX-mode instance is used.
                            if (itemData.has("data")) {
                                final JsonObject instanceData = itemData.get("data").getAsJsonObject();
                                instance = (EquipmentInstance) ((InstanceItem.Creator) equipment).getInstanceItem(instanceData);
                            } else {
                                instance = (EquipmentInstance) ((InstanceItem.Creator) equipment).getInstanceItem(InstanceItem.ItemMode.MAX);
                            }
                            // An item that doesn't fit its recorded slot is dropped without a
                            // message.
                            if (slot.isInstance(instance)) {
                                this.gears.put(slot, instance);
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        // Reports the failure and goes on with the next entry, so one bad entry
                        // doesn't stop the load.
                        System.out.println("Unknown Error in load build " + this.name);
                    }
                }
            }
            // Runs only when an items array exists; otherwise tags, attributes and the point plan
            // keep their empty defaults.
            this.updateBuild();
        }
        if (data.has("points")) {
            final JsonObject points = data.get("points").getAsJsonObject();
            // The stored values are the extra points that getData writes from getExtraAssign,
            // added on top of the plan updateBuild just computed; a skill missing from the object
            // adds 0.
            for (final SkillPoint skill : SkillPoint.getSkillPoints()) {
                final int value = points.has(skill.getName()) ? points.get(skill.getName()).getAsInt() : 0;
                this.pointAssignment.getAssignInfo(skill).add(value);
            }
        }
        // Read after gear and points so the clamp in setLevel sees the final minimum level: a
        // saved 30 with level-60 gear becomes 60.
        if (data.has("level")) {
            this.setLevel(data.get("level").getAsInt());
        }
        if (data.has("weaponSpec")) {
            this.setApplyWeaponSpecial(data.get("weaponSpec").getAsBoolean());
        }
        if (data.has("pvp")) {
            this.setPvP(data.get("pvp").getAsBoolean());
        }
        // Recomputes damage once level and flags have their final values.
        this.damageInfo.update();
    }

    /**
     * The PVP tag follows the flag; updateStats clears tags and re-adds PVP from this field.
     */
    public void setPvP(final boolean flag) {
        this.pvp = flag;
        if (this.pvp) {
            this.tags.add(Tag.PVP);
        } else {
            this.tags.remove(Tag.PVP);
        }
    }

    public boolean isPvP() {
        return this.pvp;
    }

    public boolean isApplyWeaponSpecial() {
        return this.weaponSpecial;
    }

    /**
     * Only stores the flag; nothing is recomputed here.
     */
    public void setApplyWeaponSpecial(final boolean enable) {
        this.weaponSpecial = enable;
    }

    /**
     * Clamps between getMinLevel() and the data library's maximum: with a minimum of 60, a request
     * for 20 stores 60.
     */
    public void setLevel(final int level) {
        this.level = MathHelper.func_76125_a(level, this.getMinLevel(), DataLibrary.getMaxLevel());
    }

    /**
     * Drops the cached tooltip so it is rebuilt with the new state, and flags the mod's library as
     * changed.
     */
    public void onUpdate() {
        this.clearTooltip();
        WynnInvManagerMod.getLibrary().markDirty();
    }

    public void setDisplayName(final String name) {
        this.name = name;
        this.onUpdate();
    }

    /**
     * A mismatched item is turned into null and clears the slot. Extra point assignments are
     * cleared unless old and new items share a name, so swapping rolls of one item keeps them;
     * filling or emptying a slot clears them.
     */
    public void setItem(final GearSlot slot, EquipmentInstance item) {
        if (item != null && !slot.isInstance(item)) {
            item = null;
        }
        final EquipmentItem old = this.gears.get(slot);
        final boolean isSame = old != null && item != null && old.getName().equals(item.getName());
        this.gears.put(slot, item);
        if (!isSame) {
            this.pointAssignment.clearAssigns();
        }
        this.updateBuild();
        this.onUpdate();
    }

    /**
     * The higher of gear level and the level the points need: gear at 80 with points needing 90
     * gives 90.
     */
    public int getMinLevel() {
        return Math.max(this.gearsLevel, this.pointAssignment.getRequiredLevel());
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * Null when the weapon slot is empty or holds something that isn't a Weapon.
     */
    public CharacterClass getCharacterClass() {
        final EquipmentItem weapon = this.gears.get(GearSlot.WEAPON);
        return (weapon instanceof Weapon) ? ((Weapon) weapon).getCharacterClass() : null;
    }

    /**
     * Two points per level after the first, held between 0 and 200: level 1 gives 0, level 50
     * gives 98, level 101 and above give 200.
     */
    public int getAssignablePoints() {
        return MathHelper.func_76125_a((this.getLevel() - 1) * 2, 0, 200);
    }

    /**
     * Sorts the non-weapon items into three groups. Items with concrete requirements that ask for
     * points, or all concrete items when USE_SP_BUG is on, become providers whose order is
     * searched. Other concrete items are applied at once. Non-concrete items and the weapon go
     * into the dummy.
     */
    private void setAssignments() {
        StepState state = null;
        final PointProvider.Dummy dummy = new PointProvider.Dummy();
        final List<PointProvider> providers = Lists.newArrayList();
        final int assignable = this.getAssignablePoints();
        for (final Map.Entry<GearSlot, EquipmentInstance> entry : this.gears.entrySet()) {
            if (entry.getKey() != GearSlot.WEAPON && entry.getValue() != null) {
                if (entry.getValue().isPointConcrete()) {
                    // Adds the item's requirement over every skill point; 0 means it asks for no
                    // points.
                    final int sum = SkillPoint.getSkillPoints().stream().mapToInt(s -> entry.getValue().getRequirement(s)).sum();
                    if (sum > 0 || WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.USE_SP_BUG)) {
                        providers.add(new PointProvider(entry.getKey(), entry.getValue()));
                    } else {
                        // Chained onto the starting state, so these items come before every order
                        // the search tries.
                        state = StepState.next(state, entry.getValue(), entry.getKey(), assignable);
                    }
                } else {
                    dummy.add(entry.getKey(), entry.getValue());
                }
            }
        }
        final EquipmentInstance weapon = this.gears.get(GearSlot.WEAPON);
        if (weapon instanceof Weapon) {
            dummy.add(GearSlot.WEAPON, weapon);
        }
        // Indexed by slot ordinal and filled only for provider slots, giving the sort key below.
        final int[] sums = new int[GearSlot.values().length];
        for (final PointProvider provider : providers) {
            sums[provider.getSlot().ordinal()] = this.gears.get(provider.getSlot()).getRequirementSum();
        }
        // Ascending requirement sum, so lower-cost items sit earlier and win ties in loop.
        providers.sort(Comparator.comparingInt(s -> sums[s.getSlot().ordinal()]));
        // The dummy goes in front so loop's iterations, which start at position 1, never pick it.
        providers.add(0, dummy);
        // Passing the full size puts every non-dummy provider in play.
        state = this.loop(state, providers, providers.size(), false, assignable);
        this.pointAssignment.setState(state);
        // Rebuilt from the chosen state's order, with the first slot numbered 1.
        this.orders.clear();
        final List<GearSlot> orders = state.getOrders();
        for (int i = 0; i < orders.size(); ++i) {
            final GearSlot slot = orders.get(i);
            this.orders.put(slot, i + 1);
        }
    }

    /**
     * Tries every order of the providers in positions 1 to index-1 and returns the finished state
     * with the lowest total base points, a valid one first. Position 0 always holds the dummy, which is applied last
     * in the base case. The method returns null when no branch gets as far as a finished state.
     */
    private StepState loop(final StepState state, final List<PointProvider> providers, final int index, boolean validOnly, final int assign) {
        if (index > 1) {
            final PointProvider last = providers.get(index - 1);
            StepState optimal = null;
            // Positions 1 to index-1 hold the providers not yet placed on this branch.
            for (int i = 1; i < index; ++i) {
                final PointProvider provider = providers.get(i);
                // A null result means the provider can't follow this state, so the branch is
                // dropped.
                StepState s = StepState.next(state, provider, assign);
                if (s != null) {
                    // After a valid finished order turns up in this frame, branches whose next
                    // state is already invalid are not explored.
                    if (!validOnly || s.isValid()) {
                        // The last active provider moves into slot i so positions 1 to index-2
                        // hold the rest. With [D, A, B] and index 3: picking A gives [D, B, B] and
                        // the call tries B then D; picking B tries A then D.
                        providers.set(i, last);
                        s = this.loop(s, providers, index - 1, validOnly, assign);
                        // Restores the list so the next iteration and the caller see it unchanged.
                        providers.set(i, provider);
                        if (s != null) {
                            if (s.isValid()) {
                                // Affects only the rest of this frame and the calls it makes; the
                                // caller sets its own flag when this valid result reaches it.
                                validOnly = true;
                            }
                            // Strict comparison keeps the first order found on a tie. Because the
                            // providers were sorted beforehand, ties go to the order that starts
                            // with the lowest requirement sums. A valid order beats an invalid one.
                            if (optimal == null || s.isValid() && !optimal.isValid()
                                    || s.isValid() == optimal.isValid() && s.getTotalBase() < optimal.getTotalBase()) {
                                optimal = s;
                            }
                        }
                    }
                }
            }
            return optimal;
        }
        // Base case: only the dummy remains and is applied last.
        return StepState.next(state, providers.get(0), assign);
    }

    /**
     * updateStats clears tags, so UNWEARABLE is added at the end; setAssignments reads the level
     * through getAssignablePoints, and updateInfo then re-clamps the level to the new minimum.
     */
    public void updateBuild() {
        this.updateStats();
        this.setAssignments();
        this.updateInfo();
        if (!this.pointAssignment.isValid()) {
            this.tags.add(Tag.UNWEARABLE);
        }
    }

    public void updateStats() {
        // Starts from the weapon; the loop below falls back to the first equipped item in slot
        // order.
        this.icon = this.gears.get(GearSlot.WEAPON);
        this.attributes.clear();
        this.tomeEffects.clear();
        this.quests.clear();
        this.majorIDs.clear();
        this.tags.clear();
        this.gearsLevel = 1;
        this.setMap.clear();
        boolean droppable = false;
        boolean empty = true;
        boolean nonCrafted = false;
        boolean hasTome = false;
        for (final GearSlot slot : GearSlot.values()) {
            final EquipmentInstance item = this.gears.get(slot);
            if (item != null) {
                empty = false;
                for (final Map.Entry<Attribute, ? extends Range> entry : item.getAttributes().entrySet()) {
                    // Adds maximum values: an item giving 5 to 10 plus one giving 3 stores 13 to
                    // 13.
                    final int value = this.attributes.getOrDefault(entry.getKey(), Range.ZERO).getMaxValue();
                    final int maximum = value + entry.getValue().getMaxValue();
                    this.attributes.put(entry.getKey(), new SimpleRange(maximum, maximum));
                }
                if (item instanceof MasteryTome) {
                    hasTome = true;
                    final MasteryTome tome = (MasteryTome) item;
                    final TomeType.Effect effect = tome.getTomeType().getEffect();
                    if (effect != null) {
                        // Tome effects also add maximum values, per effect.
                        final int value = tome.getTomeEffectRange().getMaxValue();
                        final Range range = this.tomeEffects.getOrDefault(effect, Range.ZERO);
                        this.tomeEffects.put(effect, new SimpleRange(value + range.getMaxValue()));
                    }
                }
                // Looked up by the underlying item's name, so different rolls of one set piece
                // count alike.
                final GearSet set = GearSet.getGearSetByItemName(item.getInstance().getName());
                if (set != null) {
                    this.setMap.put(set, this.setMap.getOrDefault(set, 0) + 1);
                }
                if (item.getQuestReq() != null) {
                    this.quests.add(item.getQuestReq());
                }
                this.majorIDs.addAll(Arrays.asList(item.getMajorIDs()));
                if (this.icon == null) {
                    this.icon = item;
                }
                this.gearsLevel = Math.max(this.gearsLevel, item.getLevel());
                if (item.isCustomItem()) {
                    this.tags.add(Tag.CONTAINS_CUSTOM);
                }
                if (item.isDroppable()) {
                    droppable = true;
                }
                if (!(item instanceof CraftedItem)) {
                    nonCrafted = true;
                }
            }
        }
        // Needs at least one item, so an empty build gets neither UNDROPPABLE nor CRAFTED_ONLY;
        // CRAFTED_ONLY means every equipped item is a CraftedItem.
        if (!droppable && !empty) {
            this.tags.add(Tag.UNDROPPABLE);
        }
        if (!nonCrafted && !empty) {
            this.tags.add(Tag.CRAFTED_ONLY);
        }
        if (hasTome) {
            this.tags.add(Tag.CONTAINS_TOME);
        }
        // Re-added because the tag set was cleared above.
        if (this.isPvP()) {
            this.tags.add(Tag.PVP);
        }
        // Set bonuses are looked up by piece count and added after the per-item sums: three pieces
        // of one set read getSetBonus(3).
        for (final Map.Entry<GearSet, Integer> entry : this.setMap.entrySet()) {
            final Map<Attribute, Integer> bonus = entry.getKey().getSetBonus(entry.getValue());
            for (final Map.Entry<Attribute, Integer> attributeBonus : bonus.entrySet()) {
                final int value = this.attributes.getOrDefault(attributeBonus.getKey(), Range.ZERO).getMaxValue();
                final int maximum = value + attributeBonus.getValue();
                this.attributes.put(attributeBonus.getKey(), new SimpleRange(maximum, maximum));
            }
        }
    }

    public void updateInfo() {
        // Re-clamps the stored level to the current minimum, which can rise after new gear or a
        // new point plan.
        this.setLevel(this.level);
        this.defenseInfo.update();
        this.damageInfo.update();
    }

    public Map<GearSet, Integer> getSetBonusMap() {
        return Collections.unmodifiableMap(this.setMap);
    }

    public Set<String> getMajorIDs() {
        return Collections.unmodifiableSet(this.majorIDs);
    }

    public DamageInfo getDamageInfo() {
        return this.damageInfo;
    }

    public DefenseInfo getDefenseInfo() {
        return this.defenseInfo;
    }

    /**
     * These five getters pick a skill by a fixed name and delegate to getSkillBonus; the names
     * must match SkillPoint's own.
     */
    public double getStrengthBonus() {
        final SkillPoint skillPoint = SkillPoint.getSkillPointByName("strength");
        return this.getSkillBonus(skillPoint);
    }

    public double getCritHitChance() {
        final SkillPoint skillPoint = SkillPoint.getSkillPointByName("dexterity");
        return this.getSkillBonus(skillPoint);
    }

    public double getManaDiscount() {
        final SkillPoint skillPoint = SkillPoint.getSkillPointByName("intelligence");
        return this.getSkillBonus(skillPoint);
    }

    public double getDefenseReduction() {
        final SkillPoint skillPoint = SkillPoint.getSkillPointByName("defense");
        return this.getSkillBonus(skillPoint);
    }

    public double getDodgeChance() {
        final SkillPoint skillPoint = SkillPoint.getSkillPointByName("agility");
        return this.getSkillBonus(skillPoint);
    }

    public double getSkillBonus(final SkillPoint skillPoint) {
        // Total points for the skill go through SkillPoint.getPointsEffect to give the bonus.
        final int points = this.getPointAssignment().getAssignInfo(skillPoint).getTotalPoints();
        return SkillPoint.getPointsEffect(points);
    }

    public EquipmentInstance getItem(final GearSlot slot) {
        return this.gears.get(slot);
    }

    public int getOrder(final GearSlot slot) {
        // 0 for a slot that isn't in the equip order, such as an empty one.
        return this.orders.getOrDefault(slot, 0);
    }

    public PointAssignment getPointAssignment() {
        return this.pointAssignment;
    }

    public Set<String> getQuests() {
        return Collections.unmodifiableSet(this.quests);
    }

    @Override
    public String getDisplayName() {
        return this.name;
    }

    @Override
    protected List<String> createTooltip() {
        final List<String> tooltip = Lists.newArrayList(ChatFormatting.DARK_GREEN + this.getDisplayName(), "");
        tooltip.add(ChatFormatting.YELLOW + "✫ Level: " + ChatFormatting.WHITE + this.getLevel());
        tooltip.add(ChatFormatting.DARK_RED + "❤ Health: " + this.defenseInfo.getHealth());
        tooltip.add(ChatFormatting.GOLD + String.format("⚔ DPS: %.1f", this.damageInfo.getDPS()));
        tooltip.add("");
        final CharacterClass character = this.getCharacterClass();
        if (character != null) {
            tooltip.add(ChatFormatting.GRAY + "Class Req: " + character.getDisplayName());
        }
        tooltip.add(ChatFormatting.GRAY + "Combat Lv. Min: " + this.getMinLevel());
        // Shown only when points are needed; a tick when the total fits the assignable points, a
        // red number and cross when it doesn't.
        final int total = this.pointAssignment.getTotalBase();
        if (total > 0) {
            final int max = this.pointAssignment.getAssignablePoints();
            final String valid = ((total <= max) ? Symbols.THIN_TICK : Symbols.THICK_CROSS) + " ";
            final String prefix = (total > max) ? (ChatFormatting.RED + "") : "";
            tooltip.add(valid + ChatFormatting.GRAY + "Total SP Min: " + prefix + total);
        }
        for (final SkillPoint point : SkillPoint.getSkillPoints()) {
            final int base = this.pointAssignment.getAssignInfo(point).getTotalBase();
            if (base > 0) {
                // Each skill's needed base points are checked against a cap of 100 the same way.
                final String valid = ((base <= 100) ? Symbols.THIN_TICK : Symbols.THICK_CROSS) + " ";
                final String prefix = (base > 100) ? (ChatFormatting.RED + "") : "";
                tooltip.add(valid + ChatFormatting.GRAY + point.getDisplayName() + " Min: " + prefix + base);
            }
        }
        tooltip.add("");
        tooltip.add(ChatFormatting.AQUA + "Gears:");
        // Only the first nine GearSlot constants in declaration order are listed.
        for (int i = 0; i < 9; ++i) {
            final GearSlot slot = GearSlot.values()[i];
            final EquipmentItem item = this.getItem(slot);
            final String name = (item == null) ? (ChatFormatting.DARK_GRAY + "Empty") : item.getFormattedDisplayName();
            tooltip.add(ChatFormatting.WHITE + "- " + ChatFormatting.GRAY + slot.getDisplayName() + ": " + name);
        }
        // Tags is an EnumSet, so they appear in Tag declaration order.
        for (final Tag tag : this.tags) {
            tooltip.add(tag.getDisplayName());
        }
        return tooltip;
    }

    @Override
    public int getRarityColor() {
        // A fixed fallback colour when no item stands for the build.
        return (this.icon == null) ? 5592405 : this.icon.getRarityColor();
    }

    @Override
    public ItemStack getIcon() {
        return (this.icon == null) ? this.texture : this.icon.getIcon();
    }

    @Override
    public String getName() {
        // Returns the id, not the display name; it is the BUILDS key.
        return this.id;
    }

    /**
     * Adds each crafted equipment used by the build to CraftedEquipment's collection when missing;
     * the loading constructor looks crafted items up by name through CraftedEquipment.
     */
    private void onSave() {
        for (final EquipmentInstance instance : this.gears.values()) {
            if (instance instanceof CraftedEquipmentItem) {
                final CraftedEquipment item = (CraftedEquipment) instance.getInstance();
                if (!CraftedEquipment.containsItem(item)) {
                    CraftedEquipment.addItem(item);
                }
            }
        }
    }

    public Set<Tag> getTags() {
        return Collections.unmodifiableSet(this.tags);
    }

    /**
     * Writes every slot, an empty one as JSON null, which the constructor skips on load; points
     * are the extra assigns, which the constructor adds back.
     */
    public JsonObject getData() {
        final JsonObject data = new JsonObject();
        data.addProperty("id", this.id);
        data.addProperty("displayName", this.name);
        final JsonArray array = new JsonArray();
        for (final GearSlot slot : GearSlot.values()) {
            final EquipmentInstance equipment = this.getItem(slot);
            final JsonObject item = new JsonObject();
            item.addProperty("slot", slot.name());
            if (equipment == null) {
                // Gson stores a null element as JsonNull.
                item.add("item", null);
            } else {
                final JsonObject itemData = new JsonObject();
                itemData.addProperty("name", equipment.getInstance().getName());
                final JsonObject info = equipment.getItemData();
                if (info != null) {
                    itemData.add("data", info);
                }
                item.add("item", itemData);
            }
            array.add(item);
        }
        data.add("items", array);
        final JsonObject points = new JsonObject();
        for (final SkillPoint skill : SkillPoint.getSkillPoints()) {
            final int value = this.pointAssignment.getAssignInfo(skill).getExtraAssign();
            points.addProperty(skill.getName(), value);
        }
        data.add("points", points);
        data.addProperty("level", this.level);
        data.addProperty("weaponSpec", this.weaponSpecial);
        data.addProperty("pvp", this.pvp);
        return data;
    }

    public static List<Build> getLibrary() {
        // A copy, so changes to the list don't touch the registry; order follows the HashMap and
        // is unspecified.
        return Lists.newArrayList(Build.BUILDS.values());
    }

    public static void addBuild(final Build build) {
        // Replaces any saved build with the same id, then registers its crafted gear.
        Build.BUILDS.put(build.id, build);
        build.onSave();
    }

    public static void removeBuild(final String id) {
        Build.BUILDS.remove(id);
    }

    public static boolean isSaved(final String id) {
        return Build.BUILDS.containsKey(id);
    }

    public int getAttributeValue(final String name) {
        return this.getRange(Attribute.getAttributeByName(name)).getMaxValue();
    }

    public int getAttributeValue(final Attribute attribute) {
        return this.getRange(attribute).getMaxValue();
    }

    public int getTomeEffect(final TomeType.Effect effect) {
        return this.tomeEffects.getOrDefault(effect, Range.ZERO).getMaxValue();
    }

    public Map<TomeType.Effect, Integer> getTomeEffectMap() {
        // Only non-zero effects, in the order TomeType.getEffects gives them.
        final Map<TomeType.Effect, Integer> effects = Maps.newLinkedHashMap();
        for (final TomeType.Effect effect : TomeType.getEffects()) {
            final int value = this.getTomeEffect(effect);
            if (value != 0) {
                effects.put(effect, value);
            }
        }
        return effects;
    }

    @Override
    public Range getRange(final Attribute attribute) {
        // An attribute no item gives reads as Range.ZERO.
        return this.attributes.getOrDefault(attribute, Range.ZERO);
    }

    @Override
    public Map<Attribute, Range> getAttributes() {
        return Collections.unmodifiableMap(this.attributes);
    }

    @Override
    public Collection<Attribute> getSortedAttributes() {
        // Sorts a copy of the keys, so the attribute map itself is untouched.
        final List<Attribute> keys = Lists.newArrayList(this.attributes.keySet());
        Attribute.sortAttributes(keys);
        return keys;
    }

    /**
     * Labels for build properties; updateStats and updateBuild set them and the tooltip prints
     * their display names.
     */
    public enum Tag {
        UNWEARABLE(ChatFormatting.RED + "Unusable"),
        UNDROPPABLE(ChatFormatting.GREEN + "Undroppable"),
        CRAFTED_ONLY(ChatFormatting.DARK_AQUA + "Crafted Only"),
        CONTAINS_CUSTOM(ChatFormatting.DARK_GREEN + "Custom Item"),
        CONTAINS_TOME(ChatFormatting.DARK_PURPLE + "Tome Required"),
        PVP(ChatFormatting.RED + "PvP");

        private final String displayName;

        Tag(final String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return this.displayName;
        }
    }
}
