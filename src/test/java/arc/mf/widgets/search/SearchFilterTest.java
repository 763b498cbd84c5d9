/*
 * Drives SearchPanel and SearchFilter against the in-process server and checks the queries they
 * build. A saved search loaded for /demo gives date and text fields that narrow an asset count.
 * Each search operator writes a fixed condition text, a chosen search follows the namespace shown,
 * and a late reply for a search no longer picked is dropped. Work on JavaFX objects runs through
 * onFx, asynchronous server calls become return values through await, and poll waits for the
 * interface to change.
 */
package arc.mf.widgets.search;

import static app.asset.StandInSession.await;
import static app.asset.StandInSession.onFx;
import static app.asset.StandInSession.poll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import app.asset.AssetQuery2;
import app.asset.DateCriterion;
import app.asset.FieldNode;
import app.asset.NamespaceEntry;
import app.asset.NamespaceRef;
import app.asset.SavedSearch;
import app.asset.SearchDefinitions;
import app.asset.SearchLoader;
import app.asset.SearchOperators;
import app.asset.SearchResultList;
import app.asset.StandInSession;
import app.asset.TextSearchResult;
import app.asset.TextSuggestQuery;
import app.asset.TypedCallback;
import app.asset.XPathCondition;
import arc.xml.XmlDoc;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.Callable;

import javafx.scene.Scene;
import javafx.scene.control.ComboBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * Search through the filter, signed in to the stand-in server: the saved search of a namespace's
 * template gives the fields, whose conditions and text go to the query; then the query text of
 * each operator, and an empty field.
 */
class SearchFilterTest {
    @RegisterExtension
    static final StandInSession session = new StandInSession();

    @Test
    void savedSearchDateAndTextNarrowTheQuery() throws Exception {
        // The query starts scoped to namespace /demo/reports, where 2 assets count before any
        // field is filled in.
        AssetQuery2 query = new AssetQuery2("namespace>='/demo/reports'");
        SearchPanel panel = onFx(() -> new SearchPanel(query, () -> {
        }));
        // SearchLoader takes the namespace path as a Stack with the selected namespace on top;
        // here the path is the single entry /demo.
        Stack path = new Stack();
        path.add(new NamespaceEntry(new NamespaceRef("/demo"), null, 1));
        SearchResultList found = (SearchResultList) await(c -> new SearchLoader(path).load().send(c::responded));
        SavedSearch saved = (SavedSearch) found.getSearches().get(0);
        assertEquals("Reports by date", saved.getDisplayName());
        // Fetching the saved search gives its field definitions, which showFields turns into
        // filter fields on the JavaFX thread.
        SearchDefinitions definitions = (SearchDefinitions) await(c -> saved.fetch(c::responded));
        onFx(() -> {
            panel.showFields(definitions);
            return null;
        });

        SearchFilter filter = panel.getFilter();
        assertEquals(2, filter.getFields().size());
        // With no field filled in, the filter has no expression, so the count is that of the scope
        // alone.
        assertNull(filter.getExpression());
        assertEquals(2L, count(query));

        ((DateCriterion) filter.getFields().get(0)).setDate(new GregorianCalendar(2020, 0, 1).getTime());
        // The date on the first field cuts the count from 2 to 1.
        assertEquals(1L, count(query));
        // "annual" leaves 0, then "quarterly" gives 1 again, so each searchText replaces the text
        // before it instead of adding to it.
        panel.searchText("annual");
        assertEquals(0L, count(query));
        panel.searchText("quarterly");
        assertEquals(1L, count(query));

        // The suggestions are words starting with the typed text, taken from the assets the query
        // selects; for "re" the only one is "report".
        TextSuggestQuery suggest = new TextSuggestQuery(query);
        suggest.setText("re");
        // fetch asks for the items from 0 to 10 and hands the list to the callback, which
        // completes await.
        List items = (List) await(c -> suggest.fetch(0, 10, (start, end, total, list) -> c.responded(list)));
        assertEquals(List.of("report"), items.stream().map(i -> ((TextSearchResult) i).getValue()).toList());
    }

