/*
 * Wraps the key manager of a KeyStoreConfig so that the four alias-choosing methods return a fixed
 * alias whenever one is set. That alias is the one given to the constructor or, if that is null,
 * the package-wide default alias in KeyManagerProvider. Only when the resolved alias is null or
 * empty do the choose methods defer to the config's key manager. Certificate, private key and
 * alias listing lookups go straight to the config's key manager.
 */
package app.asset;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedKeyManager;

class AliasKeyManager extends X509ExtendedKeyManager
{
		private final KeyStoreConfig config;
		/**
		 * Null means resolveAlias reads KeyManagerProvider.defaultAlias on every call, so later
		 * changes to that static value take effect.
		 */
		private String alias = null;
		public AliasKeyManager(KeyStoreConfig config, String alias)
		{
			this.config = config;
			this.alias = alias;
		}
		
		private String resolveAlias()
		{
			if (alias == null) return KeyManagerProvider.defaultAlias; /* Falls back to the shared default alias */
			return this.alias;
		}

		@Override
		public String chooseClientAlias(String[] keyTypes, Principal[] issuers, Socket socket) 
		{
			// The resolved alias wins whatever the key types or issuers are, and nothing checks
			// that the store holds an entry for it.
			String result = resolveAlias();
			if(StringUtil.isNotEmpty(result))
				return result; /* An alias is set, so always use it */
			
			// With no config and no alias, no client alias is chosen.
			if(config == null)
				return null;
			else
				return config.getKeyManager().chooseClientAlias(keyTypes, issuers, socket);
		}

		@Override
		public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket)
		{
			String result = resolveAlias();
			if(StringUtil.isNotEmpty(result))
				return result; /* An alias is set, so always use it */
			return config.getKeyManager().chooseServerAlias(keyType, issuers, socket);
		}

		@Override
		public X509Certificate[] getCertificateChain(String alias)
		{
			// Uses the alias passed in, not the resolved one, so callers get the chain for
			// whichever alias a choose method returned.
			return config.getKeyManager().getCertificateChain(alias);
		}

		@Override
		public String[] getClientAliases(String keyTypes, Principal[] issuers)
		{
			return config.getKeyManager().getClientAliases(keyTypes, issuers);
		}

		@Override
		public PrivateKey getPrivateKey(String alias)
		{
			return config.getKeyManager().getPrivateKey(alias);
		}

		@Override
		public String[] getServerAliases(String keyType, Principal[] issuers)
		{
			return config.getKeyManager().getServerAliases(keyType, issuers);
		}

		@Override
		public String chooseEngineClientAlias(String[] keyTypes, Principal[] issuers, SSLEngine engine)
		{
			String result = resolveAlias();
			// The config's key manager must be an X509ExtendedKeyManager here, or the cast throws
			// ClassCastException.
			if(StringUtil.isNotEmpty(result))
				return result;
			else
				return ((X509ExtendedKeyManager) config.getKeyManager()).chooseEngineClientAlias(keyTypes, issuers, engine);
		}

		@Override
		public String chooseEngineServerAlias(String keyType, Principal[] issuers, SSLEngine engine)
		{
			final String result = resolveAlias();
			if(StringUtil.isNotEmpty(result))
				return result;
			else
				return ((X509ExtendedKeyManager) config.getKeyManager()).chooseEngineServerAlias(keyType, issuers, engine);
		}
	}
