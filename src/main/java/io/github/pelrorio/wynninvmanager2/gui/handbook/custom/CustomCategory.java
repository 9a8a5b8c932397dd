/*
 * Describes the four kinds of custom item the handbook editor can build and lays out an editing
 * form for each one. Every constant's update stacks labels and input widgets from posY downward
 * and returns the next free y. Every widget it creates writes its value into the shared JSON
 * object from Listener.getData() and then calls Listener.onUpdate(). createData builds the
 * starting JSON for a new item and createItem wraps that JSON in the matching CustomItem subclass.
 * Many reads in update call get(key).getAsX() without a has() check, so each category's update
 * depends on the keys its own createData writes. The private static add* helpers hold the form
 * sections that several categories share.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.custom;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.DataLibrary;
import io.github.pelrorio.wynninvmanager2.data.AttackSpeed;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.data.Profession;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.data.Tier;
import io.github.pelrorio.wynninvmanager2.gui.handbook.TooltipContainer;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.CheckBoxButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SelectItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SlicingCheckBox;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SlicingComponent;
import io.github.pelrorio.wynninvmanager2.gui.handbook.custom.templates.Template;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.NatureRangeField;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.NumberInputField;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.RangeInputField;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingIcon;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingTextField;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SmartSlider;
import io.github.pelrorio.wynninvmanager2.gui.handbook.selection.AttackSpeedSelectionGui;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.Ingredient;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomAccessory;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomArmor;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomIngredient;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomItem;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomWeapon;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;
import io.github.pelrorio.wynninvmanager2.utils.ranges.SimpleRange;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;

/**
 * Each constant supplies its own form layout, default data and item factory. The constructor also
 * gives each constant one blank Template built from its texture string.
 */
