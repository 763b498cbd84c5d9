package app.asset;

/**
 * How a description is made, such as the order of its parts.
 */
public interface DescribeOptions {
}
