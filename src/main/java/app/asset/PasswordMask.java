package app.asset;

public class PasswordMask extends TypeUtils {
    public static final PasswordMask DEFAULT = new PasswordMask();

    public static final PasswordMask UNLIMITED;

    static {
        UNLIMITED = new PasswordMask();
        UNLIMITED.setMaxLength(2147483647);
    }

    public String getName() {
        return label();
    }

    public static String label() {
        return "password";
    }

    public String format(Object value) {
        if (isRevealed())
            return value.toString();
        return "******";
    }

    public Class getValueType() {
        return null;
    }
}
