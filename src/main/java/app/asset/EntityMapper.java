/*
 * Turns each entity into a choice item labelled with its singular label and description, carrying
 * the entity itself as the value, for the entity picker's list.
 */
package app.asset;

class EntityMapper implements Factory
    {
    @Override
    public Object create(Object input)
        {
        return toEntry((DocType)input);
        }

    public ChoiceItem toEntry(DocType em)
        {
        return new ChoiceItem(em.getLabelSingular(),em.getDescription(),em);
        }

    EntityMapper(EntitySelectForm owner)
        {
        this.owner=owner;
        }

    final EntitySelectForm owner;
    }
