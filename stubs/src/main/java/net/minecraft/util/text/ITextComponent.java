// Stand-in for ITextComponent and its JSON Serializer (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.util.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.Locale;

import net.minecraft.util.text.event.ClickEvent;

public interface ITextComponent extends Iterable<ITextComponent> {
    Style func_150256_b();

    ITextComponent func_150257_a(ITextComponent component);

    String func_150261_e();

    String func_150260_c();

    String func_150254_d();

    class Serializer {
        public static ITextComponent func_186877_b(String json) {
            return deserialize(JsonParser.parseReader(new JsonReader(new StringReader(json))));
        }

        private static ITextComponent deserialize(JsonElement json) {
            if (json == null || json.isJsonNull()) return null;
            if (json.isJsonPrimitive()) return new TextComponentString(json.getAsString());
            if (json.isJsonArray()) {
                ITextComponent component = null;
                for (JsonElement element : json.getAsJsonArray()) {
                    ITextComponent part = deserialize(element);
                    if (component == null) component = part;
                    else component.func_150257_a(part);
                }
                return component;
            }
            JsonObject object = json.getAsJsonObject();
            // An object without text gives empty text here, even with translate, score or selector
            // keys, which Minecraft turns into other component types.
            ITextComponent component = new TextComponentString(object.has("text") ? object.get("text").getAsString() : "");
            Style style = component.func_150256_b();
            try {
                if (object.has("clickEvent")) {
                    JsonObject click = object.getAsJsonObject("clickEvent");
                    // Only the click event is read from the style, so colour, formatting and the
                    // other events are ignored.
                    style.func_150241_a(new ClickEvent(ClickEvent.Action.valueOf(click.get("action").getAsString().toUpperCase(Locale.ROOT)),
                            click.get("value").getAsString()));
                }
            } catch (IllegalArgumentException ignored) {
            }
            if (object.has("extra")) {
                for (JsonElement element : object.getAsJsonArray("extra")) component.func_150257_a(deserialize(element));
            }
            return component;
        }
    }
}
