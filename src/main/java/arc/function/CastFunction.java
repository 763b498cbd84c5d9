package arc.function;

import app.asset.BooleanType2;
import app.asset.CastFactory;
import arc.dtype.DataTypeFactory;
import arc.dtype.HierarchicalId.ExNotHierarchicalId;
import arc.dtype.XmlDocType.ExInvalid;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.text.ParseException;
import java.util.List;

/**
 * cast(value, type) reads the text of value as the data type registered under the name type, by
 * DataTypeFactory: cast('5', 'integer') gives the Integer 5. A null argument or a type name that is
 * not registered yields null.
 */
public class CastFunction extends NamedFunction
{
    public static final FunctionFactory factory = new CastFactory();

    public CastFunction(List arguments) throws InvalidNumberOfArguments
    {
        super(factory, arguments);
        checkArgumentCount(2, 2);
    }

    @Override
    public Object evaluate()
            throws ExNotHierarchicalId,
                   ExInvalid,
                   ExSyntaxError,
                   FunctionErrorException,
                   MissingElementContextException,
                   InvalidNumberOfArguments,
                   ParseException
    {
        Object value = evaluate(0);
        Object type = evaluate(1);

        if (value == null || type == null)
        {
            return null;
        }
        return DataTypeFactory.parseValue(value.toString(), type.toString());
    }

    /**
     * The truth of an expression value: a Boolean is itself; anything else is read as text by
     * BooleanType2, so "true", "yes" and 1 are true, and null and other text are false.
     */
    public static boolean toBoolean(Object value)
    {
        if (value instanceof Boolean)
        {
            return ((Boolean) value).booleanValue();
        }
        return BooleanType2.parseBoolean(value == null ? null : value.toString());
    }
}
