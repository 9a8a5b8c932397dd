/*
 * Models an accessory equipment entry that can be built either from a scanned item stack with its
 * tooltip or from saved JSON, and turns back into JSON and a rendered tooltip. FACTORY is the
 * entry point: create wraps the stack constructor and load wraps the JSON one. The JSON
 * constructor fixes the type before setup and the texture, and getData writes the same
 * accessoryType and material keys that constructor reads.
 */
package io.github.pelrorio.wynninvmanager2.items.equipments;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.exception.InvalidItemException;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Accessory;
import io.github.pelrorio.wynninvmanager2.items.instances.regular.RegularAccessoryItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.InstanceItem;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public class RegularAccessory extends RegularWearable implements Accessory {
    public static final String CATEGORY = "accessory";
    /**
     * create turns any exception from the stack constructor, including InvalidItemException, into
     * a null result, while load lets JSON errors propagate.
     */
    public static final RegularEquipment.Factory FACTORY = new RegularEquipment.Factory() {
        @Override
        public String getCategory() {
            return CATEGORY;
        }

        @Override
        public RegularEquipment load(JsonObject data) {
            return new RegularAccessory(data);
        }

        @Override
        public RegularEquipment create(ItemStack stack, String name, EquipmentItem.Type type, List<String> tooltip) {
            try {
                return new RegularAccessory(stack, name, type, tooltip);
            } catch (Exception e) {
                return null;
            }
        }
    };
    public RegularAccessory(ItemStack stack, String name, EquipmentItem.Type type,
                            List<String> tooltip) throws InvalidItemException {
        super(stack, name, type, tooltip);
    }

    public RegularAccessory(JsonObject data) {
        super(data);
        // The type must be set first, because the texture fallback below reads type.getIcon().
        this.type = getTypeByName(data.get("accessoryType").getAsString());
        setup(data);
        //load texture
        if (data.has("material") && !data.get("material").isJsonNull()) {
            String material = data.get("material").getAsString();
            // Material is "id" or "id:meta", so "5:2" gives setTexture(5, 2) and "5" gives meta 0.
            String materials[] = material.split(":");
            int meta = 0;
            if (materials.length > 1)
                meta = Integer.parseInt(materials[1]);
            setTexture(Integer.parseInt(materials[0]), meta);
        } else { //texture not found
            this.texture = type.getIcon();
        }
    }

    @Override
    public JsonObject getData() {
        JsonObject data = super.getData();
        data.addProperty("accessoryType", type.getName());
        data.addProperty("material", Utils.getItemMaterialID(getIcon()));
        return data;
    }

    @Override
    public RegularAccessoryItem getInstanceItem(JsonObject data) {
        RegularAccessoryItem item = new RegularAccessoryItem(this, data);
        // Identified items start in BASE mode and unidentified ones in MAX mode.
        item.setMode(isIdentified() ? InstanceItem.ItemMode.BASE : InstanceItem.ItemMode.MAX);
        return item;
    }

    @Override
    public List<String> createTooltip() {
        // Sections are separated by blank lines. The defense and attribute blocks, each with its
        // trailing blank, appear only when non-empty, while the requirement block always gets one.
        ArrayList<String> list = Lists.newArrayList(getFormattedDisplayName());
        list.add("");
        List<String> def = getDefenseTooltip();
        if (!def.isEmpty()) {
            list.addAll(def);
            list.add("");
        }
        list.addAll(getRequirementTooltip());
        list.add("");
        List<String> ids = getAttributeTooltip();
        if (!ids.isEmpty()) {
            list.addAll(ids);
            list.add("");
        }
        list.add(getTypeTooltip(0));
        if (restriction != null) {
            list.add(restriction.getDisplayName());
        }
        return list;
    }
}
