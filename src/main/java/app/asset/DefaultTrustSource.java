package app.asset;

import javax.net.ssl.X509TrustManager;

/**
 * A trust manager (trust verification during connection establishers) that verifies certificates with the given
 * delegate, or with the platform's default trust manager when no delegate is given.
 */
public class DefaultTrustSource implements TrustManagerSource
{
	private final TrustManagerSource delegate; 
	public DefaultTrustSource() { this(null); }
	public DefaultTrustSource(TrustManagerSource delegate)
	{
		this.delegate = delegate;
	}
	
	@Override
	public X509TrustManager getTrustManager()
	{
		// The delegate is asked for a trust manager on every call. Without a delegate, the
		// platform default is used.
		return new PermissiveTrustManager(delegate == null ? null : delegate.getTrustManager());
	}
}
