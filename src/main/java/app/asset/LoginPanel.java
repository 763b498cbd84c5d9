/*
 * Builds the JavaFX sign-in form and holds its state: the saved server entries from the login node
 * of AppConfig, a transport, host and port row, and a credentials grid. That grid's provider row
 * stays hidden until providers load. Choosing a saved server fills the fields, and if the entry
 * names an auth provider it loads the domain's providers, which come back through a callback and
 * are applied on the FX thread. Pastes and transport changes call updateSignInEnabled. submit
 * disables the form and passes the values to the subclass's logon, and a successful result stores
 * the entry through saveServer.
 */
package app.asset;

import arc.mf.desktop.server.Transport;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.RowConstraints;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.RadialGradient;
import javafx.scene.paint.Stop;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

/**
 * Where the logon JavaFX interface resides.
 */
abstract public class LoginPanel implements LoginView {

	/**
	 * Saved ServerConfig entries, with the latest sign-in first after saveServer. It stays null
	 * when there is no config or login node.
	 */
	private List servers;

	private Region root;
	private Region content;
	private HBox logoBox;
	private Text domainLabel;
	private Text userLabel;
	private Text passwordLabel;

	private TextField domainField;
	private DropShadow shadow;
	private ComboBox serverBox;
	private ComboBox transportBox;
	private GridPane credentialsPane;
	/**
	 * Addresses backing the server combo box; saveServer rebuilds it from servers so both stay in
	 * the same order.
	 */
	private ObservableList serverItems;
	private Button signInButton;

	private TextField userField;
	/**
	 * Package-private fields are read and changed directly by the handler and task classes in this
	 * package.
	 */
	PasswordField passwordField;

	PortField portField;

	Text providerLabel;
	ComboBox providerBox;
	/**
	 * A preferred height of 0 collapses the hidden provider row; ProviderListUpdater resets it
	 * when providers arrive.
	 */
	RowConstraints providerRow;
	Text messageText;
	/**
	 * Provider list last applied on the FX thread; qualifyUser looks the selected display name up
	 * in it.
	 */
	Collection providers;

