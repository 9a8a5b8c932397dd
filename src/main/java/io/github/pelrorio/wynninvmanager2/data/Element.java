/*
 * Elements from JSON, kept by upper-cased name in load order; lookups ignore case and fall back to
 * UNKNOWN. Each element stores only the names of its skill and its two attributes. It resolves
 * them on every call through the SkillPoint and Attribute registries, so those must be loaded
 * before the getters are used.
 */
package io.github.pelrorio.wynninvmanager2.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class Element {
    /**
     * Fallback with an empty name, display name and icon, and null in every other field.
     */
    public static final Element UNKNOWN = new Element();
    private static final Map<String, Element> REGISTRY = new LinkedHashMap<>();
    private final String name;
    private final String displayName;
    private final String damageName;
    private final String defenceName;
    private final String icon;
    private final String prefix;
    private final String darkPrefix;
    private final String defAttribute;
    private final String damAttribute;
    private final String skill;
    private Element(){
        this.name = "";
        this.displayName = "";
        this.icon = "";
        this.damageName = null;
        this.defenceName = null;
        this.prefix = null;
        this.darkPrefix = null;
        this.defAttribute = null;
        this.damAttribute = null;
        this.skill = null;
    }
    public Element(JsonObject data){
        this.name = data.get("name").getAsString();
        this.displayName = data.get("displayName").getAsString();
        this.icon = data.get("icon").getAsString();
        this.damageName = data.get("damageName").getAsString();
        this.defenceName = data.get("defenceName").getAsString();
        this.prefix = data.get("prefix").getAsString();
        this.darkPrefix = data.get("darkPrefix").getAsString();
        // The JSON keys are defenceAttribute and damageAttribute, not the field names.
        this.defAttribute = data.get("defenceAttribute").getAsString();
        this.damAttribute = data.get("damageAttribute").getAsString();
        this.skill = data.get("skill").getAsString();
    }
    public SkillPoint getSkill(){
        return SkillPoint.getSkillPointByName(skill);
    }
    public Attribute getDefenseAttribute(){
        // Attribute.getAttributeByName upper-cases the stored name, so its letter case need not
        // match the attribute's own name.
        return Attribute.getAttributeByName(this.defAttribute);
    }
    public Attribute getDamageAttribute(){
        return Attribute.getAttributeByName(this.damAttribute);
    }
    public String getIcon() {
        return icon;
    }
    public String getPrefix() {
        return prefix;
    }
    public String getDarkPrefix() {
        return darkPrefix;
    }
    public String getDamageName() {
        return damageName;
    }
    public String getDefenceName() {
        return defenceName;
    }
    public String getName() {
        return name;
    }
    public String getDisplayName() {
        return displayName;
    }

    public static Element getElementByName(String name){
        return REGISTRY.getOrDefault(name.toUpperCase(), UNKNOWN);
    }
    public static Collection<Element> getElements(){
        return REGISTRY.values();
    }
    public static void reloadRegistry(JsonArray array){
        REGISTRY.clear();
        for(int i = 0; i < array.size(); i ++){
            JsonObject data = array.get(i).getAsJsonObject();
            Element element = new Element(data);
            // A repeated name keeps its first position in iteration order but maps to the later
            // element.
            REGISTRY.put(element.getName().toUpperCase(), element);
        }
    }
}
