// Stand-in backend (see StubServer): routes of the area forecast and my tabs (J27-J34).
package com.example.stub;

final class MyRoutes {
    private MyRoutes() {
    }

    static void register() {
    }
}
