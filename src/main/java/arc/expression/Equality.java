/*
 * Holds a fixed list of six comparison operator strings, built once when the class loads.
 */
package arc.expression;

import app.asset.Expression;

import java.util.Vector;

public class Equality extends Expression{
	//////////////////////////////////////////////////////////////////////////////////////////////
	//	Static Members
	//////////////////////////////////////////////////////////////////////////////////////////////

	@SuppressWarnings("unchecked")
	private static Vector createOperators(){
		Vector operators;

		// The two-character operators come before their one-character prefixes, so anything
		// walking this list in order meets ">=" before ">" and "<=" before "<".
		operators=new Vector(6);
		operators.add(">=");
		operators.add("<=");
		operators.add("!=");
		operators.add("=");
		operators.add(">");
		operators.add("<");
		return(operators);
	}

	private static Vector operators=createOperators();
}
