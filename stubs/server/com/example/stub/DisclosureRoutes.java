// Stand-in backend (see StubServer): routes of the area information disclosure (H20-H23).
package com.example.stub;

final class DisclosureRoutes {
    private DisclosureRoutes() {
    }

    static void register() {
    }
}
