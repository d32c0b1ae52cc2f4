/* Stand-in for NetEase NIM's AuthService: sign-in accepts the given account and keeps it until logout. */
package com.netease.nimlib.sdk.auth;

public interface AuthService {

    /**
     * Returns nothing and never checks the token; NIM's login returns a future that completes
     * after the server accepts the account.
     */
    void login(LoginInfo info);

    void logout();

    /** The account signed in in this process, or null. */
    String getAccount();

    class Local implements AuthService {
        private String account;

        @Override
        public void login(LoginInfo info) {
            account = info.getAccount();
        }

        @Override
        public void logout() {
            account = null;
        }

        @Override
        public String getAccount() {
            return account;
        }
    }
}
