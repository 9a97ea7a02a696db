package app.ad.state;

/**
 * A native ad that can carry a promotion source (an e-commerce budget with a discount text). When
 * it is ready, templates show the source name in place of the title.
 */
public interface AdStateSource {

    boolean isReady();

    String getSourceName();
}
