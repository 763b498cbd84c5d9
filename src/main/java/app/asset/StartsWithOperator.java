package app.asset;

/**
 * Matches any descendant of the given identifier.
 */
class StartsWithOperator extends Operator {

/**
 * The starts with operator.
 * 
 *
 */
	StartsWithOperator(String name, String description) {
		super(name, description);
	}
}
