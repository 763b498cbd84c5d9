/*
 * Wraps another trust source so each trust manager it hands out also runs the TrustChecker after
 * the wrapped manager's own verification. A new wrapper is built on every call.
 */
package app.asset;

import javax.net.ssl.X509TrustManager;

public class CheckedTrustSource implements TrustManagerSource
{
	private final TrustManagerSource source;
	private final TrustChecker checker;
	
	public CheckedTrustSource(TrustManagerSource source, TrustChecker checker)
	{
		this.source = source;
		this.checker = checker;
	}
	
	@Override
	public X509TrustManager getTrustManager()
	{
		return new CheckingTrustManager(source.getTrustManager(), checker);
	}
}
