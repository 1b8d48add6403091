// Stand-in backend (see StubServer): routes of the area secretary centre (J35-J39).
package com.example.stub;

final class SecretaryRoutes {
    private SecretaryRoutes() {
    }

    static void register() {
    }
}
