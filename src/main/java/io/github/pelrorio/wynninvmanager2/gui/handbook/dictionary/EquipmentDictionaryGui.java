/*
 * Builds the handbook's equipment dictionary screen. It merges regular, crafted, tome, charm and
 * custom equipment into one list, registers sorter factories under string keys, lays out a filter
 * panel, and keeps the filter state in an EquipmentBundle. The constructor fills factoryMap and
 * creates the bundle first. Later, func_73866_w_ builds a fresh EquipmentScroll, whose
 * initContents uses the same string keys for its index buttons and copies each check-box group's
 * selection from the bundle. Each read method replaces one bundle set and calls update(), and
 * getPredicate combines all those sets with the inherited predicate.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.DataLibrary;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.data.Restriction;
import io.github.pelrorio.wynninvmanager2.data.SimpleData;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.data.Tier;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.CheckBoxButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SlicingCheckBox;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.advance.AdvancedDictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.advance.AttributeDictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingIcon;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SmartSlider;
import io.github.pelrorio.wynninvmanager2.items.Charm;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedEquipment;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedItem;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomItem;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularEquipment;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Weapon;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Wearable;
import io.github.pelrorio.wynninvmanager2.items.tomes.Tome;
import io.github.pelrorio.wynninvmanager2.items.tomes.TomeType;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

/**
 * Every sorter, predicate and bundle filter here is typed on EquipmentItem, so the merged library
 * can hold weapons, wearables, tomes, charms and crafted items side by side.
 */
public class EquipmentDictionaryGui extends AttributeDictionaryGui<EquipmentItem> {
    protected static final String DISPLAY_NAME = ChatFormatting.GREEN + "Equipments";
    protected static final ItemStack ICON = Utils.getItem("minecraft:diamond_sword");

    private static final ItemStack GENERAL_ICON = Utils.getItem("minecraft:comparator");
    private static final ItemStack WEAPON_ICON = Utils.getItem("minecraft:iron_sword");
    private static final ItemStack WEARABLE_ICON = Utils.getItem("minecraft:iron_chestplate");
    private static final ItemStack TOME_ICON = Utils.getItem("minecraft:enchanted_book");
    /**
     * Check-box ID for "no restriction". In the bundle it stands for a null entry in the
     * restrictions set, not for a Restriction object.
     */
    private static final String NONE = "RES#NONE";
    /**
     * These keys are used both as factoryMap keys in the constructor and as indexGroup IDs in
     * initContents. The per-element and per-skill keys are built the same way, as "DAMAGE#",
     * "DEFENCE#" or "REQ#" plus the name.
     */
    private static final String ATTACK_SPEED = "ATK_SPEED";
    private static final String DPS = "WEAPON_DPS";
    private static final String NEUTRAL_DAMAGE = "DAMAGE#NEUTRAL";
    private static final String HEALTH = "DEFENCE#HEALTH";
    private static final String HEALTH_SUM = "HEALTH_SUM";
    private static final String TIER_ORDER = "ORDER#TIER";
    private static final String LEVEL_ORDER = "ORDER#LEVEL";
    private static final String SLOT_ORDER = "ORDER#SLOT";
    private static final String CRAFT_DURABILITY = "CRAFT#DURABILITY";
    /**
     * Check-box IDs for the custom filter, and also the two values getPredicate sorts every item
     * into when it checks the customs set.
     */
    private static final String CUSTOM_ONLY = "CUSTOM#ONLY";
    private static final String NON_CUSTOM = "CUSTOM#NONE";
    /**
     * Handbook entry point, registered under the ID "EQUIPMENT". createGui returns a new screen on
     * the given parent each time, so filter state is not carried over between openings.
     */
    public static final HandbookBaseGui.Factory FACTORY = new HandbookBaseGui.Factory() {
        @Override
        public HandbookBaseGui createGui(GuiScreen parent) {
            return new EquipmentDictionaryGui(parent);
        }

        @Override
        public String getFactoryName() {
            return DISPLAY_NAME;
        }

        @Override
        public String getFactoryID() {
            return "EQUIPMENT";
        }

        @Override
        public ItemStack getFactoryIcon() {
            return ICON;
        }
    };
    /**
     * Filter state that outlives the scroll. It is read back into each newly built scroll's check
     * boxes and sliders.
     */
    protected EquipmentBundle bundle;
    /**
     * A linked set, so the type check boxes appear in the order EquipmentItem.getTypes() returns.
     * The bundle copies it when constructed, and readTypeGroup only re-adds types found here.
     */
    protected final Set<EquipmentItem.Type> acceptedTypes = Sets.newLinkedHashSet(EquipmentItem.getTypes());
    /**
     * Stays null until func_73866_w_ runs, and getOptionScroll returns it as is.
     */
    private EquipmentScroll scroll;

