package arc.function;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of a variable path, first to last.
 */
public class VariableList
{
    private final List items;

    public VariableList(List items)
    {
        this.items = items;
    }

    public Object getAt(int index)
    {
        return items.get(index);
    }

    /**
     * A new list of the steps from index on.
     */
    public VariableList copyFrom(int index)
    {
        return new VariableList(new ArrayList(items.subList(index, items.size())));
    }
}
