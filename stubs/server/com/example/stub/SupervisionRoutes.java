// Stand-in backend (see StubServer): routes of the area supervision centre (J40-J42).
package com.example.stub;

final class SupervisionRoutes {
    private SupervisionRoutes() {
    }

    static void register() {
    }
}
