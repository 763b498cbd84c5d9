/*
 * Keeps only entities whose isRoot is true when EntitySelectForm filters a model's entity list.
 */
package app.asset;

class EntityFilter2 extends EntityPredicate
    {
    public boolean isEntityUsable(DocType em)
        {
        return em.isRoot();
        }

    @Override
    public boolean matches(Object obj)
        {
        return isEntityUsable((DocType)obj);
        }

    EntityFilter2(EntitySelectForm owner)
        {
        this.owner=owner;
        }

    final EntitySelectForm owner;
    }
