/*
 * Tests whether the string form of a value matches a regular expression in full, using
 * String.matches.
 */
package app.asset;

import arc.dtype.HierarchicalId;
import arc.dtype.XmlDocType;
import arc.function.ExSyntaxError;
import arc.function.FunctionErrorException;
import arc.function.FunctionFactory;
import arc.function.MissingElementContextException;
import arc.function.NamedFunction;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.text.ParseException;
import java.util.List;

public class RegexMatch extends NamedFunction
  {
  public static final FunctionFactory factory = new RegexMatchFactory();

  public RegexMatch(List args) throws InvalidNumberOfArguments
    {
    super(factory, args);
    // Exactly two arguments: the value and the pattern.
    checkArgumentCount(2, 2);
    }

  @Override
  public Object evaluate()
    throws HierarchicalId.ExNotHierarchicalId, XmlDocType.ExInvalid,
    ExSyntaxError, FunctionErrorException, MissingElementContextException,
    InvalidNumberOfArguments, ParseException
    {
    Object i = evaluate(0);
    // A null value gives false without evaluating the pattern.
    if (i == null) return false;
    Object regexPattern = evaluate(1);
    if (regexPattern == null) return false;

    // The pattern must match the whole string: "abc" matches "a.*" but not "b". The pattern is
    // compiled on each call, and an invalid pattern throws PatternSyntaxException.
    return i.toString().matches(regexPattern.toString());
    }
  }
/* ------------------------------------------------------------------------ */
/* ------------------------------------------------------------------------ */
/* end of RegexMatch */
