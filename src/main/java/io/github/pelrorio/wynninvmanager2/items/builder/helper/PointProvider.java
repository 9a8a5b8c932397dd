package io.github.pelrorio.wynninvmanager2.items.builder.helper;

import com.google.common.collect.Lists;

import io.github.pelrorio.wynninvmanager2.data.GearSlot;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;

import java.util.List;

/**
 * One step of the equip order: the skill requirements to meet and the skill point bonuses given
 * afterwards, per skill in SkillPoint order.
 */
public class PointProvider {
    private final GearSlot slot;
    protected final int[] requirements;
    protected final int[] bonuses;
    protected final List<GearSlot> slots = Lists.newArrayList();

    public PointProvider(GearSlot slot, EquipmentInstance item) {
        this(slot);
        add(slot, item);
    }

    private PointProvider(GearSlot slot) {
        int size = SkillPoint.getSkillPoints().size();
        this.slot = slot;
        this.requirements = new int[size];
        this.bonuses = new int[size];
    }

    public GearSlot getSlot() {
        return slot;
    }

    /**
     * Items put on in the same step must each meet their requirements before any of their bonuses
     * count, so the highest requirement wins and the bonuses add up.
     */
    void add(GearSlot slot, EquipmentInstance item) {
        int i = 0;
        for (SkillPoint skill : SkillPoint.getSkillPoints()) {
            requirements[i] = Math.max(requirements[i], item.getRequirement(skill));
            bonuses[i] += item.getRange(skill.getBonusAttribute()).getMaxValue();
            i++;
        }
        slots.add(slot);
    }

    /**
     * Holds the weapon and the items whose points are not fixed. They are put on together, after
     * every other item.
     */
    public static class Dummy extends PointProvider {
        public Dummy() {
            super(null);
        }

        @Override
        public void add(GearSlot slot, EquipmentInstance item) {
            super.add(slot, item);
        }
    }
}
