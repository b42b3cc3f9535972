// Stands in for Flutter's StandardMessageCodec; messages stay objects in-process.
package io.flutter.plugin.common;

public class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
