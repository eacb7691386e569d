// Part of the backend stand-in (see BackendServer): the endpoints of this area.
package com.sydedor.commonschool.server;

final class HomeworkEndpoints {

    static void register(BackendServer server) {
    }
}
