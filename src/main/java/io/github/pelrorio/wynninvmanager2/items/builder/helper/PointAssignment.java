package io.github.pelrorio.wynninvmanager2.items.builder.helper;

import com.google.common.collect.Maps;

import io.github.pelrorio.wynninvmanager2.DataLibrary;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;

import java.util.Map;

/**
 * A build's skill points: the base points its gear needs in the chosen equip order, plus the extra
 * points the player assigns by hand.
 */
public class PointAssignment {
    private final Build build;
    private final Map<String, Info> infos = Maps.newHashMap();
    private StepState state = null;

    public PointAssignment(Build build) {
        this.build = build;
    }

    public void setState(StepState state) {
        this.state = state;
    }

    public Info getAssignInfo(SkillPoint skill) {
        return infos.computeIfAbsent(skill.getName(), k -> new Info(skill));
    }

    public void clearAssigns() {
        infos.values().forEach(info -> info.extra = 0);
        build.updateInfo();
    }

    public int getTotalBase() {
        return SkillPoint.getSkillPoints().stream().mapToInt(s -> getAssignInfo(s).getTotalBase()).sum();
    }

    public int getAssignablePoints() {
        return build.getAssignablePoints();
    }

    /**
     * The lowest level whose assignable points (two per level above 1) cover the total base, e.g.
     * 45 points need level 24. Never above the maximum level.
     */
    public int getRequiredLevel() {
        return Math.min((getTotalBase() + 1) / 2 + 1, DataLibrary.getMaxLevel());
    }

    public boolean isValid() {
        if (getTotalBase() > getAssignablePoints()) {
            return false;
        }
        return SkillPoint.getSkillPoints().stream().allMatch(s -> getAssignInfo(s).isValidAssign());
    }

    public class Info {
        private final SkillPoint skill;
        private int extra = 0;

        private Info(SkillPoint skill) {
            this.skill = skill;
        }

        /**
         * Adds up to n extra points, as many as fit both the free assignable points and the 100
         * base points of one skill. A negative n removes points. Returns whether anything changed.
         */
        public boolean add(int n) {
            if (n < 0) {
                return remove(-n);
            }
            n = Math.min(n, Math.min(getAssignablePoints() - PointAssignment.this.getTotalBase(), 100 - getTotalBase()));
            if (n <= 0) {
                return false;
            }
            extra += n;
            build.updateInfo();
            return true;
        }

        /**
         * Removes up to n extra points. Points the gear needs are never removed.
         */
        public boolean remove(int n) {
            n = Math.min(n, extra);
            if (n <= 0) {
                return false;
            }
            extra -= n;
            build.updateInfo();
            return true;
        }

        public int getExtraAssign() {
            return extra;
        }

        public int getTotalBase() {
            return (state == null ? 0 : state.getBase(skill)) + extra;
        }

        public int getEquipmentPoints() {
            return build.getAttributeValue(skill.getBonusAttribute());
        }

        public int getTotalPoints() {
            return getTotalBase() + getEquipmentPoints();
        }

        public boolean isValidAssign() {
            return getTotalBase() <= 100;
        }
    }
}
