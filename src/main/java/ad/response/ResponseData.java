/*
 * Empty abstract base for the data types that ApiResponse2 parses into.
 */
package ad.response;

public abstract class ResponseData {
    public ResponseData() {
    }
}
