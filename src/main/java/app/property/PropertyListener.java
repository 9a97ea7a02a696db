package app.property;

/**
 * Told when a variable of the template engine changes, as text or as a number.
 */
public interface PropertyListener {
    void onNamedValueChanged(String name, String value);

    void onFloatValueChanged(String name, float value);
}
