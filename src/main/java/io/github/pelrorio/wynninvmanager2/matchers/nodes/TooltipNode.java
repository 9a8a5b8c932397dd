/*
 * Matches when one chosen line of Utils.getTooltip fully matches the regex. The row defaults to 0,
 * and getData always writes it, even when it was absent from the JSON.
 */
package io.github.pelrorio.wynninvmanager2.matchers.nodes;

import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;

import net.minecraft.item.ItemStack;

public class TooltipNode extends Node {
    public static final String TYPE = "TOOLTIP";
    public static final Factory FACTORY = new Factory() {
        @Override
        public Node getNode(JsonObject data) {
            return new TooltipNode(data);
        }
    };
    private int row = 0;
    private String regex;

    private TooltipNode(JsonObject data) {
        super(TYPE);
        if (data.has("row")) {
            this.row = data.get("row").getAsInt();
        }
        this.regex = data.get("regex").getAsString();
    }

    @Override
    public boolean matches(ItemStack item) {
        List<String> tooltip = Utils.getTooltip(item);
        // With 5 lines, rows 0 to 4 are used directly, while row 5 fails both branches and returns
        // false.
        if (0 <= row && row < tooltip.size()) {
            String text = tooltip.get(row);
            // String.matches requires the whole line to match the regex, not only a part of it.
            return text.matches(regex);
        } else if (row < 0 && tooltip.size() + row >= 0) {
            // negative rows count back from the last tooltip line
            String text = tooltip.get(tooltip.size() + row);
            // With 5 lines, row -1 reads index 4 and row -5 reads index 0, while row -6 gives -1
            // and returns false.
            return text.matches(regex);
        }
        return false;
    }

    @Override
    public JsonObject getData() {
        JsonObject data = super.getData();
        data.addProperty("row", row);
        data.addProperty("regex", regex);
        return data;
    }
}
