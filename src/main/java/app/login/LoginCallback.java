package app.login;

/** The outcome of an SNS sign-in: success, or failure with what the SDK reported. */
public interface LoginCallback {
    void onSuccess();

    void onFailure(Object additionalData);
}
