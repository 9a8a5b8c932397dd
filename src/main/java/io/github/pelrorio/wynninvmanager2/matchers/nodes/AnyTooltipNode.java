/*
 * Matches when at least one line from Utils.getTooltip matches the stored regex, and writes that
 * regex back in getData.
 */
package io.github.pelrorio.wynninvmanager2.matchers.nodes;

import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;

import net.minecraft.item.ItemStack;

public class AnyTooltipNode extends Node {
    public static final String TYPE = "ANY_TOOLTIP";
    public static final Factory FACTORY = AnyTooltipNode::new;
    private final String regex;

    private AnyTooltipNode(JsonObject data) {
        super(TYPE);
        this.regex = data.get("regex").getAsString();
    }

    @Override
    public boolean matches(ItemStack item) {
        List<String> tooltip = Utils.getTooltip(item);
        for (String text : tooltip) {
            // String.matches needs the whole line to match, not just a part of it. An empty
            // tooltip never enters the loop and returns false.
            if (text.matches(regex)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public JsonObject getData() {
        JsonObject data = super.getData();
        data.addProperty("regex", regex);
        return data;
    }
}
