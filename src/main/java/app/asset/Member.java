/*
 * Lets expressions read values in two ways: with no arguments it returns the value of the top
 * frame on a per-thread stack, and with two arguments it returns the element at a numeric index of
 * a collection. Callers push a ValueHolder2 frame with pushFrame, fill it through setValue, and
 * remove it with popFrame. Frames nest, and the zero-argument form reads the innermost one, so
 * every push should be matched by one pop on the same thread.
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
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class Member extends NamedFunction
  {
  public static final FunctionFactory factory = new MemberFactory();

  /**
   * Per-thread Stack of ValueHolder2 frames. It is created on the first push and removed when the
   * last frame is popped, so a stack that exists is never empty.
   */
  private static ThreadLocal frameStack = new ThreadLocal();

  public Member(List args) throws InvalidNumberOfArguments
    {
    super(factory, args);
    // Only 0 or 2 arguments are allowed; the exception gets the given count along with 0 and 2.
    if (getArgumentCount() != 0 && getArgumentCount() != 2)
      throw new InvalidNumberOfArguments(getName(),
        (args == null ? 0 : args.size()), 0, 2);
    }

  public static ValueHolder2 pushFrame()
    {
    Stack stack = (Stack) frameStack.get();
    if (stack == null)
      {
      stack = new Stack();
      frameStack.set(stack);
      }

    // The holder is returned so that the caller can set its value; until then the value is null.
    ValueHolder2 holder = new ValueHolder2();
    stack.push(holder);
    return holder;
    }

  public static void popFrame()
    {
    Stack stack = (Stack) frameStack.get();
    // Popping when this thread has no stack does nothing.
    if (stack == null) return;

    stack.pop();
    // Dropping the empty stack leaves the thread slot as it was before the first push.
    if (stack.isEmpty())
      frameStack.remove();
    }

  private static Object peekValue()
    {
    Stack stack = (Stack) frameStack.get();
    // Having no frame on this thread reads as null, the same as a frame whose value is null.
    if (stack == null) return null;
    if (stack.isEmpty()) return null;
    ValueHolder2 holder = (ValueHolder2) stack.peek();
    return holder.value;
    }

  @Override
  public Object evaluate()
    throws HierarchicalId.ExNotHierarchicalId, XmlDocType.ExInvalid,
    ExSyntaxError, FunctionErrorException, MissingElementContextException,
    InvalidNumberOfArguments, ParseException
    {
    if (getArgumentCount() == 0)
      { return peekValue(); }
    Object obj = evaluate(0);
    Object index = evaluate(1);

    // Both arguments are evaluated before the null check; if either is null the result is null.
    if (obj == null || index == null)
      return null;

    int in = -1;
    // The index is truncated by intValue, so 2.7 reads element 2; a non-number leaves -1 and, like
    // any negative index, gives null.
    if (index instanceof Number)
      in = ((Number) index).intValue();
    if (in < 0)
      return null;

    // Anything other than a Collection, such as an array or a string, gives null.
    if (obj instanceof Collection)
      {
      if (obj instanceof List)
        {
        List list = (List) obj;
        // An index past the end gives null rather than an exception.
        if (in >= list.size())
          return null;
        return list.get(in);
        }
      else
        {
        // Not a list.  Iterate the collection, counting elements until the
        // index is reached
        int count = 0;
        // The collection's iteration order decides which element index n picks; index 0 is the
        // first element returned.
        Iterator it = ((Collection) obj).iterator();
        while (it.hasNext())
          {
          Object item = it.next();
          if (in == count)
            return item;
          count++;
          if (count > in) return null;
          }
        return null;
        }
      }
    else
      { return null; }
    }
  }
/* ------------------------------------------------------------------------ */
/* ------------------------------------------------------------------------ */
/* end of Member */
