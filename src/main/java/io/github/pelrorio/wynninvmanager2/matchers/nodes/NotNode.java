/*
 * Inverts the single child read from the "node" JSON object, and writes that child back under the
 * same key.
 */
package io.github.pelrorio.wynninvmanager2.matchers.nodes;

import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.matchers.MatchTree;

import net.minecraft.item.ItemStack;

public class NotNode extends Node {
    public static final String TYPE = "NOT";
    public static final Factory FACTORY = new Factory() {
        @Override
        public Node getNode(JsonObject data) {
            return new NotNode(data);
        }
    };
    private Node node;

    private NotNode(JsonObject data) {
        super(TYPE);
        // A missing "node" key makes get return null and the constructor throw.
        node = MatchTree.getNode(data.get("node").getAsJsonObject());
    }

    @Override
    public boolean matches(ItemStack item) {
        // A child of unknown type becomes EMPTY, so a NOT around it matches every item.
        return !node.matches(item);
    }

    @Override
    public JsonObject getData() {
        JsonObject data = super.getData();
        data.add("node", node.getData());
        return data;
    }
}
