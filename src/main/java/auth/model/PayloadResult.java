/*
 * Result type carrying a single string payload alongside the BaseResult fields.
 */
package auth.model;

public class PayloadResult extends BaseResult {
    public String payload;
}
