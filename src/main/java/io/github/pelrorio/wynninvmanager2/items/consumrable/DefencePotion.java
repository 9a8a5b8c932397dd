/*
 * Defence skill potion: the bonus attribute is looked up as "healthBonus", the skill attribute as
 * "defensePoints" and the skill point as "defense". Its FACTORY is in the fixed list in
 * ClassicConsumable.reloadRegistry, so each data entry with type "defence_potion" is built through
 * this class.
 */
package io.github.pelrorio.wynninvmanager2.items.consumrable;

import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;

public class DefencePotion extends SkillPotion {
    public static final String TYPE_NAME = "defence_potion";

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
        public DefencePotion load(JsonObject data) {
            return new DefencePotion(data);
        }
    };

    public DefencePotion(JsonObject data) {
        super(data);
    }

    @Override
    public Attribute getBonusAttribute() {
        return Attribute.getAttributeByName("healthBonus");
    }

    @Override
    public Attribute getSkillAttribute() {
        return Attribute.getAttributeByName("defensePoints");
    }

    @Override
    public SkillPoint getSkill() {
        return SkillPoint.getSkillPointByName("defense");
    }

    @Override
    public Type getType() {
        return getTypeByName(TYPE_NAME);
    }

}
