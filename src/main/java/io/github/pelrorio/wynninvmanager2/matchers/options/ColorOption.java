/*
 * Holds one matcher's colour setting and carries it between JSON, saved options and the item
 * renderer. The constructor fills missing channels with 255 and a missing "enabled" with false.
 * write always emits all five keys, and set copies them from another ColorOption. FACTORY
 * registers the type under "color", the name GameItemRender looks up before drawing a stack's
 * background.
 */
package io.github.pelrorio.wynninvmanager2.matchers.options;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.matchers.MatchTree;

/**
 * The "color" option of a matcher: the item's rarity colour and its inventory background colour.
 * JSON: {"enabled", "red", "green", "blue", "alpha"}, channels 0..255.
 */
public class ColorOption extends MatchTree.Option {
    /**
     * read calls getAsJsonObject, so a saved value that is not a JSON object makes Gson throw
     * rather than yield a default option.
     */
    public static final MatchTree.Option.Factory FACTORY = new MatchTree.Option.Factory() {
        @Override
        public MatchTree.Option read(JsonElement element) {
            return new ColorOption(element.getAsJsonObject());
        }

        @Override
        public String name() {
            return "color";
        }
    };
    private boolean enabled;
    private int red, green, blue, alpha;

    /**
     * An empty object gives a disabled, opaque white option, and read values are kept as they are,
     * with no clamping to 0..255.
     */
    public ColorOption(JsonObject data) {
        this.enabled = data.has("enabled") && data.get("enabled").getAsBoolean();
        this.red = data.has("red") ? data.get("red").getAsInt() : 255;
        this.green = data.has("green") ? data.get("green").getAsInt() : 255;
        this.blue = data.has("blue") ? data.get("blue").getAsInt() : 255;
        this.alpha = data.has("alpha") ? data.get("alpha").getAsInt() : 255;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    public int getAlpha() {
        return alpha;
    }

    /**
     * The colour packed as 0xRRGGBB; callers add their own alpha.
     */
    public int getColorCode() {
        // Each shift puts a channel in its own byte: red 255, green 128 and blue 0 give 16711680 +
        // 32768 + 0 = 0xFF8000. The sum stays per channel only while each value is within 0..255.
        return (red << 16) + (green << 8) + blue;
    }

    @Override
    public JsonElement write() {
        JsonObject data = new JsonObject();
        data.addProperty("enabled", enabled);
        data.addProperty("red", red);
        data.addProperty("green", green);
        data.addProperty("blue", blue);
        data.addProperty("alpha", alpha);
        return data;
    }

    @Override
    public void set(MatchTree.Option option) {
        // Any other option type is ignored and leaves this one unchanged.
        if (option instanceof ColorOption) {
            ColorOption other = (ColorOption) option;
            this.enabled = other.enabled;
            this.red = other.red;
            this.green = other.green;
            this.blue = other.blue;
            this.alpha = other.alpha;
        }
    }
}
