/*
 * Stores a player's level and experience with a creation timestamp and a set of locked slot
 * numbers. It converts to and from a JsonObject with the keys level, experience, timestamp and
 * locks. EMPTY is a shared placeholder whose slot locking does nothing.
 */
package io.github.pelrorio.wynninvmanager2.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashSet;
import java.util.Set;

public class Profile {
    /**
     * setSlotLocked is a no-op, so the shared instance never collects locks. Its level, experience
     * and timestamp all start at 0.
     */
    public static final Profile EMPTY = new Profile() {
        @Override
        public void setSlotLocked(int slot, boolean locked) {

        }
    };
    private long timestamp;
    private int level;
    private float experience;
    private Set<Integer> locks = new HashSet<>();

    private Profile() {

    }

    /**
     * The timestamp is the creation time in milliseconds.
     */
    public Profile(int lv, float exp) {
        this.level = lv;
        this.experience = exp;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * All four keys are required, and locks must be an array of integers. Duplicate slots collapse
     * into one entry in the set.
     */
    public Profile(JsonObject data) {
        this.level = data.get("level").getAsInt();
        this.experience = data.get("experience").getAsFloat();
        this.timestamp = data.get("timestamp").getAsLong();
        JsonArray array = data.get("locks").getAsJsonArray();
        for (int i = 0;i < array.size();i ++) {
            locks.add(array.get(i).getAsInt());
        }
    }

    public JsonObject getData() {
        JsonObject data = new JsonObject();
        data.addProperty("level", level);
        data.addProperty("experience", experience);
        data.addProperty("timestamp", timestamp);
        JsonArray array = new JsonArray();
        // HashSet iteration order is not fixed, so the locks array order can differ between saves.
        for (Integer lock : locks) {
            array.add(new JsonPrimitive(lock));
        }
        data.add("locks", array);
        return data;
    }

    public void setSlotLocked(int slot, boolean locked) {
        if (locked) {
            locks.add(slot);
        }else {
            // Boxes slot to Integer, so this calls Set.remove(Object). Removing a slot that is not
            // locked does nothing.
            locks.remove(slot);
        }
    }

    public boolean isSlotLocked(int slot) {
        return locks.contains(slot);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public float getExperience() {
        return experience;
    }

    public void setExperience(float experience) {
        this.experience = experience;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Profile)) {
            return false;
        }
        Profile p = (Profile) object;
        // Compares only level and experience, using exact float equality. Timestamp and locks are
        // ignored, so two profiles with different locks compare equal.
        return level == p.level && experience == p.experience;
    }
}
