package app.reader.main.common.event;

/**
 * Teen mode was switched: the main screen recorded under targetHash closes so it starts again.
 */
public class AdolescentEvent {
    public final int targetHash;

    public AdolescentEvent(int targetHash) {
        this.targetHash = targetHash;
    }
}
