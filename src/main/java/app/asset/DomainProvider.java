/*
 * Models one authentication provider of a domain, built from a provider XML element, and fetches a
 * domain's provider list from a server. loadProviders checks its inputs and hands a
 * ProviderLoadTask to BackgroundExecutor. That task calls requestProviders, which connects, sends
 * the list request and turns each provider element into a DomainProvider. It then passes the list,
 * or null on failure, to the callback.
 */
package app.asset;

import arc.mf.desktop.server.Transport;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class DomainProvider {

	private String shortName;
	private String label;
	private String providerId;

	public DomainProvider(XmlElement xml) {
		this.label = xml.selectText(("label"));
		this.providerId = xml.selectText("@id");

		String key = xml.selectText("shortname");
		String route = xml.selectText("@route");
		// A route prefixes the short name with a slash, e.g. route "r" and shortname "s" give
		// "r/s"; without a shortname the key stays null.
		if (route != null && key != null) {
			key = route + "/" +  key;
		}
		this.shortName = key;

	}

	public String getDisplayName() {
		if (this.label == null) {
			return this.shortName;
		}
		return this.label;
	}

	public String getDisplayKey() {
		// Falls back to the provider id in brackets, e.g. id "p1" gives "[p1]".
		if (this.shortName == null) {
			return "[" + this.providerId + ']';
		}
		return this.shortName;
	}

	public static Collection toDisplayNames(Collection providers) {
		return CollectionUtils.map(providers, new ProviderLabelMapper());

	}

	public static DomainProvider findByDisplayName(Collection providers,
			String name) {
		if (CollectionUtil2.isEmpty(providers)) {
			return null;
		}
		if (name == null) {
			return null;
		}
		Iterator it = providers.iterator();
		while (it.hasNext()) {
			DomainProvider provider = (DomainProvider) it.next();
			if (name.equals(provider.getDisplayName())) {
				return provider;
			}
		}
		return null;

	}

	public static void loadProviders(String domain,
			String host,
			Transport transport,
			int port,
			ProvidersCallback callback) {
		// Each of these guards returns without starting a task, so the callback is not invoked for
		// invalid input.
		if (callback == null) {
			return;
		}
		if (StringUtil.isEmpty(domain)) {
			return;
		}
		if (StringUtil.isEmpty(host)) {
			return;
		}
		if (transport == null) {
			return;
		}
		if (port < 1) {
			return;
		}

		BackgroundExecutor.execute(new ProviderLoadTask(domain, host,
				transport, port, callback));

	}

	static void requestProviders(String domain,
			String host,
			Transport transport,
			int port,
			ProvidersCallback callback) {

		List result = null;
		try {
			Session.connect(transport, host, port);
			String request = "authentication.domain.provider.list";
			String input = "<domain>" + escapeXml(domain) + "</domain>";
			XmlElement doc = Session.createSession().call(request,
					input);
			if (doc != null) {
				result = doc.selectFiltered("provider",
						new ProviderFactory());
			}
		} catch (Throwable t) {
		}

		// Reached both after success and after any caught failure, so the callback runs with null
		// when the call failed or returned no document.
		callback.onProvidersLoaded(result);

	}

	// Escapes markup characters so the value cannot alter the request document
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
