package app.asset;

import java.util.Collection;

/**
 * Invoked on the UI thread to update the UI once the list of providers is known
 */

class ProviderListUpdater implements Runnable {

	final Collection providers;
	final String selectedName;
	final LoginPanel panel;

	ProviderListUpdater(LoginPanel panel,
			Collection providers,
			String selectedName) {
		this.panel = panel;
		this.providers = providers;
		this.selectedName = selectedName;
	}

	@Override
	public void run() {

		// Old items and providers are replaced before anything is shown, so the box never mixes
		// lists. An empty or null result hides the row.
		this.panel.providerBox.getItems()
				.clear();
		this.panel.providers = providers;

		if (CollectionUtil2.isEmpty(providers)) {
			this.panel.hideProviders();
		} else {

			// -1 restores the computed row height
			this.panel.providerRow.setPrefHeight(-1);
			this.panel.providerBox.setVisible(true);
			this.panel.providerLabel.setVisible(true);

			this.panel.providerBox.getItems()
					.addAll(DomainProvider.toDisplayNames(providers));
			// Without a saved choice, the first entry is selected.
			if (selectedName == null) {
				this.panel.providerBox.getSelectionModel()
						.select(0);
			} else {
				this.panel.providerBox.getSelectionModel()
						.select(selectedName);
			}
		}

	}

}
