/*
 * Converts one argument, or each element of a collection argument, to a date with
 * DateField.toDate. It then returns the DateField.daysBetween count from the current time to that
 * date as Long values. A collection yields a list in iteration order; anything else yields a
 * single Long.
 */
package app.asset;

import arc.dtype.HierarchicalId.ExNotHierarchicalId;
import arc.dtype.XmlDocType.ExInvalid;
import arc.function.ExSyntaxError;
import arc.function.FunctionErrorException;
import arc.function.FunctionFactory;
import arc.function.MissingElementContextException;
import arc.function.NamedFunction;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DaysUntilFunction extends NamedFunction
  {
    public static final FunctionFactory factory = new DaysUntilFactory();

    public DaysUntilFunction(List arguments) throws InvalidNumberOfArguments
      {
        super(factory, arguments);
        checkArgumentCount(1, 1);
      }

    @Override
    public Object evaluate()
                 throws ExNotHierarchicalId
                      , ExInvalid
                      , ExSyntaxError
                      , FunctionErrorException
                      , MissingElementContextException
                      , InvalidNumberOfArguments
                      , ParseException
      {
        Object arg = evaluate(0);
        // Read once, so every element of a collection is measured against the same instant.
        long   now = Clock.now();

        if (arg instanceof Collection)
          {
            Collection   collection = (Collection)arg;
            // Sized to the input, because the result gets exactly one entry per element.
            List         list       = new ArrayList(collection.size());
            Date         date;

            Iterator     it  = collection.iterator();

            while(it.hasNext())
              {
                date = DateField.toDate(it.next());

                // Now is passed first and the date second, the reverse of DaysSinceFunction.
                list.add(Long.valueOf(DateField.daysBetween(now, date.getTime())));
              }

            return (list);
          }
        else
          {
            // Non-collection values, null included, go straight to DateField.toDate.
            return (Long.valueOf(DateField.daysBetween(now, DateField.toDate(arg).getTime())));
          }
      }
  }
