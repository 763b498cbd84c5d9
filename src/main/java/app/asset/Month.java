/*
 * Extracts the Calendar.MONTH field through DateField.getField, either from a single value or from
 * each element of a collection.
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
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class Month extends NamedFunction
  {
  public static final FunctionFactory factory = new MonthFactory();

  public Month(List args) throws InvalidNumberOfArguments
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
    // A collection yields a new list of the same size, with one result per element in iteration
    // order; null elements are passed to DateField unchanged.
    if (item instanceof Collection)
      {
      Collection coll = (Collection) item;
      List retColl = new ArrayList(coll.size());
      Iterator it = coll.iterator();
      while (it.hasNext())
        {
        Object i = it.next();
        retColl.add(DateField.getField(i, Calendar.MONTH));
        }
      return retColl;
      }
    else
      return DateField.getField(item, Calendar.MONTH);
    }
  }
/* ------------------------------------------------------------------------ */
/* ------------------------------------------------------------------------ */
/* end of Month */
