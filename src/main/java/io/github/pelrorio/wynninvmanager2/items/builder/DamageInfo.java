/*
 * Holds damage figures derived from one Build's weapon and attributes; they are recomputed only by
 * update and otherwise returned as stored. update first resets every result. When the weapon slot
 * holds a weapon, it builds neutral and per-element ranges, scales them by the mob bonus and by
 * strength (1 + bonus for normal hits, 2 + bonus for crits), and sums them into totals. It also
 * gathers spell data and averages the totals into a crit-weighted DPS. Boosts from the weapon's
 * powder special count only while the build's apply flag is on, and update clears that flag when
 * there is no special or no weapon.
 */
package io.github.pelrorio.wynninvmanager2.items.builder;

import com.google.common.collect.Maps;

import io.github.pelrorio.wynninvmanager2.data.AttackSpeed;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.CharacterClass;
import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.data.GearSlot;
import io.github.pelrorio.wynninvmanager2.data.PowderSpecial;
import io.github.pelrorio.wynninvmanager2.items.builder.helper.DamageBoostSpecial;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.Spell;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Weapon;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;
import io.github.pelrorio.wynninvmanager2.items.tomes.TomeType;
import io.github.pelrorio.wynninvmanager2.utils.ranges.FloatingRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.Map;

import net.minecraft.util.math.MathHelper;

public class DamageInfo {
    private final Build build;
    private FloatingRange neutral = FloatingRange.FLOATING_ZERO;
    private FloatingRange critNeutral = FloatingRange.FLOATING_ZERO;
    private final Map<Element, FloatingRange> elementDamages = Maps.newHashMap();
    private final Map<Element, FloatingRange> critElementDamages = Maps.newHashMap();
    /**
     * Four entries, left null when there is no weapon or the class has no spell group.
     */
    private Spell.Data[] spells = new Spell.Data[4];
    private FloatingRange damage = FloatingRange.FLOATING_ZERO;
    private FloatingRange critDamage = FloatingRange.FLOATING_ZERO;
    private AttackSpeed attackSpeed = null;
    private int attackSpeedBonus = 0;
    private int poison = 0;
    private double exploding = 0;
    private double dps = 0;

    /**
     * Not reset at the start of update, so without a weapon the old value stays; the apply flag is
     * cleared instead, so the multipliers ignore it.
     */
    private PowderSpecial special = null;
    public DamageInfo(Build build) {
        this.build = build;
    }

    public void update() {
        neutral = FloatingRange.FLOATING_ZERO;
        critNeutral = FloatingRange.FLOATING_ZERO;
        damage = FloatingRange.FLOATING_ZERO;
        critDamage = FloatingRange.FLOATING_ZERO;
        elementDamages.clear();
        critElementDamages.clear();
        attackSpeed = null;
        attackSpeedBonus = 0;
        exploding = 0;
        dps = 0;
        spells = new Spell.Data[4];
        // Poison is read before the weapon check, so it is set even with no weapon.
        poison = build.getAttributeValue("poison");
        // 1 plus the damage-to-mobs tome effect as a fraction, and always 1 in PvP; a tome value
        // of 10 gives 1.1.
        double mobModifier = 1 + getMobDamageBonus();
        EquipmentInstance item = getWeapon();
        if(item instanceof Weapon.Item) {
            Weapon.Item weapon = (Weapon.Item) item;

            special = weapon.getPowderSpecial();
            if(special == null) {
                build.setApplyWeaponSpecial(false);
            }
            attackSpeed = weapon.getAttackSpeed();
            attackSpeedBonus = build.getAttributeValue("attackSpeedBonus");

            int rawBonus = getDamageBonusRaw();
            // baseBonus combines the percent damage bonus with any element-less special boost; the
            // element loop adds each element's multiplier on top.
            double baseBonus = getDamageBonus() + getDamageMultiplier();
            double strBonus = build.getStrengthBonus();

            Range baseDamage = weapon.getDamage();
            // The raw bonus is added after percent scaling, only to neutral damage, and the result
            // is floored at 0. Base 100-120 with a 0.2 bonus and raw 10 gives 130-154.
            double min = Math.max(0, baseDamage.getMinValue() * (1 + baseBonus) + rawBonus);
            double max = Math.max(0, baseDamage.getMaxValue() * (1 + baseBonus) + rawBonus);
            FloatingRange range = new FloatingRange(min, max).multiply(mobModifier);
            // Normal hits scale by 1 + strength bonus and crits by 2 + strength bonus, so with 0.5
            // strength a 100 becomes 150 and 250. The neutral ranges also seed the totals that the
            // element loop adds to.
            damage = neutral = range.multiply(1 + strBonus);
            critDamage = critNeutral = range.multiply(2 + strBonus);

            for(Element element : Element.getElements()) {
                // Element damage uses the same scaling as neutral damage but without the raw
                // bonus.
                double elementBonus = baseBonus + getDamageMultiplier(element);
                Range elementDamage = weapon.getElementDamage(element);
                double min1 = Math.max(0, elementDamage.getMinValue() * (1 + elementBonus));
                double max1 = Math.max(0, elementDamage.getMaxValue() * (1 + elementBonus));
                FloatingRange range1 = new FloatingRange(min1, max1).multiply(mobModifier);
                FloatingRange normalElemDamage = range1.multiply(1 + strBonus);
                FloatingRange critElemDamage = range1.multiply(2 + strBonus);
                elementDamages.put(element, normalElemDamage);
                critElementDamages.put(element, critElemDamage);

                damage = damage.add(normalElemDamage);
                critDamage = critDamage.add(critElemDamage);
            }

            //compute spells
            CharacterClass character = build.getCharacterClass();
            Spell.Group group = character.getSpellGroup();
            if (group != null) {
                spells = group.getSpellData(build);
            }

            // The highest exploding value, converted from percent to a fraction and passed through
            // MathHelper with bounds 0 and 1.
            exploding = MathHelper.func_151237_a(build.getRange(Attribute.getAttributeByName("exploding")).getMaxValue() / 100.0, 0, 1);

            //compute dps
            double speed = getAttackSpeed().getSpeed();
            double chance = build.getCritHitChance();
            FloatingRange melee = getMainAttackDamage();
            double normalDps = melee.getAverage() * speed;
            FloatingRange crit = getCritHitDamage();
            double critDps = crit.getAverage() * speed;
            // DPS weights the normal and crit averages by crit chance. Speed 2, averages 100 and
            // 250, and chance 0.2 give 0.8 * 200 + 0.2 * 500 = 260.
            dps = (1 - chance) * normalDps + chance * critDps;
        }else {
            build.setApplyWeaponSpecial(false);
        }
    }

