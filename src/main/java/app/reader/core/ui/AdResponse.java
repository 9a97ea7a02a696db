package app.reader.core.ui;

/**
 * Asked by a banner row whether the page that holds it is on screen (its ads turn only then).
 */
public interface AdResponse {
    boolean isShow();
}
