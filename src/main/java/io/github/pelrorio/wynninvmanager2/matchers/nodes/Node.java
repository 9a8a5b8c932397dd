/*
 * Base for all matcher nodes. Subclasses decide matches and add their fields to getData's object,
 * whose type key MatchTree.getNode uses to pick a Factory.
 */
package io.github.pelrorio.wynninvmanager2.matchers.nodes;

import com.google.gson.JsonObject;

import net.minecraft.item.ItemStack;

public abstract class Node {
    private final String type;

    public Node(String type) {
        this.type = type;
    }

    public abstract boolean matches(ItemStack item);

    public JsonObject getData() {
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        return data;
    }

    public interface Factory {
        Node getNode(JsonObject data);
    }
}
