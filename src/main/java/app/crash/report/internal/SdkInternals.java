package app.crash.report.internal;

/**
 * The crash SDK's internal helpers, held by SdkState.
 */
public final class SdkInternals {
}
