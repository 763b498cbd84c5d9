/*
 * Fixed operator constants for building queries, each with its symbol and a description, grouped
 * into lists for different value kinds.
 */
package app.asset;

import java.util.List;

public class QueryOperators {

    public final static Operator EQUALS                 = new Operator("=",             "Has the same value as");
    public final static Operator NOT_EQUALS             = new Operator("!=",            "Does not have the same value as");
    public final static Operator GREATER_THAN           = new Operator(">",             "Value is greater than");
    public final static Operator GREATER_THAN_OR_EQUAL  = new Operator(">=",            "Value is greater than or equal to");
    public final static Operator LESS_THAN              = new Operator("<",             "Value is less than");
    public final static Operator LESS_THAN_OR_EQUAL     = new Operator("<=",            "Value is less than or equal to");
    public final static Operator STARTS_WITH            = new Operator("starts with",   "Value starts with the given characters");
    public final static Operator CONTAINS               = new Operator("contains",      "Value contains with the given characters");
    public final static Operator LIKE                   = new Operator("like",          "Value matches the regular expression");


    /**
     * The six comparison operators, which every other list starts with.
     */
    public final static List BASIC_OPERATORS = CollectionUtil.asList( EQUALS, NOT_EQUALS,
            GREATER_THAN, GREATER_THAN_OR_EQUAL,
            LESS_THAN, LESS_THAN_OR_EQUAL );

    
    /**
     * The comparisons plus starts with, like and contains, nine operators in all.
     */
    public final static List FULL_OPERATORS = CollectionUtil.asList( EQUALS, NOT_EQUALS,
            GREATER_THAN, GREATER_THAN_OR_EQUAL,
            LESS_THAN, LESS_THAN_OR_EQUAL,
            STARTS_WITH, LIKE, CONTAINS );

    /**
     * The comparisons plus starts with only; like and contains are left out.
     */
    public final static List STRING_OPERATORS = CollectionUtil.asList( EQUALS, NOT_EQUALS,
            GREATER_THAN, GREATER_THAN_OR_EQUAL,
            LESS_THAN, LESS_THAN_OR_EQUAL,
            STARTS_WITH );

    /**
     * The comparisons plus RegexOperator.MATCHES in place of the text operators.
     */
    public final static List REGEX_OPERATORS = CollectionUtil.asList( EQUALS, NOT_EQUALS,
            GREATER_THAN, GREATER_THAN_OR_EQUAL,
            LESS_THAN, LESS_THAN_OR_EQUAL,
            RegexOperator.MATCHES );
}
