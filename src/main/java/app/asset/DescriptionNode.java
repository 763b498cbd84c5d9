package app.asset;

/**
 * Describes a tree node to the server by the type and key of its object, in the given options.
 */
public class DescriptionNode {

    private final String type;
    private final String key;
    private final DescribeOptions options;

    public DescriptionNode(String type, String key, DescribeOptions options) {
        this.type = type;
        this.key = key;
        this.options = options;
    }
}
