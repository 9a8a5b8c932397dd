/*
 * Builds a handbook dictionary screen that lists classic and crafted consumables and lets the user
 * filter and order them. The constructor finds the level span of the loaded library and registers
 * one sort/filter factory per option key in factoryMap. ConsumableScroll builds the option
 * widgets. Its checkboxes and sliders write into ConsumableBundle, which calls update() after each
 * change. The bundle's predicate joins the inherited predicate with type, level-overlap and
 * custom/non-custom tests. The scroll is only created in func_73866_w_, so getOptionScroll returns
 * null before that runs.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.SimpleData;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.CheckBoxButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SlicingCheckBox;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.advance.AdvancedDictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.advance.AttributeDictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SmartSlider;
import io.github.pelrorio.wynninvmanager2.items.consumrable.ClassicConsumable;
import io.github.pelrorio.wynninvmanager2.items.consumrable.Consumable;
import io.github.pelrorio.wynninvmanager2.items.consumrable.HealingConsumable;
import io.github.pelrorio.wynninvmanager2.items.consumrable.ManaPotion;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedConsumable;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedItem;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomItem;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class ConsumableDictionaryGui extends AttributeDictionaryGui<Consumable> {
    private static final String DISPLAY_NAME = ChatFormatting.AQUA + "Consumables";
    private static final ItemStack ICON = Utils.getItem("minecraft:potion#0#{Potion:\"minecraft:healing\"}");
    private static final ItemStack GENERAL_ICON = Utils.getItem("minecraft:comparator");
    private static final String HEALING = "EFFECT#HEAL";
    private static final String MANA = "EFFECT#MANA";
    private static final String LEVEL_ORDER = "ORDER#LEVEL";
    private static final String CHARGE_ORDER = "ORDER#CHARGE";
    private static final String DURATION_ORDER = "ORDER#DURATION";
    private static final String CUSTOM_ONLY = "CUSTOM#ONLY";
    private static final String NON_CUSTOM = "CUSTOM#NONE";
    private final ConsumableBundle bundle;
    /**
     * minLevel and maxLevel set the bounds of both level sliders and the bundle's starting range.
     * Each falls back to 0 when the library is empty.
     */
    private final int minLevel;
    private final int maxLevel;
    private ConsumableScroll scroll;
    
    public ConsumableDictionaryGui(GuiScreen parent) {
        super(parent);
        // Crafted consumables carry a level range, so they add their lower bound to the minimum
        // and their upper bound to the maximum. For example, a classic item at level 10 and a
        // crafted one spanning 5–20 give minLevel 5 and maxLevel 20.
        minLevel = library.stream()
                .mapToInt(i -> i instanceof CraftedConsumable
                        ? ((CraftedConsumable) i).getMinLevel()
                        : i.getLevel())
                .min().orElse(0);
        maxLevel = library.stream()
                .mapToInt(i -> i instanceof CraftedConsumable
                        ? ((CraftedConsumable) i).getMaxLevel()
                        : i.getLevel())
                .max().orElse(0);
        // The bundle must be created after minLevel and maxLevel are set, because its constructor
        // copies them.
        bundle = new ConsumableBundle();
        // Descending order ranks by maximum heal, highest first. Ascending order ranks by minimum
        // heal, lowest first. Items that are not HealingConsumable count as 0 for either end.
        factoryMap.put(HEALING, new SorterFactory<Consumable>() {
            @Override
            public Comparator<Consumable> getComparator(String name, boolean desc) {
                return (item1, item2) -> {
                    if (desc) {
                        int v1 = item1 instanceof HealingConsumable ? ((HealingConsumable) item1).getMaxHeal() : 0;
                        int v2 = item2 instanceof HealingConsumable ? ((HealingConsumable) item2).getMaxHeal() : 0;
                        return Integer.compare(v2, v1);
                    } else {
                        int v1 = item1 instanceof HealingConsumable ? ((HealingConsumable) item1).getMinHeal() : 0;
                        int v2 = item2 instanceof HealingConsumable ? ((HealingConsumable) item2).getMinHeal() : 0;
                        return Integer.compare(v1, v2);
                    }
                };
            }

            @Override
            public Predicate<Consumable> getPredicate(String name, boolean desc) {
                // Keeps only healing consumables that have a non-zero minimum or maximum heal, so
                // items with zero heal on both ends are left out.
                return i -> i instanceof HealingConsumable && ((((HealingConsumable) i).getMinHeal() != 0) ||
                        (((HealingConsumable) i).getMaxHeal() != 0));
            }
        });
        factoryMap.put(MANA, new SorterFactory<Consumable>() {
            @Override
            public Comparator<Consumable> getComparator(String name, boolean desc) {
                return (item1, item2) -> {
                    int v1 = item1 instanceof ManaPotion ? ((ManaPotion) item1).getMana() : 0;
                    int v2 = item2 instanceof ManaPotion ? ((ManaPotion) item2).getMana() : 0;
                    // The sign flip reverses the order for descending. For example, mana 5 against
                    // 10 gives -1 * -1 = 1, so the 10 potion comes first.
                    return (desc?-1:1) * Integer.compare(v1, v2);
                };
            }

            @Override
            public Predicate<Consumable> getPredicate(String name, boolean desc) {
                return i -> i instanceof ManaPotion;
            }
        });
        factoryMap.put(LEVEL_ORDER, new SorterFactory<Consumable>() {
            @Override
            public Comparator<Consumable> getComparator(String name, boolean desc) {
                // Uses getLevel for every item, including crafted ones, not their level range.
                return (item1, item2) -> (desc ? -1 : 1) * Integer.compare(item1.getLevel(), item2.getLevel());
            }

            @Override
            public Predicate<Consumable> getPredicate(String name, boolean desc) {
                return x -> true;
            }
        });

        factoryMap.put(DURATION_ORDER, new SorterFactory<Consumable>() {
            @Override
            public Comparator<Consumable> getComparator(String name, boolean desc) {
                return (item1, item2) -> {
                    // A crafted item is placed by the end of its duration range that matches the
                    // direction. For example, crafted 30–60 against a classic 45: descending
                    // compares 60 with 45, and ascending compares 30 with 45, so the crafted item
                    // comes first either way.
                    int v1 = item1 instanceof CraftedConsumable ? (desc
                            ? ((CraftedConsumable) item1).getMaxDuration()
                            : ((CraftedConsumable) item1).getMinDuration())
                            : item1.getDuration();
                    int v2 = item2 instanceof CraftedConsumable ? (desc
                            ? ((CraftedConsumable) item2).getMaxDuration()
                            : ((CraftedConsumable) item2).getMinDuration())
                            : item2.getDuration();
                    return (desc ? -1 : 1) * Integer.compare(v1, v2);
                };
            }

            @Override
            public Predicate<Consumable> getPredicate(String name, boolean desc) {
                return i -> true;
            }
        });
        factoryMap.put(CHARGE_ORDER, new SorterFactory<Consumable>() {
            @Override
            public Comparator<Consumable> getComparator(String name, boolean desc) {
                return  (item1, item2) ->
                        (desc ? -1 : 1) * Integer.compare(item1.getCharges(), item2.getCharges());
            }

            @Override
            public Predicate<Consumable> getPredicate(String name, boolean desc) {
                return x -> true;
            }
        });
    }

    @Override
    protected boolean useStarItemFilter() {
        return true;
    }

    @Override
    protected ConsumableScroll getOptionScroll() {
        return scroll;
    }


    /**
     * A new ConsumableScroll is built each time this runs, after the superclass setup. Its widgets
     * are filled from the existing bundle, so selections survive a rebuild.
     */
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        scroll = new ConsumableScroll();
    }

    @Override
    public String getName() {
        return DISPLAY_NAME;
    }

    @Override
    public ConsumableBundle getBundle() {
        return bundle;
    }

    @Override
    protected List<Consumable> loadLibrary() {
        // Classic items come first, then crafted ones. Copying into a new list means addAll does
        // not change the list returned by ClassicConsumable.getLibrary().
        List<Consumable> library = new ArrayList<>(ClassicConsumable.getLibrary());
        library.addAll(CraftedConsumable.getLibrary());
        return library;
    }

    @Override
    public Factory getSelfFactory() {
        return FACTORY;
    }

    /**
     * The factory registers this screen under the id "CONSUMABLE". Each createGui call makes a
     * fresh screen with its own bundle.
     */
    public static final Factory FACTORY = new Factory() {
        @Override
        public HandbookBaseGui createGui(GuiScreen parent) {
            return new ConsumableDictionaryGui(parent);
        }

        @Override
        public String getFactoryName() {
            return DISPLAY_NAME;
        }

        @Override
        public String getFactoryID() {
            return "CONSUMABLE";
        }

        @Override
        public ItemStack getFactoryIcon() {
            return ICON;
        }
    };

    /**
     * Holds this screen's filter state. It starts with every type, both custom states and the full
     * level span selected, so at first none of its own tests exclude anything.
     */
    public class ConsumableBundle extends AdvanceBundle {
        private int minLv;
        private int maxLv;
        private final Set<Consumable.Type> types;
        private final Set<String> customs;

        public ConsumableBundle() {
            types = Sets.newHashSet(Consumable.getTypes());
            customs = Sets.newHashSet(CUSTOM_ONLY, NON_CUSTOM);
            minLv = ConsumableDictionaryGui.this.minLevel;
            maxLv = ConsumableDictionaryGui.this.maxLevel;
        }

        @Override
        public Predicate<Consumable> getPredicate() {
            Predicate<Consumable> predicate = super.getPredicate();
            predicate = predicate.and(i -> types.contains(i.getType()));
            // A crafted item passes when its level range overlaps the selected range. For example,
            // with range 10–30, a crafted item spanning 25–40 passes, because 40 >= 10 and 25 <=
            // 30. A non-crafted item passes only when its single level lies inside the range.
            predicate = predicate.and(i -> i instanceof CraftedConsumable ?
                    (((CraftedConsumable) i).getMaxLevel() >= minLv
                            && ((CraftedConsumable) i).getMinLevel() <= maxLv)
                    : (i.getLevel() >= minLv && i.getLevel() <= maxLv));
            // An item is tagged CUSTOM_ONLY if it is a CustomItem or a crafted item flagged as
            // custom, and NON_CUSTOM otherwise. It is kept only when its tag is selected, so
            // unticking both boxes hides everything.
            predicate = predicate.and(i -> customs.contains(i instanceof CustomItem
                    || (i instanceof CraftedItem && ((CraftedItem) i).isCustomItem()) ?
                    CUSTOM_ONLY : NON_CUSTOM));
            return predicate;
        }

        /**
         * Replaces the selection with the ids currently ticked, then calls update() to apply the
         * filter again.
         */
        public void readCustom(CheckBoxButton.MultiSelection group) {
            Set<String> selected = group.getSelected();
            customs.clear();
            customs.addAll(selected);
            update();
        }

        public void writeCustom(CheckBoxButton.MultiSelection group) {
            group.setSelected(customs);
        }

        /**
         * The level is stored as given, with no comparison against the other bound, and update()
         * applies it at once.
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
         * Matches checkbox names back to types through getName. Names that match no known type are
         * ignored, and an empty selection lets no item through the type test.
         */
        public void readTypeGroup(CheckBoxButton.MultiSelection group) {
            Set<String> selected = group.getSelected();
            types.clear();
            for (Consumable.Type type : Consumable.getTypes()) {
                if (selected.contains(type.getName())) {
                    types.add(type);
                }
            }
            update();
        }

        public void writeTypeGroup(CheckBoxButton.MultiSelection group) {
            // Converts the types to their names, because the checkbox group is keyed by name
            // strings.
            group.setSelected(types.stream().map(SimpleData::getName).collect(Collectors.toSet()));
        }
    }

    public class ConsumableScroll extends AttributeScroll {
        public ConsumableScroll() {
        }

        /**
         * h is a shared vertical cursor that moves down after each row: 20 per checkbox row, with
         * extra gaps between sections. The sections are stacked as type, level range, custom,
         * ordering and effects. The inherited content is added below them.
         */
        @Override
        protected void initContents(int left, int width) {
            final int posX = left + 4;

            {
                h += 2;
                components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Type"));
                sidebars.add(new AnchorButton(GENERAL_ICON, h, Lists.newArrayList(
                        ChatFormatting.GOLD + "General"
                )));
                // Changing any type box sends the whole group to the bundle. writeTypeGroup runs
                // only after every box is added, so each selected type has a box to tick.
                CheckBoxButton.MultiSelection types = new CheckBoxButton.MultiSelection(x -> getBundle().readTypeGroup(x));
                h += 13;
                for (Consumable.Type type : Consumable.getTypes()) {
                    components.add(types.add(type.getName(), new SlicingCheckBox(type.getName(), posX, h, true)));
                    // Types that have a recipe name are labelled as crafted; the rest use their
                    // display name.
                    String text = type.getRecipeName() == null ? type.getDisplayName() :
                            ChatFormatting.DARK_AQUA + "Crafted " + type.getRecipeName();
                    components.add(new SlicingLabel(posX + 24, h + 6, text));
                    h += 20;
                }
                getBundle().writeTypeGroup(types);
            }

            {
                h += 4;
                components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Level Range"));
                h+= 13;
                {
                    // Both sliders span the library's level range and start at the bundle's stored
                    // values. Moving one updates only its own bound.
                    SmartSlider minSlider = new SmartSlider(posX, h, 150, minLevel, maxLevel, "Min: %value%");
                    minSlider.setPosition(getBundle().getMinLevel());
                    minSlider.setHandler(i -> getBundle().setMinLevel(i));
                    components.add(minSlider);
                    h += 20;
                }
                {
                    SmartSlider maxSlider = new SmartSlider(posX, h, 150, minLevel, maxLevel, "Max: %value%");
                    maxSlider.setPosition(getBundle().getMaxLevel());
                    maxSlider.setHandler(i -> getBundle().setMaxLevel(i));
                    components.add(maxSlider);
                    h += 24;
                }
            }

            {
                components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Custom Items"));
                h += 13;
                // The custom group uses CUSTOM_ONLY and NON_CUSTOM as ids, the same strings the
                // bundle predicate checks.
                CheckBoxButton.MultiSelection custom = new CheckBoxButton.MultiSelection(x -> getBundle().readCustom(x));
                {
                    components.add(custom.add(CUSTOM_ONLY, new SlicingCheckBox(CUSTOM_ONLY, posX, h, true)));
                    components.add(new SlicingLabel(posX + 22, h + 6, ChatFormatting.DARK_GREEN + "Custom Item"));
                    h += 20;
                }

                {
                    components.add(custom.add(NON_CUSTOM, new SlicingCheckBox(NON_CUSTOM, posX, h, true)));
                    components.add(new SlicingLabel(posX + 22, h + 6, ChatFormatting.AQUA + "Existing Item"));
                }
                getBundle().writeCustom(custom);

                h += 24;
            }
            {
                components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Ordering"));

                h += 13;
                // The ordering and effect entries use the same keys the constructor registered in
                // factoryMap.
                components.add(indexGroup.add(DURATION_ORDER, posX, h));
                components.add(new SlicingLabel(posX + 22, h + 6, ChatFormatting.GRAY + "Duration"));
                h += 20;
                components.add(indexGroup.add(CHARGE_ORDER, posX, h));
                components.add(new SlicingLabel(posX + 22, h + 6, ChatFormatting.GRAY + "Charge"));
                h += 20;
                components.add(indexGroup.add(LEVEL_ORDER, posX, h));
                components.add(new SlicingLabel(posX + 22, h + 6, ChatFormatting.GRAY + "Level"));
                h += 24;
            }
            {
                components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Effects"));
                h += 13;
                components.add(indexGroup.add(HEALING, posX, h));
                components.add(new SlicingLabel(posX + 22, h + 6, ChatFormatting.RED + " ❤ Healing"));
                h += 20;
                components.add(indexGroup.add(MANA, posX, h));
                components.add(new SlicingLabel(posX + 22, h + 6, ChatFormatting.AQUA + " ✺ Mana"));
                h += 20;
            }

            // Called last, so the inherited options appear below this screen's own sections.
            super.initContents(left, width);
        }
    }

}
