/*
 * Logs on in the background. It opens a connection, authenticates, stores the session ID, actor
 * name and server version in Session, and reports success or a failure message to the callback.
 */
package app.asset;

import arc.mf.client.ServerClient;

class LogonTask implements Runnable {
	
	final String user;
	final String password;
	final String domain;
	final MfaCallback listener;
	final LoginCallback callback;

	LogonTask(String user, String password, String domain, MfaCallback l, LoginCallback callback) {
		this.user = user;
		this.password = password;
		this.domain = domain;
		this.listener = l;
		this.callback = callback;
	}

	@Override
	public void run() {
		
		// Cleared first so that a failed attempt never leaves the previous login's actor or
		// version behind.
		Session.actorName = null;
		Session.serverVersion = null;
		
		try {
			AbstractConnection cxn = Session.server.createSession();

			try {
				
				Session.sessionId = cxn.logon(null, this.domain, this.user, this.password, this.listener);
				Session.actorName = cxn.call("actor.self.describe").selectText("actor/@name");
				Session.serverVersion = cxn.call("server.version").selectText("version");

			} finally {
				// The connection closes whatever happens; later calls reconnect using the stored
				// session ID.
				cxn.disconnectGracefully();
			}

			// Success is reported before Session is marked online, so the callback runs before
			// session listeners hear of the logon.
			this.callback.onSuccess();
			Session.markOnline();

            } catch (ServerClient.ExAuthenticationFailure t) {

		this.callback.onFailure("Authentication failure");
            } catch (ServerClient.ExAuthenticationFailureAttemptsRemain t) {

		this.callback.onFailure("Authentication failure - " + t.getAttemptsRemaining() + " attempt(s) remain");
            } catch (ServerClient.ExAuthenticationFailureZeroAttemptsRemain t) {

		this.callback.onFailure("Authentication failure - account locked");
            } catch (ServerClient.ExAuthenticationFailureLocked t) {

		this.callback.onFailure("Account locked");
            } catch (ServerClient.ExAuthenticationPasswordExpired t) {

		this.callback.onFailure("Password expired");
            } catch (ServerClient.ExAuthenticationFailureMultiFactorEnrolRequired t) {

		this.callback.onFailure("Authentication failure - multi-factor enrollment required");
            } catch (Throwable t) {
		t.printStackTrace();
		// Any other error becomes "Error: " plus its message, which gives "Error: null" when the
		// message is null.
		this.callback.onFailure("Error: "+ t.getMessage() );
            }
	}
}
