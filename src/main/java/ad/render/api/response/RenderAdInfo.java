package ad.render.api.response;

/**
 * What every rendered API ad tells about itself: its material and click behaviour, and the book
 * and extra data it was requested with.
 */
public interface RenderAdInfo {

    int getMaterialType();

    int getBehavior();

    int getBookId();

    String getExtra();
}
