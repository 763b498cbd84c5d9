package app.asset;

import arc.gui.form.Form;
import arc.gui.form.FormItem.Property;

class FormPropertyListener implements PropertyListener {

    final MetadataDefinitionForm owner;

    FormPropertyListener(MetadataDefinitionForm owner) {
        this.owner = owner;
    }

    @Override
    public void onPropertyChanged(Form form, Property property) {
        // Only VALIDITY changes notify the listeners. Exceptions a listener throws are reported and
        // do not reach the form's property dispatch.
        switch(property) {
            case VALIDITY :
                try {
                    owner.changeListener.execute();
                } catch(Exception e) {
                    e.printStackTrace();
                }
                break;
            default :
        }
    }
}
