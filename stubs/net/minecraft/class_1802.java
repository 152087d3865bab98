// Stands in for Minecraft's items; air is registered by class_7923.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8162 = new class_1792();
}
