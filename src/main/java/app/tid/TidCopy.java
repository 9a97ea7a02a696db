package app.tid;

import com.alipay.sdk.tid.Tid;

/**
 * Subclass that exposes a public constructor for building Tid values directly from their three
 * parts.
 */
public class TidCopy extends Tid {
    /**
     * 构造方法
     *
     * @param tid     tid
     * @param tidSeed tidSeed
     * @param ts      timestamp
     */
    public TidCopy(String tid, String tidSeed, long ts) {
        super(tid, tidSeed, ts);
    }

    /**
     * Returns null for null input; otherwise a new instance carrying the original's tid, seed and
     * timestamp.
     */
    public static TidCopy copyOf(Tid original) {
        if (original == null) {
            return null;
        }
        return new TidCopy(original.getTid(), original.getTidSeed(), original.getTimestamp());
    }
}
