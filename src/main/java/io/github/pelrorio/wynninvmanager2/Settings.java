/*
 * Holds the mod's settings and persists them as JSON. The constructor reads the bundled defaults,
 * builds the matcher list in array order, and then applies the user's config file over the
 * defaults if that file exists. Setters and page syncing set the dirty flag. save() writes the
 * whole state back only while that flag is set, and clears it. Page order is stored as a map from
 * page id to a position. matches() walks the matchers in priority order and returns the first that
 * accepts an item.
 */
package io.github.pelrorio.wynninvmanager2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.matchers.MatchTree;
import io.github.pelrorio.wynninvmanager2.utils.FileUtils;
import io.github.pelrorio.wynninvmanager2.utils.analysis.AnalysisFormatting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.item.ItemStack;

import org.lwjgl.input.Keyboard;

/**
 * The mod's settings. Defaults, including the matcher definitions, come from the bundled
 * Settings.json; the user's Settings.json in the config folder overrides the same keys, and for
 * matchers only their options (by matcher name). Tester mode is never on: no key is accepted.
 */
public class Settings {
    private static final String FILE = "Settings.json";
    private final String version;
    /**
     * Holds only the options that some file or setter has given a value; getSettingOption reports
     * a missing one as false.
     */
    private final Map<SettingOption, Boolean> options = new EnumMap<>(SettingOption.class);
    /**
     * Maps a page id to its position, lower first. It is cleared and refilled whenever a loaded
     * file has a "pages" object, so the user's order replaces the bundled one instead of merging
     * with it.
     */
    private final Map<String, Integer> pages = new LinkedHashMap<>();
    /**
     * Lookup by name, used when applying the user's saved options. A later tree with the same name
     * replaces the earlier one here, but both stay in the list.
     */
    private final Map<String, MatchTree> matcherMap = new LinkedHashMap<>();
    private final List<MatchTree> matchers = new ArrayList<>();
    /**
     * Kept as raw JSON so save() writes back exactly the object that was last accepted; it changes
     * together with the parsed formatting.
     */
    private JsonObject formattingData;
    private AnalysisFormatting formatting;
    private Attribute.Calculator calculator = Attribute.Calculator.MAX_ROLL;
    private int profileLimit = 10;
    private boolean askedPermission = false;
    private boolean dirty = false;

    public Settings() {
        JsonObject defaults = FileUtils.loadResourceByName(FILE);
        // The version written by save() always comes from the bundled file, because read() never
        // looks at a version key.
        this.version = defaults.has("version") ? defaults.get("version").getAsString() : "0";
        // The defaults are read first so that the user file, read later, overrides any key it has.
        read(defaults);
        // The bundled file must have a "matchers" array; without it Gson's get returns null and
        // this line throws.
        JsonArray array = defaults.get("matchers").getAsJsonArray();
        // The array index is the matching priority.
        for (int i = 0; i < array.size(); i++) {
            MatchTree tree = new MatchTree(array.get(i).getAsJsonObject(), i);
            matchers.add(tree);
            matcherMap.put(tree.getName(), tree);
        }
        // A null result means there is no user file. The dirty flag then lets the first save()
        // create one from the defaults.
        JsonObject user = FileUtils.loadFileByName(FILE);
        if (user == null) {
            dirty = true;
            return;
        }
        read(user);
        if (user.has("matchers")) {
            JsonArray saves = user.get("matchers").getAsJsonArray();
            for (int i = 0; i < saves.size(); i++) {
                // The priority passed here is a dummy, because only the options of this tree are
                // used. A matcher's place always comes from the bundled list.
                MatchTree saved = new MatchTree(saves.get(i).getAsJsonObject(), -1);
                MatchTree tree = matcherMap.get(saved.getName());
                // Saved names absent from the bundled matchers are dropped, so the user file can
                // neither add matchers nor reorder them.
                if (tree != null) {
                    tree.setOptions(saved);
                }
            }
        }
    }

    private void read(JsonObject data) {
        if (data.has("askedPermission")) askedPermission = data.get("askedPermission").getAsBoolean();
        if (data.has("profileLimit")) profileLimit = data.get("profileLimit").getAsInt();
        // Enum.valueOf throws IllegalArgumentException for a name that is not a Calculator
        // constant.
        if (data.has("calculator")) calculator = Attribute.Calculator.valueOf(data.get("calculator").getAsString());
        if (data.has("options")) {
            JsonObject object = data.get("options").getAsJsonObject();
            // Only known option names are taken and unknown keys are ignored. An option missing
            // from this object keeps the value it already had, for example from the defaults.
            for (SettingOption option : SettingOption.values()) {
                if (object.has(option.name())) {
                    options.put(option, object.get(option.name()).getAsBoolean());
                }
            }
        }
        if (data.has("pages")) {
            pages.clear();
            data.get("pages").getAsJsonObject().entrySet().forEach(e -> pages.put(e.getKey(), e.getValue().getAsInt()));
        }
        if (data.has("formatting")) {
            AnalysisFormatting value = AnalysisFormatting.of(data.get("formatting").getAsJsonObject());
            // A formatting object that AnalysisFormatting.of rejects with null leaves both the
            // JSON and the parsed value as they were.
            if (value != null) {
                formattingData = data.get("formatting").getAsJsonObject();
                formatting = value;
            }
        }
    }

