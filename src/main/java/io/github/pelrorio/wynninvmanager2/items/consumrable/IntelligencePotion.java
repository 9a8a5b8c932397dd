/*
 * Intelligence skill potion: the bonus attribute is looked up as "spellDamage", the skill
 * attribute as "intelligencePoints" and the skill point as "intelligence". Its FACTORY is in the
 * fixed list in ClassicConsumable.reloadRegistry, so each data entry with type
 * "intelligence_potion" is built through this class.
 */
package io.github.pelrorio.wynninvmanager2.items.consumrable;

import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;

public class IntelligencePotion extends SkillPotion {
    public static final String TYPE_NAME = "intelligence_potion";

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
        public IntelligencePotion load(JsonObject data) {
            return new IntelligencePotion(data);
        }
    };

    public IntelligencePotion(JsonObject data) {
        super(data);
    }

    @Override
    public Attribute getBonusAttribute() {
        return Attribute.getAttributeByName("spellDamage");
    }

    @Override
    public Attribute getSkillAttribute() {
        return Attribute.getAttributeByName("intelligencePoints");
    }

    @Override
    public SkillPoint getSkill() {
        return SkillPoint.getSkillPointByName("intelligence");
    }

    @Override
    public Type getType() {
        return getTypeByName(TYPE_NAME);
    }

}