	public LoginPanel(final String hostLabel,
			final String message,
			String logoResource) {

		// A failure while reading saved servers is shown in a dialog, but the form is still built
		// with an empty server list.
		try {
			loadServers();
		} catch (Throwable t) {
			Dialogs.showError(t);
		}

		GridPane grid = new GridPane();
		grid.setAlignment(Pos.CENTER_LEFT);
		grid.setHgap(10);
		grid.setVgap(10);
		grid.setPadding(new Insets(30, 20, 10, 20)); // top, right, bottom,
														// left

		int row = 0; // GridPane appears to start at row 0

		// Scales the logo to fit within 280 by 260, keeping its aspect ratio, with smoothing on.
		Image logoImage = new Image(logoResource, 280, 260, true, true);
		ImageView imview = new ImageView(logoImage);
		imview.setOpacity(0.9);

		HBox logobox = new HBox(imview);
		logobox.setAlignment(Pos.CENTER_LEFT);
		GridPane.setMargin(logobox, new Insets(5, 0, 0, 0));
		this.logoBox = logobox;
		grid.add(logobox, 0, row++, 2, 1);

		Text sceneTitle = new Text(hostLabel);
		sceneTitle.setFont(Font.font("Tahoma", FontWeight.NORMAL, 8));
		sceneTitle.setFill(Color.SILVER);

		HBox hbBtn = new HBox(10);
		hbBtn.setAlignment(Pos.BOTTOM_RIGHT);
		hbBtn.getChildren().add(sceneTitle);
		grid.add(hbBtn, 1, row++);

		grid.add(createServerRow(), 0, row++, 2, 1);

		grid.add(createCredentialsPane(), 0, row++, 2, 1);

		signInButton = new Button("Sign in");
		HBox hbBtn2 = new HBox();
		hbBtn2.setAlignment(Pos.BOTTOM_RIGHT);
		hbBtn2.getChildren().add(signInButton);
		grid.add(hbBtn2, 1, row++);

		messageText = new Text();
		messageText.setWrappingWidth(368);

		grid.add(messageText, 0, row++);
		GridPane.setColumnSpan(messageText, 2);

		GridPane.setHalignment(messageText, HPos.RIGHT);
		messageText.setId("actiontarget");

		// Preselects the first saved server, and applyServer fills transport, port, domain and
		// user from it. This needs both panes built first, since they create the controls it
		// writes to.
		if (CollectionUtil.isNotEmpty(serverItems)) {
			String item = (String) serverItems.get(0);
			serverBox.setValue(item);
			applyServer(item);
		}

		updateSignInEnabled();
		// The message is set after that call because the call clears it.
		if (this.messageText != null) {
			this.messageText.setText(message);
		}

		// Handlers are attached only after the initial values are set, so preselecting a server
		// above does not fire the server box's action handler.
		signInButton.setOnAction(new SignInHandler(this));
		transportBox.setOnAction(new TransportChangeHandler(this));
		serverBox.setOnAction(new ConnectActionHandler(this));
		portField.portProperty().addListener(new RefreshChangeListener(this));
		domainField.setOnKeyReleased(new EnterKeySubmitHandler(this));
		domainField.focusedProperty().addListener(new NullOnFalseListener(this));
		userField.setOnKeyReleased(new EnterKeyConnectHandler(this));
		passwordField.setOnKeyReleased(new EnterKeyLogonHandler(this));

		grid.setMaxSize(460, 260);

		this.shadow = new DropShadow();
		shadow.setOffsetY(8);
		shadow.setOffsetX(8);
		shadow.setColor(Color.rgb(40, 40, 40, 0.4));
		grid.setEffect(this.shadow);

		// Gradient centred near the top-left corner. It goes from 40% opaque black at the centre
		// to solid black at a radius equal to the grid's size.
		RadialGradient g = new RadialGradient(0, 0, 0.1, 0.1, 1, true,
				CycleMethod.NO_CYCLE,
				new Stop[] { new Stop(1f, Color.BLACK),
						new Stop(0f, Color.rgb(0, 0, 0, 0.4)) });
		grid.setBackground(new Background(
				new BackgroundFill[] { new BackgroundFill(g,
						new CornerRadii(5.5), Insets.EMPTY) }));

		BorderPane borderpane = new BorderPane();
		borderpane.setCenter(grid);

		BackgroundFill bf = new BackgroundFill(
				Color.rgb(241, 93, 34), CornerRadii.EMPTY, Insets.EMPTY);
		Background bg = new Background(new BackgroundFill[] { bf });
		borderpane.setBackground(bg);

		root = borderpane;
		content = grid;
	}

	// ========================================================================
	// Updating methods
	// ========================================================================
	protected void applyServer(String name) {

		// A name with no saved entry, such as a host typed by hand, leaves the form unchanged.
		ServerConfig item = findServer(name);
		if (item == null) {
			return;
		}

		// Saved transports are lowercased to match the combo's "http" and "https" options.
		transportBox.setValue(item.transport.toLowerCase());
		portField.setValue(item.port);

		// Focus goes to the first of domain, user and password that the saved entry leaves empty,
		// e.g. an entry with a domain but no user focuses the user field.
		boolean focused = false;

		String domain = item.domain;
		if (domain == null) {
			domainField.requestFocus();
			focused = true;
		} else {
			domainField.setText(domain);
		}

		final String authProvider = item.authProvider;

		// Authentication provider
		if (authProvider != null) {
			// Providers are requested with the host, transport, port and domain now in the form.
			// If the domain is empty, DomainProvider.loadProviders makes no request. The saved
			// name is passed on so it can be preselected.
			loadProviders(authProvider);
		} else {
			hideProviders();
		}

		String user = item.user;
		if (user == null) {
			if (!focused) {
				userField.requestFocus();
				focused = true;
			}

		} else {
			userField.setText(user);
		}

		if (!focused) {
			passwordField.requestFocus();
		}

	}

	/**
	 * Hides the provider controls and collapses their row to zero height, so the credentials pane
	 * shows no gap.
	 */
	void hideProviders() {

		providerBox.setVisible(false);
		providerLabel.setVisible(false);
		providerRow.setPrefHeight(0);

	}

	protected void loadProviders(String authProvider) {

		final String host = getServerHost();
		Transport transport = getTransport();
		int port = getPort();
		// The callback is invoked from ProviderLoadTask, so showProviders moves the UI update onto
		// the FX thread through Platform.runLater.
		ProvidersCallback callback = new ProvidersCallback() {

			@Override
			public void onProvidersLoaded(Collection providers) {

				showProviders(providers, authProvider);

			}

		};
		DomainProvider.loadProviders(getDomain(), host, transport, port,
				callback);

	}

