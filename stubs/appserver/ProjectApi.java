// Part of the app server stand-in (see AppServer): the paths of the project screens.
package appserver;

class ProjectApi {

    private ProjectApi() {
    }

    static void register(AppServer server) {
    }
}