    @Test
    void eachOperatorWritesItsCondition() throws Exception {
        // The operators are set up before findOperator looks any of them up by label below.
        SearchOperators.initOperators();
        Date day = new GregorianCalendar(2020, 0, 1).getTime();
        // Dates are written in DateParser's format, so the expected text is built with the same
        // format.
        String on = app.asset.DateParser.dateFormat().format(day);
        assertEquals("xpath(demo:report/date) > '" + on + "'", condition("date", "newer than", day));
        assertEquals("xpath(demo:report/date) < '" + on + "'", condition("date", "older than", day));
        // The relative operators turn a number of days into today-Nday, so "7" gives today-7day.
        assertEquals("xpath(demo:report/date) > 'today-7day'", condition("date", "within the last", "7"));
        assertEquals("xpath(demo:report/date) < 'today-7day'", condition("date", "before the last", "7"));
        // Text that is not a number, such as "a week", gives no condition.
        assertNull(condition("date", "within the last", "a week"));
        // A single quote in the value is escaped with a backslash inside the quoted string.
        assertEquals("xpath(demo:report/title) starts with 'it\\'s'", condition("string", "starts with", "it's"));
        assertEquals("xpath(demo:report/title) matches 'a.*'", condition("string", "matches", "a.*"));
        assertEquals("xpath(demo:report/title) <= 'm'", condition("string", "<=", "m"));
        // "one of the present values" writes a plain equality.
        assertEquals("xpath(demo:report/title) = 'x'", condition("string", "one of the present values", "x"));

        // An empty field adds no condition, and a filter of empty fields none at all.
        SearchFilter filter = new SearchFilter();
        filter.addField(criterion("date", "newer than", null));
        // A value of only spaces counts as empty, like the null date above.
        filter.addField(criterion("string", "contains", "  "));
        assertNull(filter.getExpression());
    }

    private static String condition(String type, String operator, Object value) throws Exception {
        return criterion(type, operator, value).toQueryString();
    }

    /**
     * The criterion of the field that a saved search's condition makes, as SearchPanel makes it.
     */
    private static app.asset.SearchCriterion criterion(String type, String operator, Object value) throws Exception {
        // A date field reads element date and every other type reads title, so the xpath is
        // demo:report/date or demo:report/title.
        String name = type.equals("date") ? "date" : "title";
        // The condition is parsed from a saved-search fragment: an xelement with its xpath and the
        // definition of one element of the given type.
        XPathCondition c = new XPathCondition(new XmlDoc().parse("<search><xelement xpath=\"demo:report/" + name
                + "\"><definition><element name=\"" + name + "\" type=\"" + type + "\"/></definition></xelement></search>"));
        FieldNode node = new FieldNode(c.getElement());
        // The criterion is built on the JavaFX thread by the operator's view, which findOperator
        // picks by label and createView fills with the value.
        return onFx(() -> SearchOperators.findOperator(node, operator).createView(node, value).getCriterion());
    }

    private static long count(AssetQuery2 query) throws Exception {
        // count answers through its callback, and await blocks until that callback is called.
        return (Long) await(c -> query.count(c::responded));
    }

