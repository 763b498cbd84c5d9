/*
 * Refreshes the entity picker's buttons after each form change, but only when the form's result is
 * valid.
 */
package app.asset;

import arc.gui.form.Form;

class FormChangeListener3 implements FormListener
    {
    @Override
    public void onFormChanged(Form form)
        {
        if (form.getResult().isValid())
            {
            owner.updateButtons();
            }
        }

    FormChangeListener3(EntitySelectForm owner)
        {
        this.owner=owner;
        }

    final EntitySelectForm owner;
    }
