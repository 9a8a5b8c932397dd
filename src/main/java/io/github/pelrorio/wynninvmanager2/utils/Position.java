/*
 * Immutable pair of grid coordinates with value equality. hashCode agrees with equals, so equal
 * positions find the same map entry. offset returns a new position with the components added.
 */
package io.github.pelrorio.wynninvmanager2.utils;

/**
 * An immutable grid position, used as a map and set key.
 */
public final class Position {
    private final int x;
    private final int y;

    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public Position offset(Position other) {
        return new Position(x + other.x, y + other.y);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Position)) return false;
        Position other = (Position) o;
        return x == other.x && y == other.y;
    }

    @Override
    public int hashCode() {
        // Different positions can share a hash, for example (1, 2) and (0, 33) both give 33.
        // equals tells them apart.
        return 31 * x + y;
    }
}