    /**
     * Creates the bundle, then registers one sorter factory per key. Each comparator flips its
     * sign when desc is set. For example, values 3 and 5 give Double.compare -1, and with desc
     * that becomes 1, so the item with 5 comes first.
     */
    public EquipmentDictionaryGui(GuiScreen parent) {
        super(parent);
        this.bundle = new EquipmentBundle();
        // Sorts by average damage, with non-weapons counted as 0. The predicate keeps only weapons
        // whose damage range is not equal to Range.ZERO.
        this.factoryMap.put(NEUTRAL_DAMAGE, new AdvancedDictionaryGui.SorterFactory<EquipmentItem>() {
            @Override
            public Comparator<EquipmentItem> getComparator(String name, boolean desc) {
                return (item1, item2) -> {
                    double v1 = item1 instanceof Weapon ? ((Weapon) item1).getAvgDamage() : 0D;
                    double v2 = item2 instanceof Weapon ? ((Weapon) item2).getAvgDamage() : 0D;
                    return (desc ? -1 : 1) * Double.compare(v1, v2);
                };
            }

            @Override
            public Predicate<EquipmentItem> getPredicate(String name, boolean desc) {
                return i -> i instanceof Weapon && !((Weapon) i).getDamage().isEquals(Range.ZERO);
            }
        });
        // Compares the numeric speed value behind each weapon's attack speed. Every weapon passes
        // the predicate, including those with no listed damage.
        this.factoryMap.put(ATTACK_SPEED, new AdvancedDictionaryGui.SorterFactory<EquipmentItem>() {
            @Override
            public Comparator<EquipmentItem> getComparator(String name, boolean desc) {
                return (item1, item2) -> {
                    double v1 = item1 instanceof Weapon ? ((Weapon) item1).getAttackSpeed().getSpeed() : 0D;
                    double v2 = item2 instanceof Weapon ? ((Weapon) item2).getAttackSpeed().getSpeed() : 0D;
                    return (desc ? -1 : 1) * Double.compare(v1, v2);
                };
            }

            @Override
            public Predicate<EquipmentItem> getPredicate(String name, boolean desc) {
                return i -> i instanceof Weapon;
            }
        });
        // DPS is read from the weapon itself, and non-weapons count as 0 in the comparator but are
        // removed by the predicate.
        this.factoryMap.put(DPS, new AdvancedDictionaryGui.SorterFactory<EquipmentItem>() {
            @Override
            public Comparator<EquipmentItem> getComparator(String name, boolean desc) {
                return (item1, item2) -> {
                    double v1 = item1 instanceof Weapon ? ((Weapon) item1).getDPS() : 0D;
                    double v2 = item2 instanceof Weapon ? ((Weapon) item2).getDPS() : 0D;
                    return (desc ? -1 : 1) * Double.compare(v1, v2);
                };
            }

            @Override
            public Predicate<EquipmentItem> getPredicate(String name, boolean desc) {
                return i -> i instanceof Weapon;
            }
        });
        // The direction also chooses which bound is compared. Descending ranks by maximum
        // durability and ascending by minimum, so an item with 80–120 ranks as 120 descending and
        // as 80 ascending.
        this.factoryMap.put(CRAFT_DURABILITY, new AdvancedDictionaryGui.SorterFactory<EquipmentItem>() {
            @Override
            public Comparator<EquipmentItem> getComparator(String name, boolean desc) {
                return (item1, item2) -> {
                    int v1 = item1 instanceof CraftedEquipment ? (desc ? ((CraftedEquipment) item1).getMaxDurability() : ((CraftedEquipment) item1).getMinDurability()) : 0;
                    int v2 = item2 instanceof CraftedEquipment ? (desc ? ((CraftedEquipment) item2).getMaxDurability() : ((CraftedEquipment) item2).getMinDurability()) : 0;
                    return (desc ? -1 : 1) * Integer.compare(v1, v2);
                };
            }

            @Override
            public Predicate<EquipmentItem> getPredicate(String name, boolean desc) {
                return i -> i instanceof CraftedEquipment;
            }
        });
        // Rarity order comes entirely from Tier's compareTo. The predicate accepts every item, so
        // this key only reorders the list.
        this.factoryMap.put(TIER_ORDER, new AdvancedDictionaryGui.SorterFactory<EquipmentItem>() {
            @Override
            public Comparator<EquipmentItem> getComparator(String name, boolean desc) {
                return (item1, item2) -> (desc ? -1 : 1) * item1.getTier().compareTo(item2.getTier());
            }

            @Override
            public Predicate<EquipmentItem> getPredicate(String name, boolean desc) {
                return x -> true;
            }
        });
        // Sorts on the single getLevel() value, including for crafted items, even though the level
        // filter in getPredicate treats crafted items as ranges.
        this.factoryMap.put(LEVEL_ORDER, new AdvancedDictionaryGui.SorterFactory<EquipmentItem>() {
            @Override
            public Comparator<EquipmentItem> getComparator(String name, boolean desc) {
                return (item1, item2) -> (desc ? -1 : 1) * Integer.compare(item1.getLevel(), item2.getLevel());
            }

            @Override
            public Predicate<EquipmentItem> getPredicate(String name, boolean desc) {
                return x -> true;
            }
        });
        // Sorts by powder slot count and filters nothing out.
        this.factoryMap.put(SLOT_ORDER, new AdvancedDictionaryGui.SorterFactory<EquipmentItem>() {
            @Override
            public Comparator<EquipmentItem> getComparator(String name, boolean desc) {
                return (item1, item2) -> (desc ? -1 : 1) * Integer.compare(item1.getPowderSlots(),
                        item2.getPowderSlots());
            }

            @Override
            public Predicate<EquipmentItem> getPredicate(String name, boolean desc) {
                return x -> true;
            }
        });
        // One damage sorter per element, keyed "DAMAGE#" plus the element name. The predicate
        // drops weapons that have no damage of that element.
        for(Element element : Element.getElements()) {
            this.factoryMap.put("DAMAGE#" + element.getName(), new AdvancedDictionaryGui.SorterFactory<EquipmentItem>() {
                @Override
                public Comparator<EquipmentItem> getComparator(String name, boolean desc) {
                    return (item1, item2) -> {
                        double v1 = item1 instanceof Weapon ? ((Weapon) item1).getAvgElementDamage(element) : 0D;
                        double v2 = item2 instanceof Weapon ? ((Weapon) item2).getAvgElementDamage(element) : 0D;
                        return (desc ? -1 : 1) * Double.compare(v1, v2);
                    };
                }

                @Override
                public Predicate<EquipmentItem> getPredicate(String name, boolean desc) {
                    return i -> i instanceof Weapon && ((Weapon) i).hasElementDamage(element);
                }
            });
        }
        // In these skill requirement sorters, desc does not change the order. The comparator
        // always puts higher requirements first (40 before 10). Instead, desc picks the predicate:
        // true keeps items with a non-zero requirement in that skill, and false keeps only items
        // with a zero requirement.
        for(SkillPoint skill : SkillPoint.getSkillPoints()) {
            this.factoryMap.put("REQ#" + skill.getName(), new AdvancedDictionaryGui.SorterFactory<EquipmentItem>() {
                @Override
                public Comparator<EquipmentItem> getComparator(String name, boolean desc) {
                    return (item1, item2) -> {
                        int v1 = item1.getRequirement(skill);
                        int v2 = item2.getRequirement(skill);
                        return Integer.compare(v2, v1);
                    };
                }

                @Override
                public Predicate<EquipmentItem> getPredicate(String name, boolean desc) {
                    return i -> desc == (i.getRequirement(skill) != 0);
                }
            });
        }
        // Sorts by base health. Only wearables with non-zero base health pass, so items whose
        // health comes only from bonuses are hidden by this key.
        this.factoryMap.put(HEALTH, new AdvancedDictionaryGui.SorterFactory<EquipmentItem>() {
            @Override
            public Comparator<EquipmentItem> getComparator(String name, boolean desc) {
                return (item1, item2) -> {
                    int v1 = item1 instanceof Wearable ? ((Wearable) item1).getHealth() : 0;
                    int v2 = item2 instanceof Wearable ? ((Wearable) item2).getHealth() : 0;
                    return (desc ? -1 : 1) * Integer.compare(v1, v2);
                };
            }

            @Override
            public Predicate<EquipmentItem> getPredicate(String name, boolean desc) {
                return i -> i instanceof Wearable && ((Wearable) i).getHealth() != 0;
            }
        });
        // Adds base health to the healthBonus attribute range. Descending compares base plus range
        // maximum, highest first, and ascending compares base plus range minimum, lowest first.
        // For example, base 200 with bonus 30..60 ranks as 260 descending and as 230 ascending.
        this.factoryMap.put(HEALTH_SUM, new AdvancedDictionaryGui.SorterFactory<EquipmentItem>() {
            @Override
            public Comparator<EquipmentItem> getComparator(String name, boolean desc) {
                return (item1, item2) -> {
                    int base1 = item1 instanceof Wearable ? ((Wearable) item1).getHealth() : 0;
                    Attribute health = Attribute.getAttributeByName("healthBonus");
                    Range range1 = item1.getRange(health);
                    int base2 = item2 instanceof Wearable ? ((Wearable) item2).getHealth() : 0;
                    Range range2 = item2.getRange(health);
                    if(desc) {
                        int value1 = range1.getMaxValue() + base1;
                        int value2 = range2.getMaxValue() + base2;
                        return Integer.compare(value2, value1);
                    } else {
                        int value1 = range1.getMinValue() + base1;
                        int value2 = range2.getMinValue() + base2;
                        return Integer.compare(value1, value2);
                    }
                };
            }

            @Override
            public Predicate<EquipmentItem> getPredicate(String name, boolean desc) {
                return i -> i instanceof Wearable;
            }
        });
        // One defence sorter per element, keyed "DEFENCE#" plus the element name. Wearables with
        // zero defence in that element are filtered out.
        for(Element element : Element.getElements()) {
            this.factoryMap.put("DEFENCE#" + element.getName(), new AdvancedDictionaryGui.SorterFactory<EquipmentItem>() {
                @Override
                public Comparator<EquipmentItem> getComparator(String name, boolean desc) {
                    return (item1, item2) -> {
                        int v1 = item1 instanceof Wearable ? ((Wearable) item1).getElementDefence(element) : 0;
                        int v2 = item2 instanceof Wearable ? ((Wearable) item2).getElementDefence(element) : 0;
                        return (desc ? -1 : 1) * Integer.compare(v1, v2);
                    };
                }

                @Override
                public Predicate<EquipmentItem> getPredicate(String name, boolean desc) {
                    return i -> i instanceof Wearable && ((Wearable) i).getElementDefence(element) != 0;
                }
            });
        }
    }

