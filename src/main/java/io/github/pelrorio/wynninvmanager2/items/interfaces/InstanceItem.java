/*
 * Ties an item instance to the GameItem it comes from and to its JSON data. Creator builds
 * instances either from given JSON or from an ItemMode. ItemMode supplies the roll percentages
 * used when identification data is built without real input. MAX, MIN and BASE give fixed values,
 * and RANDOM draws uniformly within the same bounds.
 */
package io.github.pelrorio.wynninvmanager2.items.interfaces;

import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.items.GameItem;

public interface InstanceItem<T extends GameItem> {

    T getInstance();

    JsonObject getItemData();

    interface Creator {
        InstanceItem<?> getInstanceItem(JsonObject data);
        InstanceItem<?> getInstanceItem(ItemMode mode);
    }

    enum ItemMode {
        MAX {
            @Override
            public int getRoll(Attribute attribute, int base) {
                // Fixed attributes ignore the mode and take 100 percent, even when the base is
                // zero.
                if(attribute.isFixed())
                    return 100;
                // Positive bases take 130 percent, or 30 when the attribute is inverted.
                if (base > 0) {
                    return attribute.isInverted() ? 30 : 130;
                }else if (base < 0) {
                    return attribute.isInverted() ? 130 : 70;
                }else{
                    // A zero base gives 0, and Tome.getInstanceItem skips any identification with
                    // a 0 percent.
                    return 0;
                }
            }

            @Override
            public double getCraftedRoll() {
                return 1.0;
            }

            @Override
            public int getTomeRoll() {
                return 115;
            }
        },
        MIN {
            @Override
            public int getRoll(Attribute attribute, int base) {
                if(attribute.isFixed())
                    return 100;
                if (base > 0) {//30%...
                    // Mirror of MAX: positive bases take 30, or 130 when inverted.
                    return attribute.isInverted() ? 130 : 30;
                } else if (base < 0) {//130%...
                    // Negative bases take 130, or 70 when inverted.
                    return attribute.isInverted() ? 70 : 130;
                } else {
                    return 0;
                }
            }

            @Override
            public double getCraftedRoll() {
                return 0.0;
            }

            @Override
            public int getTomeRoll() {
                return 85;
            }
        },
        BASE {
            @Override
            public int getRoll(Attribute attribute, int base) {
                // Fixed or not, every nonzero base rolls exactly 100 percent.
                return base == 0 ? 0 : 100;
            }

            @Override
            public double getCraftedRoll() {
                return 0.5;
            }

            @Override
            public int getTomeRoll() {
                return 100;
            }
        },
        RANDOM {
            @Override
            public int getRoll(Attribute attribute, int base) {
                if(attribute.isFixed())
                    return 100;
                if (base > 0) {
                    // Math.random() is in [0,1), so 30 + (int)(r*101) spans 30..130; for example,
                    // r=0.5 gives 30+50=80.
                    return 30 + (int) ((Math.random()) * 101);
                } else if (base < 0) {//-130%...-70%
                    // 70 + (int)(r*61) spans 70..130, and isInverted is not consulted here; for
                    // example, r=0.5 gives 70+30=100.
                    return 70 + (int) ((Math.random()) * 61);
                } else {
                    return 0;
                }
            }

            @Override
            public double getCraftedRoll() {
                return Math.random();
            }

            @Override
            public int getTomeRoll() {
                // 85 + (int)(r*31) spans 85..115, which matches the MIN and MAX tome rolls.
                return 85 + (int) ((Math.random()) * 31);
            }
        };
        /**
         * Percent of the base for one identification; 0 means no identification should be written.
         */
        public abstract int getRoll(Attribute attribute, int base);
        public abstract double getCraftedRoll();
        public abstract int getTomeRoll();
    }
}
