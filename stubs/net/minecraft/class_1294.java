// Stands in for Minecraft's status effects, as entries of the registry that class_7923 fills.
package net.minecraft;

public class class_1294 {
    public static final class_6880<class_1291> field_5919 = class_7923.field_41174.method_47983(class_7923.field_41174.method_10223(class_2960.of("minecraft:blindness")));
}
