/*
 * Matches an item only when every child node matches, checking the children in order and stopping
 * at the first failure. Children come from the "nodes" JSON array through MatchTree.getNode, and
 * getData writes them back under the same key.
 */
package io.github.pelrorio.wynninvmanager2.matchers.nodes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.matchers.MatchTree;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public class AndNode extends Node {
    public static final String TYPE = "AND";
    public static final Factory FACTORY = new Factory() {
        @Override
        public Node getNode(JsonObject data) {
            return new AndNode(data);
        }
    };
    private List<Node> nodes = new ArrayList<>();

    private AndNode(JsonObject data) {
        super(TYPE);
        // A missing "nodes" key makes get return null and the constructor throw. An unknown child
        // type becomes EMPTY, which never matches, so it makes the whole AND false.
        JsonArray array = data.get("nodes").getAsJsonArray();
        for (int i = 0; i < array.size(); i++) {
            nodes.add(MatchTree.getNode(array.get(i).getAsJsonObject()));
        }
    }

    @Override
    public boolean matches(ItemStack item) {
        for (Node node : nodes) {
            if (!node.matches(item)) {
                return false;
            }
        }
        // An empty list also reaches this line, so an AND with no children matches every item.
        return true;
    }

    @Override
    public JsonObject getData() {
        JsonObject data = super.getData();
        JsonArray array = new JsonArray();
        for (Node node : nodes) {
            array.add(node.getData());
        }
        data.add("nodes", array);
        return data;
    }
}
