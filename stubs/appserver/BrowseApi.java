// Part of the app server stand-in (see AppServer): the paths of the browse screens.
package appserver;

class BrowseApi {

    private BrowseApi() {
    }

    static void register(AppServer server) {
    }
}
