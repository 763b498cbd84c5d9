/*
 * Joins query clause strings with an operand, skipping null or empty clauses. combine copies the
 * first clause into a buffer and lets appendClause add the second. It returns null when both were
 * empty.
 */
package arc.mf.model.asset.query;

public class AssetQueryClause {
	public static String and(String c1, String c2) {
		return combine(c1, AssetQueryClause.Operand.AND, c2);
	}

	public static String combine(String c1, AssetQueryClause.Operand op, String c2) {
		StringBuffer statement = c1 == null ? new StringBuffer() : new StringBuffer(c1);
		appendClause(statement, op, c2);
		// For example, and("a", "b") gives "a and b", and(null, "b") gives "b", and and(null, "")
		// gives null.
		return statement.length()>0?statement.toString():null;
	}

	public static void appendClause(StringBuffer statement, AssetQueryClause.Operand operand, String clause) {
		if (clause == null || clause.length() == 0) {
			return;
		}
		// An empty buffer takes the clause with no operand in front.
		if (statement.length() == 0) {
			statement.append(clause);
			return;
		}
		if (operand == AssetQueryClause.Operand.AND) {
			statement.append(operand.symbol).append(clause);
		} else {
			String current = statement.toString();
			statement.setLength(0);
			statement.append("(").append(current).append(operand.symbol).append(clause).append(")");
		}
	}

	/**
	 * Joins two clauses; symbol is the text put between them.
	 */
	public enum Operand {
		AND(" and ");

		final String symbol;

		Operand(String symbol) {
			this.symbol = symbol;
		}
	}
}
