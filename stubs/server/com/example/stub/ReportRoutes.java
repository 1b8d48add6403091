// Stand-in backend (see StubServer): routes of the area research reports (H24-H27).
package com.example.stub;

final class ReportRoutes {
    private ReportRoutes() {
    }

    static void register() {
    }
}
