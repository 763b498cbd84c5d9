package app.asset;

/**
 * An invitation to use a shareable: the email address it is sent to and, optionally, the
 * invitee's name.
 */
public class InvitationDetails {

    private final String email;
    private final String name;

    public InvitationDetails(String email, String name) {
        this.email = email;
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }
}
