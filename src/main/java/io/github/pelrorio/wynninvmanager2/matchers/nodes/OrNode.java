/*
 * Matches an item when any child node matches, checking the children in order and returning at the
 * first success. Children are read from the "nodes" array through MatchTree.getNode and written
 * back under that key by getData.
 */
package io.github.pelrorio.wynninvmanager2.matchers.nodes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.matchers.MatchTree;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public class OrNode extends Node {
    public static final String TYPE = "OR";
    public static final Factory FACTORY = new Factory() {
        @Override
        public Node getNode(JsonObject data) {
            return new OrNode(data);
        }
    };
    private List<Node> nodes = new ArrayList<>();

    private OrNode(JsonObject data) {
        super(TYPE);
        // A missing "nodes" key makes the constructor throw. An unknown child type becomes EMPTY
        // and never contributes a match.
        JsonArray array = data.get("nodes").getAsJsonArray();
        for (int i = 0; i < array.size(); i++) {
            nodes.add(MatchTree.getNode(array.get(i).getAsJsonObject()));
        }
    }

    @Override
    public boolean matches(ItemStack item) {
        for (Node node : nodes) {
            if (node.matches(item)) {
                return true;
            }
        }
        // Reached when no child matched, including an empty list, so an OR with no children
        // matches nothing.
        return false;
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