	void showProviders(final Collection providers,
			final String selectedName) {
		Platform.runLater(new ProviderListUpdater(this, providers,
				selectedName));

	}

	// ========================================================================
	// File load/save methods
	// ========================================================================
	private void loadServers() {

		// Any missing step, no config or no login child, leaves servers null, and createServerRow
		// then starts with an empty list.
		XmlElement config = AppConfig.getConfig();
		if (config != null) {
			config = AppConfig.getConfig().findNode("login");
		}

		if (config == null) {
			return;
		}

		this.servers = config.selectFiltered("server", new ServerFactory(this));
		if (this.servers == null) {
			this.servers = new ArrayList(0);
		}

	}

	/**
	 * Rewrites the login node from scratch with the current form as the first entry, writes at
	 * most 20 entries, then saves the config. Any failure is swallowed without a message.
	 */
	public void saveServer() {
		try {
			XmlElement config = AppConfig.getConfig();
			if (config == null) {
				return;
			}

			XmlElement node = config.findNode("login");
			if (node == null) {
				node = new XmlElement("login");
				AppConfig.getConfig().addChild(node);
			}

			node.clearContent();
			String host = getServerHost();
			// A blank host falls back to this machine's host name.
			if (StringUtil.isBlank(host)) {
				host = InetAddress.getLocalHost()
						.getHostName();
			}

			ServerConfig item = new ServerConfig(host,
					getTransport()
					.name(),
					getPort(), false, false, true, getDomain(), getUser(),
					getSelectedProvider());

			if (this.servers == null) {
				this.servers = new ArrayList();
			} else {
				// remove drops an entry equal to item by ServerConfig.equals before it is
				// reinserted at index 0. A repeated sign-in therefore moves its entry to the front
				// rather than adding a copy.
				this.servers.remove(item);
			}
			this.servers.add(0, item);

			this.serverItems.setAll(CollectionUtils.map(this.servers,
					new ServerNameMapper(this)));

			// Only the first 20 entries are written, e.g. with 25 servers the last 5 are left out
			// of the file but remain in the in-memory list.
			int serverCount = 0;
			int max = 20;
			Iterator it = this.servers.iterator();
			while (it.hasNext()) {
				ServerConfig server = (ServerConfig) it.next();
				server.toXml(node);
				serverCount++;
				if (serverCount == max) {
					break;
				}
			}

			AppConfig.save();
		} catch (Throwable t) {
		}
	}

	private ServerConfig findServer(String name) {

		// Matches by exact address; returns null when there are no servers or no match.
		if (CollectionUtil2.isEmpty(this.servers)) {
			return null;
		}

		Iterator it = this.servers.iterator();
		while (it.hasNext()) {
			ServerConfig server = (ServerConfig) it.next();
			if (server.address.equals(name)) {
				return server;
			}
		}
		return null;

	}

	// ========================================================================
	// Accessors
	// ========================================================================
	public Transport getTransport() {
		// Maps the combo text case-insensitively to HTTP or HTTPS; any other value gives null.
		String transportVal = (String) transportBox.getValue();

		if (transportVal.equalsIgnoreCase(Transport.HTTP.name())) {
			return Transport.HTTP;
		}

		if (transportVal.equalsIgnoreCase(Transport.HTTPS.name())) {
			return Transport.HTTPS;
		}

		return null;
	}

	public String getServerHost() {

		// Do this carefully, depending on which way the user has got values
		// entered, the combo control may hide this value
		String text = serverBox.getEditor()
				.getText();
		if (StringUtil.isBlank(text)) {
			text = (String) serverBox.getValue();
		}
		// An empty value yields null, which isFormIncomplete treats as a missing host.
		if (StringUtil.isEmpty(text)) {
			return null;
		}
		String trimmed = text.trim();
		// Surrounding spaces are trimmed and the trimmed text is written back to the combo, e.g. "
		// host " becomes "host".
		if (trimmed.length() != text.length()) {
			serverBox.setValue(trimmed);
		}
		return trimmed;

	}

	public String getDomain() {
		return domainField.getText();
	}

	public Integer getPort() {
		return portField.getValue();
	}

