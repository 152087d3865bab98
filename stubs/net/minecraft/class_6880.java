// Stands in for Minecraft's registry entry, known by its id.
package net.minecraft;

public record class_6880<T>(String method_55840) {
}
