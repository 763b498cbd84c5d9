/*
 * Element factory that ApplicationTemplateList passes to selectFiltered, turning each asset
 * element of a template query reply into an ApplicationTemplate.
 */
package app.asset;

// package-private
class ApplicationTemplateMapper implements Factory {
    final ApplicationTemplateList templateList;

    ApplicationTemplateMapper(ApplicationTemplateList templateList) {
        this.templateList = templateList;
    }

    public ApplicationTemplate parseTemplate(XmlElement element) {
        return new ApplicationTemplate(element);
    }

    @Override
    public Object create(Object input) {
        return parseTemplate((XmlElement)input);
    }
}
