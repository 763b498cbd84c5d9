/*
 * Process-wide static store of server settings for imports, exports, download links, download
 * shares and collection creation. Package-private fields let the property loader classes in this
 * package write values directly, while other code reads them through the static getters. Each
 * value keeps its default until loadSettings runs, and any later call can overwrite it.
 */
package app.asset;

import arc.mf.widgets.asset.importers.DownloadLinkExpiryMode;

import java.util.Date;

public class ServerSettings {
    /**
     * Import defaults to -1 and export to 1 until loadSettings replaces them with integers read
     * from the server.
     */
    static int concurrentImportRequests = -1;
    static int concurrentExportRequests = 1;
    
    static DownloadLinkExpiryMode downloadLinkExpiryMode;
    static ExpiryValue downloadLinkExpiryDefault;
    static boolean downloadLinkPasswordRequired = false;
    
    static Date downloadShareExpiryDate;
    static boolean downloadSharePasswordRequired = false;
    static boolean downloadSharePregenerate = false;

    static boolean collectionCreationAllowed = true;
    
    public static int getConcurrentImportRequests() {
        return concurrentImportRequests;
    }
    
    public static int getConcurrentExportRequests() {
        return concurrentExportRequests;
    }
    
    public static DownloadLinkExpiryMode getDownloadLinkExpiryMode() {
        return downloadLinkExpiryMode;
    }

    public static ExpiryValue getDownloadLinkExpiryDefault() {
        return downloadLinkExpiryDefault;
    }

    public static boolean isDownloadLinkPasswordRequired() {
        return downloadLinkPasswordRequired;
    }

    public static Date getDownloadShareExpiryDate() {
        return downloadShareExpiryDate;
    }

    public static boolean isDownloadSharePasswordRequired() {
        return downloadSharePasswordRequired;
    }

    public static boolean isDownloadSharePregenerate() {
        return downloadSharePregenerate;
    }

    public static boolean isCollectionCreationAllowed() {
        return collectionCreationAllowed;
    }


    
    /**
     * Each loader reads one server property key. For the two concurrency limits, an absent or
     * non-numeric value leaves the current number in place.
     */
    public static void loadSettings() {
        new ConcurrentImportSetting("concurrent.import.requests").load();
        new ConcurrentExportSetting("concurrent.export.requests").load();
        // The expiry-time property is not loaded on its own here; it is handed to the expiry-mode
        // property instead.
        ExpiryValueProperty expiryTime = new ExpiryValueProperty("download-link.expiry.default-time");
        new ExpiryModeProperty("download-link.expiry.default", expiryTime).load();
        new OverwriteFlagProperty("download-link.generate-password.default").load();
        new DateValueProperty("download-share.expiry.default-time").load();
        new ReplaceFlagProperty("download-share.password.require").load();
        new FollowLinksProperty("download-share.password.pregenerate").load();
        new PreviewFlagProperty("collections.create").load();
    }

}
