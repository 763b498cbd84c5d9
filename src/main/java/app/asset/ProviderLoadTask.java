/*
 * Holds the arguments of one provider lookup and runs DomainProvider.requestProviders with them
 * when executed. loadProviders validates those arguments and hands the task to BackgroundExecutor.
 */
package app.asset;

import arc.mf.desktop.server.Transport;

class ProviderLoadTask implements Runnable {

	final String domain;
	final String host;
	final Transport transport;
	final int port;
	final ProvidersCallback callback;

	ProviderLoadTask(String domain,
			String host,
			Transport transport,
			int port,
			ProvidersCallback callback) {
		this.domain = domain;
		this.host = host;
		this.transport = transport;
		this.port = port;
		this.callback = callback;
	}

	@Override
	public void run() {

		DomainProvider.requestProviders(domain, host, transport, port, callback);

	}
}
