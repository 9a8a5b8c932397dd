/*
 * Dexterity skill potion: the bonus attribute is looked up as "damageBonusRaw", the skill
 * attribute as "dexterityPoints" and the skill point as "dexterity". Its FACTORY is in the fixed
 * list in ClassicConsumable.reloadRegistry, so each data entry with type "dexterity_potion" is
 * built through this class.
 */
package io.github.pelrorio.wynninvmanager2.items.consumrable;

import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;

public class DexterityPotion extends SkillPotion {
    public static final String TYPE_NAME = "dexterity_potion";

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
        public DexterityPotion load(JsonObject data) {
            return new DexterityPotion(data);
        }
    };

    public DexterityPotion(JsonObject data) {
        super(data);
    }

    @Override
    public Attribute getBonusAttribute() {
        return Attribute.getAttributeByName("damageBonusRaw");
    }

    @Override
    public Attribute getSkillAttribute() {
        return Attribute.getAttributeByName("dexterityPoints");
    }

    @Override
    public SkillPoint getSkill() {
        return SkillPoint.getSkillPointByName("dexterity");
    }

    @Override
    public Type getType() {
        return getTypeByName(TYPE_NAME);
    }

}
