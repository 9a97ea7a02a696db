/*
 * A single template id constant, value 1, held as an interface field.
 */
package ad.constant;

public interface AdTemplate {
    int TEMPLATE_1 = 1;
}
