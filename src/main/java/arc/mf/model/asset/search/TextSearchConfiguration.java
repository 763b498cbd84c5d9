package arc.mf.model.asset.search;

import app.asset.AssetGetTemplateRequest;
import app.asset.StringUtil;
import app.asset.TaskChain;
import app.asset.TextSearchConfigLoader;
import app.asset.XmlElement;

public class TextSearchConfiguration {

	private TextSearchConfiguration.Type type;

	private String prompt;

	private boolean enabled;

	/**
	 * Minimum number of chars before we trigger suggestions.
	 */
	private int suggestionMinTextLength;

	/**
	 * suggestionMinTextLength is 2 here and the default in the XML constructor.
	 */
	public TextSearchConfiguration(TextSearchConfiguration.Type type) {
		this.type = type;
		this.enabled = true;
		if (this.type == TextSearchConfiguration.Type.TOKEN) {
			this.prompt = "Search for text tokens";
		} else if (this.type == TextSearchConfiguration.Type.LITERAL) {
			this.prompt = "Search for text";
		} else {
			this.prompt = "Search for wildcard string";
		}
		this.suggestionMinTextLength = 2;
	}

	/**
	 * A null element leaves Java defaults: type and prompt null, enabled false, and a minimum
	 * length of 0.
	 */
	public TextSearchConfiguration(XmlElement e) {
		if (e == null) {
			return;
		}
		String typeStr = e.selectText("type");
		if (typeStr == null) {
			this.type = TextSearchConfiguration.Type.TOKEN;
		} else {
			// Type text is upper-cased first; an unknown name makes valueOf throw.
			this.type = TextSearchConfiguration.Type.valueOf(typeStr.toUpperCase());
		}
		this.enabled = e.getBooleanOrDefault("enabled", true);
		this.suggestionMinTextLength = e.getIntOrDefault("suggestion-min-text-length", 2);
		this.prompt = e.selectText("prompt");
		// With no prompt given, each type gets the same text as in the type constructor.
		if (prompt == null) {
			switch (type) {
			case LITERAL:
				prompt = "Search for text";
				break;
			case TOKEN:
				prompt = "Search for text tokens";
				break;
			default:
				prompt = "Search for wildcard string";
				break;

			}
		}
	}

	public TextSearchConfiguration.Type getType() {
		return type;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getPrompt() {
		return prompt;
	}

	public int getSuggestionMinTextLength() {
		return suggestionMinTextLength;
	}

	/**
	 * Returns null for empty text, and for a lone "*" under TOKEN, so no condition is described.
	 */
	public String describe(String text) {
		if (StringUtil.isEmpty(text)) {
			return null;
		}
		switch (type) {
		case LITERAL:
			return "contains literal ('" + text + "')";
		case TOKEN:
			if (text.equalsIgnoreCase("*")) {
				// A lone wildcard gives no condition.
				return null;
			}
			return "contains '" + text+"'";
		default:
			return "matches '" + text + "'";
		}
	}

	/**
	 * The application config request followed by a TextSearchConfigLoader; the caller sends the
	 * returned TaskChain, whose outcome is the configuration.
	 */
	public static TaskChain createDefault() {
		return AssetGetTemplateRequest.buildApplicationConfigRequest().then(new TextSearchConfigLoader());
	}

	/**
	 * How search text is matched: as a literal, as text tokens or as a wildcard pattern.
	 */
	public enum Type {
		LITERAL, TOKEN, WILDCARD
	}
}
