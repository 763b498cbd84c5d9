/*
 * Supplies a new DefaultReplyHandler on each call to create.
 */
package app.asset;

public class ReplyHandlerFactory {
    public static ReplyHandler create() {
        return new DefaultReplyHandler();
    }
}
