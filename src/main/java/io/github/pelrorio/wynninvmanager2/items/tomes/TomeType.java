/*
 * Enumerates tome kinds, each with a display name and the name of the effect attribute it grants.
 * That name is resolved against a static effect map that reloadEffects loads from JSON. Every type
 * is soulbound and protectable except GUILD, which is untradable, cannot be protected and has no
 * effect. Effect extends Attribute with a buff flag and its own range and tooltip formatting.
 */
package io.github.pelrorio.wynninvmanager2.items.tomes;

import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.Restriction;
import io.github.pelrorio.wynninvmanager2.utils.ranges.BaseRange;

import java.util.Collection;
import java.util.Map;

public enum TomeType {
    WEAPON("Weapon Tome", "damageToMobs"),
    ARMOUR("Armour Tome", "defenceToMobs"),
    SLAYING("Slaying Tome", "slayingXp"),
    GATHERING("Gathering Tome", "gatheringXp"),
    DUNGEONEERING("Dungeoneering Tome", "dungeonXp"),
    /**
     * A null effect name makes getEffect return null for GUILD regardless of what is loaded.
     */
    GUILD("Guild Tome", null){
        @Override
        public boolean canProtect() {
            return false;
        }

        @Override
        public Restriction getRestriction() {
            return Restriction.getRestrictionByName("UNTRADABLE");
        }
    };

    /**
     * Effect name to Effect, shared by all types and replaced wholesale by reloadEffects.
     */
    private static final Map<String, Effect> EFFECT_MAP = Maps.newHashMap();

    private final String displayName;
    private final String effect;
    TomeType(String displayName, String effect) {
        this.displayName = displayName;
        this.effect = effect;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Restriction getRestriction() {
        return Restriction.getRestrictionByName("SOULBOUND");
    }

    /**
     * The lookup runs on each call, so a type returns null until an effect with its name has been
     * loaded.
     */
    public Effect getEffect() {
        return effect == null ? null : EFFECT_MAP.get(effect);
    }

    public boolean canProtect() {
        return true;
    }

    /**
     * Clears the map and then refills it, so effects absent from the new array disappear. Each
     * element must be a JSON object, and with duplicate names the last one wins.
     */
    public static void reloadEffects(JsonArray array){
        EFFECT_MAP.clear();
        for(int i = 0; i < array.size(); i++){
            JsonObject data = array.get(i).getAsJsonObject();
            Effect effect = new Effect(data);
            EFFECT_MAP.put(effect.getName(), effect);
        }
    }

    public static Effect getTomeEffect(String name) {
        return EFFECT_MAP.get(name);
    }

    public static Collection<Effect> getEffects() {
        return EFFECT_MAP.values();
    }

    public static class Effect extends Attribute{
        /**
         * Stays false when the JSON has no buff key.
         */
        private boolean buff = false;

        public Effect(JsonObject data) {
            super(data);
            if(data.has("buff")){
                buff = data.get("buff").getAsBoolean();
            }
        }

        public boolean isBuffEffect(){
            return buff;
        }

        /**
         * Wraps base in a new BaseRange tied to this effect; Tome passes its effectBase here.
         */
        public BaseRange getRange(int base){
            return new BaseRange(base, this);
        }

        /**
         * Analyzing
         *
         * @param value actual value
         * @param max max value
         * @return string
         */
        public String analyzing(int value, int max){
            // Value 5 and max 10 render as +5 in white and /10 in dark gray, each followed by the
            // suffix, then the plain name in white.
            String output = ChatFormatting.WHITE + "+" + value + getSuffix();
            output += ChatFormatting.DARK_GRAY + "/" + max + getSuffix();
            output += ChatFormatting.WHITE + " " + getPlainTranslateName();
            return output;
        }

        /**
         * Get translate name
         *
         * @return display name
         */
        @Override
        public String getTranslateName() {
            // Overrides to always color the plain name white.
            return ChatFormatting.WHITE + getPlainTranslateName();
        }

        /**
         * Formatting attribute range
         *
         * @param min min value
         * @param max max value
         * @param named has name
         * @return tooltip attribute
         */
        @Override
        public String formatting(int min, int max, boolean named) {
            // An all-zero range produces no line, and Tome.createTooltip then leaves out the whole
            // effect block.
            if(min == 0 && max == 0)
                return null;
            String output = ChatFormatting.WHITE + "+" + min;
            // Equal bounds show one number: (4,4) gives +4 and (3,7) gives +3-7, each followed by
            // the suffix and the plain name.
            if(min != max)
                output += "-" + max;
            output += getSuffix() + " " + getPlainTranslateName();
            return output;
        }
    }
}
