// Stand-in for LWJGL 2 GL11 (Minecraft 1.11.2 / Forge host), only the members this mod uses; nothing is drawn.
package org.lwjgl.opengl;

public class GL11 {
    public static void glPushMatrix() {
    }

    public static void glPopMatrix() {
    }

    public static void glTexEnvi(int target, int pname, int param) {
    }

    public static void glTranslatef(float x, float y, float z) {
    }
}