public enum CustomCategory {
    /**
     * The weapon form runs type, tier, level, misc with powder slots, requirements, attack speed,
     * damage and attributes, in that order. Its createData seeds every key this form reads.
     */
    WEAPON("Weapon", "minecraft:iron_sword") {
        @Override
        public int update(int posX, int posY, List<SlicingComponent> components, Listener listener) {
            //item type
            posY = addType(posX, posY, components, listener, "weapon");

            //item tier
            posY = addTier(posX, posY, components, listener);

            //item level
            posY = addLevel(posX, posY, components, listener);

            //misc
            posY = addMisc(posX, posY, components, listener, true);

            //requirement
            posY = addRequirement(posX, posY, components, listener);

            //attack speed
            components.add(new SlicingLabel(posX, posY, ChatFormatting.GREEN + "Attack Speed"));
            // Each section header takes 14 pixels, so the widgets below a label start 14 below it.
            posY += 14;
            // This is an anonymous subclass whose only change is a right-click shortcut that
            // resets the attack speed.
            SelectItemButton<AttackSpeed> button = new SelectItemButton<AttackSpeed>(
                    0, posX, posY, 24, listener.toGuiScreen()) {
                @Override
                public boolean mouseClicked(Minecraft mc, int mouseX, int mouseY, int mouseButton) {
                    // The click is handled only when isFocus() is true and the inherited
                    // func_146116_c check passes for this position. Otherwise the method returns
                    // false and the click is left for other components.
                    if (isFocus() && super.func_146116_c(mc, mouseX, mouseY)) {
                        // A right click (button 1) resets to NORMAL. It updates the shown item and
                        // the stored "attackSpeed" together so the two never disagree, then
                        // notifies the listener.
                        if (mouseButton == 1) {
                            setItem(AttackSpeed.getAttackSpeedByName("NORMAL"));
                            listener.getData().addProperty("attackSpeed", "NORMAL");
                            listener.onUpdate();
                            func_146113_a(mc.func_147118_V());
                            return true;
                        }
                        // Any other mouse button falls through to the normal SelectItemButton
                        // handling.
                        return super.mouseClicked(mc, mouseX, mouseY, mouseButton);
                    }
                    return false;
                }
            };
            button.setTooltipContainer(listener);
            // The stored value is the speed's name, the same form that getAttackSpeedByName reads
            // back below.
            button.setSelectHandler(i -> {
                listener.getData().addProperty("attackSpeed", i.getName());
                listener.onUpdate();
            });
            button.setSelectionFactory(AttackSpeedSelectionGui::new);
            // There is no has() check here, so the data must already contain "attackSpeed".
            // WEAPON.createData seeds it as "NORMAL".
            String name = listener.getData().get("attackSpeed").getAsString();
            button.setItem(AttackSpeed.getAttackSpeedByName(name));
            components.add(button);
            // A Living label calls its supplier again each time, so the text follows the button
            // after a selection or a right-click reset.
            components.add(new SlicingLabel.Living(posX + 28, posY + 9, () ->
                    ChatFormatting.GRAY + button.getItem().getDisplayName()));
            // 30 pixels covers the 24-pixel selection button plus spacing.
            posY += 30;

            //damage
            components.add(new SlicingLabel(posX, posY, ChatFormatting.GREEN + "Damage"));
            posY += 14;
            // Damage is stored as a "min-max" string. For example, a range of 3 to 7 becomes
            // "3-7", and createData seeds "0-0".
            NatureRangeField damage = new NatureRangeField(posX + 2, posY,
                    range -> {
                        String text = range.getMinValue() + "-" + range.getMaxValue();
                        listener.getData().addProperty("damage", text);
                        listener.onUpdate();
                    });
            // The stored "min-max" string is passed straight to func_146180_a. This read has no
            // default, so "damage" must exist.
            damage.func_146180_a(listener.getData().get("damage").getAsString());
            components.add(damage);
            components.add(new SlicingLabel(posX + 82, posY + 6, ChatFormatting.GOLD + "✣ Neutral Damage"));
            posY += 24;
            // Each element adds one damage row, keyed by element.getDamageName() and 24 pixels
            // tall. createData seeds each of these keys with "0-0".
            for (Element element : Element.getElements()) {
                NatureRangeField elemDamage = new NatureRangeField(posX + 2, posY,
                        range -> {
                            String text = range.getMinValue() + "-" + range.getMaxValue();
                            listener.getData().addProperty(element.getDamageName(), text);
                            listener.onUpdate();
                        });
                elemDamage.func_146180_a(listener.getData().get(element.getDamageName()).getAsString());
                components.add(elemDamage);
                components.add(new SlicingLabel(posX + 82, posY + 6, element.getDisplayName() + ChatFormatting.GRAY + " Damage"));
                posY += 24;
            }
            // A 4-pixel gap separates the damage block from the attributes section.
            posY += 4;

            //attributes
            posY = addAttributes(posX, posY, components, listener);

            return posY;
        }

        @Override
        public JsonObject createData() {
            // The name "CUSTOM@" plus a random UUID gives each new item its own identifier.
            // "displayName" is the separate text that setItemName changes.
            JsonObject data = new JsonObject();
            data.addProperty("name", "CUSTOM@" + UUID.randomUUID());
            data.addProperty("displayName", "Custom Item");
            data.addProperty("type", "Bow");
            data.addProperty("tier", "Normal");
            data.addProperty("level", 1);
            // The texture is the default for the same type written to "type", so addType's texture
            // button opens on a texture that belongs to Bow.
            data.addProperty("texture", EquipmentItem.getTypeByName("Bow").getDefaultTexture());
            for (String name : SkillPoint.getSkillPointNames()) {
                data.addProperty(name, 0);
            }
            data.addProperty("attackSpeed", "NORMAL");
            data.addProperty("damage", "0-0");
            for (Element element : Element.getElements()) {
                data.addProperty(element.getDamageName(), "0-0");
            }
            for(Attribute attribute : Attribute.getAttributes()) {
                data.addProperty(attribute.getName(), 0);
            }
            data.addProperty("sockets", 0);
            data.addProperty("identified", false);
            data.addProperty("category", "weapon");
            return data;
        }

        @Override
        public CustomItem createItem(JsonObject data) {
            return new CustomWeapon(data);
        }
    },
    /**
     * The armor form is the weapon form with attack speed and damage removed and a health and
     * defence section added before the attributes.
     */
    ARMOR("Armor", "minecraft:iron_chestplate") {
        @Override
        public int update(int posX, int posY, List<SlicingComponent> components, Listener listener) {
            //item type
            posY = addType(posX, posY, components, listener, "armor");

            //item tier
            posY = addTier(posX, posY, components, listener);

            //item level
            posY = addLevel(posX, posY, components, listener);

            //misc
            posY = addMisc(posX, posY, components, listener, true);

            //requirement
            posY = addRequirement(posX, posY, components, listener);

            //defense
            posY = addDefense(posX, posY, components, listener);

            //attributes
            posY = addAttributes(posX, posY, components, listener);

            return posY;
        }

        @Override
        public JsonObject createData() {
            JsonObject data = new JsonObject();
            data.addProperty("name", "CUSTOM@" + UUID.randomUUID());
            data.addProperty("displayName", "Custom Item");
            // Armor starts as a Helmet, with the matching default texture written just below.
            data.addProperty("type", "Helmet");
            data.addProperty("tier", "Normal");
            data.addProperty("level", 1);
            data.addProperty("texture", EquipmentItem.getTypeByName("Helmet").getDefaultTexture());
            for (String name : SkillPoint.getSkillPointNames()) {
                data.addProperty(name, 0);
            }
            for(Attribute attribute : Attribute.getAttributes()) {
                data.addProperty(attribute.getName(), 0);
            }
            data.addProperty("health", 0);
            for(Element element : Element.getElements()) {
                data.addProperty(element.getDefenceName(), 0);
            }
            data.addProperty("sockets", 0);
            data.addProperty("identified", false);
            data.addProperty("category", "armor");
            return data;
        }

        @Override
        public CustomItem createItem(JsonObject data) {
            return new CustomArmor(data);
        }
    },
    /**
     * The accessory form matches armor, except that addMisc gets false, so no powder-slot field
     * appears. createData still writes "sockets" as 0.
     */
    ACCESSORY("Accessory", "minecraft:flint_and_steel#19") {
        @Override
        public int update(int posX, int posY, List<SlicingComponent> components, Listener listener) {
            //item type
            posY = addType(posX, posY, components, listener, "accessory");

            //item tier
            posY = addTier(posX, posY, components, listener);

            //item level
            posY = addLevel(posX, posY, components, listener);

            //misc
            boolean powder = false;
            posY = addMisc(posX, posY, components, listener, powder);

            //requirement
            posY = addRequirement(posX, posY, components, listener);

            //defense
            posY = addDefense(posX, posY, components, listener);

            //attributes
            posY = addAttributes(posX, posY, components, listener);

            return posY;
        }

        @Override
        public JsonObject createData() {
            JsonObject data = new JsonObject();
            data.addProperty("name", "CUSTOM@" + UUID.randomUUID());
            data.addProperty("displayName", "Custom Item");
            // Accessories store their type under "accessoryType" rather than "type". addType picks
            // that key when its category argument is "accessory".
            data.addProperty("accessoryType", "Ring");
            data.addProperty("tier", "Normal");
            data.addProperty("level", 1);
            data.addProperty("texture", EquipmentItem.getTypeByName("Ring").getDefaultTexture());
            for (String name : SkillPoint.getSkillPointNames()) {
                data.addProperty(name, 0);
            }
            for(Attribute attribute : Attribute.getAttributes()) {
                data.addProperty(attribute.getName(), 0);
            }
            data.addProperty("health", 0);
            for(Element element : Element.getElements()) {
                data.addProperty(element.getDefenceName(), 0);
            }
            data.addProperty("sockets", 0);
            data.addProperty("identified", false);
            data.addProperty("category", "accessory");
            return data;
        }

        @Override
        public CustomItem createItem(JsonObject data) {
            return new CustomAccessory(data);
        }
    },
    /**
     * The ingredient form does not use the equipment helpers for type, tier, misc or attributes.
     * It edits nested JSON objects (sprite, itemOnlyIDs, consumableOnlyIDs,
     * ingredientPositionModifiers, identifications) and uses only addLevel from the shared
     * helpers.
     */
    INGREDIENT("Ingredient", "minecraft:diamond_axe#94") {
        @Override
        public int update(int posX, int posY, List<SlicingComponent> components, Listener listener) {
            //texture
            components.add(new SlicingLabel(posX, posY, ChatFormatting.GREEN + "Texture"));
            posY += 15;
            // The sprite is shown as "id:damage". For example, {"id":1,"damage":0} is shown as
            // "1:0".
            JsonObject sprite = listener.getData().get("sprite").getAsJsonObject();
            String text = sprite.get("id").getAsInt() + ":" + sprite.get("damage").getAsInt();
            // Every text change is parsed and written as a new sprite object. For example, "35:"
            // splits to ["35"] and gives id 35, damage 0; ":5" gives id 1, damage 5; "0:3" has its
            // id raised to 1.
            SlicingTextField field = new SlicingTextField(0, posX + 2, posY, 60, 20, s -> {
                String[] values = s.split(":");
                // An empty or missing id part defaults to 1. parseId also returns 1 when the
                // digits do not fit in an int.
                int id = values.length > 0 && values[0].length() > 0 ? CustomCategory.parseId(values[0]) : 1;
                if (id <= 0) id = 1;
                int damage = 0;
                if (values.length > 1) {
                    damage = values[1].length() > 0 ? Integer.parseInt(values[1]) : 0;
                }
                JsonObject texture = new JsonObject();
                texture.addProperty("id", id);
                texture.addProperty("damage", damage);
                // The whole "sprite" entry is replaced rather than edited in place, so the object
                // read above is no longer the one stored in the data.
                listener.getData().add("sprite", texture);
                listener.onUpdate();
            }) {
                @Override
                protected void onComplete() {
                    String[] values = func_146179_b().split(":");
                    int id = values.length > 0 && values[0].length() > 0 ? CustomCategory.parseId(values[0]) : 1;
                    if (id <= 0) id = 1;
                    int damage = 0;
                    if (values.length > 1) {
                        damage = values[1].length() > 0 ? Integer.parseInt(values[1]) : 0;
                    }
                    func_146180_a(id + ":" + damage);
                }
            };
            field.func_146180_a(text);
            // The pattern accepts only digits with at most one colon, such as "12:3", "12:" or
            // ":".
            field.setRegexValidator("(\\d*):?(\\d*)?");
            field.func_146203_f(10);
            components.add(field);
            posY += 26;

            //crafting profession
            components.add(new SlicingLabel(posX, posY, ChatFormatting.GREEN + "Crafting Professions"));
            posY += 14;
            // The currently stored professions are copied into a set so each checkbox can be
            // created in its correct checked state.
            Set<String> selected = Sets.newHashSet();
            JsonArray array = listener.getData().get("skills").getAsJsonArray();
            for (JsonElement skill : array) selected.add(skill.getAsString());
            // On each change the handler rebuilds the entire "skills" array from the group's
            // current selection instead of adding or removing single entries.
            CheckBoxButton.MultiSelection group = new CheckBoxButton.MultiSelection(x -> {
                JsonArray array1 = new JsonArray();
                for (String skill : x.getSelected()) {
                    array1.add(new JsonPrimitive(skill));
                }
                listener.getData().add("skills", array1);
                listener.onUpdate();
            });
            for (Profession profession : Profession.getCraftingProfessions()) {
                String name = profession.getName();
                components.add(group.add(name, new SlicingCheckBox(name, posX, posY, selected.contains(name))));
                components.add(new SlicingLabel(posX + 24, posY + 6, profession.getDisplayName()));
                posY += 22;
            }
            posY += 2;

            //ingredient tier
            components.add(new SlicingLabel(posX, posY, ChatFormatting.GREEN + "Ingredient Tier"));
            posY += 14;
            // The selection key is the tier's star count as text, and it is parsed back to an int
            // for storage. For example, a two-star tier is keyed "2" and stored as 2. This differs
            // from addTier, which stores equipment tiers by name.
            CheckBoxButton.SingleSelection group1 = new CheckBoxButton.SingleSelection(x -> {
                listener.getData().addProperty("tier", Integer.parseInt(x.getSelected()));
                listener.onUpdate();
            });
            for (Ingredient.Tier tier : Ingredient.getTiers()) {
                String name = tier.getStars() + "";
                // The boxes are created unchecked. The stored tier is applied through setSelected
                // once every key has been added to the group.
                components.add(group1.add(name, new SlicingCheckBox(name, posX, posY, false)));
                components.add(new SlicingLabel(posX + 24, posY + 6, tier.getSuffix()));
                posY += 22;
            }
            group1.setSelected(listener.getData().get("tier").getAsInt() + "");
            posY += 2;

            //ingredient level
            posY = addLevel(posX, posY, components, listener);

            //item modifier
            components.add(new SlicingLabel(posX, posY, ChatFormatting.GREEN + "Item Modifier"));
            posY += 14;
            // This nested object is taken from the data once, and the handlers below change it in
            // place. Their writes reach getData() only while "itemOnlyIDs" still refers to this
            // same object.
            JsonObject itemOnly = listener.getData().get("itemOnlyIDs").getAsJsonObject();
            NumberInputField field1 = new NumberInputField(posX + 2, posY, i -> {
                itemOnly.addProperty("durabilityModifier", i);
                listener.onUpdate();
            });
            field1.setValue(itemOnly.get("durabilityModifier").getAsInt());
            components.add(field1);
            components.add(new SlicingLabel(posX + 52, posY + 6, ChatFormatting.GRAY + "Durability"));
            posY += 24;
            // Each skill point adds one minimum field, keyed by getIngredientName(). These keys
            // exist only because createData writes them.
            for(SkillPoint point : SkillPoint.getSkillPoints()) {
                String name = point.getIngredientName();
                NumberInputField field2 = new NumberInputField(posX + 2, posY, i -> {
                    itemOnly.addProperty(name, i);
                    listener.onUpdate();
                });
                field2.setValue(itemOnly.get(name).getAsInt());
                components.add(field2);
                components.add(new SlicingLabel(posX + 52, posY + 6, ChatFormatting.GRAY + point.getDisplayName() + " Min."));
                posY += 24;
            }
            posY += 4;

            //consumable modifier
            components.add(new SlicingLabel(posX, posY, ChatFormatting.GREEN + "Consumable Modifier"));
            posY += 14;
            // The consumable fields follow the same pattern, changing the nested
            // "consumableOnlyIDs" object in place.
            JsonObject consumableOnly = listener.getData().get("consumableOnlyIDs").getAsJsonObject();
            NumberInputField field2 = new NumberInputField(posX + 2, posY, i -> {
                consumableOnly.addProperty("duration", i);
                listener.onUpdate();
            });
            field2.setValue(consumableOnly.get("duration").getAsInt());
            components.add(field2);
            components.add(new SlicingLabel(posX + 52, posY + 6, ChatFormatting.GRAY + "Duration"));
            posY += 24;
            NumberInputField field3 = new NumberInputField(posX + 2, posY, i -> {
                consumableOnly.addProperty("charges", i);
                listener.onUpdate();
            });
            field3.setValue(consumableOnly.get("charges").getAsInt());
            components.add(field3);
            components.add(new SlicingLabel(posX + 52, posY + 6, ChatFormatting.GRAY + "Charge"));
            posY += 24;
            // Together these give the usual 24-pixel row plus the 4-pixel section gap.
            posY += 4;

            //position modifier
            components.add(new SlicingLabel(posX, posY, ChatFormatting.GREEN + "Position Modifier"));
            posY += 14;
            JsonObject positionModifiers = listener.getData().get("ingredientPositionModifiers").getAsJsonObject();
            // Each position modifier adds one field, keyed by modifier.getName() inside
            // "ingredientPositionModifiers".
            for (Ingredient.PositionModifier modifier : Ingredient.getModifiers()) {
                String name = ChatFormatting.GRAY + modifier.getDisplayName();
                NumberInputField field4 = new NumberInputField(posX + 2, posY, i -> {
                    positionModifiers.addProperty(modifier.getName(), i);
                    listener.onUpdate();
                });
                field4.setValue(positionModifiers.get(modifier.getName()).getAsInt());
                components.add(field4);
                components.add(new SlicingLabel(posX + 52, posY + 6, name));
                posY += 24;
            }
            posY += 4;

            //attributes
            components.add(new SlicingLabel(posX, posY, ChatFormatting.GREEN + "Attributes"));
            posY += 14;
            // Only non-zero ranges appear in "identifications". A missing key means the range 0 to
            // 0.
            JsonObject identifications = listener.getData().get("identifications").getAsJsonObject();
            List<Attribute> attributes = Lists.newArrayList(Attribute.getAttributes());
            Attribute.sortAttributes(attributes);
            for (Attribute attribute : attributes) {
                String key = attribute.getInternalName();
                RangeInputField field4 = new RangeInputField(posX + 2, posY,
                        range -> {
                            // Fetches "identifications" again at write time rather than using the
                            // object captured above.
                            JsonObject write = listener.getData().get("identifications").getAsJsonObject();
                            // Setting a range back to 0 to 0 deletes its key, which keeps the
                            // object sparse. For example, 2 to 5 writes {"minimum":2,"maximum":5},
                            // and 0 to 0 removes the entry.
                            if (range.getMinValue() == 0 && range.getMaxValue() == 0) {
                                write.remove(key);
                            } else {
                                JsonObject id = new JsonObject();
                                id.addProperty("minimum", range.getMinValue());
                                id.addProperty("maximum", range.getMaxValue());
                                write.add(key, id);
                            }
                            listener.onUpdate();
                        });
                // A missing attribute is shown as Range.ZERO, which matches how the write handler
                // removes zeroed ranges.
                Range range = Range.ZERO;
                if (identifications.has(key)) {
                    JsonObject id = identifications.get(key).getAsJsonObject();
                    int min = id.get("minimum").getAsInt();
                    int max = id.get("maximum").getAsInt();
                    range = new SimpleRange(min, max);
                }
                field4.setValue(range);
                components.add(field4);
                String name = attribute.getTranslateName();
                // Attributes whose suffix is "%" get a gold "(%)" marker so the user can tell
                // percentage values apart.
                if (attribute.getSuffix().equals("%"))
                    name = name + ChatFormatting.GOLD + " (%)";
                components.add(new SlicingLabel(posX + 82, posY + 6, name));
                posY += 24;
            }
            posY += 4;

            return posY;
        }

        @Override
        public JsonObject createData() {
            // The ingredient tier is numeric here (0) and all crafting professions start selected.
            // "identifications" starts as an empty object because zero ranges are never stored.
            JsonObject data = new JsonObject();
            data.addProperty("name", "CUSTOM@" + UUID.randomUUID());
            data.addProperty("displayName", "Custom Item");
            data.addProperty("tier", 0);
            data.addProperty("level", 1);
            JsonArray array = new JsonArray();
            for (Profession profession : Profession.getCraftingProfessions()) {
                array.add(new JsonPrimitive(profession.getName()));
            }
            data.add("skills", array);
            JsonObject sprite = new JsonObject();
            sprite.addProperty("id", 1);
            sprite.addProperty("damage", 0);
            data.add("sprite", sprite);
            data.add("identifications", new JsonObject());
            JsonObject itemOnly = new JsonObject();
            itemOnly.addProperty("durabilityModifier", 0);
            for(SkillPoint point : SkillPoint.getSkillPoints()) {
                itemOnly.addProperty(point.getIngredientName(), 0);
            }
            data.add("itemOnlyIDs", itemOnly);
            JsonObject consumableOnly = new JsonObject();
            consumableOnly.addProperty("duration", 0);
            consumableOnly.addProperty("charges", 0);
            data.add("consumableOnlyIDs", consumableOnly);
            JsonObject positionModifiers = new JsonObject();
            for(Ingredient.PositionModifier modifier : Ingredient.getModifiers()) {
                positionModifiers.addProperty(modifier.getName(), 0);
            }
            data.add("ingredientPositionModifiers", positionModifiers);
            return data;
        }

        @Override
        public CustomItem createItem(JsonObject data) {
            return new CustomIngredient(data);
        }
    };


