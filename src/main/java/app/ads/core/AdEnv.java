/*
 * Reports the build environment from the fixed ENV_NAME; with it set to prod, only isProduction
 * returns true.
 */
package app.ads.core;

public class AdEnv {

    public static final String ENV_NAME = "prod";
    public static boolean isDebug(){
        return "debug".equals(ENV_NAME);
    }
    public static boolean isProduction(){
        return "prod".equals(ENV_NAME);
    }
    public static boolean isStaging(){
        return "stage".equals(ENV_NAME);
    }
}
