// Stand-in backend (see StubServer): routes of the area hot companies, research visits, intermediaries, institutions (H16-H19, H35, H36).
package com.example.stub;

final class CompanyRoutes {
    private CompanyRoutes() {
    }

    static void register() {
    }
}
