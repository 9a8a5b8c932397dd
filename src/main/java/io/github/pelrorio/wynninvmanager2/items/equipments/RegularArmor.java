/*
 * Models an armor equipment entry built from a scanned item stack with its tooltip or from saved
 * JSON, and writes it back to JSON and to a tooltip. Health and defences come from
 * RegularWearable; this class adds the armor type key, an optional dyed color and a texture chosen
 * from several JSON sources. getData and the JSON constructor form a pair: getData writes either
 * armorType or material, and the constructor uses whichever is present, with skin taking priority
 * over both. setArmorColor and getArmorColor read and write the color inside the texture's display
 * tag.
 */
package io.github.pelrorio.wynninvmanager2.items.equipments;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.exception.InvalidItemException;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Armor;
import io.github.pelrorio.wynninvmanager2.items.instances.regular.RegularArmorItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.InstanceItem;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public class RegularArmor extends RegularWearable implements Armor {
    public static final String CATEGORY = "armor";
    /**
     * create returns null when the stack constructor throws for any reason; load does not catch.
     */
    public static final RegularEquipment.Factory FACTORY = new RegularEquipment.Factory() {
        @Override
        public String getCategory() {
            return CATEGORY;
        }

        @Override
        public RegularEquipment load(JsonObject data) {
            return new RegularArmor(data);
        }

        @Override
        public RegularEquipment create(ItemStack stack, String name, EquipmentItem.Type type, List<String> tooltip) {
            try {
                return new RegularArmor(stack, name, type, tooltip);
            } catch (Exception e) {
                return null;
            }
        }
    };

    public RegularArmor(ItemStack stack, String name, EquipmentItem.Type type,
                        List<String> tooltip) throws InvalidItemException {
        super(stack, name, type, tooltip);
    }

    public RegularArmor(JsonObject data) {
        super(data);
        // The type is set before the texture branches, since the armorType branch asks type for
        // its texture.
        this.type = getTypeByName(data.get("type").getAsString());
        setup(data);
        //load texture
        if (data.has("skin")) {
            String skin = data.get("skin").getAsString();
            this.texture = Utils.getSkullItem(skin);
        } else if (data.has("material") && !data.get("material").isJsonNull()) {
            String material = data.get("material").getAsString();
            String materials[] = material.split(":");
            int meta = 0;
            if (materials.length > 1)
                meta = Integer.parseInt(materials[1]);
            setTexture(Integer.parseInt(materials[0]), meta);
        } else if (data.has("armorType")) {
            String material = data.get("armorType").getAsString();
            this.texture = type.getTexture(material);
            if (data.has("armorColor")) {
                String color = data.get("armorColor").getAsString();
                setArmorColor(color);
            }
            // Takes the texture's serialized form, reuses its existing tag compound or starts a
            // new one, sets Unbreakable to true and loads the result back into the texture.
            NBTTagCompound nbt = texture.serializeNBT();
            NBTTagCompound tag = nbt.func_74764_b("tag") ? nbt.func_74775_l("tag") : new NBTTagCompound();
            tag.func_74757_a("Unbreakable", true);
            nbt.func_74782_a("tag", tag);
            texture.deserializeNBT(nbt);
        } else { //texture not found
            this.texture = Utils.ERROR_ITEM;
        }
    }

    /**
     * Returns false without touching the texture when Utils.getColor yields -1 or when the
     * texture's item id lies outside 298 to 301 inclusive. Otherwise it stores the packed color
     * under tag.display.color, keeping any other tag and display entries, and returns true.
     */
    private boolean setArmorColor(String armorColor) {
        int color = Utils.getColor(armorColor);
        if (color == -1)
            return false;
        int id = Item.func_150891_b(texture.func_77973_b());
        if (id >= 298 && id <= 301) {
            texture = texture.func_77946_l();
            NBTTagCompound nbt = texture.serializeNBT();
            NBTTagCompound tag = nbt.func_74764_b("tag") ? nbt.func_74775_l("tag") : new NBTTagCompound();
            NBTTagCompound display = tag.func_74764_b("display") ? tag.func_74775_l("display") : new NBTTagCompound();
            display.func_74768_a("color", color);
            tag.func_74782_a("display", display);
            nbt.func_74782_a("tag", tag);
            texture.deserializeNBT(nbt);
            return true;
        }
        return false;
    }

    private String getArmorColor() {
        NBTTagCompound nbt = texture.serializeNBT();
        if (nbt.func_74764_b("tag")) {
            NBTTagCompound tag = nbt.func_74775_l("tag");
            if (tag.func_74764_b("display")) {
                NBTTagCompound display = tag.func_74775_l("display");
                if (display.func_74764_b("color")) {
                    int color = display.func_74762_e("color");
                    // Unpacks the int as 0xRRGGBB, so 0x112233 becomes "17,34,51".
                    int b = color & 0xFF;
                    int g = (color >> 8) & 0xFF;
                    int r = (color >> 16) & 0xFF;
                    return r + "," + g + "," + b;
                }
            }
        }
        // This value is returned when the texture has no tag, display or color entry, so getData
        // always writes some armorColor.
        return "160,101,64";
    }

    @Override
    public JsonObject getData() {
        JsonObject data = super.getData();
        data.addProperty("type", type.getName());
        data.addProperty("armorColor", getArmorColor());
        String materialName = Utils.getItemMaterialName(getIcon());
        String textureName = null;
        // When the icon's material maps to a texture name, only armorType is written and material
        // is left out, so reloading goes through the armorType branch of the constructor.
        // Otherwise material is written instead.
        if (materialName != null) {
            textureName = type.getTextureName(materialName);
            if (textureName != null) {
                data.addProperty("armorType", textureName);
                return data;
            }
        }
        data.addProperty("material", Utils.getItemMaterialID(getIcon()));
        return data;
    }

    @Override
    public RegularArmorItem getInstanceItem(JsonObject data) {
        RegularArmorItem item = new RegularArmorItem(this, data);
        item.setMode(isIdentified() ? InstanceItem.ItemMode.BASE : InstanceItem.ItemMode.MAX);
        return item;
    }

    @Override
    public List<String> createTooltip() {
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
        // The slot count is colored red for zero or less, yellow for exactly one and green for two
        // or more; with 3 slots the line reads [3] Powder Slots in gray brackets.
        String slot = (getPowderSlots() <= 0 ? ChatFormatting.RED : (getPowderSlots() == 1 ? ChatFormatting.YELLOW : ChatFormatting.GREEN))
                + String.valueOf(getPowderSlots());
        list.add(ChatFormatting.GRAY + "[" + slot + ChatFormatting.GRAY + "] Powder Slots");
        list.add(getTypeTooltip(0));
        if (restriction != null) {
            list.add(restriction.getDisplayName());
        }
        return list;
    }
}
