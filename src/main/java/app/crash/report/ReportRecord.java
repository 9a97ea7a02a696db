/*
 * Holds one report's url, body, scene and encryption and compression flags, filled through
 * RecordBuilder. Each static setter writes one field of a given record and returns the written
 * value. This is how build() reaches the private fields of the new instance.
 */
package app.crash.report;

public class ReportRecord {
    private String scene;
    private boolean encrypted;
    private String url;
    private boolean compressed;
    private byte[] body;

    /**
     * Only url, encrypted and body have builder methods, so a built record always has a null scene
     * and compressed set to false.
     */
    public static class RecordBuilder {
        private String scene;
        private boolean encrypted;
        private String url;
        private boolean compressed;
        private byte[] body;

        public ReportRecord build() {
            ReportRecord record = new ReportRecord();
            ReportRecord.setUrl(record, this.url);
            ReportRecord.setScene(record, this.scene);
            ReportRecord.setCompressed(record, this.compressed);
            ReportRecord.setEncrypted(record, this.encrypted);
            ReportRecord.setBody(record, this.body);
            return record;
        }

        public RecordBuilder withUrl(String url) {
            this.url = url;
            return this;
        }

        public RecordBuilder withEncrypted(boolean isEncrypted) {
            this.encrypted = isEncrypted;
            return this;
        }

        /**
         * Stores the array reference as given, so later changes to that array show up in records
         * built from it.
         */
        public RecordBuilder withBody(byte[] body) {
            this.body = body;
            return this;
        }
    }

    public static String setScene(ReportRecord record, String value) {
        record.scene = value;
        return value;
    }

    public static boolean setEncrypted(ReportRecord record, boolean value) {
        record.encrypted = value;
        return value;
    }

    public static String setUrl(ReportRecord record, String value) {
        record.url = value;
        return value;
    }

    public static boolean setCompressed(ReportRecord record, boolean value) {
        record.compressed = value;
        return value;
    }

    public static byte[] setBody(ReportRecord record, byte[] value) {
        record.body = value;
        return value;
    }

    public String getUrl() {
        return this.url;
    }

    public byte[] getBody() {
        return this.body;
    }

    public boolean isEncrypted() {
        return this.encrypted;
    }
}
