/*
 * Builds a small confirm dialog where the user picks one entity type of a data model; it lists
 * root entities and reads the choice back with selectedEntity.
 */
package app.asset;

import arc.gui.form.Form;
import arc.mf.model.asset.model.AssetModel;

import java.util.List;

import javafx.scene.Node;
import javafx.stage.Window;

import arc.gui.dialog.DialogProperties;

class EntitySelectForm extends DialogContent
    {
    public EntitySelectForm(AssetModel model)
        {
        // Validation runs on every edit, and FormChangeListener3 refreshes the buttons whenever
        // the form becomes valid.
        form.setAutoValidate(true);
        form.addListener(new FormChangeListener3(this));
        form.setValidateOnEdit(true);

        List entities=CollectionUtils.filter(model.getEntities(),
                new EntityFilter2(this));

        // When the filter returns null, the full entity list is offered instead.
        if (entities==null)
            {
            entities=model.getEntities();
            }

        List entries=CollectionUtils.transform(entities,new EntityMapper(this));

        FormItemSpec dataModel=new FormItemSpec("Entity",new ListValueSource(
                                                    entries),"This collection uses the data model '"
                                                    +model.getLabel()
                                                    +"'. Choose the entity type.",null,0,1);

        entityField=new FormItem2(dataModel);
        // The field is required, so the form stays invalid until an entity is chosen.
        entityField.setRequired(true);
        form.add(entityField);
        setForm(form);
        }

    public DocType selectedEntity()
        {
        return (DocType)entityField.getValue();
        }

    @Override
    public Node getNode()
        {
        return form.getNode();
        }

    /**
     * DialogOpener reports the outcome to the callback; ModelSelectConfirm uses a true result to
     * start creating the collection.
     */
    public void show(Window w,BooleanCallback callback)
        {
        DialogProperties properties=new DialogProperties(
                DialogProperties.Type.CONFIRM,"Select Entity",this);

        properties.setOwner(w);
        properties.setOkText("Select");
        properties.setWidth(380);
        DialogOpener.open(properties,callback);
        }

    private Form form=new Form();
    private FormItem2 entityField;
    }
