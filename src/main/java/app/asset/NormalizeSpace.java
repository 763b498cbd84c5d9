/*
 * Collapses runs of whitespace and trims the ends of a value's string form, element by element
 * when the value is a collection.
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class NormalizeSpace extends NamedFunction
  {
  public static final FunctionFactory factory = new NormalizeSpaceFactory();
  public NormalizeSpace(List args) throws InvalidNumberOfArguments
    {
    super(factory, args);
    // Exactly one argument is needed.
    checkArgumentCount(1, 1);
    }

  @Override
  public Object evaluate()
    throws HierarchicalId.ExNotHierarchicalId, XmlDocType.ExInvalid,
    ExSyntaxError, FunctionErrorException, MissingElementContextException,
    InvalidNumberOfArguments, ParseException
    {
    Object item = evaluate(0);
    // A null value gives null.
    if (item == null)
      return null;

    // A collection yields a new list of Strings in iteration order; a null element reaches
    // toString and throws NullPointerException.
    if (item instanceof Collection)
      {
      Collection coll = (Collection) item;
      List retColl = new ArrayList(coll.size());
      Iterator it = coll.iterator();
      while (it.hasNext())
        {
        Object i = it.next();
        retColl.add(normalizeSpace(i));
        }
      return retColl;
      }
    else
      return normalizeSpace(item);
    }

  /**
   * Values that are not strings go through toString first, so the number 12 becomes "12". In Java
   * regex, \s covers only ASCII whitespace by default, so a non-breaking space is kept.
   */
  private static String normalizeSpace(Object item)
    {
    // Every run of one or more whitespace characters collapses to one space, so "a  b\tc "
    // becomes "a b c".
    return item.toString().replaceAll("\\s+", " ").trim();
    }
  }
/* ------------------------------------------------------------------------ */
/* ------------------------------------------------------------------------ */
/* end of NormalizeSpace */
