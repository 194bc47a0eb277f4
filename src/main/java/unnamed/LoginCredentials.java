package unnamed;

/**
 * Separate from LoginSettings; it holds only the session state.
 */
public class LoginCredentials {
	private boolean loggedIn;
	private String token;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	private String username;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}
}
