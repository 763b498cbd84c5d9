package arc.mf.widgets.search;

import app.asset.AssetQuery2;
import app.asset.Condition;
import app.asset.FieldNode;
import app.asset.SavedSearch;
import app.asset.SearchDefinitions;
import app.asset.SearchFieldView;
import app.asset.SearchLoader;
import app.asset.SearchOperator;
import app.asset.SearchOperators;
import app.asset.SearchResultList;
import app.asset.Task2;
import app.asset.TextSearchResult;
import app.asset.TextSuggestQuery;
import app.asset.UiThread;
import arc.mf.model.asset.search.TextSearchConfiguration;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import javafx.geometry.Insets;
import javafx.geometry.Side;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/**
 * The search over a query: the free text box, which suggests words as it is typed, the saved
 * searches of the namespace shown, and the fields of the saved search picked. Text and fields
 * become the query's text and default clause; the search task runs after each change.
 */
public class SearchPanel extends VBox {

    static final int SUGGESTIONS = 10;

    private final AssetQuery2 query;
    private final Task2 search;
    private final SearchFilter filter = new SearchFilter();
    private final TextField text = new TextField();
    private final ContextMenu suggestions = new ContextMenu();
    private final TextSuggestQuery suggest;
    private final ComboBox<SavedSearch> saved = new ComboBox<>();
    private final FlowPane fields = new FlowPane(8, 4);
    private SavedSearch chosen;
    private TextSearchConfiguration config = new TextSearchConfiguration(TextSearchConfiguration.Type.TOKEN);

    public SearchPanel(AssetQuery2 query, Task2 search) {
        super(4);
        this.query = query;
        this.search = search;
        this.suggest = new TextSuggestQuery(query);
        suggest.setMaxEach(SUGGESTIONS);
        if (SearchOperators.getOperators() == null) {
            SearchOperators.initOperators();
        }
        filter.addListener(f -> {
            if (query.setDefaultClause(f.getExpression())) {
                search.run();
            }
        });

        text.setPromptText(config.getPrompt());
        text.setOnAction(e -> searchText(text.getText()));
        text.textProperty().addListener((o, was, now) -> suggest(now));
        // The list shown takes the keys: Enter with no suggestion chosen with the arrow keys
        // searches for the text.
        suggestions.addEventFilter(KeyEvent.KEY_PRESSED, e -> {
            if (e.getCode() == KeyCode.ENTER && e.getTarget() == suggestions.getSkin().getNode()) {
                e.consume();
                searchText(text.getText());
            }
        });
        HBox.setHgrow(text, Priority.ALWAYS);
        saved.setPromptText("Saved searches");
        saved.setOnAction(e -> {
            if (saved.getValue() != null && !saved.getValue().equals(chosen)) {
                chosen = saved.getValue();
                SavedSearch picked = chosen;
                chosen.fetch(r -> UiThread.runLater(() -> {
                    if (picked == chosen) {
                        showFields((SearchDefinitions) r);
                    }
                }));
            }
        });
        setPadding(new Insets(4));
        getChildren().addAll(new HBox(4, text, saved), fields);

        TextSearchConfiguration.createDefault().send(r -> {
            if (r != null) {
                UiThread.runLater(() -> configure((TextSearchConfiguration) r));
            }
        });
    }

    public SearchFilter getFilter() {
        return filter;
    }

    private void configure(TextSearchConfiguration config) {
        this.config = config;
        text.setPromptText(config.getPrompt());
        text.setDisable(!config.isEnabled());
    }

    /**
     * Searches for the text; a blank text searches for none.
     */
    void searchText(String s) {
        suggestions.hide();
        filter.setText(s == null || s.isBlank() ? null : s.trim());
        if (query.setSearchText(filter.getText())) {
            search.run();
        }
    }

    /**
     * From the configured number of characters on, the words that start with the text are
     * offered below the box; picking one searches for it.
     */
    private void suggest(String s) {
        if (s == null || s.trim().length() < Math.max(1, config.getSuggestionMinTextLength())) {
            suggestions.hide();
            return;
        }
        suggest.setText(s.trim());
        suggest.fetch(0, SUGGESTIONS, (start, end, total, items) -> UiThread.runLater(() -> {
            // None once the text has changed, or has been searched for.
            if (items == null || items.isEmpty() || !s.equals(text.getText()) || s.trim().equals(filter.getText())) {
                suggestions.hide();
                return;
            }
            suggestions.getItems().clear();
            for (Object item : items) {
                String word = ((TextSearchResult) item).getValue();
                MenuItem mi = new MenuItem(word);
                mi.setOnAction(e -> {
                    text.setText(word);
                    searchText(word);
                });
                suggestions.getItems().add(mi);
            }
            if (!suggestions.isShowing() && text.getScene() != null) {
                suggestions.show(text, Side.BOTTOM, 0, 0);
                // None is chosen until the arrow keys choose one.
                suggestions.getSkin().getNode().requestFocus();
            }
        }));
    }

    /**
     * Lists the saved searches of the namespaces, given from the root down to the one shown. The
     * search chosen stays chosen, with its fields as they are, where it is listed again; elsewhere
     * none is, and its fields go.
     */
    public void show(Stack entries) {
        saved.getItems().clear();
        new SearchLoader(entries).load().send(r -> UiThread.runLater(() -> {
            List searches = r == null ? null : ((SearchResultList) r).getSearches();
            if (searches != null) {
                saved.getItems().setAll(searches);
            }
            if (searches == null || !searches.contains(chosen)) {
                chosen = null;
                showFields(null);
            }
            saved.setValue(chosen);
        }));
    }

    /**
     * Replaces the fields with those of the saved search: each condition becomes the field that
     * its operator makes, labelled and explained as the condition says.
     */
    void showFields(SearchDefinitions definitions) {
        filter.clearFields();
        fields.getChildren().clear();
        List conditions = definitions == null ? null : definitions.getSearches();
        if (conditions != null) {
            for (Iterator i = conditions.iterator(); i.hasNext(); ) {
                Condition c = (Condition) i.next();
                if (c.getElement() == null) {
                    continue;
                }
                FieldNode node = new FieldNode(c.getElement());
                SearchOperator op = SearchOperators.findOperator(node, c.getOperator());
                if (op == null) {
                    continue;
                }
                SearchFieldView view = op.createView(node, c.getValue());
                if (c.getLabel() != null) {
                    view.setLabel(c.getLabel());
                }
                view.attach(fields);
                if (c.getInformation() != null) {
                    view.setDisplayText(c.getInformation());
                }
                filter.addField(view.getCriterion());
                fields.getChildren().add(view);
            }
        }
        if (query.setDefaultClause(filter.getExpression())) {
            search.run();
        }
    }
}
