package splash;

/**
 * The screen that hosts a splash template; the template's countdown marks it finished and asks it
 * to close the splash.
 */
public abstract class SplashHost {

    public boolean finished;

    public abstract void finishSplash();
}
