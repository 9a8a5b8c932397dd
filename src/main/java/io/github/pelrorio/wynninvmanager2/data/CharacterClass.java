/*
 * Loads character classes from JSON into a map keyed by lower-cased name in load order, and finds
 * them by weapon type, display name or name. Lookups by type or by name never return null. A miss
 * there builds a fresh placeholder with empty weapon, class name and group, a defence modifier of
 * 1 and the error icon, while a miss by display name returns null.
 */
package io.github.pelrorio.wynninvmanager2.data;

import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.items.builder.spells.Spell;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.Map;

import net.minecraft.item.ItemStack;

public class CharacterClass extends SimpleData {
    private static final Map<String, CharacterClass> REGISTRY = Maps.newLinkedHashMap();
    private final String weapon;
    private final String className;
    private final String group;
    private final ItemStack icon;
    private final double defense;

    /**
     * Placeholder constructor; it hands the given name to SimpleData for both arguments.
     */
    private CharacterClass(String name) {
        super(name, name);
        this.weapon = "";
        this.className = "";
        this.group = "";
        this.defense = 1;
        this.icon = Utils.ERROR_ITEM;
    }

    public CharacterClass(JsonObject data){
        super(data);
        this.weapon = data.get("weapon").getAsString();
        this.className = data.get("className").getAsString();
        this.group = data.get("group").getAsString();
        this.defense = data.get("defense").getAsDouble();
        this.icon = Utils.getItem(data.get("icon").getAsString());
    }

    public double getDefenseModifier() {
        return defense;
    }

    public ItemStack getIcon() {
        return icon;
    }

    public String getWeapon() {
        return weapon;
    }

    public String getClassName() {
        return className;
    }

    public Spell.Group getSpellGroup(){
        // An empty group, as in placeholders, yields null; any other text must match a Spell.Group
        // constant exactly, since Enum.valueOf throws IllegalArgumentException otherwise.
        return group.isEmpty() ? null : Spell.Group.valueOf(group);
    }

    /**
     * Compares weapon and type name ignoring letter case. With several matches the first one
     * loaded wins, and each miss returns a new "???" placeholder.
     */
    public static CharacterClass getCharacterClassByType(ItemType type){
        for(CharacterClass value : REGISTRY.values()){
            if(value.weapon.toLowerCase().equals(type.getName().toLowerCase())){
                return value;
            }
        }
        return new CharacterClass("???");
    }

    public static CharacterClass getCharacterClassByDisplayName(String name){
        for(CharacterClass value : REGISTRY.values()){
            if(value.displayName.equalsIgnoreCase(name)){
                return value;
            }
        }
        return null;
    }

    public static CharacterClass getCharacterClassByName(String name){
        // Lower-cased to match the keys written by reloadRegistry; each miss creates a new
        // placeholder, so two misses never return the same object.
        CharacterClass aClass = REGISTRY.get(name.toLowerCase());
        return aClass == null ? new CharacterClass(name) : aClass;
    }


    public static void reloadRegistry(JsonArray array){
        REGISTRY.clear();
        for(int i = 0; i < array.size(); i ++){
            JsonObject data = array.get(i).getAsJsonObject();
            CharacterClass c = new CharacterClass(data);
            REGISTRY.put(c.getName().toLowerCase(), c);
        }
    }
}
