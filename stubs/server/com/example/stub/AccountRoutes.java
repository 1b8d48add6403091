// Stand-in backend (see StubServer): routes of the area accounts: log in, register, bind, passwords, settings (J1-J7, H2).
package com.example.stub;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register() {
    }
}
