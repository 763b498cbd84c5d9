package arc.mf.widgets.asset.importers;

/**
 * How a new download link expires by default: never, after a duration, or at a date (the
 * duration or date is the server's default expiry value).
 */
public enum DownloadLinkExpiryMode {
    NEVER, DURATION, DATE
}
