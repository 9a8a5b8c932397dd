/*
 * Runs a regex over the text from func_82833_r, takes one capture group, and strips colour from it
 * with Utils.removeColor. It matches when RegularEquipment knows an equipment by that display
 * name. The pattern is compiled once in the constructor, so a bad regex throws while the tree
 * loads rather than during matching.
 */
package io.github.pelrorio.wynninvmanager2.matchers.nodes;

import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.items.equipments.RegularEquipment;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.item.ItemStack;

public class EquipmentNameNode extends Node {
    public static final String TYPE = "EQUIPMENT_NAME";
    public static final Factory FACTORY = EquipmentNameNode::new;
    private final Pattern pattern;
    private final String regex;
    private final int group;

    public EquipmentNameNode(JsonObject data) {
        super(TYPE);
        regex = data.get("regex").getAsString();
        pattern = Pattern.compile(regex);
        group = data.get("group").getAsInt();
    }

    @Override
    public boolean matches(ItemStack item) {
        try {
            Matcher matcher = pattern.matcher(item.func_82833_r());
            // find looks for the pattern anywhere in the text, unlike the whole-line matches used
            // by the tooltip nodes.
            if (!matcher.find()) {
                return false;
            }
            // Group 0 is the whole found text. A group that did not take part gives null, and an
            // index beyond the group count throws, which the catch turns into false.
            String name = matcher.group(this.group);
            if (name == null) {
                return false;
            }
            return RegularEquipment.getEquipmentByDisplayName(Utils.removeColor(name)) != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public JsonObject getData() {
        JsonObject data = super.getData();
        data.addProperty("regex", regex);
        data.addProperty("group", group);
        return data;
    }
}