    public void save() {
        if (!dirty) {
            return;
        }
        dirty = false;
        JsonObject data = new JsonObject();
        data.addProperty("version", version);
        data.addProperty("askedPermission", askedPermission);
        data.addProperty("profileLimit", profileLimit);
        data.addProperty("calculator", calculator.name());
        JsonObject object = new JsonObject();
        options.forEach((k, v) -> object.addProperty(k.name(), v));
        data.add("options", object);
        JsonObject order = new JsonObject();
        pages.forEach(order::addProperty);
        data.add("pages", order);
        data.add("formatting", formattingData);
        JsonArray array = new JsonArray();
        // Each matcher's full data is written, in priority order, although loading takes only its
        // options from it.
        matchers.forEach(x -> array.add(x.getData()));
        data.add("matchers", array);
        // The whole file is rewritten from this object, so every key comes from the current
        // in-memory state.
        FileUtils.saveFile(FileUtils.getFilePath(FILE), data);
    }

    public void markDirty() {
        dirty = true;
    }

    public boolean getSettingOption(SettingOption option) {
        return options.getOrDefault(option, false);
    }

    public void setSettingOption(SettingOption option, boolean value) {
        options.put(option, value);
        markDirty();
    }

    public boolean isAskedPermission() {
        return askedPermission;
    }

    public void markAskedPermission() {
        askedPermission = true;
    }

    /**
     * Pages not registered are dropped; newly registered ones go last, in registration order.
     */
    public void syncPages() {
        List<String> ids = HandbookBaseGui.getRegisteredFactories().stream()
                .map(HandbookBaseGui.Factory::getFactoryID).collect(Collectors.toList());
        // Known pages are sorted by their stored position and unknown ones get MAX_VALUE.
        // List.sort is stable, so unknown pages keep their registration order at the end. For
        // example, stored {CONFIG:1, A:0} with registered [CONFIG, A, B] gives [A, CONFIG, B],
        // which becomes {A:0, CONFIG:1, B:2}.
        ids.sort((a, b) -> Integer.compare(getPageOrder(a), getPageOrder(b)));
        Map<String, Integer> synced = new LinkedHashMap<>();
        for (int i = 0; i < ids.size(); i++) {
            synced.put(ids.get(i), i);
        }
        // Map.equals compares entries and not iteration order, so the map is replaced and marked
        // dirty only when some position actually changed.
        if (!synced.equals(pages)) {
            pages.clear();
            pages.putAll(synced);
            markDirty();
        }
    }

    /**
     * Lower comes first; unknown pages come after every known one.
     */
    public int getPageOrder(String id) {
        return pages.getOrDefault(id, Integer.MAX_VALUE);
    }

    public void setPageOrder(String id, int order) {
        // Only this one entry changes and nothing is renumbered. Callers that swap two pages set
        // both entries, as ConfigurationGui does.
        pages.put(id, order);
        markDirty();
    }

    /**
     * Null when no matcher has this name.
     */
    public MatchTree getMatcher(String name) {
        return matcherMap.get(name);
    }

    public List<MatchTree> getMatchers() {
        // A read-only view that still reflects the list, so callers see priority order.
        return Collections.unmodifiableList(matchers);
    }

    /**
     * The first matcher, by index, that matches the stack; null when none does.
     */
    public MatchTree matches(ItemStack stack) {
        // The list order is the bundled array order, which is also the matching priority.
        for (MatchTree tree : matchers) {
            if (tree.matches(stack)) {
                return tree;
            }
        }
        return null;
    }

    public AnalysisFormatting getFormatting() {
        return formatting;
    }

    public Attribute.Calculator getCalculator() {
        return calculator;
    }

    public int getProfileLimit() {
        return profileLimit;
    }

    /**
     * True while the Analysis key binding is held.
     */
    public boolean isAnalysis() {
        // The keyboard is queried on each call, so the result follows the key live and nothing is
        // cached.
        return Keyboard.isKeyDown(WynnInvManagerMod.getAnalysisKeycode());
    }

    public boolean isTester() {
        return false;
    }

    /**
     * No tester key can be known, so every key is refused and nothing is stored.
     */
    public boolean addKey(String key) {
        return false;
    }

    public enum SettingOption {
        ANALYSE_CRAFTED("Analyse Crafted Items"),
        AUTO_UPDATE("Auto Update Database on Start"),
        CHEST_INITIALIZED("Keep Loot Chest Open Until Loaded"),
        CHEST_POUCH("Lock Pouch in Loot Chest"),
        DEFAULT_SIDEBAR("Show Dictionary Options by Default"),
        FIX_TEXTURE("Fix Ingredient Textures"),
        FORCE_RENDER("Item Backgrounds in All Containers"),
        HIDE_TIPS("Hide Click Tips"),
        HOTBAR("Custom Hotbar"),
        HUD_TIMER("Show Buff Timers"),
        SMART_UPDATE("Update Item Data from Seen Items"),
        SORT_ID("Sort Identifications"),
        TRANSLATE_ID("Translate Identification Names"),
        USE_SP_BUG("Order Items without Skill Requirements"),
        VANILLA_TIME("Show Vanilla Effect Timers");

        private final String displayName;

        SettingOption(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }
}
