/*
 * Models a weapon equipment entry, holding neutral damage, per-element damage ranges and an attack
 * speed on top of RegularEquipment. The stack constructor parses these from fixed tooltip
 * positions, while the JSON constructor and updateData both go through setup to read them from
 * keys. getUpdateData writes them back under the same keys setup reads, and createTooltip renders
 * them together with requirements, attributes and powder slots. The character class is derived
 * from the equipment type in both constructors.
 */
package io.github.pelrorio.wynninvmanager2.items.equipments;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.AttackSpeed;
import io.github.pelrorio.wynninvmanager2.data.CharacterClass;
import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.exception.InvalidItemException;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Weapon;
import io.github.pelrorio.wynninvmanager2.items.instances.regular.RegularWeaponItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.InstanceItem;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.ranges.FloatingRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.item.ItemStack;

public class RegularWeapon extends RegularEquipment implements Weapon {
    /**
     * create returns null whenever the stack constructor throws, so callers receive null instead
     * of a weapon; load lets errors from the JSON constructor propagate.
     */
    public static final RegularEquipment.Factory FACTORY = new RegularEquipment.Factory() {
        @Override
        public String getCategory() {
            return "weapon";
        }

        @Override
        public RegularWeapon load(JsonObject data) {
            return new RegularWeapon(data);
        }

        @Override
        public RegularWeapon create(ItemStack stack, String name, EquipmentItem.Type type, List<String> tooltip) {
            try {
                return new RegularWeapon(stack, name, type, tooltip);
            } catch (Exception e) {
                return null;
            }
        }
    };
    /**
     * Matches the neutral damage line in the same shape createTooltip writes it, capturing the
     * minimum and maximum.
     */
    private static final Pattern DAMAGE_PATTERN = Pattern.compile(".*\u00a76. Neutral Damage: (\\d+)-(\\d+)");
    /**
     * Captures the element word before the colored " Damage:" text, then the minimum and maximum;
     * the element word is resolved with Element.getElementByName.
     */
    private static final Pattern ELEMENT_DAMAGE_PATTERN = Pattern.compile(".+ (.+)\u00a77 Damage: (\\d+)-(\\d+)");
    private FloatingRange damage;
    private Map<Element, FloatingRange> elementDamages;
    private AttackSpeed attackSpeed;

    public RegularWeapon(ItemStack stack, String name, EquipmentItem.Type type,
                         List<String> tooltip) throws InvalidItemException {
        super(stack, name, type, tooltip);
        // At least 13 lines are required, because the attack speed is read at index 6 and damage
        // lines are searched from index 8.
        if (tooltip.size() < 13) {
            throw new InvalidItemException();
        }
        //find attackSpeed by tooltip
        attackSpeed = AttackSpeed.getAttackSpeedByDisplayName(Utils.removeColor(tooltip.get(6)));
        if (attackSpeed == null) {
            throw new InvalidItemException();
        }
        elementDamages = Maps.newHashMap();
        characterClass = CharacterClass.getCharacterClassByType(type);
        damage = FloatingRange.FLOATING_ZERO;
        // Scans indexes 8 through min(13, size - 1), so a 13-line tooltip scans 8 to 12 and a
        // 20-line one scans 8 to 13. A later neutral match overwrites an earlier one, and unknown
        // element names are ignored. With no neutral line, damage stays FLOATING_ZERO.
        for (int i = 8; i <= Math.min(13, tooltip.size() - 1); i++) {
            String s = tooltip.get(i);
            Matcher damageMatcher = DAMAGE_PATTERN.matcher(s);
            if (damageMatcher.find()) {
                int min = Integer.parseInt(damageMatcher.group(1));
                int max = Integer.parseInt(damageMatcher.group(2));
                damage = new FloatingRange(min, max);
            } else {
                Matcher elementMatcher = ELEMENT_DAMAGE_PATTERN.matcher(s);
                if (elementMatcher.find()) {
                    Element element = Element.getElementByName(elementMatcher.group(1));
                    if (element != null) {
                        int min = Integer.parseInt(elementMatcher.group(2));
                        int max = Integer.parseInt(elementMatcher.group(3));
                        elementDamages.put(element, new FloatingRange(min, max));
                    }
                }
            }
        }
    }

    public RegularWeapon(JsonObject data) {
        super(data);
        // The type is resolved before characterClass and before the texture fallback, both of
        // which depend on it.
        this.type = getTypeByName(data.get("type").getAsString());
        characterClass = CharacterClass.getCharacterClassByType(this.type);
        setup(data);
        //load texture
        if (data.has("material") && !data.get("material").isJsonNull()) {
            String material = data.get("material").getAsString();
            // Material is "id" or "id:meta" with meta 0 when absent, so "5:2" gives setTexture(5,
            // 2).
            String materials[] = material.split(":");
            int meta = 0;
            if (materials.length > 1)
                meta = Integer.parseInt(materials[1]);
            setTexture(Integer.parseInt(materials[0]), meta);
        } else { //texture not found
            this.texture = type.getIcon();
        }
    }