	// ========================================================================
	// Creation methods
	// ========================================================================
	private Node createServerRow() {
		GridPane grid = new GridPane();
		grid.setAlignment(Pos.CENTER_LEFT);
		grid.setHgap(10);
		grid.setVgap(5);
		grid.setPadding(new Insets(5, 10, 5, 5)); // top, right, bottom, left



		ObservableList options = FXCollections
				.observableArrayList("http", "https");

		this.transportBox = new ComboBox(options);
		// The form starts on https, and the port below is set to the HTTPS default to match.
		transportBox.setValue("https");
		transportBox.setMinWidth(80);

		grid.add(this.transportBox, 0, 0);


		// Built from servers, so loadServers must already have run; a null servers list gives an
		// empty combo.
		this.serverItems = FXCollections
				.observableArrayList(this.servers == null
						? new ArrayList(0)
						: CollectionUtils.map(this.servers,
								new ComboServerNameMapper(this)));
		this.serverBox = new ComboBox(this.serverItems);
		// Editable so that a host not in the saved list can be typed.
		serverBox.setEditable(true);
		serverBox.setPrefWidth(460);

		grid.add(this.serverBox, 1, 0);

		// Create the port widget

		this.portField = new PortField(1, 65535);
		portField.setMinWidth(60);
		portField.setMaxWidth(60);
		portField.setValue(Transport.HTTPS.defaultPort());

		grid.add(portField, 2, 0);

		grid.setBorder(new Border(new BorderStroke(Color.SILVER, BorderStrokeStyle.SOLID, new CornerRadii(5),
				new BorderWidths(0.5))));
		grid.setPrefWidth(460);

		return grid;
	}

	private Node createCredentialsPane() {
		GridPane pane = this.credentialsPane = new GridPane();
		pane.setAlignment(Pos.CENTER_RIGHT);
		pane.setHgap(10);
		pane.setVgap(5);
		pane.setPadding(new Insets(5, 10, 5, 20)); // top, right, bottom, left

		int row = 0;
		this.domainLabel = new Text("Domain:");
		domainLabel.setFill(Color.SILVER);
		pane.add(domainLabel, 0, row);
		this.domainField = new DomainField(this);
		pane.add(domainField, 1, row++);

		// Providers, hidden kept for room in row 1
		providerLabel = new Text("Provider:");
		providerLabel.setFill(Color.SILVER);
		providerLabel.setVisible(false);
		pane.add(providerLabel, 0, row);
		// Starts at height 0 so the hidden provider row takes no space. It becomes the second of
		// the four row constraints set below.
		this.providerRow = new RowConstraints(0);
		this.providerBox = new ComboBox();
		this.providerBox.setVisible(false);
		pane.add(providerBox, 1, row++);

		this.userLabel = new Text("User:");
		this.userLabel.setFill(Color.SILVER);
		pane.add(this.userLabel, 0, row);
		this.userField = new UserField(this);
		pane.add(userField, 1, row++);

		this.passwordLabel = new Text("Password:");
		this.passwordLabel.setFill(Color.SILVER);
		pane.add(this.passwordLabel, 0, row);
		this.passwordField = new PasswordEntryField(this);
		pane.add(this.passwordField, 1, row++);

		credentialsPane.setBorder(new Border(
				new BorderStroke(Color.SILVER, BorderStrokeStyle.SOLID, new CornerRadii(5), new BorderWidths(0.5))));
		credentialsPane.setBackground(
				new Background(new BackgroundFill[] { new BackgroundFill(Color.rgb(51, 51, 51), CornerRadii.EMPTY, Insets.EMPTY) }));
		credentialsPane.setPrefWidth(460);
		RowConstraints rc1 = new RowConstraints();
		RowConstraints rc2 = this.providerRow;
		RowConstraints rc3 = new RowConstraints();
		RowConstraints rc4 = new RowConstraints();
		// Constraints are applied in row order: domain, provider, user, password.
		credentialsPane.getRowConstraints()
		.setAll(new RowConstraints[] { rc1, rc2, rc3, rc4 });

		return this.credentialsPane;
	}

