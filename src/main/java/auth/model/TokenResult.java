/*
 * Result type carrying a token and its paired secret string.
 */
package auth.model;

public class TokenResult extends BaseResult {
    public String token;
    public String secret;
}
