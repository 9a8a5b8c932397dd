// Stand-in for Tuple (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.util;

public class Tuple<A, B> {
    private final A a;
    private final B b;

    public Tuple(A aIn, B bIn) {
        this.a = aIn;
        this.b = bIn;
    }

    public A func_76341_a() {
        return a;
    }

    public B func_76340_b() {
        return b;
    }
}
