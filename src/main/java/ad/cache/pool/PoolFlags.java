/*
 * Integer marks recording which pool list an ad was last added to.
 */
package ad.cache.pool;

public interface PoolFlags {

    //常规广告
    int NORMAL_FLAG = 0x1;

    //共用广告
    int SHARED_FLAG = 0x2;

}
