/*
 * Turns an importer into a choice item labelled by its name and description, with the importer as
 * its value.
 */
package app.asset;

class ImporterMapper implements Factory {
    public ChoiceItem toItem(Importer importer) {
        return new ChoiceItem(importer.getName(), importer.getDescription(), importer);
    }
    @Override
    public Object create(Object other) {
        return toItem((Importer) other);
    }
}
