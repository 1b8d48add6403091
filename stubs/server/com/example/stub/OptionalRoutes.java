// Stand-in backend (see StubServer): routes of the area optional tab (J19-J26).
package com.example.stub;

final class OptionalRoutes {
    private OptionalRoutes() {
    }

    static void register() {
    }
}
