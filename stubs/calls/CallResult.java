// Stand-in for a callback type of the Flutter plug-ins that the app's code implements; not the real library.
package calls;

/** The answer to a method call, as Dart receives it. */
public interface CallResult {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
