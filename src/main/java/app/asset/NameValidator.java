/*
 * Validates the collection name by looking up the parent namespace path plus the typed name. The
 * validation result is handed to ValidationLookupCallback rather than settled here.
 */
package app.asset;

class NameValidator implements FormItemValidator
    {
    @Override
    public void validate(FormItem2 field,ValidationResult result)
        {
        String typedName=field.getText();

        if (!ObjectUtil.equals(typedName,dialog.nameField.getInitialValue()))
            {
            // Both the form-change lookup and any earlier validation lookup are cancelled, so only
            // the newest name is looked up.
            dialog.cancelLookup();

            if (dialog.validationTask!=null)
                {
                dialog.validationTask.cancel();
                dialog.validationTask=null;
                }

            String path=dialog.namespace==null ? typedName : dialog.namespace.getPath()+"/"+typedName;

            dialog.validationTask=AssetReference2.lookup(path,
                new ValidationLookupCallback(this,result));
            }
        else
            {
            // An unchanged name passes at once, without a lookup.
            result.pass();
            }
        }

    NameValidator(CollectionEditDialog dialog)
        {
        this.dialog=dialog;
        }

    final CollectionEditDialog dialog;
    }
