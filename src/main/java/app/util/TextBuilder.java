package app.util;

/**
 * Small string builder used to put log values and URLs together.
 */
public class TextBuilder {

    private final StringBuilder text;

    public TextBuilder(String start) {
        text = new StringBuilder(start);
    }

    public static TextBuilder start(String start) {
        return new TextBuilder(start);
    }

    public static TextBuilder newBuilder(String start) {
        return new TextBuilder(start);
    }

    public static TextBuilder create(String start) {
        return new TextBuilder(start);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public TextBuilder append(Object value) {
        text.append(value);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
