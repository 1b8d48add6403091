// Stand-in backend (see StubServer): routes of the area finance, placements, industries, M&A, leaderboards, broker data (H28-H34, H37, H38).
package com.example.stub;

final class FinanceRoutes {
    private FinanceRoutes() {
    }

    static void register() {
    }
}
