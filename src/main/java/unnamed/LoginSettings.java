package unnamed;

/**
 * Holds the password in plain memory next to the rememberMe flag.
 */
public class LoginSettings {
  int type = 0;
  String token = null;

  public String getUserName() {
    return userName;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setRememberMe(boolean rememberMe) {
    this.rememberMe = rememberMe;
  }

  String userName = null;
  String password = null;
  boolean rememberMe = false;

  public String getPassword() {
    return password;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public boolean isRememberMe() {
    return rememberMe;
  }
}
