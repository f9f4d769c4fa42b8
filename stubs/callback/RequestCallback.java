// Stand-in for the app factory SDK's request callback; the reply is parsed into T.
package callback;

public abstract class RequestCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onFailure(Exception e);
}
