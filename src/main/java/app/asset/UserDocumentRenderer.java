/*
 * Renders user references for the document framework. describe gives the user name, and
 * loadDetails fetches the user and hands a detail grid to a sink. Static helpers build a compact
 * summary, or a name label that gains that summary as help once the user is fetched. All grids
 * share one lazily built style sheet.
 */
package app.asset;

import arc.gui.document.TextStyle;
import arc.gui.document.TextStyle.Style;

import javafx.scene.Node;
import javafx.scene.text.Font;
import javafx.stage.Window;

import util.IncompleteImplementationException;

public class UserDocumentRenderer implements DocumentRenderer {
    
    /**
     * Shared instance; the class keeps no per-instance state.
     */
    public static final DocumentRenderer INSTANCE = new UserDocumentRenderer ();
    
    /**
     * Cached by buildStyleSheet and null until the first detail grid or summary is built.
     */
    private static StyleSheet styleSheet = null;

    @Override
    public String describe (Object ref) {
        // ref must be a UserRef; any other object throws ClassCastException.
        return ((UserRef) ref).getUser();
    }
    
    @Override
    public TaskChain showDetailsDialog (Window owner, Object ref, TaskCallback callback, boolean popup) {    
        if (popup) {
            return null;
        }
        
        IncompleteImplementationException.report ("UserMenu required bu UserGUI");
        return null;
    }

    @Override
    public boolean isExpandable (Object obj) {
        return false;
    }
        
    @Override
    public Disposable createEditor (Object ref, Refresher context) {
        return null;
    }

    @Override
    public DropValidator createRenderer (Object ref) {
        return null;
    }

    @Override
    public DragLabel createDecorator (Object ref) {
        return null;
    }

    private static StyleSheet buildStyleSheet() {
        // Built once, then reused by every later call.
        if (styleSheet != null) {
            return styleSheet;
        } else {
            // Starts from the default sheet and adds two bold styles on top.
            StyleSheet ss = new DerivedStyleSheet (StyleSheet.defaults());
            
            TextStyle title = new TextStyle();
            {
                title.setStyles(new Style[] {Style.BOLD});
                title.setMarginLeft(0);
                title.setMarginTop(4);
                title.setMarginBottom(2);
                
            }
            
            TextStyle label = new TextStyle();
            {
                label.setStyles(new Style[] {Style.BOLD});
                label.setMarginLeft (0);
                label.setMarginRight (2);
            }
            
            // Section titles use the title style built above; element names use the bold label
            // style.
            ss.addStyle ("section.title", title);
            ss.addStyle ("element.name", label);
            
            // Cached only after both styles are added, so the stored sheet is complete.
            styleSheet = ss;
            return ss;
        }
    }

    @Override
    public void loadDetails (Object ref, DetailsSink sink, boolean expanded) {
        UserRef r = (UserRef) ref;
        // UserDetailCallback builds the grid when fetch delivers the user, then passes it to the
        // sink with this reference.
        r.fetch (new UserDetailCallback (this, sink, r));
    }
    
    Node buildUserDetails (AuthUser u) {
        StyleSheet ss = buildStyleSheet();
        // buildStyleSheet does not add these two table styles; they are looked up by name on the
        // derived sheet.
        TextStyle label = ss.getStyle ("document.table.label");
        TextStyle value = ss.getStyle ("document.table.value");
        TextStyle sl = ss.getStyle ("section.title");
        TextDocument db = new TextDocument (ss);
        {
            db.setSpacing(4);
            TextColumn col = db.addColumn();
            col.setPaddingTop(4);
        
            KeyValueGrid grid = col.addGrid(label, value);
            grid.setGap(2);
            // Domain and the internal flag always appear. The spacer separates them from the
            // optional rows below, each of which is added only when its value is non-null.
            grid.addRow("Domain:", u.getDomain());
            grid.addRow("Internal?", u.isInternal() ? "Yes" : "No");
            grid.addSpacer(12);
            if (u.getTitle() != null) {
                grid.addRow ("Title: ", u.getTitle());
            }
            if (u.getFirstName() != null) {
                grid.addRow ("First Name: ", u.getFirstName());
            }
            if (u.getLastName() != null) {
                grid.addRow ("Last Name: ", u.getLastName());
            }
            if (u.getEmail() != null) {
                grid.addRow ("Email: ", u.getEmail());
            }
            if (u.getMail() != null) {
                grid.addRow ("Other Email: ", u.getMail());
            }
            if (u.getOrganisation() != null) {
                grid.addRow ("Organisation: ", u.getOrganisation());
            }
            if (u.getAddress() != null) {
                grid.addRow ("Address: ", u.getAddress());
            }
        }
        return db.getNode();        
    }
    
    /** Builds a compact, dense summary of the user details: ID, domain, user,
      * name, email and meta
      */
    public static Node buildUserSummary (AuthUser user) {
        StyleSheet ss = buildStyleSheet();
        TextDocument db = new TextDocument (ss);
        TextColumn col = db.addColumn();
        KeyValueGrid grid = col.addGrid(
            ss.getStyle ("document.table.label"),     
            ss.getStyle ("document.table.value"));   
        grid.setGap (2);
        // Unique ID, domain and user always appear; name and e-mail appear only when present.
        grid.addRow ("Unique ID:", String.valueOf(user.getId()));
        grid.addSpacer (4);
        grid.addRow ("Domain:", user.getDomain());
        grid.addRow ("User:", user.getUser());
        if (user.getFullName() != null) {
            grid.addRow ("Name:", user.getFullName());
        }
        if (user.getEmail() != null) {
            grid.addRow ("E-mail:", user.getEmail());
        }       
        XmlElement meta = user.getMeta();
        if (meta != null) {
            // Any metadata goes into the same column after the grid, using the shared style sheet.
            AssetInfoRenderer.addMetadataElements (col, ss, meta);            
        }
        return db.getNode();
    }
    
    public static Node buildUserText (UserRef r) {
        ValueText t = new ValueText (r.displayName());
        t.setFont (new Font ("sans-serif", 11));
        t.setWrappingWidth(0);
        LayoutHelper.setMargin (t, 4);
        // The display name shows at once; the summary help is attached later, and only if the user
        // gets fetched.
        UserDocumentRenderer.bindUserListener (r, t);
        return t;
    }
    
    /** @sa buildUserText.
      */
    public static void bindUserListener (UserRef r, Node n) {
        // Details are fetched only when the checkExists callback reports true; otherwise nothing
        // is attached to the node.
        UserRef.checkExists (r.getDomainRef(), r.getUser(), access -> {
            if ((Boolean) access) {
                r.fetch (new NodeDetailCallback (n));
            }
        });
    }
}
