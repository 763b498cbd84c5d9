package app.asset;

/**
 * A metadata transform applied by the server as it returns each asset: the profile named, whether
 * it is on, and whether the content streams out with the transformed metadata.
 */
public class TransformSpec {

    private final boolean enabled;
    private final boolean streaming;
    private final String profile;

    public TransformSpec(boolean enabled, boolean streaming, String profile) {
        this.enabled = enabled;
        this.streaming = streaming;
        this.profile = profile;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean requiresStreaming() {
        return streaming;
    }

    public String getProfile() {
        return profile;
    }
}
