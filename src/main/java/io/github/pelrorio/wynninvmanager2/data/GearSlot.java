/*
 * Lists the equipment slots of a loadout, each with a display name and a type name that checkType
 * and the default isInstance compare against equipment types. Several slots share a type name, so
 * pairs such as RING_1 and RING_2 accept the same items. WEAPON has no type name, so it matches by
 * weapon category and builds its own icon. Each tome slot narrows acceptance to mastery tomes of a
 * single TomeType. Every slot's isInstance accepts null.
 */
package io.github.pelrorio.wynninvmanager2.data;

import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Equipment;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Weapon;
import io.github.pelrorio.wynninvmanager2.items.tomes.MasteryTome;
import io.github.pelrorio.wynninvmanager2.items.tomes.TomeType;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import net.minecraft.item.ItemStack;

public enum GearSlot {
    HELMET("Helmet", "Helmet"),
    CHESTPLATE("Chestplate", "Chestplate"),
    LEGGINGS("Leggings", "Leggings"),
    BOOTS("Boots", "Boots"),
    RING_1("Ring 1", "Ring"),
    RING_2("Ring 2", "Ring"),
    BRACELET("Bracelet", "Bracelet"),
    NECKLACE("Necklace", "Necklace"),
    WEAPON("Weapon", null) {
        // Built once when the enum initialises, since WEAPON has no type name to look an icon up
        // by.
        final ItemStack ICON = Utils.getItem("minecraft:iron_sword");
        @Override
        public boolean isInstance(Equipment item) {
            return item == null || item instanceof Weapon;
        }

        @Override
        public boolean checkType(EquipmentItem.Type type) {
            // Matches any type whose category is "weapon", ignoring case, because this slot's
            // typeName is null.
            return type.getCategory().equalsIgnoreCase("weapon");
        }

        @Override
        public ItemStack getIcon() {
            return ICON;
        }
    },
    WEAPON_TOME_1("Weapon Tome 1", "Mastery Tome") {
        @Override
        public boolean isInstance(Equipment item) {
            // && binds tighter than ||, so this accepts null or a mastery tome of the weapon type;
            // other tomes and non-tome items are rejected. The remaining tome slots follow the
            // same pattern with their own TomeType.
            return item == null || item instanceof MasteryTome && ((MasteryTome) item).getTomeType() == TomeType.WEAPON;
        }
    },
    WEAPON_TOME_2("Weapon Tome 2", "Mastery Tome") {
        @Override
        public boolean isInstance(Equipment item) {
            return item == null || item instanceof MasteryTome && ((MasteryTome) item).getTomeType() == TomeType.WEAPON;
        }
    },
    SLAYING_TOME_1("Slaying Tome 1", "Mastery Tome") {
        @Override
        public boolean isInstance(Equipment item) {
            return item == null || item instanceof MasteryTome && ((MasteryTome) item).getTomeType() == TomeType.SLAYING;
        }
    },
    SLAYING_TOME_2("Slaying Tome 2", "Mastery Tome") {
        @Override
        public boolean isInstance(Equipment item) {
            return item == null || item instanceof MasteryTome && ((MasteryTome) item).getTomeType() == TomeType.SLAYING;
        }
    },
    DUNGEONEERING_TOME_1("Dungeoneering Tome 1", "Mastery Tome") {
        @Override
        public boolean isInstance(Equipment item) {
            return item == null || item instanceof MasteryTome && ((MasteryTome) item).getTomeType() == TomeType.DUNGEONEERING;
        }
    },
    DUNGEONEERING_TOME_2("Dungeoneering Tome 2", "Mastery Tome") {
        @Override
        public boolean isInstance(Equipment item) {
            return item == null || item instanceof MasteryTome && ((MasteryTome) item).getTomeType() == TomeType.DUNGEONEERING;
        }
    },
    GATHERING_TOME_1("Gathering Tome 1", "Mastery Tome") {
        @Override
        public boolean isInstance(Equipment item) {
            return item == null || item instanceof MasteryTome && ((MasteryTome) item).getTomeType() == TomeType.GATHERING;
        }
    },
    GATHERING_TOME_2("Gathering Tome 2", "Mastery Tome") {
        @Override
        public boolean isInstance(Equipment item) {
            return item == null || item instanceof MasteryTome && ((MasteryTome) item).getTomeType() == TomeType.GATHERING;
        }
    },
    ARMOUR_TOME_1("Armour Tome 1", "Mastery Tome") {
        @Override
        public boolean isInstance(Equipment item) {
            return item == null || item instanceof MasteryTome && ((MasteryTome) item).getTomeType() == TomeType.ARMOUR;
        }
    },
    ARMOUR_TOME_2("Armour Tome 2", "Mastery Tome") {
        @Override
        public boolean isInstance(Equipment item) {
            return item == null || item instanceof MasteryTome && ((MasteryTome) item).getTomeType() == TomeType.ARMOUR;
        }
    },
    ARMOUR_TOME_3("Armour Tome 3", "Mastery Tome") {
        @Override
        public boolean isInstance(Equipment item) {
            return item == null || item instanceof MasteryTome && ((MasteryTome) item).getTomeType() == TomeType.ARMOUR;
        }
    },
    ARMOUR_TOME_4("Armour Tome 4", "Mastery Tome") {
        @Override
        public boolean isInstance(Equipment item) {
            return item == null || item instanceof MasteryTome && ((MasteryTome) item).getTomeType() == TomeType.ARMOUR;
        }
    },
    GUILD_TOME("Guild Tome", "Mastery Tome") {
        @Override
        public boolean isInstance(Equipment item) {
            return item == null || item instanceof MasteryTome && ((MasteryTome) item).getTomeType() == TomeType.GUILD;
        }
    };

    private final String displayName;
    private final String typeName;

    GearSlot(String n, String t){
        this.displayName = n;
        this.typeName = t;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Exact, case-sensitive comparison of type names, whereas the default isInstance ignores case;
     * WEAPON overrides this because its typeName is null.
     */
    public boolean checkType(EquipmentItem.Type type){
        return type.getName().equals(typeName);
    }

    public ItemStack getIcon(){
        // Looks the type up by name on every call, so all tome slots show the Mastery Tome type's
        // icon.
        return EquipmentItem.getTypeByName(typeName).getIcon();
    }

    public boolean isInstance(Equipment item){
        // Used as-is by the armour, ring, bracelet and necklace slots: compares the item's type
        // name with this slot's, ignoring case.
        return item == null || item.getType().getName().equalsIgnoreCase(getTypeName());
    }

}
