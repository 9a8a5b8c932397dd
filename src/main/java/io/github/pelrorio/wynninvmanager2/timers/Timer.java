/*
 * Base countdown that records its creation time in milliseconds. Each getTimestamp call returns a
 * Timestamp holding the duration minus the time elapsed. Timers compare and hash by id alone,
 * within the same class. Timestamps sort by whole seconds left, then by id, which TimerManager
 * relies on for its sorted set.
 */
package io.github.pelrorio.wynninvmanager2.timers;

import java.util.Objects;

import net.minecraft.client.Minecraft;

public abstract class Timer {
    protected static final Minecraft mc = Minecraft.func_71410_x();
    private final String id;
    private final long timestamp;
    private final long duration;

    public Timer(String id, long duration) {
        this.id = id;
        this.timestamp = System.currentTimeMillis();
        this.duration = duration;
    }

    public abstract int render(int x, int y);

    public abstract String getName();

    public abstract boolean onClearEvent(ClearEvent event);

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Timer timer = (Timer) o;
        return id.equals(timer.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public Timestamp getTimestamp() {
        long time = System.currentTimeMillis() - timestamp;
        return new Timestamp(duration - time);
    }

    public class Timestamp implements Comparable<Timestamp>{
        private final long remain;

        public Timestamp(long remain) {
            this.remain = remain;
        }

        public long getRemainTime() {
            // Negative remainders are clamped to -1, so isExpired turns true only after elapsed
            // time passes the duration; exactly zero still counts as active.
            return Math.max(-1, remain);
        }

        public boolean isExpired() {
            return getRemainTime() < 0;
        }

        public Timer getEffect() {
            return Timer.this;
        }

        @Override
        public int compareTo(Timestamp o) {
            // Integer division puts 4999 and 4001 in the same second (4), so the id breaks the
            // tie; equal seconds and equal ids compare as 0.
            int i = Long.compare(this.remain / 1000, o.remain / 1000);
            return i == 0 ? this.getEffect().id.compareTo(o.getEffect().id) : i;
        }
    }

    /**
     * Marker interface; TimerManager hides timers that carry it unless no buffs are tracked and
     * VANILLA_TIME is enabled.
     */
    public interface Shadow {

    }

    public enum ClearEvent{
        COMMON,
        WORLD_LOAD
    }
}