	// ========================================================================
	// Behavior
	// ========================================================================
	boolean updateSignInEnabled() {

		// Turn on/off depending on if all values have been supplied

		this.messageText.setText(null);
		// The message is cleared on each check, so any edit after a failed sign-in removes the
		// error text.
		if (isFormIncomplete()) {
			this.signInButton.setDisable(true);
			return false;
		} else {
			this.signInButton.setDisable(false);
			return true;
		}
	}

	/**
	 * Checks in form order and stops at the first gap: transport, host, a valid port, domain,
	 * user, password. The provider is not required.
	 */
	private boolean isFormIncomplete() {

		if (StringUtil.isBlank((String) this.transportBox.getValue())) {
			return true;
		}

		if (this.getServerHost() == null) {
			return true;
		}

		if (!this.portField.isValid()) {
			return true;
		}

		if (StringUtil.isBlank(this.domainField.getText())) {
			return true;
		}

		if (StringUtil.isBlank(this.userField.getText())) {
			return true;
		}

		if (StringUtil.isBlank(this.passwordField.getText())) {
			return true;
		}
		return false;
	}

	void submit() {

		Transport transport = Transport
				.transport((String) this.transportBox.getValue());

		// Disabling first stops a second submit while logon runs; LoginResultHandler re-enables
		// the form on either outcome.
		setFormDisabled(true);

		logon(transport, getServerHost(), getPort(), getDomain(),
				qualifyUser(getUser()),
				getPassword(), new LoginResultHandler(this));
	}

	/**
	 * Prefixes the user with the selected provider's key, e.g. key "r/s" and user "bob" give
	 * "r/s:bob". With no selection or no matching provider, the user is returned unchanged.
	 */
	private String qualifyUser(String user) {

		if (this.providerBox == null) {
			return user;
		}

		String name = (String) this.providerBox.getValue();
		if (name == null) {
			return user;
		}

		DomainProvider provider = DomainProvider.findByDisplayName(
				this.providers, name);

		if (provider == null) {
			return user;
		}

		return provider.getDisplayKey() + ":" + user;

	}

	private String getUser() {
		return this.userField.getText();
	}

	/**
	 * Returns the selected provider's display name, which saveServer stores with the server entry.
	 */
	private String getSelectedProvider() {
		if (this.providerBox == null) {
			return null;
		}
		return (String) this.providerBox.getValue();

	}

	private String getPassword() {
		return this.passwordField.getText();
	}

	/**
	 * Implemented by subclasses to perform the sign-in. The form stays disabled until the callback
	 * reports an outcome.
	 */
	protected abstract void logon(Transport transport,
			String host,
			int port,
			String domain,
			String user,
			String password,
			LoginCallback callback);

	@Override
	public Region getRoot() {
		return this.root;
	}

	/*
	 * When no further actions should be attempted
	 */
	public void lockWithMessage(String message) {
		this.transportBox.setDisable(true);
		this.domainField.setDisable(true);
		this.portField.setDisable(true);
		this.userField.setDisable(true);
		this.serverBox.setDisable(true);
		// Clearing the password makes the form incomplete, so the following check leaves the
		// sign-in button disabled.
		this.passwordField.setText("");
		updateSignInEnabled();
		if (this.messageText != null) {
			this.messageText.setText(message);
		}

	}

	/**
	 * Switches every input and the sign-in button together. Re-enabling also turns sign-in on
	 * without re-checking the form.
	 */
	public void setFormDisabled(boolean disabled) {
		this.transportBox.setDisable(disabled);
		this.domainField.setDisable(disabled);
		this.portField.setDisable(disabled);
		this.userField.setDisable(disabled);
		this.serverBox.setDisable(disabled);
		this.passwordField.setDisable(disabled);
		this.signInButton.setDisable(disabled);
	}

	public void startMfaWait(final String wttAuthRequestId,
			String idpSelectDesc,
			long maxSeconds) {
		// Queues MfaWaitStartTask, which shows the wait message with maxSeconds and disables the
		// password field.
		UiThread.runLater(new MfaWaitStartTask(this, maxSeconds));

	}

	public void updateMfaCountdown(long maxSeconds, long secondsRemaining) {

		// Queues MfaCountdownTask to show the seconds remaining.
		UiThread.runLater(new MfaCountdownTask(this, secondsRemaining));

	}

	public void clearMessage() {

		// Queues ClearMessageTask, which also re-enables the password field that the MFA wait
		// disabled.
		UiThread.runLater(new ClearMessageTask(this));

	}

}
