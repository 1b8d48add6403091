// Stand-in backend (see StubServer): routes of the area market tab, stock detail and gw.yundzh.com quotes (J8-J18).
package com.example.stub;

final class MarketRoutes {
    private MarketRoutes() {
    }

    static void register() {
    }
}
