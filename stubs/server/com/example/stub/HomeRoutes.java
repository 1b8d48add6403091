// Stand-in backend (see StubServer): routes of the area home dashboard, menu, listings (H1, H3-H6, H39).
package com.example.stub;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register() {
    }
}
