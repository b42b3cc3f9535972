package loader;

import java.util.HashMap;

/**
 * Request builder read by http.HttpRequest.
 */
public class LoaderTask {
    public Object url;
    public Object headers = new HashMap();
    public Object body;
    public Object method = "GET";
    public Object certHost;
    public Object filePath;
}
