// Stands in for Minecraft's registries of items and status effects.
package net.minecraft;

public class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>();
    public static final class_2378<class_1291> field_41174 = new class_2378<>();

    static {
        // Only three entries exist, unlike Minecraft's full registries.
        field_41178.register(class_2960.of("minecraft:air"), class_1802.field_8162);
        field_41174.register(class_2960.of("minecraft:blindness"), new class_1291());
        field_41174.register(class_2960.of("minecraft:speed"), new class_1291());
    }
}
