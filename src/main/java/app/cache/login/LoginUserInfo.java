package app.cache.login;

/**
 * The user the server logged in (login API): ids, token and the reading preference (sexType:
 * 1 male, 2 female, 0 unknown).
 */
public class LoginUserInfo {
    public String userId;
    public String userKey;
    public String token;
    public String nickName;
    public String avatar;
    public int sexType;
    public int isNewUser;

    /** The sexType of a stored gender name ("male", "female"; anything else 0). */
    public int parseSexType(String sexTypeName) {
        if ("male".equalsIgnoreCase(sexTypeName) || "1".equals(sexTypeName)) {
            return 1;
        }
        if ("female".equalsIgnoreCase(sexTypeName) || "2".equals(sexTypeName)) {
            return 2;
        }
        return 0;
    }
}
