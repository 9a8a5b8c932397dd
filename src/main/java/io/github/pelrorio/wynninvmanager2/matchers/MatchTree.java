/*
 * Holds one named, indexed item matcher read from JSON. Its root is a tree of Node objects built
 * through the NODES registry, and its options are built through the OPTIONS registry. The JSON
 * constructor calls getNode on the root object, and the And, Or and Not nodes call getNode again
 * for their children, so one type table serves the whole tree. matcher finds the tree for a stack
 * through the settings and keeps the answer in a weak cache, falling back to EMPTY_TREE, whose
 * root never matches. Trees order by index through compareTo.
 */
package io.github.pelrorio.wynninvmanager2.matchers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.matchers.nodes.AndNode;
import io.github.pelrorio.wynninvmanager2.matchers.nodes.AnyTooltipNode;
import io.github.pelrorio.wynninvmanager2.matchers.nodes.EquipmentNameNode;
import io.github.pelrorio.wynninvmanager2.matchers.nodes.Node;
import io.github.pelrorio.wynninvmanager2.matchers.nodes.NotNode;
import io.github.pelrorio.wynninvmanager2.matchers.nodes.OrNode;
import io.github.pelrorio.wynninvmanager2.matchers.nodes.TooltipNode;
import io.github.pelrorio.wynninvmanager2.matchers.options.ChestOption;
import io.github.pelrorio.wynninvmanager2.matchers.options.ColorOption;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.item.ItemStack;

public class MatchTree implements Comparable<MatchTree> {
    private static final ItemStack ICON = Utils.getItem("minecraft:repeater");
    /**
     * Fallback root for a missing or unknown node type. Its type is null, so getData is overridden
     * to write an empty object, and getNode reads that back as EMPTY again because it has no type
     * key.
     */
    private static final Node EMPTY = new Node(null) {
        @Override
        public boolean matches(ItemStack item) {
            return false;
        }

        @Override
        public JsonObject getData() {
            return new JsonObject();
        }
    };
    /**
     * Must stay below EMPTY because static fields initialise in order. empty() passes EMPTY as the
     * root, so moving this line up would give the empty tree a null root and make matches throw.
     */
    public static final MatchTree EMPTY_TREE = empty();
    /**
     * Weak keys let an entry drop once its stack is no longer reachable elsewhere. Misses are
     * stored as EMPTY_TREE, so a stack with no matching tree is not looked up again while its
     * entry lives.
     */
    private static final Map<ItemStack, MatchTree> CACHE = new WeakHashMap<>();
    /**
     * Keyed by upper-case type names. getNode uppercases the JSON type before the lookup, so "and"
     * and "AND" both reach AndNode.
     */
    private static final Map<String, Node.Factory> NODES = new HashMap<>();
    /**
     * Keyed by each factory's name(), which must equal the key used under "options" in the JSON.
     */
    private static final Map<String, Option.Factory> OPTIONS = new HashMap<>();
    private final Node root;
    private final boolean fixed;
    private final boolean chest;
    private final String name;
    private final int index;
    private String displayName;
    private final Map<String, Option> options;
    private ItemStack icon = null;

    static {
        OPTIONS.put(ColorOption.FACTORY.name(), ColorOption.FACTORY);
        OPTIONS.put(ChestOption.FACTORY.name(), ChestOption.FACTORY);
        NODES.put(TooltipNode.TYPE, TooltipNode.FACTORY);
        NODES.put(AnyTooltipNode.TYPE, AnyTooltipNode.FACTORY);
        NODES.put(NotNode.TYPE, NotNode.FACTORY);
        NODES.put(AndNode.TYPE, AndNode.FACTORY);
        NODES.put(OrNode.TYPE, OrNode.FACTORY);
        NODES.put(EquipmentNameNode.TYPE, EquipmentNameNode.FACTORY);
    }

    /**
     * Used only by empty(): the tree gets a random name, no options, no chest flag and a null
     * displayName.
     */
    private MatchTree(Node node, boolean fixed, int index) {
        this.index = index;
        root = node;
        this.fixed = fixed;
        this.chest = false;
        this.name = UUID.randomUUID().toString();
        this.options = new HashMap<>();
    }

