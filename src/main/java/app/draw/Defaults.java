package app.draw;

public abstract class Defaults {

    public static final X.a_2 defaultOptions;

    // Shared lambda instance built around the item row content.
    static {
        ItemRowContent instance = ItemRowContent.instance;
        // Built once when the class loads, so every reader of defaultOptions shares this one
        // object.
        defaultOptions = new X.a_2(-1903248930, instance, false);
    }

}
