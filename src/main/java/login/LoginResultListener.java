package login;

/**
 * A sign-in that needs the user's consent first: the account asks before it goes on
 * (onConfirmRequired), then the login continues once the user agreed (onConfirmed).
 */
public interface LoginResultListener {
    void onConfirmRequired();

    void onConfirmed();
}
