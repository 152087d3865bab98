// Stands in for Minecraft's identifier: a namespace and a path.
package net.minecraft;

public record class_2960(String method_12836, String method_12832) {
    public static class_2960 of(String id) {
        String[] parts = id.split(":", 2);
        return new class_2960(parts[0], parts[1]);
    }

    @Override
    public String toString() {
        return method_12836 + ":" + method_12832;
    }
}