    /**
     * Each constant builds its blank template once, in the constructor, from its own icon texture.
     */
    private final Template.Blank blank;
    private final String displayName;

    CustomCategory(String name, String texture) {
        // The texture string is passed to Utils.getItem without change, and the template keeps a
        // reference back to its constant.
        this.blank = new Template.Blank(this, Utils.getItem(texture));
        this.displayName = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Template getBlankTemplate() {
        return blank;
    }

    /**
     * Implementations append their widgets to components starting at posY and return the y just
     * below the last one. This lets a caller work out the total form height.
     */
    public abstract int update(int posX, int posY, List<SlicingComponent> components, Listener listener);

    public abstract JsonObject createData();

    public abstract CustomItem createItem(JsonObject data);

    /**
     * Every category keeps the editable display name under "displayName", so one method covers all
     * of them.
     */
    public void setItemName(JsonObject data, String name) {
        data.addProperty("displayName", name);
    }

    /**
     * Parses a texture id. A value outside the int range becomes 1.
     */
    private static int parseId(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Builds the type checkboxes and the texture button. Choosing a type also resets the texture
     * to that type's default.
     */
    private static int addType(int posX, int posY, List<SlicingComponent> components, Listener listener, String category) {
        // The JSON key holding the type depends on the category. Only "accessory" uses
        // "accessoryType".
        String typeKey = category.equals("accessory") ? "accessoryType" : "type";
        components.add(new SlicingLabel(posX, posY, ChatFormatting.GREEN + "Type"));
        posY += 14;
        // The same factory object is updated whenever the type changes, so the texture picker
        // always lists textures for the currently selected type.
        TextureSelectionGui.IFactory factory = new TextureSelectionGui.IFactory();
        // Placed 38 below the type row. That is the 24-pixel checkbox row plus the 14-pixel
        // "Texture" label, so it lines up with the posY the button gets after that label.
        TextureButton button = new TextureButton(posX, posY + 38, listener.toGuiScreen()) {
            // reset uses the type that was last passed to setType. It restores that type's default
            // texture, stores its name in the data and notifies the listener.
            @Override
            public void reset() {
                String name = type.getDefaultTexture();
                setItem(new TextureSelectionGui.Texture(name, type.getTexture(name)));
                listener.getData().addProperty("texture", name);
                listener.onUpdate();
            }
        };
        // Changing the type records it, retargets the factory and button, and then calls reset.
        // reset is what calls onUpdate, so the new type and its default texture arrive in one
        // update.
        CheckBoxButton.SingleSelection group = new CheckBoxButton.SingleSelection(x -> {
            EquipmentItem.Type type = EquipmentItem.getTypeByName(x.getSelected());
            listener.getData().addProperty(typeKey, x.getSelected());
            factory.setType(type);
            button.setType(type);
            button.reset();
        });
        // All matching types sit in one row, 40 pixels apart, each checkbox followed by its icon.
        // Types are matched by lower-casing their category and comparing it with the argument.
        int x = posX;
        for (EquipmentItem.Type type : EquipmentItem.getTypes()) {
            if (!type.getCategory().toLowerCase().equals(category)) continue;
            components.add(group.add(type.getName(), new SlicingCheckBox(type.getName(), x, posY, false)));
            components.add(new SlicingIcon(x + 20, posY + 2, type.getIcon()));
            x += 40;
        }
        // The stored type must be present and resolvable. There is no default here, so createData
        // has to seed it.
        String typeName = listener.getData().get(typeKey).getAsString();
        EquipmentItem.Type type = EquipmentItem.getTypeByName(typeName);
        group.setSelected(typeName);
        factory.setType(type);
        // 24 pixels for the checkbox row, then the "Texture" label's 14 pixels, match the 38-pixel
        // offset the button was created with.
        posY += 24;

        components.add(new SlicingLabel(posX, posY, ChatFormatting.GREEN + "Texture"));
        posY += 14;
        // The button was created earlier because the group handler refers to it. It is given its
        // starting type and the shared factory only now.
        button.setType(type);
        button.setSelectionFactory(factory);
        button.setTooltipContainer(listener);
        button.setSelectHandler(texture -> {
            listener.getData().addProperty("texture", texture.getName());
            listener.onUpdate();
        });
        // The stored texture name is resolved through the current type, so the name has to belong
        // to that type.
        String name = listener.getData().get("texture").getAsString();
        button.setItem(new TextureSelectionGui.Texture(name, type.getTexture(name)));
        components.add(button);
        components.add(new SlicingLabel.Living(
                posX + 28, posY + 9, () -> button.getItem().getDisplayName()));
        posY += 30;
        return posY;
    }

    /**
     * The tier checkboxes list every tier except "Crafted", one per 22-pixel row. The chosen tier
     * is stored by name as a string.
     */
    private static int addTier(int posX, int posY, List<SlicingComponent> components, Listener listener) {
        components.add(new SlicingLabel(posX, posY, ChatFormatting.GREEN + "Tier"));
        posY += 14;
        CheckBoxButton.SingleSelection group = new CheckBoxButton.SingleSelection(x -> {
            listener.getData().addProperty("tier", x.getSelected());
            listener.onUpdate();
        });
        for(Tier tier : Tier.getTiers()) {
            if (tier.getName().equals("Crafted")) continue;
            components.add(group.add(tier.getName(), new SlicingCheckBox(tier.getName(), posX, posY, false)));
            components.add(new SlicingLabel(posX + 24, posY + 6, tier.getFormattedDisplayName()));
            posY += 22;
        }
        // The stored tier is applied after the loop so that its checkbox already belongs to the
        // group.
        group.setSelected(listener.getData().get("tier").getAsString());
        posY += 2;
        return posY;
    }

    private static int addLevel(int posX, int posY, List<SlicingComponent> components, Listener listener) {
        components.add(new SlicingLabel(posX, posY, ChatFormatting.GREEN + "Level"));
        posY += 14;
        // The slider is 150 pixels wide and runs from 1 to DataLibrary.getMaxLevel(). "%value%" in
        // the format string stands for the current value.
        SmartSlider slider = new SmartSlider(posX, posY, 150, 1, DataLibrary.getMaxLevel(), "Value: %value%");
        slider.setPosition(listener.getData().get("level").getAsInt());
        slider.setHandler(i -> {
            listener.getData().addProperty("level", i);
            listener.onUpdate();
        });
        components.add(slider);
        posY += 25;
        return posY;
    }

    /**
     * Adds one minimum field per skill point, written to top-level keys from skill.getName().
     */
    private static int addRequirement(int posX, int posY, List<SlicingComponent> components, Listener listener) {
        components.add(new SlicingLabel(posX, posY, ChatFormatting.GREEN + "Requirement"));
        posY += 14;
        for (SkillPoint skill : SkillPoint.getSkillPoints()) {
            NumberInputField field = new NumberInputField(posX + 2, posY, i -> {
                listener.getData().addProperty(skill.getName(), i);
                listener.onUpdate();
            }, true);
            // A missing key shows as 0 instead of failing, so this section can also be used with
            // data that lacks requirements.
            field.setValue(listener.getData().has(skill.getName()) ?
                    listener.getData().get(skill.getName()).getAsInt() : 0);
            field.func_146203_f(3);
            components.add(field);
            components.add(new SlicingLabel(posX + 52, posY + 6, ChatFormatting.GRAY + skill.getDisplayName() + " Min."));
            posY += 24;
        }
        posY += 4;
        return posY;
    }

    /**
     * The identified checkbox is always added. The powder-slot field is added only when powder is
     * true, which WEAPON and ARMOR pass.
     */
    private static int addMisc(int posX, int posY, List<SlicingComponent> components,
                               Listener listener, boolean powder) {
        components.add(new SlicingLabel(posX, posY, ChatFormatting.GREEN + "Others"));
        posY += 14;
        // A missing "identified" key is treated as unchecked.
        boolean checked = listener.getData().has("identified") &&
                listener.getData().get("identified").getAsBoolean();
        components.add(new SlicingCheckBox("identified", posX, posY, checked, i -> {
            listener.getData().addProperty("identified", i.isChecked());
            listener.onUpdate();
        }));
        components.add(new SlicingLabel(posX + 24, posY + 6, ChatFormatting.GRAY + "Identified (Fixed Attributes)"));
        posY += 24;
        if (powder) {
            NumberInputField field = new NumberInputField(posX + 2, posY, i -> {
                listener.getData().addProperty("sockets", i);
                listener.onUpdate();
            }, true);
            field.setValue(listener.getData().has("sockets") ?
                    listener.getData().get("sockets").getAsInt() : 0);
            field.func_146203_f(2);
            field.field_146218_h = 30;
            components.add(field);
            components.add(new SlicingLabel(posX + 37, posY + 6, ChatFormatting.GRAY + "Powder Slots"));
            // The socket row takes 26 pixels, 2 more than the usual 24.
            posY += 26;
        }
        return posY;
    }

    /**
     * Adds a health field and one defence field per element, keyed by getDefenceName(). Each field
     * reads its value with a has() check and defaults to 0.
     */
    private static int addDefense(int posX, int posY, List<SlicingComponent> components, Listener listener) {
        components.add(new SlicingLabel(posX, posY, ChatFormatting.GREEN + "Health & Defense"));
        posY += 14;
        NumberInputField health = new NumberInputField(posX + 2, posY, value -> {
            listener.getData().addProperty("health", value);
            listener.onUpdate();
        });
        health.field_146218_h = 75;
        health.setValue(listener.getData().has("health") ? listener.getData().get("health").getAsInt() : 0);
        health.func_146203_f(6);
        components.add(health);
        components.add(new SlicingLabel(posX + 82, posY + 6, ChatFormatting.DARK_RED + "❤ Health"));
        posY += 24;
        for (Element element : Element.getElements()) {
            NumberInputField defense = new NumberInputField(posX + 2, posY, value -> {
                listener.getData().addProperty(element.getDefenceName(), value);
                listener.onUpdate();
            });
            defense.field_146218_h = 75;
            int value = listener.getData().has(
                    element.getDefenceName()) ? listener.getData().get(element.getDefenceName()).getAsInt() : 0;
            defense.setValue(value);
            defense.func_146203_f(6);
            components.add(defense);
            String displayName = element.getDisplayName() + ChatFormatting.GRAY + " Defence";
            components.add(new SlicingLabel(posX + 82, posY + 6, displayName));
            posY += 24;
        }
        posY += 4;
        return posY;
    }

    /**
     * Equipment attributes are single integers stored at top-level keys from attribute.getName().
     * Ingredients instead use min/max ranges nested in "identifications" and keyed by
     * getInternalName().
     */
    private static int addAttributes(int posX, int posY, List<SlicingComponent> components, Listener listener) {
        components.add(new SlicingLabel(posX, posY, ChatFormatting.GREEN + "Attributes"));
        posY += 14;
        // The sort is applied to a new list copied from Attribute.getAttributes(), and the rows
        // follow that sorted order.
        List<Attribute> attributes = Lists.newArrayList(Attribute.getAttributes());
        Attribute.sortAttributes(attributes);
        for(Attribute attribute : attributes) {
            String key = attribute.getName();
            NumberInputField field = new NumberInputField(posX + 2, posY, value -> {
                listener.getData().addProperty(key, value);
                listener.onUpdate();
            });
            field.field_146218_h = 75;
            field.func_146203_f(9);
            // A missing attribute shows as 0, although createData for each equipment category
            // seeds every attribute anyway.
            int value = listener.getData().has(key) ? listener.getData().get(key).getAsInt() : 0;
            field.setValue(value);
            components.add(field);
            String name = ChatFormatting.GRAY + attribute.getTranslateName();
            if (attribute.getSuffix().equals("%"))
                name = name + ChatFormatting.GOLD + " (%)";
            components.add(new SlicingLabel(posX + 82, posY + 6, name));
            posY += 24;
        }
        posY += 4;
        return posY;
    }

    /**
     * The editor screen holding the item data implements this interface. It gives every widget the
     * same JSON object, a change callback and the parent screen for selection popups, and as a
     * TooltipContainer it also hosts the buttons' tooltips.
     */
    public interface Listener extends TooltipContainer {
        JsonObject getData();

        void onUpdate();

        GuiScreen toGuiScreen();
    }
}
