// Stands in for Minecraft's food component and its chance of a status effect.
package net.minecraft;

import java.util.List;

public record class_4174(int hunger, float saturation, boolean alwaysEatable, float eatSeconds, List<class_9423> effects) {
    public record class_9423(class_1293 effect, float probability) {
    }
}
