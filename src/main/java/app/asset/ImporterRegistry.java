/*
 * Process-wide static registry of importers, plus the entry point that picks one for a selection.
 * initialise registers the default importer once, and register appends more. chooseImporter
 * filters importers by matches: with no match it does nothing, with one it runs that importer at
 * once, and with several it opens a confirm dialog whose choice ImportConfirmHandler runs.
 */
package app.asset;

import arc.gui.dialog.DialogProperties;
import arc.gui.form.Form;

import java.util.ArrayList;
import java.util.List;

import javafx.stage.Window;

public class ImporterRegistry {
	
    /**
     * Created on the first register call. Until then it is null, which findImporters treats as
     * having no importers.
     */
    private static List<Importer> importers = null;
    
    private static boolean initialised;
    
    
    /**
     * The flag makes repeat calls do nothing, so the default importer is registered only once.
     */
    public static void initialise() {
        if (initialised) {
            return;
        }
        /*
    	 * Protect against being called multiple times.
    	 */
    	initialised = true;
    	
        register(new DefaultImporter());
    }
    
    public static void register(Importer importer) {
        if (importers == null) {
            importers = new ArrayList<Importer>();
        }
        importers.add(importer);
    }
    
    /**
     * Returns null, never an empty list, both when nothing is registered and when nothing matches,
     * so callers test for null. Matches keep registration order.
     */
    public static List findImporters(List selection) {
    	if(importers == null) {
    		return null;
    	}
        List results = null;
        for (Importer importer : importers) {
            if (importer.matches(selection)) {
                if (results == null) {
                    results = new ArrayList();
                }
                results.add(importer);
            }
        }
        return results;
    }
    
    public static void chooseImporter(final Window window, final Named parent, final List selection) {
        List compatible = findImporters(selection);
        // Example: with three importers registered and one matching, that one runs straight away;
        // with two matching, the dialog below lists both.
        if (compatible == null) {
            return;
        }
        /*
         * Shortcut if only a single importer is applicable.
         */
        if (compatible.size() == 1) {
            ((Importer)compatible.get(0)).run(window, parent, selection);
            return;
        }
        /*
         * Ask user to choose an importer.
         */
        Form form = new Form();
        // Each compatible importer becomes a choice, labelled with its name and description, whose
        // value is the importer.
        List<ChoiceItem> choices = CollectionUtils.map(compatible, new ImporterMapper());
        FormItem2 importerField = new FormItem2(new FormItemSpec("Importer", 
				new ListValueSource(choices),
                "The type of importer to use.", null, 1, 1));
		
		form.add(importerField);
		// The default choice is the first compatible importer in registration order.
		final List<Importer> importers = findImporters(selection );
		if(importers != null && !importers.isEmpty()) {
			/*
			 * Set default type
			 */
			importerField.setDefaultValue(importers.get(0));
		}
        DialogProperties properties = new DialogProperties(DialogProperties.Type.CONFIRM, "Choose Importer", form.getNode());
        properties.setWidth(440);
        properties.setHeight(200);
        properties.setOkText("Proceed");
        DialogOpener.open(properties, new ImportConfirmHandler(importerField, window, parent, selection));
    }
    
    
    
}
