package analytics.engine;

/**
 * Builds a log line from pieces.
 */
public final class TextBuilder {
    private final StringBuilder text;

    private TextBuilder(String start) {
        text = new StringBuilder(start == null ? "" : start);
    }

    public static TextBuilder of(String start) {
        return new TextBuilder(start);
    }

    public TextBuilder append(Object piece) {
        text.append(piece);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
