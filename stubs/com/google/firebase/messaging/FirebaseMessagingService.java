// Stand-in: Firebase internal, declared only so library code compiles.
package com.google.firebase.messaging;

public class FirebaseMessagingService {
    public void a(android.content.Intent a0) { }
}
