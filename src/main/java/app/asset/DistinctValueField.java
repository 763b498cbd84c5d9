package app.asset;

import arc.mf.widgets.search.fields.distinctvalue.DistinctValueOperator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A field equal to one value chosen from a list: the values that its definition allows
 * (DEFINITION) or the values that the assets have (PRESENT).
 */
public class DistinctValueField extends ValueCriterion {

    private final DistinctValueOperator operator;
    private final DataType2 type;

    public DistinctValueField(FieldNode node, DistinctValueOperator operator) {
        super(node);
        this.operator = operator;
        this.type = node.getType();
    }

    @Override
    protected String queryOperator() {
        return "=";
    }

    @Override
    public String describe() {
        return "is";
    }

    /**
     * Hands the values to choose from to the listener: at once from the definition, or, for
     * PRESENT, once asset.query has listed the distinct values of the field.
     */
    public void loadChoices(ListListener listener) {
        if (operator == DistinctValueOperator.DEFINITION) {
            listener.onList(new ArrayList(((ListValueSource) type).getValues()));
            return;
        }
        XmlWriter w = Session.newServerRequest();
        w.add("where", "xpath(" + getName() + ") has value");
        w.add("action", "get-distinct-values");
        w.add("xpath", getName());
        new ServerRequest("asset.query").setArgs(w.build()).send(r -> {
            Collection values = r == null ? null : ((XmlElement) r).selectValues("value");
            listener.onList(values == null ? new ArrayList() : new ArrayList(values));
        });
    }
}
