/*
 * Adds level constants three through seven to the inherited pool flags.
 */
package app.ad.banner.support;

import ad.cache.pool.PoolFlags;

public interface AdPoolLevels extends PoolFlags {
    int LEVEL_3 = 3;
    int LEVEL_4 = 4;
    int LEVEL_5 = 5;
    int LEVEL_6 = 6;
    int LEVEL_7 = 7;
}
