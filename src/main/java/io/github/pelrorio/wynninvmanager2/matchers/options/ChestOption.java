package io.github.pelrorio.wynninvmanager2.matchers.options;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.matchers.MatchTree;
import io.github.pelrorio.wynninvmanager2.utils.GameItemParser;

import net.minecraft.item.ItemStack;

/**
 * The "loot" option of a chest matcher: whether matched items are protected in loot chests, the
 * sound played when one shows up, and which kind of item ("item", a GameItemParser name) it reads.
 * JSON: {"protect", "sound", "soundEvent", "item"}.
 */
public class ChestOption extends MatchTree.Option {
    public static final MatchTree.Option.Factory FACTORY = new MatchTree.Option.Factory() {
        @Override
        public MatchTree.Option read(JsonElement element) {
            return new ChestOption(element.getAsJsonObject());
        }

        @Override
        public String name() {
            return "loot";
        }
    };
    private boolean protectedItem;
    private boolean playSound;
    private String sound;
    /**
     * Part of the definition only; set() does not copy it from saved options.
     */
    private final GameItemParser parser;

    public ChestOption(JsonObject data) {
        this.protectedItem = data.has("protect") && data.get("protect").getAsBoolean();
        this.playSound = data.has("sound") && data.get("sound").getAsBoolean();
        this.sound = data.has("soundEvent") ? data.get("soundEvent").getAsString() : "";
        this.parser = data.has("item") ? GameItemParser.valueOf(data.get("item").getAsString().toUpperCase()) : null;
    }

    public boolean isProtectedItem() {
        return protectedItem;
    }

    public void setProtectedItem(boolean protectedItem) {
        this.protectedItem = protectedItem;
    }

    public boolean isPlaySound() {
        return playSound;
    }

    public void setPlaySound(boolean playSound) {
        this.playSound = playSound;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    /**
     * The sound to play when a matched item shows up, or null while sounds are off.
     */
    public String getSoundEvent() {
        return playSound && !sound.isEmpty() ? sound : null;
    }

    /**
     * The item the stack is, as read by this option's parser; null when there is none.
     */
    public GameItem matches(ItemStack stack) {
        return parser == null ? null : parser.parse(stack);
    }

    @Override
    public JsonElement write() {
        JsonObject data = new JsonObject();
        data.addProperty("protect", protectedItem);
        data.addProperty("sound", playSound);
        data.addProperty("soundEvent", sound);
        if (parser != null) {
            data.addProperty("item", parser.name());
        }
        return data;
    }

    @Override
    public void set(MatchTree.Option option) {
        if (option instanceof ChestOption) {
            ChestOption other = (ChestOption) option;
            this.protectedItem = other.protectedItem;
            this.playSound = other.playSound;
            this.sound = other.sound;
        }
    }
}
