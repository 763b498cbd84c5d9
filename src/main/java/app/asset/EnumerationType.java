/*
 * Data type whose valid values come from one of three sources: a dictionary, a named validation
 * service, or a fixed list of named items. Validation and descriptions use the first source
 * present, in that order. Type equality compares all three sources and the case flag. Values are
 * returned as given, and dictionary-backed values can be translated into another language.
 */
package app.asset;

public class EnumerationType extends DataType2 {
    /**
     * Allowed names for the fixed-list form; null means there is no list.
     */
    private NamedItem2[] values;
    /**
     * Applies to list matching and is passed on to the service; dictionary lookups do not use it.
     */
    private boolean caseSensitive;
    private DictionaryRef dictionary;
    private String serviceName;
    /**
     * Shared by every instance; while it is null, service-backed enumerations accept no value.
     */
    private static ServiceValidator serviceCaller;

    /**
     * caseSensitive ends up false, so a new enumeration matches listed names regardless of case.
     */
    public EnumerationType() {
        this.values = null;
        this.caseSensitive = true;
        this.dictionary = null;
        this.serviceName = null;
        this.values = null;
        this.caseSensitive = false;
    }

    /**
     * Values are compared position by position, so the same names in a different order make the
     * types differ. Both lists null counts as equal, and the service name and dictionary must
     * match as well.
     */
    @Override
    public boolean isSameTypeAs(DataType2 other) {
        if(!super.isSameTypeAs(other)) {
            return false;
        } else {
            EnumerationType that = (EnumerationType)other;
            if(this.caseSensitive != that.caseSensitive) {
                return false;
            } else if(this.values == null && that.values != null) {
                return false;
            } else if(this.values != null && that.values == null) {
                return false;
            } else {
                if(this.values != null) {
                    if(this.values.length != that.values.length) {
                        return false;
                    }

                    for(int i = 0; i < this.values.length; ++i) {
                        if(!this.values[i].isSameAs(that.values[i])) {
                            return false;
                        }
                    }
                }

                if(!ObjectUtil.same(this.serviceName, that.serviceName)) {
                    return false;
                } else if(!ObjectUtil.same(this.dictionary, that.dictionary)) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    @Override
    public int getTypeCode() {
        return 5;
    }

    @Override
    public String getName() {
        return typeName();
    }

    public static String typeName() {
        return "enumeration";
    }

    @Override
    public Class getValueClass() {
        return null;
    }

    @Override
    public String getDescription() {
        // A dictionary D gives "a term contained in the dictionary D". A list of items a and b
        // gives "one of [a, b]", built from each item's toString, and no list gives "one of []".
        String description;
        if(this.dictionary != null) {
            description = "a term contained in the dictionary " + this.dictionary.getName();
        } else if(this.serviceName != null) {
            description = "a value returned by the service " + this.serviceName;
        } else {
            description = "one of [";

            for(int i = 0; this.values != null && i < this.values.length; ++i) {
                if(i != 0) {
                    description = description + ", ";
                }

                description = description + this.values[i];
            }

            description = description + "]";
        }

        return description;
    }

    @Override
    public boolean isValidName(String value) {
        if(value == null) {
            return false;
        } else {
            if(this.dictionary != null) {
                // Any error while reading the dictionary counts as invalid instead of propagating.
                try {
                    if(!this.dictionary.getDictionary().contains(value)) {
                        return false;
                    }

                    return true;
                } catch (Throwable e) {
                    return false;
                }
            } else if(this.serviceName != null) {
                if(serviceCaller == null) {
                    return false;
                } else {
                    // A failing service call is also treated as invalid.
                    try {
                        return serviceCaller.isValid(this.serviceName, value, this.caseSensitive);
                    } catch (Throwable e) {
                        return false;
                    }
                }
            } else if(this.values == null) {
                // An enumeration without values, as the factory registers it, holds no value.
                return false;
            } else {
                for(int i = 0; i < this.values.length; ++i) {
                    NamedItem2 item = this.values[i];
                    // With caseSensitive false, "RED" matches an item named "red".
                    if(this.caseSensitive) {
                        if(item.getName().equals(value)) {
                            return true;
                        }
                    } else if(item.getName().equalsIgnoreCase(value)) {
                        return true;
                    }
                }

                return false;
            }
        }
    }

    @Override
    public Object toValue(Object value) {
        return value;
    }

    @Override
    public Object toNamedValue(Object value, String language) {
        // Without a dictionary, or with a null, empty or unsupported language, the value comes
        // back unchanged; a null translation also falls back to it.
        if(this.dictionary == null) {
            return value;
        } else if(language != null && !language.equals("")) {
            Dictionary terms = this.dictionary.getDictionary();
            if(!terms.supportsLanguage(language)) {
                return value;
            } else {
                String translated = terms.translate(value.toString(), language, null);
                return translated == null?value:translated;
            }
        } else {
            return value;
        }
    }

    @Override
    public String toText(Object value) {
        return value.toString();
    }
}
