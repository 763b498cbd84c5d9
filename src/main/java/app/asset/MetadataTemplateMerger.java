package app.asset;

/**
 * The merger of metadata templates that a LayoutLoader is made for.
 */
interface MetadataTemplateMerger {
}
