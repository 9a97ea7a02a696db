/*
 * Four string constants naming coordinate systems, each value matching its constant's suffix.
 */
package analytics.core.geo;

public class CoordinateSystem {

    public static final String COORD_WGS84 = "WGS84";
    public static final String COORD_BD09 = "BD09";
    public static final String COORD_GCJ02 = "GCJ02";
    public static final String COORD_BDCS = "BDCS";

}