    public EquipmentInstance getWeapon() {
        return build.getItem(GearSlot.WEAPON);
    }

    public Spell.Data[] getSpellsData() {
        return spells;
    }

    public int getBasePoison() {
        return poison;
    }

    public int getPoisonTotalDamage() {
        // Scales by the element-less special multiplier and by strength, but not by elemental
        // bonuses, and truncates to int.
        return (int) (getBasePoison() * (1 + getDamageMultiplier()) * (1 + build.getStrengthBonus()));
    }

    public int getPoisonTickDamage() {
        // One third of the total, floored at 0 and truncated: a 300 total gives 100 per tick.
        return (int) (Math.max(0, getPoisonTotalDamage()) / 3d);
    }

    public double getMobDamageBonus() {
        return build.isPvP() ? 0d : build.getTomeEffect(TomeType.getTomeEffect("damageToMobs")) / 100.0;
    }

    public double getExplodingChance() {
        return exploding;
    }

    public double getDamageMultiplier() {
        double multiplier = 0d;
        // Only a boost special with no element counts here; element-specific boosts are added by
        // the overload.
        if(build.isApplyWeaponSpecial() && special instanceof DamageBoostSpecial) {
            if(((DamageBoostSpecial) special).getBoostElement() == null) {
                multiplier += ((DamageBoostSpecial) special).getDamageBoost();
            }
        }
        return multiplier;
    }

    public double getDamageMultiplier(Element element) {
        // Skill bonus for the element's skill, plus the element's damage attribute as a fraction,
        // plus the special's boost when it targets this element. An attribute of 20 adds 0.2.
        double multiplier = build.getSkillBonus(element.getSkill());
        int bonus = build.getAttributeValue(element.getDamageAttribute());
        multiplier += bonus / 100d;
        if(build.isApplyWeaponSpecial() && special instanceof DamageBoostSpecial) {
            if(((DamageBoostSpecial) special).getBoostElement() == element) {
                multiplier += ((DamageBoostSpecial) special).getDamageBoost();
            }
        }
        return multiplier;
    }

    public double getDamageBonus() {
        return build.getRange(Attribute.getAttributeByName("damageBonus")).getMaxValue() / 100d;
    }

    public int getDamageBonusRaw() {
        return build.getRange(Attribute.getAttributeByName("damageBonusRaw")).getMaxValue();
    }

    public double getSpellDamageBonus() {
        return build.getRange(Attribute.getAttributeByName("spellDamage")).getMaxValue() / 100d;
    }

    public int getSpellDamageBonusRaw() {
        return build.getRange(Attribute.getAttributeByName("spellDamageRaw")).getMaxValue();
    }

    public FloatingRange getMainAttackNeutralDamage() {
        return neutral;
    }

    public FloatingRange getCritHitNeutralDamage() {
        return critNeutral;
    }

    public FloatingRange getMainAttackElementDamage(Element element) {
        // Zero when update found no weapon, because the maps were cleared.
        return elementDamages.getOrDefault(element, FloatingRange.FLOATING_ZERO);
    }

    public FloatingRange getCritHitElementDamage(Element element) {
        return critElementDamages.getOrDefault(element, FloatingRange.FLOATING_ZERO);
    }

    public FloatingRange getMainAttackDamage() {
        return damage;
    }

    public FloatingRange getCritHitDamage() {
        return critDamage;
    }

    public AttackSpeed getAttackSpeed() {
        // Null with no weapon; otherwise the base speed adjusted by the bonus read during update.
        return attackSpeed == null ? null : attackSpeed.modified(attackSpeedBonus);
    }

    public double getDPS() {
        // Melee DPS plus one poison tick.
        return getMainAttackDPS() + getPoisonTickDamage();
    }

    public double getMainAttackDPS() {
        return dps;
    }
}
