// Stands in for Minecraft's entity.
package net.minecraft;

public class class_1297 {
    private boolean alive = true;

    public boolean method_5805() {
        return alive;
    }

    public void kill() {
        alive = false;
    }
}
