/*
 * Holds one date search condition for a metadata field: an operator, AFTER unless changed, and an
 * optional date, which toQueryString turns into a query fragment. setOperator and setDate report
 * each change through notifyChanged, so the filter and listeners see it. setValue stores without
 * notifying, and DateOperator uses it to seed a new view's initial value.
 */
package app.asset;

import arc.mf.widgets.search.Operator;

import java.util.Date;

public class DateCriterion extends SearchCriterion {
    
    private Operator operator;
    private Date date;
    private boolean timeEnabled = false;
    
    public DateCriterion (FieldNode node) {
        super (node);
        operator = Operator.AFTER;
        // Only a DateDataType can switch on time, so fields of any other type keep date-only
        // formatting.
        if (node.getType() instanceof DateDataType) {
            DateDataType type = (DateDataType) node.getType();
            if (type.isTimeEnabled()) {
                timeEnabled = true;
            }
        }
    }
    
    @Override
    public String toQueryString() {
        // Without a date the criterion adds nothing to the query, and hasValue agrees by returning
        // false.
        if (date == null) {
            return null;
        }
        
        // Builds xpath(name), then the operator's queryOperator text, then the formatted date in
        // single quotes.
        String s = "xpath(" + getName() + ") " + getOperator().queryOperator() + " '" + formatDate(date) + "'";
        
        return s;
    }

    private String formatDate (Date value) {
        // Need a timestamp here too if time enabled 
        String s;
        if (timeEnabled) {
            s = DateParser.timeFormat().format(date);
        } else {
            s = DateParser.dateFormat().format(date);
        }
            
        return s;
    }
    
    @Override
    public boolean hasValue () {
        return date != null;
    }
       
    public Operator getOperator() {
        return operator;
    }
    
    public boolean isTimeEnabled() {
        return timeEnabled;
    }
    
    public void setOperator(Operator o) {
        operator = o;
        notifyChanged();
    }
    
    @Override
    public Date getValue() {
        return date;
    }
    
    public void setDate(Date date) {
        this.date = date;
        notifyChanged();
    }
    
    public void setValue (Object o) {
        if (o == null) {
            return;
        }
        
        if (o instanceof Date) {
            this.date = (Date) o;
        }
    }
    
}
