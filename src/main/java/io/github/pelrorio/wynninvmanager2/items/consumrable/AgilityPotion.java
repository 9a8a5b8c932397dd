/*
 * Agility skill potion: the bonus attribute is looked up as "speed", the skill attribute as
 * "agilityPoints" and the skill point as "agility". Its FACTORY is in the fixed list in
 * ClassicConsumable.reloadRegistry, so each data entry with type "agility_potion" is built through
 * this class.
 */
package io.github.pelrorio.wynninvmanager2.items.consumrable;

import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;

public class AgilityPotion extends SkillPotion {
    public static final String TYPE_NAME = "agility_potion";

    /**
     * reloadRegistry finds this factory under TYPE_NAME, and load passes the whole JSON entry to
     * the constructor.
     */
    public static final Factory FACTORY = new Factory() {
        @Override
        public String getType() {
            return TYPE_NAME;
        }

        @Override
        public AgilityPotion load(JsonObject data) {
            return new AgilityPotion(data);
        }
    };

    public AgilityPotion(JsonObject data) {
        super(data);
    }

    @Override
    public Attribute getBonusAttribute() {
        return Attribute.getAttributeByName("speed");
    }

    @Override
    public Attribute getSkillAttribute() {
        return Attribute.getAttributeByName("agilityPoints");
    }

    @Override
    public SkillPoint getSkill() {
        return SkillPoint.getSkillPointByName("agility");
    }

    @Override
    public Type getType() {
        return getTypeByName(TYPE_NAME);
    }

}