    /**
     * The saved search chosen on /demo stays chosen, with its date, on /demo/reports, which offers it
     * too; /paging, which does not, lists all its assets with none chosen.
     */
    @Test
    @SuppressWarnings("unchecked")
    void aChosenSearchStaysOnlyWhereItIsOffered() throws Exception {
        // The query starts with no scope; show sets its source to each namespace in turn.
        AssetQuery2 query = new AssetQuery2();
        SearchPanel panel = onFx(() -> new SearchPanel(query, () -> {
        }));
        ComboBox<SavedSearch> saved = onFx(() -> {
            Stage stage = new Stage();
            stage.setScene(new Scene(panel));
            stage.show();
            return (ComboBox<SavedSearch>) panel.lookup(".combo-box");
        });
        SearchFilter filter = panel.getFilter();
        // What the results view lists: the query's scope, narrowed by the search.
        Callable<Long> listed = () -> count(new AssetQuery2(query.getFullWhere(true)));
        NamespaceEntry demo = new NamespaceEntry(new NamespaceRef("/demo"), null, 1);
        show(panel, query, demo);
        // Saved searches arrive asynchronously after show, so the test polls until the chooser has
        // items before it picks the first.
        poll(() -> onFx(() -> !saved.getItems().isEmpty()));
        onFx(() -> {
            saved.setValue(saved.getItems().get(0));
            return null;
        });
        // Picking a search loads its fields asynchronously, so the date is set only once the
        // fields exist.
        poll(() -> onFx(() -> !filter.getFields().isEmpty()));
        ((DateCriterion) filter.getFields().get(0)).setDate(new GregorianCalendar(2020, 0, 1).getTime());
        assertEquals(1L, listed.call());

        // The path is /demo then /demo/reports; the search chosen on /demo is offered here too, so
        // it stays chosen and the count keeps its date condition.
        show(panel, query, demo, new NamespaceEntry(new NamespaceRef("/demo/reports")));
        poll(() -> onFx(() -> !saved.getItems().isEmpty()));
        assertEquals("Reports by date", saved.getValue().getDisplayName());
        assertEquals(1L, listed.call());

        // /paging offers no saved search, so the choice is cleared, the fields go, and the count
        // covers all 120 of its assets.
        show(panel, query, new NamespaceEntry(new NamespaceRef("/paging")));
        poll(() -> onFx(() -> filter.getFields().isEmpty()));
        assertNull(saved.getValue());
        assertEquals(120L, listed.call());
    }

    /**
     * A search picked and then another: the first one's reply, arriving last, leaves the fields of
     * the one picked.
     */
    @Test
    @SuppressWarnings("unchecked")
    void aLateReplyOfASearchNoLongerPickedIsIgnored() throws Exception {
        SearchPanel panel = onFx(() -> new SearchPanel(new AssetQuery2(), () -> {
        }));
        ComboBox<SavedSearch> saved = onFx(() -> {
            Stage stage = new Stage();
            stage.setScene(new Scene(panel));
            stage.show();
            return (ComboBox<SavedSearch>) panel.lookup(".combo-box");
        });
        Stack path = new Stack();
        path.add(new NamespaceEntry(new NamespaceRef("/demo"), null, 1));
        SearchResultList found = (SearchResultList) await(c -> new SearchLoader(path).load().send(c::responded));
        // The one-slot array lets the anonymous class hand out the callback it was given, so the
        // test can answer it later.
        TypedCallback[] late = new TypedCallback[1];
        SavedSearch slow = new SavedSearch("slow", null, null, -1) {
            @Override
            public void fetch(TypedCallback callback) {
                late[0] = callback;
            }
        };
        onFx(() -> {
            // Both picks happen in one JavaFX turn: the slow search first, then the real one,
            // whose fetch goes to the server.
            saved.getItems().setAll(slow, (SavedSearch) found.getSearches().get(0));
            saved.setValue(slow);
            saved.setValue(saved.getItems().get(1));
            return null;
        });
        poll(() -> onFx(() -> !panel.getFilter().getFields().isEmpty()));
        // The slow search's reply comes after the real search's fields are shown, and those 2
        // fields must remain.
        late[0].handle(new SearchDefinitions(null));
        assertEquals(2, (int) onFx(() -> panel.getFilter().getFields().size()));
    }

    /**
     * Selects the last namespace of the path as the tree does: its assets are listed, and its
     * saved searches are those of the path.
     */
    private static void show(SearchPanel panel, AssetQuery2 query, NamespaceEntry... path) throws Exception {
        onFx(() -> {
            // The last entry is the selected namespace and becomes the query's source; the panel
            // gets the whole path as a Stack with that entry on top.
            query.setSource(path[path.length - 1]);
            Stack stack = new Stack();
            stack.addAll(List.of(path));
            panel.show(stack);
            return null;
        });
    }
}
