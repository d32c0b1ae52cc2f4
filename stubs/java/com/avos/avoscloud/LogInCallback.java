/* Stand-in for LeanCloud's LogInCallback (service not rebuilt): the answer to AVUser.logInInBackground, on the main thread. */
package com.avos.avoscloud;

public abstract class LogInCallback<T> {

    public abstract void done(T user, AVException e);
}