    /**
     * Requires attackSpeed, damage and a damage key for every element. Damage strings are
     * "min-max", so "12-20" gives a range from 12 to 20. An element with "0-0" gets no map entry,
     * and getElementDamage then returns FLOATING_ZERO.
     */
    private void setup(JsonObject data) {
        attackSpeed = AttackSpeed.getAttackSpeedByName(data.get("attackSpeed").getAsString());
        String[] damageString = data.get("damage").getAsString().split("-");
        // The map is rebuilt here so that updateData drops elements that are no longer present or
        // are now 0-0.
        elementDamages = Maps.newHashMap();
        int minDamage = Integer.parseInt(damageString[0]);
        int maxDamage = Integer.parseInt(damageString[1]);
        damage = new FloatingRange(minDamage, maxDamage);
        //element damage
        for (Element element : Element.getElements()) {
            String s = data.get(element.getDamageName()).getAsString();
            if (s.equals("0-0")) {
                continue;
            }
            String[] elementDamageString =s.split("-");
            elementDamages.put(element, new FloatingRange(Integer.parseInt(elementDamageString[0]), Integer.parseInt(elementDamageString[1])));
        }
    }

    @Override
    public boolean isPointConcrete() {
        return false;
    }

    @Override
    public void updateData(JsonObject data) {
        super.updateData(data);
        // Runs after the parent's update so the weapon fields reflect the new data.
        setup(data);
    }

    @Override
    public RegularWeaponItem getInstanceItem(JsonObject data) {
        RegularWeaponItem item = new RegularWeaponItem(this, data);
        item.setMode(isIdentified() ? InstanceItem.ItemMode.BASE : InstanceItem.ItemMode.MAX);
        return item;
    }

    @Override
    public FloatingRange getElementDamage(Element element) {
        // Elements absent from the map read as FLOATING_ZERO rather than null.
        return elementDamages.getOrDefault(element, FloatingRange.FLOATING_ZERO);
    }

    @Override
    public FloatingRange getDamage() {
        return damage;
    }

    @Override
    public CharacterClass getCharacterClass() {
        return characterClass;
    }

    @Override
    public AttackSpeed getAttackSpeed() {
        return attackSpeed;
    }

    @Override
    public JsonObject getData() {
        JsonObject data = super.getData();
        data.addProperty("type", type.getName());
        data.addProperty("material", Utils.getItemMaterialID(getIcon()));
        return data;
    }

    @Override
    public JsonObject getUpdateData() {
        // Writes every element, including those without damage, which come out from FLOATING_ZERO.
        JsonObject data = super.getUpdateData();
        data.addProperty("attackSpeed", attackSpeed.getName());
        data.addProperty("damage", damage.getMinValue() + "-" + damage.getMaxValue());
        for (Element element : Element.getElements()) {
            String s = element.getDamageName();
            Range values = getElementDamage(element);
            data.addProperty(s, values.getMinValue() + "-" + values.getMaxValue());
        }
        return data;
    }

    @Override
    public List<String> createTooltip() {
        List<String> tooltip = Lists.newArrayList(getFormattedDisplayName());
        tooltip.add(ChatFormatting.GRAY + getAttackSpeed().getDisplayName());
        tooltip.add("");
        // Remembers the size after the header so that a blank separator is added only if at least
        // one damage line follows.
        int lastSize = tooltip.size();
        // Neutral damage is shown unless both bounds are 0.
        if (damage.getMinValue() != 0 || damage.getMaxValue() != 0) {
            tooltip.add(ChatFormatting.GOLD + "\u2723 Neutral Damage: " + damage.getMinValue() + "-" + damage.getMaxValue());
        }
        for (Element element : Element.getElements()) {
            // Reads the map directly, so elements without damage get no line; the order follows
            // Element.getElements().
            Range elementDamage = elementDamages.get(element);
            if (elementDamage != null) {
                String s = elementDamage.getMinValue() + "-" + elementDamage.getMaxValue();
                tooltip.add(element.getDisplayName() + ChatFormatting.GRAY + " Damage: " + s);
            }
        }
        if (tooltip.size() > lastSize) {
            tooltip.add("");
        }

        tooltip.addAll(getRequirementTooltip());
        tooltip.add("");
        List<String> ids = getAttributeTooltip();
        if (!ids.isEmpty()) {
            tooltip.addAll(ids);
            tooltip.add("");
        }
        // Zero or fewer slots is shown in red, exactly one in yellow and more in green.
        String slot = (getPowderSlots() <= 0 ? ChatFormatting.RED : (getPowderSlots() == 1 ? ChatFormatting.YELLOW : ChatFormatting.GREEN))
                + String.valueOf(getPowderSlots());
        tooltip.add(ChatFormatting.GRAY + "[" + slot + ChatFormatting.GRAY + "] Powder Slots");
        tooltip.add(getTypeTooltip(0));
        if (restriction != null) {
            tooltip.add(restriction.getDisplayName());
        }
        return tooltip;
    }
}