    @Override
    protected boolean useStarItemFilter() {
        return true;
    }

    /**
     * Runs the inherited setup first, then replaces the scroll, so the panel is rebuilt on every
     * initialisation. The new scroll takes its check-box and slider states from the bundle, which
     * is kept across rebuilds.
     */
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        this.scroll = new EquipmentScroll();
    }

    @Override
    public String getName() {
        return DISPLAY_NAME;
    }

    /**
     * Concatenates the five sources without removing duplicates. Custom items are narrowed to
     * those that are EquipmentItem instances, and the cast after the filter depends on that check.
     */
    @Override
    protected List<EquipmentItem> loadLibrary() {
        List<EquipmentItem> library = Lists.newArrayList(RegularEquipment.getLibrary());
        library.addAll(CraftedEquipment.getLibrary());
        library.addAll(Tome.getLibrary());
        library.addAll(Charm.getLibrary());
        library.addAll(CustomItem.Library.getItems().stream().filter(x -> x instanceof EquipmentItem).map(x -> (EquipmentItem) x).collect(Collectors.toList()));
        return library;
    }

    @Override
    public Factory getSelfFactory() {
        return FACTORY;
    }

    @Override
    public EquipmentDictionaryGui.EquipmentBundle getBundle() {
        return bundle;
    }

    @Override
    protected io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.EquipmentDictionaryGui.EquipmentScroll getOptionScroll() {
        return scroll;
    }

    /**
     * An inner class, so its layout reads the outer acceptedTypes, indexGroup and getBundle()
     * directly.
     */
    public class EquipmentScroll extends AttributeScroll {

        public EquipmentScroll() {
            super();
        }

        /**
         * Lays the panel out top to bottom. h is the running vertical offset and posX the column.
         * Each sidebar anchor records the h of its section header, and super.initContents runs
         * last so inherited options are placed below everything added here.
         */
        @Override
        protected void initContents(int left, int width) {
            int posX = left + 4;
            this.h += 2;
            // The type section appears only when more than one type is accepted. With a single
            // type, the bundle's types set already holds it from construction.
            if(acceptedTypes.size() > 1) {
                components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Type"));
                sidebars.add(new OptionScroll.AnchorButton(GENERAL_ICON, h, Lists.newArrayList(ChatFormatting.GOLD + "General")));
                h += 13;
                // The group's handler hands the group back to readTypeGroup, which rebuilds the
                // bundle's types set from the ticked IDs.
                CheckBoxButton.MultiSelection types = new CheckBoxButton.MultiSelection(x -> getBundle().readTypeGroup(x));
                for(EquipmentItem.Type type : acceptedTypes) {
                    components.add(types.add(type.getName(), new SlicingCheckBox(type.getName(), posX, h, true)));
                    components.add(new SlicingIcon(posX + 22, h + 1, type.getIcon(), type.getIconText()));
                    // Lays cells out in a grid 50 wide and wraps before a cell would pass the
                    // right edge. With left 0 and width 160, cells sit at 4, 54 and 104, then posX
                    // becomes 154, 154 + 50 > 160, so the next row starts.
                    posX += 50;
                    if(posX + 50 > left + width) {
                        posX = left + 4;
                        h += 20;
                    }
                }
                // Called only after every box has been added, so the stored selection can be
                // applied to the whole group.
                getBundle().writeTypeGroup(types);
                // Moves down past a partly filled last row. After an exact wrap, posX is already
                // back at the left and h has already advanced.
                if (posX != left + 4) {
                    h += 20;
                    posX = left + 4;
                }
                h += 4;
            }
            components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Tier"));
            h += 13;
            CheckBoxButton.MultiSelection tiers = new CheckBoxButton.MultiSelection(x -> getBundle().readTierGroup(x));
            // Tier cells use the same wrapping grid with a wider 78 step, since each box carries a
            // text label instead of an icon.
            for(Tier tier : Tier.getTiers()) {
                components.add(tiers.add(tier.getName(), new SlicingCheckBox(tier.getName(), posX, h, true)));
                components.add(new SlicingLabel(posX + 22, h + 6, tier.getDisplayName()));
                posX += 78;
                if(posX + 78 > left + width) {
                    posX = left + 4;
                    h += 20;
                }
            }
            getBundle().writeTierGroup(tiers);
            if(posX != left + 4) {
                h += 20;
                posX = left + 4;
            }

            h += 4;
            components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Level Range"));
            h += 13;
            // Both sliders span 1 to the data library's maximum level and start at the bundle's
            // stored values. Each one updates only its own bound, so the two are not kept in order
            // relative to each other.
            SmartSlider minSlider = new SmartSlider(posX, h, 150, 1, DataLibrary.getMaxLevel(), "Min: %value%");
            minSlider.setPosition(getBundle().getMinLevel());
            minSlider.setHandler(i -> getBundle().setMinLevel(i));
            components.add(minSlider);
            h += 20;

            SmartSlider maxSlider = new SmartSlider(posX, h, 150, 1, DataLibrary.getMaxLevel(), "Max: %value%");
            maxSlider.setPosition(getBundle().getMaxLevel());
            maxSlider.setHandler(i -> getBundle().setMaxLevel(i));
            components.add(maxSlider);
            h += 24;

            components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Restriction"));
            h += 13;
            CheckBoxButton.MultiSelection restrictions = new CheckBoxButton.MultiSelection(x -> getBundle().readRestriction(x));
            // The "None" box comes first, and readRestriction turns it into a null entry rather
            // than a Restriction.
            components.add(restrictions.add(NONE, new SlicingCheckBox(NONE, posX, h, true)));
            components.add(new SlicingLabel(posX + 22, h + 6, "None"));
            h += 20;
            for(Restriction restriction : Restriction.getRestrictions()) {
                components.add(restrictions.add(restriction.getName(), new SlicingCheckBox(restriction.getName(), posX, h, true)));
                components.add(new SlicingLabel(posX + 22, h + 6, restriction.getDisplayName()));
                h += 20;
            }
            getBundle().writeRestriction(restrictions);
            h += 4;
            components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Custom Items"));
            h += 13;
            // Ticking both boxes shows custom and existing items, and unticking both hides every
            // item, because getPredicate assigns each item to exactly one of the two IDs.
            CheckBoxButton.MultiSelection custom = new CheckBoxButton.MultiSelection(x -> getBundle().readCustom(x));
            components.add(custom.add(CUSTOM_ONLY, new SlicingCheckBox(CUSTOM_ONLY, posX, h, true)));
            components.add(new SlicingLabel(posX + 22, h + 6, ChatFormatting.DARK_GREEN + "Custom Item"));
            h += 20;
            components.add(custom.add(NON_CUSTOM, new SlicingCheckBox(NON_CUSTOM, posX, h, true)));
            components.add(new SlicingLabel(posX + 22, h + 6, ChatFormatting.AQUA + "Existing Item"));
            getBundle().writeCustom(custom);
            h += 24;

            components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Requirement"));
            h += 13;
            for(SkillPoint skill : SkillPoint.getSkillPoints()) {
                // These buttons carry the same "REQ#" keys as the constructor's skill sorters, and
                // their label reads as a minimum requirement.
                components.add(indexGroup.add("REQ#" + skill.getName(), posX, h));
                components.add(new SlicingLabel(posX + 22, h + 6, ChatFormatting.GRAY + skill.getDisplayName() + " Min."));
                h += 20;
            }
            h += 4;
            components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Ordering"));
            h += 13;
            // Ordering keys whose predicates accept every item. CRAFT_DURABILITY is the exception,
            // since its predicate keeps only crafted equipment.
            components.add(indexGroup.add(TIER_ORDER, posX, h));
            components.add(new SlicingLabel(posX + 22, h + 6, ChatFormatting.GRAY + "Rarity"));
            h += 20;
            components.add(indexGroup.add(LEVEL_ORDER, posX, h));
            components.add(new SlicingLabel(posX + 22, h + 6, ChatFormatting.GRAY + "Level"));
            h += 20;
            components.add(indexGroup.add(SLOT_ORDER, posX, h));
            components.add(new SlicingLabel(posX + 22, h + 6, ChatFormatting.GRAY + "Powder Slot"));
            h += 20;
            components.add(indexGroup.add(CRAFT_DURABILITY, posX, h));
            components.add(new SlicingLabel(posX + 22, h + 6, ChatFormatting.GRAY + "Durability (Crafted)"));
            h += 24;

            components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Weapon"));
            sidebars.add(new OptionScroll.AnchorButton(WEAPON_ICON, h, Lists.newArrayList(ChatFormatting.GOLD + "Weapon")));
            h += 13;
            // Weapon section, with speed, neutral damage, per-element damage and DPS, each
            // matching a weapon-only factory above.
            components.add(indexGroup.add(ATTACK_SPEED, posX, h));
            components.add(new SlicingLabel(posX + 22, h + 6, ChatFormatting.GRAY + "Attack Speed"));
            h += 20;

            String damage = ChatFormatting.GOLD + "\u2723 Neutral Damage";
            components.add(indexGroup.add(NEUTRAL_DAMAGE, posX, h));
            components.add(new SlicingLabel(posX + 22, h + 6, damage));
            h += 20;
            for(Element element : Element.getElements()) {
                String name = element.getDisplayName() + ChatFormatting.GRAY + " Damage";
                components.add(indexGroup.add("DAMAGE#" + element.getName(), posX, h));
                components.add(new SlicingLabel(posX + 22, h + 6, name));
                h += 20;
            }

            String dps = ChatFormatting.LIGHT_PURPLE + "\u2694 DPS";
            components.add(indexGroup.add(DPS, posX, h));
            components.add(new SlicingLabel(posX + 22, h + 6, dps));
            h += 20;
            h += 4;

            // Wearable section. Its keys filter to Wearable, and HEALTH_SUM keeps every wearable,
            // including those with zero health.
            components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Armor & Accessory"));
            sidebars.add(new OptionScroll.AnchorButton(WEARABLE_ICON, h, Lists.newArrayList(ChatFormatting.GOLD + "Armor & Accessory")));
            h += 13;
            String health = ChatFormatting.DARK_RED + "\u2764 Health";
            components.add(indexGroup.add(HEALTH, posX, h));
            components.add(new SlicingLabel(posX + 22, h + 6, health));
            h += 20;
            for(Element element : Element.getElements()) {
                String name = element.getDisplayName() + ChatFormatting.GRAY + " Defence";
                components.add(indexGroup.add("DEFENCE#" + element.getName(), posX, h));
                components.add(new SlicingLabel(posX + 22, h + 6, name));
                h += 20;
            }

            String sum = ChatFormatting.GOLD + "\u2764 Health (Sum)";
            components.add(indexGroup.add(HEALTH_SUM, posX, h));
            components.add(new SlicingLabel(posX + 22, h + 6, sum));
            h += 20;
            h += 4;

            // The anchor is placed at the header's h before the label is added, which matches the
            // other sections that record h before advancing.
            sidebars.add(new OptionScroll.AnchorButton(TOME_ICON, h, Lists.newArrayList(ChatFormatting.GOLD + "Tomes")));
            components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Tome Types"));
            h += 13;
            CheckBoxButton.MultiSelection tomes = new CheckBoxButton.MultiSelection(x -> getBundle().readTomeType(x));
            // Check-box IDs are the enum constant names, so readTomeType can turn them back with
            // TomeType.valueOf.
            for(TomeType tomeType : TomeType.values()) {
                String name = ChatFormatting.GRAY + tomeType.getDisplayName();
                components.add(tomes.add(tomeType.name(), new SlicingCheckBox(tomeType.name(), posX, h, true)));
                components.add(new SlicingLabel(posX + 22, h + 6, name));
                h += 20;
            }
            getBundle().writeTomeType(tomes);
            h += 4;

            super.initContents(left, width);
        }
    }

    /**
     * Starts with every option selected, so a new screen shows the whole library until boxes are
     * unticked or sliders moved.
     */
    public class EquipmentBundle extends AdvanceBundle {
        protected int minLv, maxLv;
        /**
         * May contain null, which lets items with a null getRestriction() pass the restriction
         * filter.
         */
        private final Set<Restriction> restrictions;
        private final Set<EquipmentItem.Type> types;
        private final Set<String> customs;
        private final Set<Tier> tiers;
        private final Set<TomeType> tomeTypes;

        /**
         * Types are copied from acceptedTypes, tiers and restrictions come from their registries,
         * and tome types are taken from the enum. The level bounds start at 1 and at the data
         * library's maximum.
         */
        public EquipmentBundle() {
            super();
            this.types = Sets.newHashSet(acceptedTypes);
            this.tiers = Sets.newHashSet(Tier.getTiers());
            this.tomeTypes = Sets.newEnumSet(Lists.newArrayList(TomeType.values()), TomeType.class);
            this.customs = Sets.newHashSet(CUSTOM_ONLY, NON_CUSTOM);
            this.restrictions = Sets.newHashSet(Restriction.getRestrictions());
            // HashSet accepts null, and this entry is how the "None" box begins ticked.
            this.restrictions.add(null);
            this.minLv = 1;
            this.maxLv = DataLibrary.getMaxLevel();
        }

        /**
         * The name match is OR-ed only onto the inherited predicate, so it can widen that result
         * but not bypass the later AND filters. When getName() is not empty, an item also matches
         * if its short name contains the upper-cased name, so "sword" matches a short name
         * containing "SWORD".
         */
        @Override
        public Predicate<EquipmentItem> getPredicate() {
            Predicate<EquipmentItem> predicate = super.getPredicate();
            predicate = predicate.or(i -> !getName().equals("") && i.getShortName().contains(getName().toUpperCase()));
            predicate = predicate.and(i -> types.contains(i.getType()));
            predicate = predicate.and(i -> tiers.contains(i.getTier()));
            // Crafted items pass when their level range overlaps the selected one. For example,
            // 50..60 passes with bounds 55..100, since 60 >= 55 and 50 <= 100. Other items need
            // getLevel() within the inclusive bounds.
            predicate = predicate.and(i -> i instanceof CraftedEquipment ? ((CraftedEquipment) i).getMaxLevel() >= minLv && ((CraftedEquipment) i).getMinLevel() <= maxLv : i.getLevel() >= minLv && i.getLevel() <= maxLv);
            predicate = predicate.and(i -> restrictions.contains(i.getRestriction()));
            // An item counts as custom if it is a CustomItem or a crafted item flagged as custom.
            // Everything else counts as existing.
            predicate = predicate.and(i -> customs.contains(i instanceof CustomItem || (i instanceof CraftedItem && ((CraftedItem) i).isCustomItem()) ? CUSTOM_ONLY : NON_CUSTOM));
            // Items that are not tomes are not affected by the tome type filter.
            predicate = predicate.and(i -> !(i instanceof Tome) || tomeTypes.contains(((Tome) i).getTomeType()));
            return predicate;
        }

        /**
         * Copies the ticked IDs as they are. They can only be CUSTOM_ONLY or NON_CUSTOM, because
         * the group holds just those two boxes.
         */
        public void readCustom(CheckBoxButton.MultiSelection group) {
            Set<String> selected = group.getSelected();
            customs.clear();
            customs.addAll(selected);
            update();
        }

        public void writeCustom(CheckBoxButton.MultiSelection group) {
            group.setSelected(this.customs);
        }

        /**
         * TomeType.valueOf throws IllegalArgumentException for any ID that is not a constant name.
         * The group's IDs are built from tomeType.name(), so they round-trip.
         */
        public void readTomeType(CheckBoxButton.MultiSelection group) {
            Set<String> selected = group.getSelected();
            tomeTypes.clear();
            for(String s : selected) {
                tomeTypes.add(TomeType.valueOf(s));
            }
            update();
        }

        public void writeTomeType(CheckBoxButton.MultiSelection group) {
            group.setSelected(tomeTypes.stream().map(Enum::name).collect(Collectors.toSet()));
        }

        /**
         * Only types in acceptedTypes can be selected again, so IDs for other types in the group
         * are ignored.
         */
        public void readTypeGroup(CheckBoxButton.MultiSelection group) {
            Set<String> selected = group.getSelected();
            types.clear();
            for(EquipmentItem.Type type : acceptedTypes) {
                if(selected.contains(type.getName())) {
                    types.add(type);
                }
            }
            update();
        }

        /**
         * Maps types to their names because the group's IDs are type names. The same holds for
         * tiers in writeTierGroup.
         */
        public void writeTypeGroup(CheckBoxButton.MultiSelection group) {
            group.setSelected(types.stream().map(SimpleData::getName).collect(Collectors.toSet()));
        }

        /**
         * Walks the tier registry rather than the selection, so unknown IDs are dropped and every
         * entry is a registered Tier.
         */
        public void readTierGroup(CheckBoxButton.MultiSelection group) {
            Set<String> selected = group.getSelected();
            tiers.clear();
            for(Tier tier : Tier.getTiers()) {
                if(selected.contains(tier.getName())) {
                    tiers.add(tier);
                }
            }
            update();
        }

        public void writeTierGroup(CheckBoxButton.MultiSelection group) {
            group.setSelected(tiers.stream().map(SimpleData::getName).collect(Collectors.toSet()));
        }

        /**
         * Stores the value without clamping it against the other bound, then calls update() so the
         * new range applies.
         */
        public void setMinLevel(int level) {
            this.minLv = level;
            update();
        }

        public void setMaxLevel(int level) {
            this.maxLv = level;
            update();
        }

        public int getMinLevel() {
            return minLv;
        }

        public int getMaxLevel() {
            return maxLv;
        }

        /**
         * Rebuilds the set from scratch. NONE becomes null, and each known restriction whose name
         * is ticked is added back.
         */
        public void readRestriction(CheckBoxButton.MultiSelection group) {
            Set<String> selected = group.getSelected();
            restrictions.clear();
            if(selected.contains(NONE)) {
                restrictions.add(null);
            }
            for(Restriction restriction : Restriction.getRestrictions()) {
                if(selected.contains(restriction.getName())) {
                    restrictions.add(restriction);
                }
            }
            update();
        }

        /**
         * Inverse of readRestriction: null becomes NONE, each contained restriction becomes its
         * name, and the result replaces the group's selection.
         */
        public void writeRestriction(CheckBoxButton.MultiSelection group) {
            Set<String> selected = Sets.newHashSet();
            if(restrictions.contains(null)) {
                selected.add(NONE);
            }
            for(Restriction restriction : Restriction.getRestrictions()) {
                if(restrictions.contains(restriction)) {
                    selected.add(restriction.getName());
                }
            }
            group.setSelected(selected);
        }

    }
}