    public MatchTree(JsonObject data, int index) {
        // An absent name falls back to a fresh random UUID, and an absent displayName falls back
        // to that name.
        this.name = data.has("name") ? data.get("name").getAsString() : UUID.randomUUID().toString();
        this.displayName = data.has("displayName") ?
                data.get("displayName").getAsString() : this.name;
        this.index = index;
        this.fixed = data.has("fixed") && data.get("fixed").getAsBoolean();
        this.chest = data.has("chest") && data.get("chest").getAsBoolean();
        // A missing root gives EMPTY, so the tree never matches; an unknown root type also ends up
        // as EMPTY through getNode.
        this.root = data.has("root") ? getNode(data.get("root").getAsJsonObject()) : EMPTY;
        if (data.has("icon")) {
            icon = Utils.getItem(data.get("icon").getAsString());
        }
        this.options = new HashMap<>();
        if (data.has("options")) {
            JsonObject options = data.get("options").getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : options.entrySet()) {
                String key = entry.getKey();
                // Options with no registered factory are skipped, so unknown keys neither fail the
                // load nor appear in getData.
                Option.Factory factory = OPTIONS.get(key);
                if (factory != null) {
                    Option option = factory.read(entry.getValue());
                    this.options.put(key, option);
                }
            }
        }
    }

    public int getIndex() {
        return index;
    }

    /**
     * Copies into this tree's own options the values of same-named options in tree. Keys that only
     * the other tree has are ignored, and keys it lacks keep their current value.
     */
    public void setOptions(MatchTree tree) {
        for (Map.Entry<String, Option> entry : options.entrySet()) {
            Option option = tree.getOption(entry.getKey());
            if (option != null) {
                entry.getValue().set(option);
            }
        }
    }

    public ItemStack getIcon() {
        return icon == null ? ICON : icon;
    }

    /**
     * Writes only name, displayName and options; root, fixed, chest and icon are not written, so
     * reading this output back through the constructor gives a tree whose root is EMPTY.
     */
    public JsonObject getData() {
        JsonObject data = new JsonObject();
        data.addProperty("name", name);
        data.addProperty("displayName", displayName);
        JsonObject options = new JsonObject();
        for (Map.Entry<String, Option> entry : this.options.entrySet()) {
            JsonElement value = entry.getValue().write();
            options.add(entry.getKey(), value);
        }
        data.add("options", options);
        return data;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return name;
    }

    public Option getOption(String name) {
        return options.get(name);
    }

    public boolean isFixed() {
        return fixed;
    }

    public boolean isChestMatcher() {
        return chest;
    }

    public boolean matches(ItemStack stack) {
        return root.matches(stack);
    }

    /**
     * A stack for which func_190926_b is true skips the cache and gets EMPTY_TREE. Any other stack
     * is resolved once through the settings and is then served from CACHE.
     */
    public static MatchTree matcher(ItemStack item) {
        if (!item.func_190926_b()) {
            MatchTree matcher = CACHE.get(item);
            if (matcher == null) {
                matcher = WynnInvManagerMod.getSettings().matches(item);
                if (matcher == null) {
                    matcher = EMPTY_TREE;
                }
                CACHE.put(item, matcher);
            }
            return matcher;
        }
        return EMPTY_TREE;
    }

    public static MatchTree empty() {
        return new MatchTree(EMPTY, true, -1);
    }

    /**
     * Returns EMPTY when type is absent or has no registered factory, so the result is never null.
     * A factory can still throw on malformed fields.
     */
    public static Node getNode(JsonObject data) {
        if (data.has("type")) {
            String key = data.get("type").getAsString().toUpperCase();
            Node.Factory factory = NODES.get(key);
            if (factory != null) {
                return factory.getNode(data);
            }
        }
        return EMPTY;
    }

    @Override
    public int compareTo(MatchTree o) {
        // Sorts ascending by index, so the empty tree's index of -1 puts it before any tree loaded
        // with a non-negative index.
        return Integer.compare(index, o.index);
    }

    /**
     * An option's value is read by a Factory, written back by write, and overwritten in place from
     * another option by set, which setOptions relies on.
     */
    public abstract static class Option {
        public abstract JsonElement write();

        public abstract void set(Option option);

        public interface Factory {
            Option read(JsonElement element);

            String name();
        }
    }
}
