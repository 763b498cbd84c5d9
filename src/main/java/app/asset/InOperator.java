/*
 * Query operator type for "in" comparisons, carrying only a name and a description.
 */
package app.asset;

class InOperator extends Operator {
    
	InOperator(String name, String description) {
		super(name, description);
	}
}
