package io.github.pelrorio.wynninvmanager2.items.builder.helper;

import com.google.common.collect.ImmutableList;

import io.github.pelrorio.wynninvmanager2.data.GearSlot;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;

import java.util.List;

/**
 * The skill points needed after putting on some items in some order. Each step keeps the manual
 * base points needed per skill and the bonus points given by the items already on.
 */
public class StepState {
    private final int[] base;
    private final int[] bonus;
    private final List<GearSlot> orders;
    private final int totalBase;
    private final boolean valid;

    private StepState(int[] base, int[] bonus, List<GearSlot> orders, int assignable) {
        this.base = base;
        this.bonus = bonus;
        this.orders = orders;
        int total = 0;
        boolean valid = true;
        for (int value : base) {
            total += value;
            valid &= value <= 100;
        }
        this.totalBase = total;
        this.valid = valid && total <= assignable;
    }

    /**
     * Puts on one item straight away, e.g. one without requirements.
     */
    public static StepState next(StepState prev, EquipmentInstance item, GearSlot slot, int assignable) {
        return next(prev, new PointProvider(slot, item), assignable);
    }

    /**
     * To put on an item, the manual base of each required skill must reach the requirement minus
     * the bonus of the items already on. Its own bonus counts only afterwards. E.g. base 10, bonus
     * 5 and a requirement of 40 raise the base to 35. Never null.
     */
    public static StepState next(StepState prev, PointProvider provider, int assignable) {
        int size = provider.requirements.length;
        int[] base = prev == null ? new int[size] : prev.base.clone();
        int[] bonus = prev == null ? new int[size] : prev.bonus.clone();
        for (int i = 0; i < size; i++) {
            // A requirement of 0 means none, whatever the bonus is.
            if (provider.requirements[i] > 0) {
                base[i] = Math.max(base[i], provider.requirements[i] - bonus[i]);
            }
            bonus[i] += provider.bonuses[i];
        }
        ImmutableList.Builder<GearSlot> orders = ImmutableList.builder();
        if (prev != null) {
            orders.addAll(prev.orders);
        }
        orders.addAll(provider.slots);
        return new StepState(base, bonus, orders.build(), assignable);
    }

    /**
     * True when no skill needs more than 100 base points and the sum fits the assignable points.
     */
    public boolean isValid() {
        return valid;
    }

    public int getTotalBase() {
        return totalBase;
    }

    public List<GearSlot> getOrders() {
        return orders;
    }

    public int getBase(SkillPoint skill) {
        int i = 0;
        for (SkillPoint value : SkillPoint.getSkillPoints()) {
            if (value == skill) {
                return i < base.length ? base[i] : 0;
            }
            i++;
        }
        return 0;
    }
}
