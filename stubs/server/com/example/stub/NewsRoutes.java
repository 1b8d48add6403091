// Stand-in backend (see StubServer): routes of the area news and road shows (H7-H15).
package com.example.stub;

final class NewsRoutes {
    private NewsRoutes() {
    }

    static void register() {
    }
}
