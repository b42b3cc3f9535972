package interceptor;

/**
 * A response check entry; FlexibleHandler.checkResponse runs the check once per entry.
 */
public class Interceptor {
}
