/*
 * Builds the switch lookup for ItemType: index 0 maps to case 1, index 1 to case 2, and any other
 * index stays 0.
 */
package app.draw;

import app.model.ItemType;

public abstract class EnumMappings {

    public static final int[] $SwitchMap$app$model$ItemType;

    static {
        int[] mapping = new int[ItemType.values().length];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$model$ItemType = mapping;
    }
}
