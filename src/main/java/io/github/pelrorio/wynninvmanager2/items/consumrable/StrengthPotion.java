/*
 * Binds SkillPotion to strength: the skill attribute is strengthPoints, the bonus attribute is
 * damageBonus, and the skill point is looked up as "strength". FACTORY pairs TYPE_NAME with a
 * loader that builds an instance from JSON. getType looks up the type by that same name, so
 * registration and lookup agree.
 */
package io.github.pelrorio.wynninvmanager2.items.consumrable;

import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;

public class StrengthPotion extends SkillPotion {
    public final static String TYPE_NAME = "strength_potion";
    public final static Factory FACTORY = new Factory() {
        @Override
        public String getType() {
            return TYPE_NAME;
        }

        @Override
        public StrengthPotion load(JsonObject data) {
            return new StrengthPotion(data);
        }
    };

    public StrengthPotion(JsonObject data) {
        super(data);
    }

    @Override
    public Attribute getBonusAttribute() {
        // Each of these lookups runs on every call, since nothing is cached in fields.
        return Attribute.getAttributeByName("damageBonus");
    }

    @Override
    public Attribute getSkillAttribute() {
        return Attribute.getAttributeByName("strengthPoints");
    }

    @Override
    public SkillPoint getSkill() {
        return SkillPoint.getSkillPointByName("strength");
    }

    @Override
    public Type getType() {
        return getTypeByName(TYPE_NAME);
    }
}
