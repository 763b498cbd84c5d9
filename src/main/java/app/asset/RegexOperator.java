package app.asset;

/**
 * Matches values against a regular expression.
 */
class RegexOperator extends Operator {

    public static final RegexOperator MATCHES = new RegexOperator("matches", "Value matches the regular expression");

    RegexOperator(String name, String description) {
        super(name, description);
    }
}
