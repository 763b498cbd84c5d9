package arc.function;

import arc.dtype.HierarchicalId.ExNotHierarchicalId;
import arc.dtype.XmlDocType.ExInvalid;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.text.ParseException;

/**
 * A node of a compiled expression. FunctionCompiler builds a tree of them from the expression text;
 * evaluating the root evaluates the whole expression.
 */
public interface CompiledFunction
{
    Object evaluate()
            throws ExNotHierarchicalId,
                   ExInvalid,
                   ExSyntaxError,
                   FunctionErrorException,
                   MissingElementContextException,
                   InvalidNumberOfArguments,
                   ParseException;

    /**
     * Called by the compiler once the node is built; the node it returns takes this one's place in
     * the tree. By default the node stays as it is.
     */
    default CompiledFunction simplify()
    {
        return this;
    }
}
