/*
 * Plain integer constants 201 to 210, each equal to the number in its name. The class holds no
 * logic or state.
 */
package app.reader.benefit.cash.code;

public class BenefitCode {
    public static final int CODE_201 = 201;
    public static final int CODE_202 = 202;
    public static final int CODE_203 = 203;
    public static final int CODE_204 = 204;

    public static final int CODE_205 = 205;
    public static final int CODE_206 = 206;
    public static final int CODE_207 = 207;
    public static final int CODE_208 = 208;
    public static final int CODE_209 = 209;
    public static final int CODE_210 = 210;
}
