/*
 * Reads a model description from an XML element: its name, label, icon and description, plus lists
 * of entities and activities, each parsed by a parser handed this model. The hierarchy text, when
 * present, is upper-cased and looked up as a Hierarchy constant by its exact name.
 */
package arc.mf.model.asset.model;

import app.asset.AssetParser;
import app.asset.ReferenceParser;
import app.asset.XmlElement;

import java.util.List;

public class AssetModel {

	private String name;
	private String label;
	private String description;

	private String icon;

	private AssetModel.Hierarchy hierarchy;

	private List entities;

	private List activities;
	
	public AssetModel(XmlElement e) {
		name = e.selectText("@name");
		icon = e.selectText("icon");
		description = e.selectText("description");
		label = e.selectText("label");
		entities = e.selectFiltered("entity",new ReferenceParser(this));
		activities = e.selectFiltered("activity",new AssetParser(this));
		String h = e.selectText("hierarchy");
		if (h!=null) {
			hierarchy = AssetModel.Hierarchy.valueOf(h.toUpperCase());
		}
	}
	
	public String getName() {
		return name;
	}
	
	public String getLabel() {
		// Falls back to the name when no label was given.
		return label==null?name:label;
	}
	
	public String getDescription() {
		return description;
	}
	
	public List getEntities() {
		return entities;
	}

	/**
	 * How the model's entities are arranged; the server's hierarchy name in upper case.
	 */
	public enum Hierarchy {
	}
}
