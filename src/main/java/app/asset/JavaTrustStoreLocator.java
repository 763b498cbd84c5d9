/*
 * Finds the JVM trust store file and its password from system properties and the Java installation
 * directory.
 */
package app.asset;

import java.io.File;

/**
 * Locates and provides the file and password of Java's default TrustStore file.
 */
public class JavaTrustStoreLocator implements TrustStoreLocation
{
	private PasswordProvider passwordProvider;
	
	public JavaTrustStoreLocator(PasswordProvider passwordProvider)
	{
		this.passwordProvider = passwordProvider;
	}
	
	@Override
	public File getTrustStoreFile()
	{
		// An explicit javax.net.ssl.trustStore property takes precedence. If it names a missing
		// file, the result is null and the default files are not tried.
		String systemPropertyPath = System.getProperty("javax.net.ssl.trustStore");
		File result = null;
		if (systemPropertyPath != null)
		{
			result = new File(systemPropertyPath);
			if (!isUsableFile(result)) result = null;
		}
		else
		{
			// Without the property, jssecacerts under java.home/lib/security is preferred, then
			// cacerts. If neither exists, an exception is reported via Dialogs and the cacerts
			// path is still returned.
			result = new File(JavaTrustStoreLocator.getJavaSecurityDir(), "jssecacerts");
			if (!isUsableFile(result)) result = new File(JavaTrustStoreLocator.getJavaSecurityDir(), "cacerts");
			if (!isUsableFile(result))
			{
				Dialogs.report(new Exception("SSL cipher suite is anonymous, does not perform any authentication, and thus does not need a truststore"));
			}
		}
		
		return result;
	}
	
	private static boolean isUsableFile(File f)
	{
		if (f == null) return false;
		return PathUtil.exists(f);
	}
	
	private static File getJavaSecurityDir()
	{
		String java_home = System.getProperty("java.home");
		String SEP = File.separator;
		File result = null;
		// Returns null when java.home is unset, after reporting it.
		if (java_home != null) result = new File(java_home, SEP+"lib"+SEP+"security"+SEP);
		else Dialogs.report( new Exception(
			"System propety JAVA_HOME is not set."));
		return result;
	}

	@Override
	public String getType()
	{
		return "JAVA";
	}

	@Override
	public PasswordProvider getPasswordProvider()
	{
		/* Consult system properties */
		String systemPropertyPath = System.getProperty("javax.net.ssl.trustStore");
		// When the property-named store exists, the stored provider is replaced from
		// javax.net.ssl.trustStorePassword, or set to null if that property is unset. The
		// replacement persists in the field; otherwise the constructor's provider is returned.
		if (systemPropertyPath != null && isUsableFile(new File(systemPropertyPath)))
		{
			String pwd = System.getProperty("javax.net.ssl.trustStorePassword");
			if (pwd != null) passwordProvider = new CopiedPassword(pwd.toCharArray());
			else passwordProvider = null;
		}

		return passwordProvider;
	}

	@Override
	public PasswordProvider getDefaultPasswordProvider()
	{
		// This location offers no default password provider.
		return null;
	}
	
	
}
