// Stands in for Minecraft's item stack: an item and its components.
package net.minecraft;

public class class_1799 {
    private final class_1792 item;
    private class_9323 components = class_9323.method_57827().method_57838();

    public class_1799(class_1792 item) {
        this.item = item;
    }

    public class_1792 method_7909() {
        return item;
    }

    public class_9323 method_57353() {
        return components;
    }

    public void method_57365(class_9323 components) {
        this.components = components;
    }
}
