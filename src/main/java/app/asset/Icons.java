package app.asset;

/**
 * The icons of the program's messages and lists.
 */
public class Icons {

    /** Heads an access control entry. */
    public static final Icon ACL = new ImageIcon("/resources/images/acl.png", 16, 16);

    /** The states of a message. */
    public static final Icon BUSY = new ImageIcon("/resources/images/busy.png", 16, 16);
    public static final Icon INFORMATION = new ImageIcon("/resources/images/information.png", 16, 16);
    public static final Icon WARNING = new ImageIcon("/resources/images/warning.png", 16, 16);
    public static final Icon ERROR = new ImageIcon("/resources/images/error.png", 16, 16);
}
