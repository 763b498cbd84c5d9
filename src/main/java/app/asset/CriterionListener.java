package app.asset;

/**
 * Told when a search criterion changes.
 */
public interface CriterionListener {

    void criterionChanged(SearchCriterion criterion);
}
